/*
 * TreeMap orders keys by String.compareTo, that is by character code, so upper case comes before
 * lower case. Null and empty values add nothing, and if the charset or MD5 is not available the
 * sign is empty.
 */
package com.zy.cpvb.utils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名: the data map's keys in order, empty values left out, joined as k=v&amp;k=v, the key
 * appended, then MD5 as lower-case hex.
 */
public final class SignUtil {

	private SignUtil() {
	}

	public static String getSign(Map<String, String> params, String charset, String key) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (entry.getValue() != null && entry.getValue().length() > 0) {
				sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
			}
		}
		// For example, {b=2, a=1, c empty} with key K hashes a=1&b=2&key=K; the & before key comes
		// from the last pair.
		sb.append("key=").append(key);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(charset));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
