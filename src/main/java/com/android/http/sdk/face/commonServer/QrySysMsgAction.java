/*
 * Pages through system messages of one msgType, and its SaveData override also records a message
 * id in the config store. SaveData writes only for message type 9 on page 1, taking the id of the
 * first list element, so fetching later pages never overwrites the stored value.
 */
package com.android.http.sdk.face.commonServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.SysMessage;
import com.android.http.sdk.face.commonServer.base.CommonAbstractHttpPost;
import com.google.gson.reflect.TypeToken;
import com.quameza.android.jxt.EwxCache;

import db.table.ConfigTable;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 系统消息
 */

public class QrySysMsgAction extends
        CommonAbstractHttpPost<List<SysMessage>> {

    /**
     * 消息类型
     */
    @JSONParam(necessity = true)
    private int msgType;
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
     * @param msgType 消息类型
     * @param pageNum 页码
     * @param pageSize 页量
     * @param listener 回调
     */
    public QrySysMsgAction(Context context, int msgType, int pageNum,
                           int pageSize, ActionListener<List<SysMessage>> listener) {
        super(context, listener);
        this.msgType = msgType;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    /**
     * 消息类型为9且拉取第一页时，持久化最新一条记录的id
     */
    @Override
    protected void SaveData(List<SysMessage> entity) {
        // Example: msgType 9, pageNum 1 and a first element with id 42 store "42" under moneyMsgId
        // for the current user id. An empty list, any other type or any other page writes nothing.
        if (msgType == 9 && pageNum == 1 && !entity.isEmpty()) {
            configDao.setConfig(EwxCache.getUserId(), ConfigTable.Config.moneyMsgId, String.valueOf(entity.get(0).getId()));
        }
    }

    @Override
    protected Type getFromType() {
        return new TypeToken<List<SysMessage>>() {
        }.getType();
    }

}
