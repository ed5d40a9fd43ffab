/*
 * Confirmation dialog with a title, a message, an optional progress bar and up to three buttons:
 * OK, an optional extra and cancel. The private constructor inflates the layout and wires the
 * buttons, and createNormalDialog returns the dialog so its setters can be chained before show.
 * Each button click is routed by view id to its own OnClickListener. Any listener left unset
 * dismisses the dialog. show hides the message area when setMessage was never called.
 */
package com.quameza.android.jxt.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quameza.android.jxt.teacher.R;

public class MessageAlertDialog extends CustomAlertDialog implements View.OnClickListener {
    private MessageAlertDialog(final Context context) {
        super(context, R.style.no_title_dialog,Gravity.CENTER);
        init(context);
    }

    public static MessageAlertDialog createNormalDialog(Context context) {
        return new MessageAlertDialog(context);
    }

    private TextView mSureView;
    private TextView mExtraView;
    private TextView mCancelView;
    private TextView mMessageView;
    private TextView mTitleView;
    private View mDivLeft;
    private View mDivRight;
    private ProgressBar vProgressBar;
    private View vDivider;

    /**
     * Runs in the constructor, so customView exists before the base class's onCreate adds it.
     * Every setter depends on these lookups having been done.
     */
    private void init(Context context) {
        customView = LayoutInflater.from(context).inflate(R.layout.message_dialog, null, false);
        vDivider=customView.findViewById(R.id.dialog_title_divider);
        mSureView = (TextView) customView.findViewById(R.id.dialog_ok);
        mExtraView = (TextView) customView.findViewById(R.id.dialog_extra);
        mCancelView = (TextView) customView.findViewById(R.id.dialog_cancel);
        mMessageView = (TextView) customView.findViewById(R.id.dialog_message);
        mTitleView = (TextView) customView.findViewById(R.id.dialog_title);
        mDivLeft = customView.findViewById(R.id.dialog_extra_left);
        mDivRight = customView.findViewById(R.id.dialog_extra_right);
        vProgressBar = (ProgressBar) customView.findViewById(R.id.dialog_progress);
        mSureView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);
        mExtraView.setOnClickListener(this);
    }

    public MessageAlertDialog setTitleText(CharSequence message) {

        mTitleView.setText(message);
        return this;
    }

    /**
     * Shows or hides the divider together with the title, so no stray line stays under a hidden
     * title. Returns nothing, so it cannot sit in a setter chain.
     */
    public void setTitleVisiable(boolean visiable){
        if (visiable){
            mTitleView.setVisibility(View.VISIBLE);
            vDivider.setVisibility(View.VISIBLE);
        }else {
            mTitleView.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Kept only so show can tell whether any message was given.
     */
    private CharSequence message;

    public MessageAlertDialog setMessage(CharSequence message) {
        this.mMessageView.setText(this.message = message);
        return this;
    }

    public MessageAlertDialog setMessageTextGravity(int gravity) {
        mMessageView.setGravity(gravity);
        return this;
    }

    /**
     * OK is enabled only once current reaches max. For example, 3 of 10 disables it and 10 of 10
     * enables it.
     */
    public MessageAlertDialog setProgressBar(int current, int max) {
        vProgressBar.setVisibility(View.VISIBLE);
        vProgressBar.setMax(max);
        vProgressBar.setProgress(current);
        if (current >= max) {
            mSureView.setEnabled(true);
        } else {
            mSureView.setEnabled(false);
        }

        return this;
    }

    public MessageAlertDialog setOkayText(CharSequence sure) {
        mSureView.setText(sure);
        return this;
    }

    public MessageAlertDialog setCancelText(CharSequence cancel) {
        mCancelView.setText(cancel);
        return this;
    }


    /**
     * The default action just dismisses. The OK and extra fields copy this same instance when the
     * object is built. Replacing the cancel listener later therefore leaves OK and extra still
     * dismissing.
     */
    private OnClickListener mOnCancelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v, Dialog dialog) {
            dialog.dismiss();
        }
    };
    private OnClickListener mOnOkClickListener = mOnCancelClickListener;
    private OnClickListener mOnExtraClickListener = mOnCancelClickListener;

    public MessageAlertDialog setOnOkClickListener(OnClickListener l) {
        mOnOkClickListener = l;
        return this;
    }

    public MessageAlertDialog setOnCancelClickListener(OnClickListener l) {
        mOnCancelClickListener = l;
        return this;
    }

    public MessageAlertDialog setOnExtraClickListener(OnClickListener l) {
        mOnExtraClickListener = l;
        return this;
    }

    /**
     * Makes the extra button and its left divider visible; nothing in this class hides them again.
     */
    public MessageAlertDialog setExtraText(String text) {
        mExtraView.setText(text);
        mExtraView.setVisibility(View.VISIBLE);
        mDivLeft.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Dispatches by view id. The listener receives this dialog, so it decides whether to dismiss
     * it or keep it open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_ok:
                mOnOkClickListener.onClick(v, this);
                break;
            case R.id.dialog_extra:
                mOnExtraClickListener.onClick(v, this);
                break;
            case R.id.dialog_cancel:
                mOnCancelClickListener.onClick(v, this);
                break;
        }
    }

    public interface OnClickListener {
        void onClick(View v, Dialog d);
    }

    @Override
    public void show() {
        // Only a null message hides the view. Calling setMessage with any non-null text keeps it
        // shown.
        if (message == null) {
            mMessageView.setVisibility(View.GONE);
        }
        super.show();
    }

    /**
     * Hides cancel and its right divider, leaving OK and any extra button.
     */
    public MessageAlertDialog disableCancelButton() {
        mCancelView.setVisibility(View.GONE);
        mDivRight.setVisibility(View.GONE);
        return this;
    }
}
