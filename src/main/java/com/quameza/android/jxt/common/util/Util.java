/*
 * Stateless static helpers for toasts, string checks, date formatting and parsing, GPS status and
 * phone number masking.
 */
package com.quameza.android.jxt.common.util;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 通用工具
 */
public class Util {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static boolean isEmpty(String str) {
        // Trims first, so a string of only spaces counts as empty, unlike TextUtils.isEmpty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 是否全为数字
     */
    public static boolean isNumeric(String str) {
        // Accepts only ASCII digits and does not trim: " 12" and "-1" both return false.
        return !TextUtils.isEmpty(str) && Pattern.matches("[0-9]+", str);
    }

    public static String NUllToString(String str) {
        return str == null ? "" : str;
    }

    public static String getFormatTime(String pattern, long time) {
        // Creates a new SimpleDateFormat on each call, using the default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    public static String getFormatDate(long time) {
        return getFormatTime("yyyy-MM-dd HH:mm", time);
    }

    public static Date getStringtoDate(String date, String pattern) throws ParseException {
        // Throws ParseException when the start of the text does not match the pattern.
        return new SimpleDateFormat(pattern).parse(date);
    }

    /**
     * GPS是否打开
     */
    public static boolean gpsIsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 是否含有特殊符号（只允许汉字、字母、数字）
     */
    public static boolean isIncludeSpecificSymbol(String str) {
        // null is treated as "", which matches the pattern, so both null and "" return false.
        return !Pattern.matches("[\\u4e00-\\u9fa5a-zA-Z0-9]*", NUllToString(str));
    }

    /**
     * 手机号码
     */
    public static boolean isMobile(String str) {
        // Matches the whole string: exactly 11 digits with 1 first, so "12345678901" passes and a
        // 12-digit string does not.
        return Pattern.matches("1[0-9]{10}", NUllToString(str));
    }

    /**
     * 是否不含非法字符（尖括号、引号、反斜杠等）
     */
    public static boolean isValid(String str) {
        // find() flags a forbidden character anywhere in the string, not only when the whole
        // string matches.
        return !Pattern.compile("[<>'\"\\\\]").matcher(NUllToString(str)).find();
    }

    /**
     * 手机号码中间四位隐藏：138****1234
     */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return NUllToString(phone);
        }
        // Keeps the first three and last four characters, so longer input also loses its middle: a
        // 12-character string keeps 3 + 4 characters, and its 5 hidden ones become four stars.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
