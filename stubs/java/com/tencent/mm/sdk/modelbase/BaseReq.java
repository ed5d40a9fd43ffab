// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (libammsdk, not on Maven
// Central). Only what the app uses.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
