// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (alipaysdk, not on Maven Central).
// Alipay is billing: by default this stand-in answers as a device without Alipay, i.e. the order
// is not paid (resultStatus 4000). Only a test's own call to answer(...) changes the reply.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String NOT_PAID = "resultStatus={4000};memo={未安装支付宝，订单未支付};result={}";

    private static String nextResult = NOT_PAID;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return nextResult;
    }

    /** For tests: the raw result the next pay calls return; null restores the unpaid answer. */
    public static void answer(String result) {
        nextResult = result == null ? NOT_PAID : result;
    }
}
