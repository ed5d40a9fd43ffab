/*
 * Maps request result codes to user-facing Chinese text; zero and negative codes describe local
 * network or parsing failures.
 */
package com.android.http.sdk.util;

/**
 * 结果码对应的文字
 */
public class ResultCode {

	public static String getResultText(int code) {
		switch (code) {
		case 1000:
			return "成功";
		case 1001:
			return "请先登录";
		case 1006:
			return "该账号已停用";
		case 9998:
			return "该班级未设置课程";
		case -1:
			return "当前无网络";
		case 0:
			return "请求超时";
		case -2:
			return "网络连接异常";
		case -4:
			return "数据解析失败";
		case -100:
			return "请求异常";
		case Integer.MIN_VALUE:
			return "请求出错";
		default:
			// Unlisted codes keep their number in the text, e.g. 42 becomes 未知错误(42).
			return "未知错误(" + code + ")";
		}
	}
}
