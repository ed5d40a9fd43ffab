/*
 * Sends a teacher check-in to the school server with longitude and latitude, plus an optional
 * address and device IMEI. The reply is read as a plain String.
 */
package com.android.http.sdk.face.schoolServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.schoolServer.base.SchoolAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 教师打卡
 */
public class TeacherCheckInAction extends SchoolAbstractHttpPost<String> {

	@JSONParam(necessity = true)
	private double longitude;
	@JSONParam(necessity = true)
	private double latitude;
	/**
	 * Unlike the coordinates, address and imei carry no necessity flag, so they may be null.
	 * AppUtil.getImei returns "" rather than null when the IMEI is unavailable.
	 */
	@JSONParam()
	private String address;
	@JSONParam()
	private String imei;

	public TeacherCheckInAction(Context context, double longitude, double latitude, String address, String imei, ActionListener<String> actionListener) {
		super(context, actionListener);
		this.longitude = longitude;
		this.latitude = latitude;
		this.address = address;
		this.imei = imei;
	}

	@Override
	protected Type getFromType() {
		return new TypeToken<String>() {
		}.getType();
	}
}
