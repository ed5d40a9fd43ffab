/*
 * Holds the id, amount and name of a WeChat order. getHashCode appends SharedStatic.getHashKey()
 * to the three values and returns the MD5 of that text, or "" if hashing throws.
 */
package com.quameza.android.jxt.moneycenter.pay;

import com.android.http.sdk.util.MD5;

import shared.local.data.SharedStatic;

/**
 * 微信预支付订单：金额单位为元；hashCode 为 MD5(orderId + totalFee + orderName + hashKey)
 */
public class WechatOrder {
    private long orderId;
    private String totalFee;
    private String orderName;

    public WechatOrder(long orderId, String totalFee, String orderName) {
        this.orderId = orderId;
        this.totalFee = totalFee;
        this.orderName = orderName;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getHashCode() {
        try {
            // The parts are joined with no separators, so id 5, fee "0.01" and name "A" start the
            // input as "50.01A".
            return MD5.md5(orderId + totalFee + orderName + SharedStatic.getHashKey());
        } catch (Exception e) {
            return "";
        }
    }
}
