/*
 * Emptiness checks for strings; isNotEmpty, unlike isEmptyAll, treats whitespace-only text and
 * "null" as not empty.
 */
package com.velnofen.propertymanage.utils;

public class StringUtils {

	/** null、空串、只有空白或 "null" 都算空 */
	public static boolean isEmptyAll(String s) {
		return s == null || s.trim().length() == 0 || "null".equals(s.trim());
	}

	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}
}
