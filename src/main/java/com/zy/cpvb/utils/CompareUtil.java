/*
 * Each check trims the text and requires the whole rest to match one pattern, so leading and
 * trailing spaces pass but nothing else outside the pattern; a null text throws at trim.
 */
package com.zy.cpvb.utils;

import java.util.regex.Pattern;

/**
 * 输入校验: true when the text has the form the field needs. Empty text is never valid.
 */
public class CompareUtil {
	/**
	 * Either 2 to 30 Chinese characters or middle dots, or 2 to 40 Latin characters starting with
	 * a letter; the two forms can't mix.
	 */
	private static final Pattern NAME = Pattern.compile("^([\\u4e00-\\u9fa5·]{2,30}|[A-Za-z][A-Za-z .]{1,39})$");
	/**
	 * 15 digits, or 17 digits and then a digit or X in either case; only the form is checked.
	 */
	private static final Pattern ID = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
	/**
	 * 11 digits: a 1, then 3 to 9, then nine more.
	 */
	private static final Pattern CELL_PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern FRAME_NUMBER = Pattern.compile("^[A-Za-z0-9]{17}$");
	private static final Pattern ENGINE_NUMBER = Pattern.compile("^[A-Za-z0-9-]{4,20}$");
	private static final Pattern ADDRESS = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9#()（）\\- ]+$");
	private static final Pattern MAIL_BOX = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/** 车牌号去掉省份简称: 发牌机关字母加五位（新能源六位）字母数字 */
	private static final Pattern LICENSE_NUMBER = Pattern.compile("^[A-Za-z][A-Za-z0-9]{5,6}$");

	public static boolean ownerName(String text) {
		return NAME.matcher(text.trim()).matches();
	}

	public static boolean ID(String text) {
		return ID.matcher(text.trim()).matches();
	}

	public static boolean cellPhone(String text) {
		return CELL_PHONE.matcher(text.trim()).matches();
	}

	public static boolean frameNumber(String text) {
		return FRAME_NUMBER.matcher(text.trim()).matches();
	}

	public static boolean engineNumber(String text) {
		return ENGINE_NUMBER.matcher(text.trim()).matches();
	}

	public static boolean address(String text) {
		return ADDRESS.matcher(text.trim()).matches();
	}

	public static boolean mailBox(String text) {
		return MAIL_BOX.matcher(text.trim()).matches();
	}

	public static boolean compareLicenseNumber(String text) {
		return LICENSE_NUMBER.matcher(text.trim()).matches();
	}
}
