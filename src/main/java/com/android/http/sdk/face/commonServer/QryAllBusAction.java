/*
 * Request to the common server with no parameters, whose reply is read as a list of Bus records.
 */
package com.android.http.sdk.face.commonServer;

import android.content.Context;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.Bus;
import com.android.http.sdk.face.commonServer.base.CommonAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 查询全部校车
 */
public class QryAllBusAction extends CommonAbstractHttpPost<List<Bus>> {


	public QryAllBusAction(Context context, ActionListener<List<Bus>> actionListener) {
		super(context, actionListener);
	}

	@Override
	protected Type getFromType() {
		// The anonymous TypeToken subclass keeps the generic List<Bus> type, which type erasure
		// would otherwise drop.
		return new TypeToken<List<Bus>>() {
		}.getType();
	}
}
