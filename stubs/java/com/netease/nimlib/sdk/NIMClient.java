/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.NIMClient (the SDK's cloud and native parts
 * can't be had): the entry point. Its services talk to the IM part of the school's stub server
 * through ImLink.
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    /**
     * Sets the client up at the app's start; with a saved login it logs in again by itself.
     */
    public static void init(Context context, com.netease.nimlib.sdk.auth.LoginInfo info, SDKOptions options) {
        ImLink.init(context, options == null ? null : options.statusBarNotificationConfig);
        if (info != null && info.getAccount() != null && info.getAccount().length() > 0) {
            ImLink.login(info);
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> cls) {
        Object service = services.get(cls);
        if (service == null) {
            try {
                service = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no service " + cls.getName(), e);
            }
            services.put(cls, service);
        }
        return (T) service;
    }

    /** Whether incoming chat messages are shown in the status bar. */
    public static void toggleNotification(boolean on) {
        ImLink.setNotificationOn(on);
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        ImLink.setConfig(config);
    }
}
