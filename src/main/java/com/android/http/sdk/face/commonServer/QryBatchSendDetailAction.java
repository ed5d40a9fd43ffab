/*
 * Fetches the detail list of one group-send batch, one page at a time, identified by batchId
 * together with sendType. All four request fields are marked necessity = true. The response is
 * expected as a List of GroupSMSEty, the same element type as the batch query.
 */
package com.android.http.sdk.face.commonServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.GroupSMSEty;
import com.android.http.sdk.face.commonServer.base.CommonAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 根据批次id 查询信息详情列表
 */

public class QryBatchSendDetailAction extends
        CommonAbstractHttpPost<List<GroupSMSEty>> {
    /**
     * 发送类型
     */
    @JSONParam(necessity = true)
    private int sendType;
    /**
     * 批次ID
     */
    @JSONParam(necessity = true)
    private long batchId;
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
     *
     * @param context 上下文
     * @param sendType 发送类型
     * @param batchId  批次ID
     * @param pageNum  页码
     * @param pageSize 页量
     * @param listener 回调
     */
    public QryBatchSendDetailAction(Context context, int sendType, long batchId,
                                    int pageNum, int pageSize,
                                    ActionListener<List<GroupSMSEty>> listener) {
        // Calls the base constructor first, as Java requires, then copies each argument into its
        // annotated field unchanged; page values are not range-checked here.
        super(context, listener);
        this.sendType = sendType;
        this.batchId = batchId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    protected Type getFromType() {
        return new TypeToken<List<GroupSMSEty>>() {
        }.getType();
    }

}
