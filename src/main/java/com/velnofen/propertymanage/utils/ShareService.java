/*
 * Writes to and reads from named SharedPreferences files through the Context given at
 * construction. Three fixed savers each store fixed keys in their own file ("login", "clzss",
 * "select"), while saveSharePreference and getSharePreference work on any file name with typed
 * values.
 */
package com.velnofen.propertymanage.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/*读写SharedPreferences的业务逻辑类*/
public class ShareService {

	private Context context;

	public ShareService(Context context) {
		this.context = context;

	}
	/**
	 * Both keys go into the "login" file in a single commit.
	 */
	public boolean saveLoginMsg(String username,String password) {
		SharedPreferences preferences = context.getSharedPreferences("login", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("username", username);
		editor.putString("password", password);
		// commit writes synchronously and returns whether the write succeeded, which is passed
		// back to the caller.
		return editor.commit();
	}
	
	public boolean saveClzssMsg(String clzssid) {
		SharedPreferences preferences = context.getSharedPreferences("clzss", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("clzssid", clzssid);
		return editor.commit();
	}
	public boolean saveSelectMsg(String select) {
		SharedPreferences preferences = context.getSharedPreferences("select", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("condition", select);
		return editor.commit();
	}
	
	public boolean saveSharePreference(String shareFileName, Map<String, Object> datas) {
		SharedPreferences preferences = context.getSharedPreferences(shareFileName, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		
		for (Map.Entry<String, Object> entry : datas.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			
			// Only Boolean, Integer, Float, Long and String values are stored; values of any other
			// type, and null, are skipped without error.
			if(value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
				
			} else if(value instanceof Integer) {
				editor.putInt(key, (Integer) value);
				
			} else if(value instanceof Float) {
				editor.putFloat(key, (Float) value);
				
			} else if(value instanceof Long) {
				editor.putLong(key, (Long) value);
				
			} else if(value instanceof String) {
				editor.putString(key, (String) value);
				
			}
			
		}
		
		return editor.commit();
	}
	public Map<String, ?> getSharePreference(String shareFileName) {
		SharedPreferences preferences = context.getSharedPreferences(shareFileName, context.MODE_PRIVATE);
		// Returns every stored entry of that file; a file name never written to yields an empty
		// map.
		return preferences.getAll();
	}
}
