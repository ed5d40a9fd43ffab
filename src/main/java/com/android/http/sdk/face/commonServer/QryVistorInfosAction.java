/*
 * Pages through visit records, sending pageNum and pageSize and expecting a List of VistorInfo.
 * Its SaveData override stores the first record's vistorId in the config store under the vistorId
 * key for the current user id. It does this only for page 1, so later pages leave the saved value
 * alone.
 */
package com.android.http.sdk.face.commonServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.VistorInfo;
import com.android.http.sdk.face.commonServer.base.CommonAbstractHttpPost;
import com.google.gson.reflect.TypeToken;
import com.quameza.android.jxt.EwxCache;

import db.table.ConfigTable;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 来访信息
 */

public class QryVistorInfosAction extends
        CommonAbstractHttpPost<List<VistorInfo>> {
    /**
     * 页码
     */
    @JSONParam(necessity = true)
    private int pageNum;
    /**
     * 页量
     */
    @JSONParam(necessity = true)
    private int pageSize;

    /**
     * @param context 上下文
     * @param pageNum 页码
     * @param pageSize 页量
     * @param listener 回调
     */
    public QryVistorInfosAction(Context context, int pageNum, int pageSize,
                                ActionListener<List<VistorInfo>> listener) {
        super(context, listener);
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    /**
     * 拉取第一页时，持久化最新一条记录的vistorId
     */
    @Override
    protected void SaveData(List<VistorInfo> entity) {
        // Example: page 1 whose first element has vistorId 7 stores "7". An empty first page
        // stores nothing, which also keeps get(0) from being called on an empty list.
        if (pageNum == 1 && !entity.isEmpty()) {
            configDao.setConfig(EwxCache.getUserId(), ConfigTable.Config.vistorId, String.valueOf(entity.get(0).getVistorId()));
        }
    }

    @Override
    protected Type getFromType() {
        return new TypeToken<List<VistorInfo>>() {
        }.getType();
    }

}
