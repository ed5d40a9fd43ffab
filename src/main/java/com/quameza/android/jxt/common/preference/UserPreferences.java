/*
 * Static accessors that read and write single app settings through Preferences, each setting under
 * its own fixed key. The first-login flag adds the user id to its key, and order pay types add the
 * order type, so one value is stored per user or per order type. The int and String settings use
 * the SharedPreferences editor directly and commit each write.
 */
package com.quameza.android.jxt.common.preference;

import com.quameza.android.jxt.EwxCache;

/**
 * 用户设置，使用SharedPreferences实现
 */
public class UserPreferences {

    private static final String KEY_ACCOUNT_FIRST_LOGIN = "account_first_login_";
    private static final String KEY_ALLOW_PARENT_SPEAK = "allow_parent_speak";
    private static final String KEY_ALLOW_TEACHER_SPEAK = "allow_teacher_speak";
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_DOWNTIME_TOGGLE = "downtime_toggle";
    private static final String KEY_SHOW_GPS_OPEN = "show_gps_open";
    private static final String KEY_ALI_CALLBACK_URL = "ali_callback_url";
    private static final String KEY_ORDER_PAY_TYPES = "order_pay_types_";

    /**
     * 当前账号是否第一次登录（按用户区分）
     */
    public static boolean getAccountFirstLogin() {
        // The key is the prefix plus the current user id, so each account keeps its own flag; it
        // reads true until saveAccountFirstLogin stores false for that id.
        return Preferences.getBooleanValue(KEY_ACCOUNT_FIRST_LOGIN + EwxCache.getUserId(), true);
    }

    public static void saveAccountFirstLogin(boolean first) {
        Preferences.putBooleanValue(KEY_ACCOUNT_FIRST_LOGIN + EwxCache.getUserId(), first);
    }

    public static void saveAllowParentSpeak(int allow) {
        // commit() writes synchronously, so the value is persisted by the time this method
        // returns.
        Preferences.getSharedPreferences().edit().putInt(KEY_ALLOW_PARENT_SPEAK, allow).commit();
    }

    public static void saveAllowTeacherSpeak(int allow) {
        Preferences.getSharedPreferences().edit().putInt(KEY_ALLOW_TEACHER_SPEAK, allow).commit();
    }

    public static int getAllowTeacherSpeak() {
        // Reads 1 when nothing has been saved yet.
        return Preferences.getSharedPreferences().getInt(KEY_ALLOW_TEACHER_SPEAK, 1);
    }

    public static boolean getNotificationToggle() {
        return Preferences.getBooleanValue(KEY_NOTIFICATION_TOGGLE, false);
    }

    public static void setNotificationToggle(boolean on) {
        Preferences.putBooleanValue(KEY_NOTIFICATION_TOGGLE, on);
    }

    public static boolean getDownTimeToggle() {
        // 与SetMessageActivity一致，存的是开关的反值：默认true即免打扰关闭
        return Preferences.getBooleanValue(KEY_DOWNTIME_TOGGLE, true);
    }

    public static void setDownTimeToggle(boolean on) {
        Preferences.putBooleanValue(KEY_DOWNTIME_TOGGLE, on);
    }

    public static boolean getShowGpsOpen() {
        // Reads true, so the GPS prompt counts as enabled until setShowGpsOpen(false) is stored.
        return Preferences.getBooleanValue(KEY_SHOW_GPS_OPEN, true);
    }

    public static void setShowGpsOpen(boolean show) {
        Preferences.putBooleanValue(KEY_SHOW_GPS_OPEN, show);
    }

    public static void saveAliCallbackUrl(String url) {
        Preferences.getSharedPreferences().edit().putString(KEY_ALI_CALLBACK_URL, url).commit();
    }

    public static String getAliCallbackUrl() {
        // Returns null until saveAliCallbackUrl has stored a value.
        return Preferences.getSharedPreferences().getString(KEY_ALI_CALLBACK_URL, null);
    }

    /**
     * @param payTypes 以逗号分隔的支付方式
     */
    public static void saveOrderPayTypes(int orderType, String payTypes) {
        // Stores one entry per order type; for example, order type 3 is stored under the key
        // "order_pay_types_3".
        Preferences.getSharedPreferences().edit().putString(KEY_ORDER_PAY_TYPES + orderType, payTypes).commit();
    }

    public static String getOrderPayTypes(int orderType) {
        // Returns an empty string, not null, for an order type that has no saved list.
        return Preferences.getSharedPreferences().getString(KEY_ORDER_PAY_TYPES + orderType, "");
    }
}
