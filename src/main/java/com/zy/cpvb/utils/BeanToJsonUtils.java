/*
 * A new Gson with default settings on each call, so null fields are left out of the text.
 */
package com.zy.cpvb.utils;

import com.google.gson.Gson;

/**
 * A bean to JSON text with the same keys GsonUtil reads back. Gson's HTML escaping stays on, so
 * '&amp;' and '=' in values cannot split the form body the text is appended to.
 */
public final class BeanToJsonUtils {

	private BeanToJsonUtils() {
	}

	public static String beanToJson(Object bean) {
		return new Gson().toJson(bean);
	}
}
