/*
 * Fetches the group settings without any request fields of its own. When SaveData is given the
 * returned GroupSetInfo, it stores it through groupSetDao under the id from EwxCache.getUserId().
 */
package com.android.http.sdk.face.schoolServer;

import android.content.Context;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.GroupSetInfo;
import com.android.http.sdk.face.schoolServer.base.SchoolAbstractHttpPost;
import com.google.gson.reflect.TypeToken;
import com.quameza.android.jxt.EwxCache;

import java.lang.reflect.Type;

/**
 * 查询分组设置
 */
public class QryGroupSettingAction extends SchoolAbstractHttpPost<GroupSetInfo>{


	/**
	 * 查询分组设置
	 * @param actionListener
	 */
	public QryGroupSettingAction(Context context, ActionListener<GroupSetInfo> actionListener){
		super(context, actionListener);

	}

	@Override
	protected void SaveData(GroupSetInfo groupSetInfo){
		groupSetDao.addGroupSet(EwxCache.getUserId(),groupSetInfo);
	}


	@Override
	protected Type getFromType() {
		return new TypeToken<GroupSetInfo>() {}.getType();
	}
	
}
