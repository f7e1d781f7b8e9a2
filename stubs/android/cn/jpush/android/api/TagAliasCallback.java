/*
 * Stand-in for the JPush push service's callback (cn.jpush.android.api), a push service that is
 * not rebuilt here.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
