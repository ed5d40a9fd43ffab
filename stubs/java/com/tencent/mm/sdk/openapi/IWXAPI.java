// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (libammsdk, not on Maven
// Central). Only the members the app calls.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
