/*
 * Asks the user to confirm a payment that carries a fee, showing the pay method's name and the fee
 * as a percentage. Confirming closes the dialog and passes the constructor's tag back to the
 * listener. Cancelling only closes it, so the listener is not called.
 */
package com.quameza.android.jxt.moneycenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quameza.android.jxt.teacher.R;

/**
 * 第三方支付（支付宝 4、微信 5）前的手续费提示
 */
public class PayPropDialog extends Dialog {

    /**
     * Returned unchanged through onSelect, so one listener can tell which pay method was
     * confirmed.
     */
    private int tag;
    private PayFeeListener listener;

    public PayPropDialog(Context context, int tag, String payName, String fee, PayFeeListener listener) {
        super(context, R.style.common_dialog);
        this.tag = tag;
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_prop, null);
        ((TextView) view.findViewById(R.id.pay_prop_text)).setText(
                "使用" + payName + "支付将收取" + fee + "%的手续费，是否继续？");
        view.findViewById(R.id.pay_prop_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                PayPropDialog.this.listener.onSelect(PayPropDialog.this.tag);
            }
        });
        view.findViewById(R.id.pay_prop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }

    public interface PayFeeListener {
        void onSelect(int tag);
    }
}
