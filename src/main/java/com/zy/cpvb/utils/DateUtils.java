/*
 * Every public method reads its date through parse, which trims the text, keeps only the first ten
 * characters and reads them as a day, so any time part is dropped before shift moves the date.
 * shift adds the field amount, then the seconds, and formats with either the day or the seconds
 * pattern. A new SimpleDateFormat on every call keeps the methods usable from several threads.
 */
package com.zy.cpvb.utils;

import android.text.TextUtils;

import com.zy.cpvb.globalsettings.GlobalConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 保险起止日期的换算. Dates come as "yyyy-MM-dd", maybe followed by a time; an empty date gives "".
 */
public class DateUtils {
	private static final String DAY = "yyyy-MM-dd";
	private static final String SECOND = "yyyy-MM-dd HH:mm:ss";

	/** 次日 */
	public static String addOndDay(String date) {
		return shift(date, Calendar.DAY_OF_MONTH, 1, 0, DAY);
	}

	/** 前一日 */
	public static String deleteOndDay(String date) {
		return shift(date, Calendar.DAY_OF_MONTH, -1, 0, DAY);
	}

	/** 一年后的同一天零点, the end date partner of date + " 00:00:00" */
	public static String addOneYear(String date) {
		return shift(date, Calendar.YEAR, 1, 0, SECOND);
	}

	/** 一年后的前一秒 */
	public static String addOneYearMinusOneSec(String date) {
		// The second is taken off after the year is added, so the result is 23:59:59 on the day
		// before the same date one year on.
		return shift(date, Calendar.YEAR, 1, -1, SECOND);
	}

	/** 一年后的同一天, as yyyy-MM-dd */
	public static String addOneYearYyMmDd(String date) {
		return shift(date, Calendar.YEAR, 1, 0, DAY);
	}

	/**
	 * Cuts to the first ten characters without reading them; shorter text comes back unchanged,
	 * and null throws.
	 */
	public static String deleteFormatHhMmSs(String dateTime) {
		return dateTime.length() > DAY.length() ? dateTime.substring(0, DAY.length()) : dateTime;
	}

	public static String formatYyyyMmdd(String date) {
		return shift(date, Calendar.DAY_OF_MONTH, 0, 0, DAY);
	}

	/** 两个日期相隔的天数, 0 when either can't be read */
	public static long getDistanceDays(String from, String to) {
		Date start = parse(from);
		Date end = parse(to);
		if (start == null || end == null) {
			return 0;
		}
		return (end.getTime() - start.getTime()) / (24L * 60 * 60 * 1000);
	}

	/** 初次登记日期早于发送时间 GlobalConstants.newCarDate 天及以上的是旧车 */
	public static boolean isOldCar(String firstRegisterDate, String sendTime) {
		// The parse check makes an unreadable registration date give false even where the 0 from
		// getDistanceDays would reach newCarDate.
		return parse(firstRegisterDate) != null
				&& getDistanceDays(firstRegisterDate, sendTime) >= GlobalConstants.newCarDate;
	}

	private static String shift(String date, int field, int amount, int seconds, String pattern) {
		Date d = parse(date);
		if (d == null) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.add(field, amount);
		c.add(Calendar.SECOND, seconds);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	private static Date parse(String date) {
		if (TextUtils.isEmpty(date) || date.trim().length() < DAY.length()) {
			return null;
		}
		try {
			return new SimpleDateFormat(DAY).parse(date.trim().substring(0, DAY.length()));
		} catch (ParseException e) {
			return null;
		}
	}
}
