/*
 * Request to the common server for one bus, chosen by busId, whose reply is read as a single Bus.
 */
package com.android.http.sdk.face.commonServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.Bus;
import com.android.http.sdk.face.commonServer.base.CommonAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 查询校车位置
 */
public class QryBusInfoAction extends CommonAbstractHttpPost<Bus> {

	/**
	 * Set once in the constructor and never changed afterwards.
	 */
	@JSONParam(necessity = true)
	private long busId;

	public QryBusInfoAction(Context context, long busId, ActionListener<Bus> actionListener) {
		super(context, actionListener);
		this.busId = busId;
	}

	@Override
	protected Type getFromType() {
		// Follows the same TypeToken pattern as the list-returning actions, though here it
		// resolves to the plain Bus class.
		return new TypeToken<Bus>() {
		}.getType();
	}
}
