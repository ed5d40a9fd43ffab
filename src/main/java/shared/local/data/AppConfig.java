/*
 * Holds process-wide app settings in static fields. instance stores the context and the debug flag
 * and reads the version name and code once, so it must run before the getters, which otherwise
 * return null, 0 or false.
 */
package shared.local.data;

import android.content.Context;

import com.android.http.sdk.util.AppUtil;

import log.LogUtil;

public class AppConfig {

	private static Context context;

	private static String versionName;
	private static int versionCode;

	public static final int db_version = 4;// 数据库版本
	public static final String db_name = "ewx";

	private static boolean debug;

	public static void instance(Context c, boolean debug) {
		context = c;
		AppConfig.debug = debug;
		versionName = AppUtil.getVersionName(context);
		versionCode = AppUtil.getVersionCode(context);
		LogUtil.d("httpsdk", "versionName:" + versionName + " versionCode:" + versionCode);
	}

	public static Context getContext() {
		return context;
	}

	public static String getVersionName() {
		return versionName;
	}

	public static int getVersionCode() {
		return versionCode;
	}

	public static boolean isDebug() {
		return debug;
	}

}
