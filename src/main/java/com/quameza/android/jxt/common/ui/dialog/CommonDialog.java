/*
 * A confirm dialog that inflates common_dialog into itself with the common_dialog style and offers
 * setters for the message and both button labels. Both buttons go through one ClickListener, and
 * each just dismisses by default. Subclasses change that by overriding clickOk or clickCancel.
 * Touching outside the dialog also closes it.
 */
package com.quameza.android.jxt.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quameza.android.jxt.teacher.R;

public class CommonDialog extends Dialog {

    protected TextView vTitle;
    protected TextView tvText;
    protected TextView tvOk;
    protected Button vCancel;
    protected View vDivider;

    private Context context;

    public CommonDialog(Context context) {
        super(context, R.style.common_dialog);
        this.context = context;
        setCanceledOnTouchOutside(true);
        // findViews must come first, because setListeners dereferences tvOk and vCancel, which
        // findViews assigns.
        findViews();
        setListeners();
    }

    private void findViews() {
        View v = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);

        this.tvText = ((TextView) v.findViewById(R.id.common_dialog_text));
        this.tvOk = ((TextView) v.findViewById(R.id.common_dialog_ok));
        this.vDivider = v.findViewById(R.id.common_dialog_divider);
        this.vCancel = ((Button) v.findViewById(R.id.common_dialog_cancel));
        this.vTitle = (TextView)v.findViewById(R.id.common_dialog_title);

        setContentView(v);
    }

    private void setListeners() {
        ClickListener l = new ClickListener();
        this.tvOk.setOnClickListener(l);
        this.vCancel.setOnClickListener(l);
    }


    public void setButtonText(String txt) {
        this.tvOk.setText(txt);
    }

    public void setButtonCancelText(String txt) { this.vCancel.setText(txt);}

    public void setTvText(String txt) {
        this.tvText.setText(txt);
    }

    /**
     * Hook for subclasses; an override that skips super leaves the dialog open.
     */
    protected void clickOk(View v) {
        dismiss();
    }

    protected void clickCancel(View v) {
        dismiss();
    }

    private class ClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Dispatch is by view id; any other id falls through to default and does nothing.
            switch (v.getId()) {
                case R.id.common_dialog_cancel:
                    clickCancel(v);
                    break;
                case R.id.common_dialog_ok:
                    clickOk(v);
                    break;
                default:
                    break;
            }
        }
    }
}
