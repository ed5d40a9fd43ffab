/*
 * Fetches the details of one visit by its vistorId, which is the only request field and is marked
 * necessity = true. The response is parsed into one VistorInfo object.
 */
package com.android.http.sdk.face.commonServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.VistorInfo;
import com.android.http.sdk.face.commonServer.base.CommonAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 来访详情
 */

public class QryVistorInfoDetailAction extends
        CommonAbstractHttpPost<VistorInfo> {
    /**
     * 来访Id
     */
    @JSONParam(necessity = true)
    private long vistorId;

    /**
     * @param context 上下文
     * @param vistorId 来访Id
     * @param listener 回调
     */
    public QryVistorInfoDetailAction(Context context, long vistorId,
                                     ActionListener<VistorInfo> listener) {
        // The context and listener go to the base constructor; this class stores only the id.
        super(context, listener);
        this.vistorId = vistorId;
    }

    @Override
    protected Type getFromType() {
        return new TypeToken<VistorInfo>() {
        }.getType();
    }

}
