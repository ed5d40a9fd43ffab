/*
 * Logs each request outcome and shows it as a toast through AppConfig's context. OK shows the data
 * as JSON, and ERROR shows ResultCode's text for the code followed by the message. HTTPERROR
 * toasts only for -1 (no network) and 0 (request failed); other codes, such as -2, -4 or
 * Integer.MIN_VALUE, are only logged.
 */
package com.android.http.sdk.base.callback;

import com.android.http.sdk.util.ResultCode;
import com.android.http.sdk.util.UiUtil;
import com.google.gson.Gson;

import log.LogUtil;

import shared.local.data.AppConfig;

public class SimpleActionListener<T> implements ActionListener<T>{

	private static final String TAG = "httpsdk";
	
	@Override
	public void OK(T data) {
		LogUtil.i(TAG," OK! ->"+data);
		UiUtil.ToastShow(AppConfig.getContext(), new Gson().toJson(data));
	}

	@Override
	public void ERROR(int code, String msg) {
		LogUtil.w(TAG," ERROR! -> code: "+code+" message: "+msg);
		UiUtil.ToastShow(AppConfig.getContext(), "["+ResultCode.getResultText(code)+"]:"+msg);
	}
	
	/**
	 * Helper for subclasses that toasts the ResultCode text for a code.
	 */
	protected void onDefaultShow(int code) {
		UiUtil.ToastShow(AppConfig.getContext(), ResultCode.getResultText(code));
	}

	@Override
	public void HTTPERROR(int code) {
		LogUtil.w(TAG," HTTPERROR! -> "+code);
		switch (code) {
		case -1: // 无网络
			UiUtil.ToastShow(AppConfig.getContext(), "当前无网络");
			break;
		case 0: // 请求失败
			UiUtil.ToastShow(AppConfig.getContext(), "数据加载失败");
			break;
		default:
			break;
		}
	}

}
