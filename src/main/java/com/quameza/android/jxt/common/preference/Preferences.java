/*
 * Static accessors for login data and app flags kept in the private SharedPreferences file "jxt",
 * opened through the context that EwxCache supplies. Each public save/get pair maps to one fixed
 * key and goes through saveString/getString or the boolean helpers. Each of these reopens the
 * preferences via getSharedPreferences. Writes use commit, so they finish synchronously on the
 * calling thread before returning.
 */
package com.quameza.android.jxt.common.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.quameza.android.jxt.EwxCache;

/**
 * 用户相关的数据存储，使用SharedPreferences实现
 *
 */
public class Preferences {

    /**
     * These strings are the stored key names; renaming one makes values already saved under the
     * old name unreadable.
     */
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_NIM_ACCOUNT = "nim_account";
    private static final String KEY_USER_PWD = "pwd";
    private static final String KEY_NIM_TOKEN = "nim_token";
    private static final String KEY_FIRSTENTER = "firstEnter";
    private static final String RETRIEVE_TIME ="retrieve_key";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }

    public static void saveNimAccount(String imId) {
        saveString(KEY_NIM_ACCOUNT, imId);
    }

    public static String getNimAccount() {
        return getString(KEY_NIM_ACCOUNT);
    }

    /**
     * pwd: the password's MD5, as the login sends it, never the password itself
     */
    public static void saveUserPwd(String pwd) {
        saveString(KEY_USER_PWD, pwd);
    }

    public static String getUserPwd() {
        return getString(KEY_USER_PWD);
    }

    public static void saveNimToken(String token) {
        saveString(KEY_NIM_TOKEN, token);
    }

    public static String getNimToken() {
        return getString(KEY_NIM_TOKEN);
    }

    public static void savePetrieveTime(String time) {
        saveString(RETRIEVE_TIME, time);
    }

    public static String getPetrieveTime() {
        return getString(RETRIEVE_TIME);
    }

    /*
       保存是否是第一次进入的标识
     */
    public static void saveFirstValue(boolean isFirst) {
        putBooleanValue(KEY_FIRSTENTER, isFirst);
    }
    public static boolean getFirstValue() {
        // Reads true when nothing was saved, so a fresh install counts as a first entry until
        // saveFirstValue(false) is called.
        return getBooleanValue(KEY_FIRSTENTER, true);
    }

    private static void saveString(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        // commit writes to disk synchronously, so callers on the main thread wait for the write.
        editor.commit();
    }

    private static String getString(String key) {
        // Returns null when the key was never saved, so every getter here can return null.
        return getSharedPreferences().getString(key, null);
    }

    public static  boolean getBooleanValue(String key,boolean defValue ){
        return getSharedPreferences().getBoolean(key,defValue);
    }

    public static  void  putBooleanValue(String key, boolean value){
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * EwxCache.getContext() must already return a context before any accessor is called.
     */
    static SharedPreferences getSharedPreferences() {
        return EwxCache.getContext().getSharedPreferences("jxt", Context.MODE_PRIVATE);
    }
}
