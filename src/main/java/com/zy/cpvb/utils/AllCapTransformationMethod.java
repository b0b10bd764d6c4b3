/*
 * Maps each letter of one case to the other at display time, with the flag choosing the direction.
 * The two arrays line up by index, so with true LOWER[i] shows as UPPER[i], and with false
 * UPPER[i] shows as LOWER[i].
 */
package com.zy.cpvb.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows lower-case letters as capitals (true) or capitals as lower case (false); the text itself
 * is not changed.
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {
	private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	private boolean allUpper;

	public AllCapTransformationMethod(boolean allUpper) {
		this.allUpper = allUpper;
	}

	@Override
	protected char[] getOriginal() {
		return allUpper ? LOWER : UPPER;
	}

	@Override
	protected char[] getReplacement() {
		return allUpper ? UPPER : LOWER;
	}
}
