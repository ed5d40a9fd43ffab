/*
 * Requests the mobile banner list. It declares no request fields of its own, and getFromType tells
 * the parser to expect a List of Banner.
 */
package com.android.http.sdk.face.commonServer;

import android.content.Context;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.Banner;
import com.android.http.sdk.face.commonServer.base.CommonAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 公共服务模块——手机端获取banner
 */
public class QryBannersAction extends CommonAbstractHttpPost<List<Banner>> {

	public QryBannersAction(Context context,
			ActionListener<List<Banner>> listener) {
		super(context, listener);
	}

	@Override
	protected Type getFromType() {
		return new TypeToken<List<Banner>>() {
        }.getType();
	}

}
