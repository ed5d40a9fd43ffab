/*
 * Keeps the server endpoints and the shared request state in static fields. The URLs are fixed
 * when the class first loads, built from the jxt.server system property or its fallback host. The
 * DES key, school id, account amount and cached login can be changed at run time through setters
 * and read back by any caller, and clear() returns only the key to its default.
 */
package shared.local.data;

import com.android.http.sdk.bean.Login;

public class SharedStatic {
    
	// 服务器地址，可由系统属性jxt.server指定
	private static final String host = System.getProperty("jxt.server", "203.0.113.10");

	// 正式环境
	 public static final String user_url = "http://" + host + "/user/service.do";
	 /**
	  * Each URL is the same host plus a server-specific path; setting jxt.server after this class
	  * has loaded has no effect, because these strings are already built.
	  */
	 public static final String common_url = "http://" + host + "/basis/service.do";
	 public static final String school_url = "http://" + host + "/schoolserver/service.do";
	 public static final String friend_url = "http://" + host + "/friendserver/service.do";
	 public static final String ecard_url = "http://" + host + "/ecardserver/service.do";
	 public static final String file_url = "http://" + host + "/fileServer/service.do";
	 public static final String money_url = "http://" + host + "/payaccountserver/service.do";
	 public static final String child_watch_url = "http://" + host + "/childWatch/service.do";
	 public static final String watch_buy_url = "http://" + host + "/childWatch/index.html";
    
	// 阿里支付
	public static final String ali_pay_url = "http://" + host + "/childWatch/zfbPrePay.do";
	// 微信预支付
	public static final String wechat_pay_url = "http://" + host + "/childWatch/wxPrePay.do";
	// 第三方微信预支付
	public static final String wechatpay_third_url = "http://" + host + "/thirdPayServer/wxPrePay.do";
	
	/**
	 * Starts at 10000 until setSchoolId replaces it.
	 */
	private static long schoolId = 10000L;
	/**
	 * hash静态key
	 */
	private static final String hash_key = "HASH_KEY_PLACEHOLDER";
	/**
	 * 频道
	 */
	private final static String channel = "ewx";
	/**
	 * 默认秘钥
	 */
	private static final String def_des_key = "DEF_DES_KEY_PLACEHOLDER";
	/**
	 * 动态秘钥
	 */
	private static String des_key = def_des_key;
	/**
	 * 客户端类型
	 */
	private static final int clientType = 1;
	/**
	 * 终端类型
	 */
	private static final int osType = 1;
	/**
	 * 渠道
	 */
	private static final int fromSource = 1;
	/**
	 * 儿童id
	 */
	private static long childId = 0L;
	/**
	 * 钱包金钱
	 */
	private static String accountAmount;

	/**
	 * 用户信息缓存
	 */
	private static Login loginEty;

	public static int getOstype() {
		return osType;
	}

	public static String getChannel() {
		return channel;
	}

	public static String getDefDesKey() {
		return def_des_key;
	}

	/**
	 * Replaces the key that getDesKey returns until clear() or another call to this method; a null
	 * passed here is stored as is.
	 */
	public static void setDesKey(String des_key) {
		SharedStatic.des_key = des_key;
	}

	public static String getDesKey() {
		return des_key;
	}

	public static String getHashKey() {
		return hash_key;
	}

	public static int getClienttype() {
		return clientType;
	}

	public static int getFromsource() {
		return fromSource;
	}

	public static long getSchoolid() {
		return schoolId;
	}

	public static void setSchoolId(long schoolId) {
		SharedStatic.schoolId = schoolId;
	}

	public static long getChildId() {
		return childId;
	}

	/**
	 * 动态秘钥恢复为默认秘钥
	 */
	public static void clear() {
		des_key = def_des_key;
	}

	public static String getAccountAmount() {
		return accountAmount;
	}

	public static void setAccountAmount(String accountAmount) {
		SharedStatic.accountAmount = accountAmount;
	}

	/**
	 * Returns null until setLoginEty is called.
	 */
	public static Login getLoginEty() {
		return loginEty;
	}

	public static void setLoginEty(Login loginEty) {
		SharedStatic.loginEty = loginEty;
	}

}
