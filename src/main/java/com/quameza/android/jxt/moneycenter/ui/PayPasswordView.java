/*
 * Builds, without showing it, a view that collects a six-digit pay password; the caller places
 * getView() wherever it likes. The public constructor sets up the pay form, which shows the amount
 * and, for UrcbPay with a card, that card with a change link. getInstance builds the set-password
 * form. Both run init first, because it inflates the layout the constructors then fill in and
 * wires the confirm and cancel buttons to the listener.
 */
package com.quameza.android.jxt.moneycenter.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.http.sdk.bean.moneycenter.Card;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.moneycenter.model.CardEnum;
import com.quameza.android.jxt.moneycenter.ui.view.PayMode;
import com.quameza.android.jxt.teacher.R;

/**
 * 支付密码输入框：显示金额（银行卡支付时显示银行卡，可更换），输入6位支付密码。
 * getInstance(1, ...) 为首次设置支付密码。
 */
public class PayPasswordView {

    private static final int PWD_LENGTH = 6;

    private View view;
    private EditText passwordET;
    /**
     * Stays null in the set-password form, so onSurePay then receives a null card number. Tapping
     * the change link does not replace it, so the number sent is the one given to the constructor.
     */
    private Card card;
    private OnPayListener listener;
    private Activity activity;

    public PayPasswordView(String amount, PayMode payMode, Card card, Activity activity, OnPayListener listener) {
        this.card = card;
        this.activity = activity;
        this.listener = listener;
        init();
        ((TextView) view.findViewById(R.id.pay_password_title)).setText("请输入支付密码");
        TextView amountTV = (TextView) view.findViewById(R.id.pay_password_amount);
        amountTV.setVisibility(View.VISIBLE);
        amountTV.setText("¥" + amount);
        // The card row stays hidden for other pay modes or when no card is passed.
        if (payMode == PayMode.UrcbPay && card != null) {
            TextView cardTV = (TextView) view.findViewById(R.id.pay_password_card);
            cardTV.setVisibility(View.VISIBLE);
            cardTV.setText(CardEnum.typeOfValue(card.getType()) + " " + card.getCardNo() + "  更换");
            cardTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only notifies the listener; choosing and showing another card is left to the
                    // caller.
                    PayPasswordView.this.listener.onBankSelect();
                }
            });
        }
        ((TextView) view.findViewById(R.id.pay_password_cancel)).setText("忘记密码？");
    }

    private PayPasswordView(Activity activity, OnPayListener listener) {
        this.activity = activity;
        this.listener = listener;
        init();
        ((TextView) view.findViewById(R.id.pay_password_title)).setText("设置6位支付密码");
        ((TextView) view.findViewById(R.id.pay_password_cancel)).setText("取消");
    }

    /**
     * @param mode 1 设置支付密码
     */
    public static PayPasswordView getInstance(int mode, Activity activity, OnPayListener listener) {
        return new PayPasswordView(activity, listener);
    }

    private void init() {
        view = LayoutInflater.from(activity).inflate(R.layout.dialog_pay_password, null);
        passwordET = (EditText) view.findViewById(R.id.pay_password_et);
        view.findViewById(R.id.pay_password_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = passwordET.getText().toString();
                // Input that is not exactly six characters or is rejected by Util.isNumeric, such
                // as "12345", gets a toast and no callback.
                if (pwd.length() != PWD_LENGTH || !Util.isNumeric(pwd)) {
                    Util.showToast(activity, "请输入6位数字支付密码");
                    return;
                }
                listener.onSurePay(pwd, card == null ? null : card.getCardNo());
            }
        });
        view.findViewById(R.id.pay_password_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelPay();
            }
        });
    }

    public View getView() {
        return view;
    }

    public interface OnPayListener {
        void onSurePay(String password, String cardNo);

        void onBankSelect();

        void onCancelPay();
    }
}
