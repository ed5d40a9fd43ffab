/*
 * Converts between Date and String with a few fixed patterns in the China locale. It also offers
 * null-safe empty checks and null-to-empty conversion for strings.
 */
package com.android.http.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与字符串工具
 */
public class Util {

	/**
	 * 日期格式：0 yyyy-MM-dd，4 yyyy-MM-dd HH:mm，8 yyyy-MM-dd HH:mm:ss，11 yyyy-MM
	 */
	private static String pattern(int fmt) {
		// Any code other than 4, 8 or 11, such as 0 or 7, falls back to yyyy-MM-dd.
		switch (fmt) {
		case 4:
			return "yyyy-MM-dd HH:mm";
		case 8:
			return "yyyy-MM-dd HH:mm:ss";
		case 11:
			return "yyyy-MM";
		default:
			return "yyyy-MM-dd";
		}
	}

	public static String DateToString(Date date, int fmt) {
		// A fresh SimpleDateFormat per call means no formatter state is shared between threads.
		return new SimpleDateFormat(pattern(fmt), Locale.CHINA).format(date);
	}

	/**
	 * @return 解析失败时为null
	 */
	public static Date StringToDate(String str, int fmt) {
		try {
			// A null or ill-formed string throws inside parse, and the catch turns that into null.
			return new SimpleDateFormat(pattern(fmt), Locale.CHINA).parse(str);
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static String NUllToString(String str) {
		return str == null ? "" : str;
	}
}
