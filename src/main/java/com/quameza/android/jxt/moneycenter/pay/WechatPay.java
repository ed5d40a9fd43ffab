/*
 * Runs a WeChat payment in two steps: an AsyncTask posts the order's id, fee, name and hash code
 * to a configured server URL to get prepay data, and the parsed reply then fills a PayReq that the
 * WeChat API sends. Construction creates and registers the API; wechatPay() starts the task, whose
 * background step performs the HTTP post off the main thread while onPostExecute, on the main
 * thread, parses the JSON and either dispatches the request or shows a toast. The req, msgApi and
 * order fields are shared across these steps.
 */
package com.quameza.android.jxt.moneycenter.pay;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

import com.android.http.sdk.bean.WxOrder;
import com.android.http.sdk.bean.base.ReqResult;
import com.android.http.sdk.face.HttpUtil;
import com.android.http.sdk.util.ResultCode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.teacher.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;

import log.LogUtil;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import shared.local.data.SharedStatic;

public class WechatPay {
    private ToolbarActivity activity;
    private Handler handler;
    PayReq req;
    IWXAPI msgApi;
    StringBuffer sb;
    private WechatOrder order;

    public WechatPay(ToolbarActivity activity, Handler handler, WechatOrder order) {
        this.activity = activity;
        this.handler = handler;
        this.order = order;
        // Setting up req and msgApi here guarantees they exist before any task result reaches
        // genPayReq.
        initWeChatPay();
    }

    /**
     * 发起微信支付
     */
    public void wechatPay(){
        // A new task is created per call because an AsyncTask instance can execute only once.
        new WxPrePayTask().execute();
    }

    void initWeChatPay() {
        req = new PayReq();
        sb = new StringBuffer();
        msgApi = WXAPIFactory.createWXAPI(activity, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void genPayReq(WxOrder order) {

        req.appId = order.getAppid();
        req.partnerId = order.getPartnerid();
        req.prepayId = order.getPrepayid();
        // packageValue is a fixed literal; every other field comes from the server reply.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = order.getNoncestr();
        req.timeStamp = String.valueOf(order.getTimestamp());
        req.sign = order.getSign();

        // Sending happens immediately after filling, so the order passed in must already carry all
        // signed fields.
        sendPayReq(order);
    }

    private void sendPayReq(WxOrder order) {
        // Registers again with the app id from the server reply, replacing the id registered in
        // initWeChatPay before the request is sent.
        msgApi.registerApp(order.getAppid());
        msgApi.sendReq(req);
    }

    /* 生成package的参数 */
    private List<NameValuePair> genProductArgs() {

        // Starts null so that an exception while reading the order fields makes the method return
        // null.
        List<NameValuePair> packageParams = null;
        try {
            packageParams = new LinkedList<NameValuePair>();
            packageParams.add(new BasicNameValuePair("orderId", String.valueOf(order.getOrderId())));
            packageParams.add(new BasicNameValuePair("totalFee", order.getTotalFee()));
            packageParams.add(new BasicNameValuePair("orderName", order.getOrderName()));
            packageParams.add(new BasicNameValuePair("hashCode", order.getHashCode()));
        } catch (Exception e) {
            LogUtil.d("orion", "genProductArgs fail, ex = " + e.getMessage());
            packageParams = null;
        }
        return packageParams;
    }

    public class WxPrePayTask extends AsyncTask<Void, Void, String> {
        private ProgressDialog dialog;
        private Gson gson;

        @Override
        protected void onPreExecute() {
            // The progress dialog is shown on the main thread before the request starts;
            // onPostExecute dismisses it.
            dialog = ProgressDialog.show(activity, activity.getString(R.string.app_tip), activity.getString(R.string.getting_prepayid));
            gson = new Gson();
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (!Util.isEmpty(result)) {
                ReqResult reqResult = gson.fromJson(result, ReqResult.class);
                int code = reqResult.getResultCode();
                // Code 1000 is handled as success; returnObject is serialized back to JSON and
                // parsed again to turn the untyped object into a WxOrder.
                if (code == 1000) {
                    String json = gson.toJson(reqResult.getReturnObject());
                    WxOrder order = gson.fromJson(json, new TypeToken<WxOrder>() {
                    }.getType());
                    genPayReq(order);
                } else {
                    // On failure the server's returnObject is shown if present, otherwise the text
                    // mapped from the code; the cast expects that object to be a string.
                    String str = reqResult.getReturnObject() == null ? ResultCode.getResultText(code) : (String) reqResult.getReturnObject();
                    Util.showToast(activity, str);
                }
            } else if (result == null) {
                Util.showToast(activity, "网络请求出错");
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // With no arguments, String.format returns the configured URL unchanged unless it
            // holds format specifiers.
            String url = String.format(SharedStatic.wechatpay_third_url);
            List<NameValuePair> entity = genProductArgs();
            LogUtil.d("orion", entity.toString());
            String content = "";
            try {
                HttpResponse response = HttpUtil.httpPost(url, entity);
                int status = response.getStatusLine().getStatusCode();
                if (status == 200) {
                    // The body bytes are decoded with the platform default charset.
                    content = new String(EntityUtils.toByteArray(response.getEntity()));
                    LogUtil.d("orion", content);
                } else {
                    // doInBackground runs off the main thread, so the toast is posted to the
                    // caller's handler instead of being shown here.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Util.showToast(activity, "网络请求出错");
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Null marks this failure for onPostExecute, apart from the empty string of a
                // non-200 reply.
                content = null;
            }

            return content;
        }
    }
}
