/*
 * Shows only paid bills by reusing PaymentAllFragment with the DONE tab's layout and the status
 * filter "1", the code of OrderState.paid.
 */
package com.quameza.android.jxt.moneycenter.fragment;

import com.quameza.android.jxt.moneycenter.model.OrderState;
import com.quameza.android.jxt.moneycenter.model.PaymentTab;

/**
 * 缴费账单：已付款
 */
public class PaymentDoneFragment extends PaymentAllFragment {

    @Override
    protected PaymentTab getTab() {
        return PaymentTab.DONE_PAYMENT_LIST;
    }

    @Override
    protected String getOrderStatus() {
        return String.valueOf(OrderState.paid.getType());
    }
}
