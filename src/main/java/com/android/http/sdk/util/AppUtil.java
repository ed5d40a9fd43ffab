/*
 * Reads the app's version name and code from the package manager, and the device IMEI from the
 * telephony service. Every failure becomes "" or 0 instead of an exception.
 */
package com.android.http.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

/**
 * 应用信息
 */
public class AppUtil {

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flag 0 requests only the basic PackageInfo; any exception, such as an unknown
			// package, yields null.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 版本名称，取不到时为""
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * 版本号，取不到时为0
	 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 设备IMEI，没有权限或取不到时为""
	 */
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Without the phone-state permission, getDeviceId throws SecurityException; the catch
			// turns that, and a null TelephonyManager, into "".
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}
}
