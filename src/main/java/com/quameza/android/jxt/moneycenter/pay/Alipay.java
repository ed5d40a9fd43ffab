/*
 * Starts an Alipay payment for one AliOrder. aliPay builds the order string on the calling thread,
 * runs PayTask.pay on a new thread, and sends the returned string through the handler, so the
 * outcome arrives on the handler's own thread.
 */
package com.quameza.android.jxt.moneycenter.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 发起支付宝支付：在子线程调用支付宝，结果以 what=1000、obj=结果字符串 发给 handler
 */
public class Alipay {
    private static final int SDK_PAY_FLAG = 1000;

    private Activity activity;
    private Handler handler;
    private AliOrder order;

    public Alipay(Activity activity, Handler handler, AliOrder order) {
        this.activity = activity;
        this.handler = handler;
        this.order = order;
    }

    public void aliPay() {
        final String orderInfo = getOrderInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // pay waits until the payment flow finishes, which is why it runs on this thread
                // and not on the caller's.
                String result = payTask.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }

    String getOrderInfo() {
        // Each value is wrapped in double quotes and inserted as it is, and the pairs are joined
        // by &. For order 12 the string begins out_trade_no="12"&subject=. The last three pairs
        // are fixed.
        return "out_trade_no=\"" + order.getOrderId() + "\""
                + "&subject=\"" + order.getSubject() + "\""
                + "&body=\"" + order.getBody() + "\""
                + "&total_fee=\"" + order.getTotalFee() + "\""
                + "&notify_url=\"" + order.getNotifyUrl() + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
    }
}
