/*
 * Keeps at most one progress dialog in a static field: showing a new one first dismisses the
 * previous one, and dismissProgressDialog closes whichever one is current.
 */
package com.quameza.android.jxt.common.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 全局唯一的进度对话框
 */
public class DialogMaker {

    private static ProgressDialog progressDialog;

    public static Dialog showProgressDialog(Context context, String message) {
        return showProgressDialog(context, null, message, true, null);
    }

    public static Dialog showProgressDialog(Context context, String title, String message, boolean canCancelable,
                                            DialogInterface.OnCancelListener listener) {
        // Closes any dialog still open before the reference is replaced, so an earlier dialog is
        // not left on screen with nothing pointing to it.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        if (!TextUtils.isEmpty(title)) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(canCancelable);
        progressDialog.setOnCancelListener(listener);
        progressDialog.show();
        return progressDialog;
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next call starts with no reference.
        progressDialog = null;
    }
}
