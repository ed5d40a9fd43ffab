/*
 * A lazily created singleton whose resetToken has an empty body, so calling it changes nothing.
 */
package com.quameza.android.jxt.contact.protocol;

/**
 * 通讯录请求：不持有令牌，注销时无需清除
 */
public class ContactHttpClient {

    private static ContactHttpClient instance;

    public static synchronized ContactHttpClient getInstance() {
        if (instance == null) {
            instance = new ContactHttpClient();
        }
        return instance;
    }

    public void resetToken() {
    }
}
