/*
 * A new Gson on each call; null or empty text gives null, and malformed text throws
 * JsonSyntaxException.
 */
package com.zy.cpvb.utils;

import com.google.gson.Gson;

/**
 * JSON text to a bean, field names as keys.
 */
public final class GsonUtil {

	private GsonUtil() {
	}

	public static <T> T json2bean(String json, Class<T> clazz) {
		return new Gson().fromJson(json, clazz);
	}
}
