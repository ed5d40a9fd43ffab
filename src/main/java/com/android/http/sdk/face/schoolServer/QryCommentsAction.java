/*
 * Paged school-server query for Comment lists. Besides declaring the reply type, it overrides
 * SaveData to record the first comment's id in the per-user config store whenever page one arrives
 * with at least one entry.
 */
package com.android.http.sdk.face.schoolServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.Comment;
import com.android.http.sdk.face.schoolServer.base.SchoolAbstractHttpPost;
import com.google.gson.reflect.TypeToken;
import com.quameza.android.jxt.EwxCache;

import java.lang.reflect.Type;
import java.util.List;

import db.table.ConfigTable;

/**
 * 点评列表
 */
public class QryCommentsAction extends SchoolAbstractHttpPost<List<Comment>> {

	/**
	 * Also checked in SaveData: only the value 1 triggers the config write.
	 */
	@JSONParam(necessity = true)
	private int pageNum;// 页码
	@JSONParam(necessity = true)
	private int pageSize;// 页量

	public QryCommentsAction(Context context, int pageNum, int pageSize, ActionListener<List<Comment>> actionListener) {
		super(context, actionListener);
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	/**
	 * 拉取第一页时，保存最新一条记录的id
	 */
	@Override
	protected void SaveData(List<Comment> entity) {
		// Only page 1 writes; pageNum 2 leaves the stored id unchanged. A null or empty list is
		// skipped before get(0), which would otherwise throw.
		if (pageNum == 1 && entity != null && !entity.isEmpty()) {
			// The id is turned into a string and stored under Config.commentId for the current
			// user id; for example, id 512 becomes "512".
			configDao.setConfig(EwxCache.getUserId(), ConfigTable.Config.commentId, String.valueOf(entity.get(0).getId()));
		}
	}

	@Override
	protected Type getFromType() {
		// TypeToken keeps the Comment element type; the list passed to SaveData is this parsed
		// type.
		return new TypeToken<List<Comment>>() {
		}.getType();
	}
}
