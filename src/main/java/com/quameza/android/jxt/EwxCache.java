/*
 * Holds static state for the current session: the application context, the logged-in account, and
 * the notification config shared with the NIM SDK. init must be called before getContext, as
 * JxtApplication.onCreate does.
 */
package com.quameza.android.jxt;

import android.content.Context;

import com.android.http.sdk.bean.Login;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import shared.local.data.SharedStatic;

/**
 * 当前登录用户的缓存
 */
public class EwxCache {

    /**
     * Stores the application context, so no Activity is held by this static field.
     */
    private static Context context;

    private static Login account;

    /**
     * The same instance JxtApplication places into SDKOptions, so changes made through getConfig
     * affect the object the SDK was given.
     */
    private static StatusBarNotificationConfig config = new StatusBarNotificationConfig();

    public static void init(Context c) {
        // Any Context works here; only its application context is kept.
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Login getAccount() {
        return account;
    }

    /**
     * @param status 1 已登录
     */
    public static void setAccount(Login login, int status) {
        EwxCache.account = login;
    }

    /**
     * Gives 0 rather than throwing when no account is set, so callers such as ComCache get user id
     * 0 after logout.
     */
    public static long getUserId() {
        return account == null ? 0L : account.getUserId();
    }

    public static StatusBarNotificationConfig getConfig() {
        return config;
    }

    /**
     * 退出登录时清除
     */
    public static void clear() {
        // Resets the account before clearing SharedStatic, so getUserId returns 0 from this point
        // on.
        account = null;
        SharedStatic.clear();
        SharedStatic.setLoginEty(null);
    }
}
