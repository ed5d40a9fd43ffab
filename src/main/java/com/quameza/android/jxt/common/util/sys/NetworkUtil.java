/*
 * Reports whether the device currently has a network connection by passing the context to the HTTP
 * SDK's NetUtil check.
 */
package com.quameza.android.jxt.common.util.sys;

import android.content.Context;

import com.android.http.sdk.util.NetUtil;

/**
 * 网络状态
 */
public class NetworkUtil {

    public static boolean isNetAvailable(Context context) {
        return NetUtil.isNetworkConnected(context);
    }
}
