/*
 * Paged request to the common server for campus news, read as a list of DynamicInfo; it also
 * stores an id for the current user after page one loads.
 */
package com.android.http.sdk.face.commonServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.DynamicInfo;
import com.android.http.sdk.face.commonServer.base.CommonAbstractHttpPost;
import com.google.gson.reflect.TypeToken;
import com.quameza.android.jxt.EwxCache;

import java.lang.reflect.Type;
import java.util.List;

import db.table.ConfigTable;

/**
 * 校园动态
 */
public class QryDynamicMsgAction extends CommonAbstractHttpPost<List<DynamicInfo>> {

	@JSONParam(necessity = true)
	private int pageNum;// 页码
	@JSONParam(necessity = true)
	private int pageSize;// 页量

	public QryDynamicMsgAction(Context context, int pageNum, int pageSize, ActionListener<List<DynamicInfo>> actionListener) {
		super(context, actionListener);
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	/**
	 * 拉取第一页时，保存最新一条记录的id
	 */
	@Override
	protected void SaveData(List<DynamicInfo> entity) {
		// Only page 1 updates the stored value: for example, pageNum 2, or an empty or null list,
		// leaves the previous value in place. The first element's id is written as a string under
		// ConfigTable.Config.dynamicId for EwxCache.getUserId().
		if (pageNum == 1 && entity != null && !entity.isEmpty()) {
			configDao.setConfig(EwxCache.getUserId(), ConfigTable.Config.dynamicId, String.valueOf(entity.get(0).getId()));
		}
	}

	@Override
	protected Type getFromType() {
		return new TypeToken<List<DynamicInfo>>() {
		}.getType();
	}
}
