/*
 * Immutable holder for the five values that Alipay writes into its order string: the order id,
 * used as out_trade_no, plus the subject, body, total fee and notify address. The constructor sets
 * every field, and the getters only read them.
 */
package com.quameza.android.jxt.moneycenter.pay;

/**
 * 支付宝订单信息，金额单位为元
 */
public class AliOrder {
    private long orderId;
    private String subject;
    private String body;
    private String totalFee;
    private String notifyUrl;

    public AliOrder(long orderId, String subject, String body, String totalFee, String notifyUrl) {
        this.orderId = orderId;
        this.subject = subject;
        this.body = body;
        this.totalFee = totalFee;
        this.notifyUrl = notifyUrl;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
