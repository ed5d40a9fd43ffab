/*
 * Dialog that shows a given view as a full-width panel anchored to the bottom of the screen, with
 * the same animation as the soft keyboard.
 */
package com.quameza.android.jxt.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.quameza.android.jxt.teacher.R;

/**
 * 底部弹出框，承载一个内容视图（如支付密码输入框）
 */
public class DialogWidget extends Dialog {

    public DialogWidget(Activity activity, View view) {
        super(activity, R.style.common_dialog);
        setContentView(view);
        // A touch outside the panel does not close it; it closes through the back key or from
        // code.
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
    }
}
