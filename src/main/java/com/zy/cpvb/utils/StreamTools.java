/*
 * Both readers copy the stream in 4 KB chunks into memory until read returns -1, then decode all
 * the bytes at once with the named charset. This way a multi-byte character split across two
 * chunks still decodes, but the whole body must fit in memory.
 */
package com.zy.cpvb.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole response body into a String; the callers close the stream.
 */
public final class StreamTools {

	private StreamTools() {
	}

	public static String readStreamGbk(InputStream is) throws IOException {
		return read(is).toString("GBK");
	}

	public static String readStreamUtf(InputStream is) throws IOException {
		return read(is).toString("UTF-8");
	}

	private static ByteArrayOutputStream read(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out;
	}
}
