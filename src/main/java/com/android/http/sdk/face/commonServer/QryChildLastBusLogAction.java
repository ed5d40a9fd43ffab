/*
 * Asks for the most recent bus log of one child. The only request field is childId, marked
 * necessity = true, and the single result object is parsed as LastBusLog.
 */
package com.android.http.sdk.face.commonServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.LastBusLog;
import com.android.http.sdk.face.commonServer.base.CommonAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class QryChildLastBusLogAction extends
        CommonAbstractHttpPost<LastBusLog> {

    @JSONParam(necessity = true)
    private long    childId;

    public QryChildLastBusLogAction(Context context,long childId,
                                    ActionListener<LastBusLog> listener) {
        super(context, listener);
        this.childId = childId;
    }

    @Override
    protected Type getFromType() {
        // A single object, not a list, so the listener receives one LastBusLog.
        return new TypeToken<LastBusLog>() {
        }.getType();
    }

}
