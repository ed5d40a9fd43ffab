/*
 * Shows bills still to pay by reusing PaymentAllFragment with the PRE tab's layout and the filter
 * "0,7", the unpaid and failed codes joined by a comma.
 */
package com.quameza.android.jxt.moneycenter.fragment;

import com.quameza.android.jxt.moneycenter.model.OrderState;
import com.quameza.android.jxt.moneycenter.model.PaymentTab;

/**
 * 缴费账单：待付款（含付款失败）
 */
public class PaymentPreFragment extends PaymentAllFragment {

    @Override
    protected PaymentTab getTab() {
        return PaymentTab.PRE_PAYMENT_LIST;
    }

    @Override
    protected String getOrderStatus() {
        return OrderState.unpaid.getType() + "," + OrderState.paidfail.getType();
    }
}
