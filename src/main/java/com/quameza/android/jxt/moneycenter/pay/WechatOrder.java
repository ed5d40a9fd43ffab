package com.quameza.android.jxt.moneycenter.pay;

import java.math.BigInteger;
import java.security.MessageDigest;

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
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((orderId + totalFee + orderName + SharedStatic.getHashKey()).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }
}
