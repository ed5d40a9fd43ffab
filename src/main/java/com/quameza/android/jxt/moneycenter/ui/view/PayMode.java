/*
 * Payment methods shown in the UI, each carrying a fixed integer code from 1 to 4 that getValue
 * returns.
 */
package com.quameza.android.jxt.moneycenter.ui.view;

/**
 * 功能：UI支付方式
 */
public enum PayMode {
    BalancePay(1),
    AliPay(2),
    WechatPay(3),
    UrcbPay(4);

    private int value = 0;

    public final int getValue(){
        return value;
    }

    private PayMode(int value){
        this.value = value;
    }
}
