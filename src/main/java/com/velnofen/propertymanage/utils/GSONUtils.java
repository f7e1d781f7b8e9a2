/*
 * Wraps one shared Gson instance. The TypeToken overload does not throw on malformed JSON; it
 * returns null, or for Message types a Message whose errMsg reports the failure.
 */
package com.velnofen.propertymanage.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.velnofen.propertymanage.bean.Message;

/**
 * JSON 与对象互转。服务器返回无法解析时，得到 state 为 0 的 Message。
 */
public class GSONUtils {

	private static final Gson gson = new Gson();

	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String json, TypeToken<T> token) {
		try {
			T result = gson.fromJson(json, token.getType());
			if (result != null) {
				return result;
			}
		} catch (JsonParseException e) {
		}
		// Compared by raw class, so a token for Message of any type argument also gets the
		// fallback.
		if (token.getRawType() != Message.class) {
			return null;
		}
		Message<Object> message = new Message<Object>();
		message.errMsg = "数据解析失败";
		return (T) message;
	}

	public static <T> T fromJson(String json, Class<T> cls) {
		if (json == null) {
			return null;
		}
		return gson.fromJson(json, cls);
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}
}
