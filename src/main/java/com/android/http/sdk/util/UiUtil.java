/*
 * Shows a short Toast with the given text; it must run on a thread with a Looper, normally the UI
 * thread.
 */
package com.android.http.sdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 界面提示
 */
public class UiUtil {

	public static void ToastShow(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
