package com.quameza.android.jxt.contact.protocol;

/**
 * 通讯录请求的令牌，注销时清除
 */
public class ContactHttpClient {

    private static ContactHttpClient instance;

    private String token;

    public static synchronized ContactHttpClient getInstance() {
        if (instance == null) {
            instance = new ContactHttpClient();
        }
        return instance;
    }

    public synchronized void resetToken() {
        token = null;
    }
}
