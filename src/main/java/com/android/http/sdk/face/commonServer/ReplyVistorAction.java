/*
 * Sends a reply to a visit, made of the visit's vistorId and a resultCode, both marked necessity =
 * true. The listener receives the response as a String.
 */
package com.android.http.sdk.face.commonServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.face.commonServer.base.CommonAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 回复来访
 */

public class ReplyVistorAction extends CommonAbstractHttpPost<String> {

    /**
     * 来客Id
     */
    @JSONParam(necessity = true)
    private long vistorId;

    /**
     * 结果码
     */
    @JSONParam(necessity = true)
    private int resultCode;


    /**
     * Arguments are copied as given; which resultCode values the server accepts is not checked
     * here.
     */
    public ReplyVistorAction(Context context, long vistorId, int resultCode, ActionListener<String> listener) {
        super(context, listener);
        this.vistorId = vistorId;
        this.resultCode = resultCode;
    }

    @Override
    protected Type getFromType() {
        return new TypeToken<String>() {
        }.getType();
    }

}
