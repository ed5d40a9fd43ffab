/*
 * Wires the payment-method rows of an existing view to click handling: it finds the balance,
 * Alipay, WeChat and urcb rows, attaches one shared listener, and reports the chosen method to the
 * IPaymentView callback as a PayMode. It also fills the balance label from a format string. It is
 * not a View itself; it works on the view passed in.
 */
package com.quameza.android.jxt.moneycenter.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameza.android.jxt.moneycenter.ui.view.IPaymentView;
import com.quameza.android.jxt.moneycenter.ui.view.PayMode;
import com.quameza.android.jxt.teacher.R;

public class PaymentView {
    public LinearLayout balancePayView;
    public TextView balanceAmountView;
    public LinearLayout aliPayView;
    public LinearLayout wechatPayView;
    public LinearLayout urcbPayView;
    private Activity activity;
    private IPaymentView iPaymentView;
    private View view;

    public PaymentView(Activity activity, View view, IPaymentView iPaymentView) {
        this.activity = activity;
        this.view = view;
        this.iPaymentView = iPaymentView;

        // init runs after all three fields are assigned because it reads view and the listener
        // calls iPaymentView.
        init();
    }

    void init() {
        initViews();
        setLisrener();
    }

    void initViews() {
        balancePayView = (LinearLayout) view.findViewById(R.id.rechage_way_balance_view);
        balanceAmountView = (TextView) view.findViewById(R.id.rechage_way_balance_ct);
        aliPayView = (LinearLayout) view.findViewById(R.id.rechage_way_alipay_view);
        wechatPayView = (LinearLayout) view.findViewById(R.id.rechage_way_wechat_view);
        urcbPayView = (LinearLayout) view.findViewById(R.id.rechage_way_urcb_view);
    }

    void setLisrener() {
        // balanceAmountView is looked up but gets no listener; only the four rows answer clicks.
        balancePayView.setOnClickListener(clickListener);

        aliPayView.setOnClickListener(clickListener);
        wechatPayView.setOnClickListener(clickListener);
        urcbPayView.setOnClickListener(clickListener);
    }

    public void setBalanceAmountView(String value) {
        // The value is inserted into the rechage_pay_balance format string, whose specifiers
        // decide where the amount appears.
        balanceAmountView.setText(activity.getString(R.string.rechage_pay_balance, value));
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * setLisrener attaches it; it matches the clicked view by identity against the four rows.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == balancePayView) {
                iPaymentView.payMode(PayMode.BalancePay);
            } else if (view == aliPayView) {
                iPaymentView.payMode(PayMode.AliPay);
            } else if (view == wechatPayView) {
                iPaymentView.payMode(PayMode.WechatPay);
            } else if (view == urcbPayView) {
                iPaymentView.payMode(PayMode.UrcbPay);
            }
        }
    };
}
