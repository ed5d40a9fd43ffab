/*
 * Bottom-anchored dialog offering a camera choice and a local-image choice; a click closes the
 * dialog and then calls openCamera or openLocal on the supplied listener. The constructor inflates
 * the layout, makes this class the click handler for both buttons, then sizes the window to full
 * width and content height at the screen bottom with the input-method slide animation.
 */
package com.quameza.android.jxt.main.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.quameza.android.jxt.teacher.R;

public class HeaderImgDialog extends Dialog implements View.OnClickListener {
    private View btnCamera;
    private View btnLocal;
    private OnUserinfoMenuClickListener menuClickListener;
    private Context context;
    /**
     * 创建一个对话框
     *
     * @param context
     * @param menuClickListener
     */
    public HeaderImgDialog(Context context, OnUserinfoMenuClickListener menuClickListener) {
        super(context, R.style.common_dialog);
        this.menuClickListener = menuClickListener;
        this.context = context;
        setCanceledOnTouchOutside(true);
        findViews();
        setListeners();
        // MATCH_PARENT width with WRAP_CONTENT height makes the panel span the screen and only as
        // tall as its buttons.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
    }

    private void findViews() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_header_setting, null);
        btnCamera = v.findViewById(R.id.header_dialog_camera);
        btnLocal = v.findViewById(R.id.header_dialog_local);
        setContentView(v);
    }

    private void setListeners() {
        btnCamera.setOnClickListener(this);
        btnLocal.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key closes the dialog, but the event still goes to the superclass so default
        // key handling runs too.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback means the dialog is already closing when the listener
        // opens the camera or picker.
        dismiss();
        switch (v.getId()) {
            case R.id.header_dialog_camera:
                dismiss();
                menuClickListener.openCamera();
                break;
            case R.id.header_dialog_local:
                dismiss();
                menuClickListener.openLocal();
                break;
        }
    }

    public interface OnUserinfoMenuClickListener {
        void openCamera();

        void openLocal();
    }
}
