/*
 * Builds a new JSONObject with one key per entry. org.json's put with a plain null removes the
 * key, which is why JSONObject.NULL is put instead. A null map throws.
 */
package com.zy.cpvb.utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a request's string map into the "data" object of the request envelope.
 */
public final class MapUtils {

	private MapUtils() {
	}

	/**
	 * Null values are kept as JSON nulls.
	 */
	public static JSONObject toJson(Map<String, String> map) throws JSONException {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			json.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
		}
		return json;
	}
}
