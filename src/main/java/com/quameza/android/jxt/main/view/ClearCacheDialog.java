/*
 * Shows a confirm dialog that, on OK, calls FileUtil.deleteFolderFile on the image storage
 * directory and reports success through OnClearListener. The constructor inflates the common
 * dialog layout, sets the prompt text and wires OK and Cancel to one handler that dispatches by
 * view id to clickOk or clickCancel. A failed delete is only logged, and the dialog closes either
 * way.
 */
package com.quameza.android.jxt.main.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quameza.android.jxt.common.ui.dialog.CommonDialog;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.teacher.R;
import com.netease.nim.demo.common.util.file.FileUtil;
import com.netease.nim.demo.util.storage.StorageType;
import com.netease.nim.demo.util.storage.StorageUtil;

import java.io.IOException;

public class ClearCacheDialog extends CommonDialog {
    private String diskCachePath;
    private Context context;
    /**
     * UI
     */
    protected TextView tvText;
    protected TextView tvOk;
    protected TextView vTitle;
    protected View vDivider, vCancel;
    OnClearListener listener;
    public ClearCacheDialog(Context context, OnClearListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        setCanceledOnTouchOutside(true);
        // findViews has to run first, because setListeners dereferences tvOk and vCancel, which
        // stay null until the layout is inflated.
        findViews();
        setListeners();
    }

    private void findViews() {
        View v = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
        tvText = (TextView) v.findViewById(R.id.common_dialog_text);
        tvText.setText("确认清除缓存吗？");
        tvOk = (TextView) v.findViewById(R.id.common_dialog_ok);
        vDivider = v.findViewById(R.id.common_dialog_divider);
        vCancel = v.findViewById(R.id.common_dialog_cancel);
        vTitle = (TextView) v.findViewById(R.id.common_dialog_title);
        setContentView(v);
    }

    private void setListeners() {
        ClickListener l = new ClickListener();
        tvOk.setOnClickListener(l);
        vCancel.setOnClickListener(l);
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the OK and Cancel views get this listener, so any other id falls to the no-op
            // default.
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

    @Override
    protected void clickOk(View v) {
        // The path is looked up again on every click, and the field is read nowhere else.
        diskCachePath = StorageUtil.getDirectoryByDirType(StorageType.TYPE_IMAGE);
        try {

            FileUtil.deleteFolderFile(diskCachePath, false);
            Util.showToast(context, "清除缓存成功！");
            // Reached only when deleteFolderFile returns without an IOException; on failure the
            // stack trace is printed and the dialog closes with no toast and no callback.
            listener.onDataSet();
            dismiss();
        } catch (IOException e1) {
            e1.printStackTrace();
            dismiss();
        }
    }

    @Override
    protected void clickCancel(View v) {
        dismiss();
    }

    public interface OnClearListener {
        void onDataSet();
    }
}
