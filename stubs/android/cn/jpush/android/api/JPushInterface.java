/*
 * Stand-in for the JPush push service (cn.jpush.android.api), which is not rebuilt here: it
 * records the alias and tags the app registers and answers with code 0 (success).
 */
package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;

public class JPushInterface {

	private static String alias;
	private static Set<String> tags;

	public static void init(Context context) {
	}

	public static void setAliasAndTags(Context context, String alias,
			Set<String> tags, TagAliasCallback callback) {
		if (alias != null) {
			JPushInterface.alias = alias;
		}
		if (tags != null) {
			JPushInterface.tags = tags;
		}
		callback.gotResult(0, alias, tags);
	}

}
