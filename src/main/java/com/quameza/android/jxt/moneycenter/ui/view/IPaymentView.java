/*
 * Lets a screen be told which PayMode the user picked.
 */
package com.quameza.android.jxt.moneycenter.ui.view;

/**
 * 功能：选择支付方式的回调
 */
public interface IPaymentView {
    void payMode(PayMode mode);
}
