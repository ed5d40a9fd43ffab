package com.quameza.android.jxt.receiver;

import java.io.Serializable;

/**
 * 学校推送的自定义通知内容（由自定义通知的 JSON 解析而来）
 */
public class NotiInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 通知对应对象的 id（评论、作业、访客、订单等）
     */
    private long id;
    /**
     * 通知文字
     */
    private String content;
    /**
     * 类型（支付通知时为订单类型）
     */
    private int type;
    /**
     * 网页地址
     */
    private String url;
    /**
     * 通知种类：attendance, comments, homework, announce, net, examsorce, dynamic, watch,
     * payaccount_msg, payaccount_pay, vistor
     */
    private String kind;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getKind() {
        return kind;
    }
}
