/*
 * Shows a list dialog of buses and passes the tapped bus to a SelectBusListener. showBusDialog
 * inflates the layout, then builds and shows a ChildChooseDialog. initBuilds then fills a
 * ChildAdapter with the list, and refreshHeight sizes the dialog window to fit the rows, the title
 * and the status bar, capping it near the screen height. The adapter is created once and reused on
 * later calls. refreshHeight needs the list view, title view and dialog that showBusDialog sets,
 * so it must run after it.
 */
package com.quameza.android.jxt.schoolbus.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.http.sdk.bean.Bus;
import com.quameza.android.jxt.common.dialog.ChildAdapter;
import com.quameza.android.jxt.common.dialog.ChildChooseDialog;
import com.quameza.android.jxt.common.util.sys.ScreenUtil;
import com.quameza.android.jxt.teacher.R;

import java.util.List;

/**
 * 校车选择框
 */
public class PickBusView {
    private View dialogView;
    private Context mContext;
    private SelectBusListener listener;
    private ChildChooseDialog treeDialog;
    private View search_btitle;
    private ChildAdapter childAdapter;
    /**
     * Starts true and is only ever set to true, so the back-key handler is always installed and
     * touching outside never cancels.
     */
    private boolean isBackFinish = true;
    private ListView bListView;

    public PickBusView(Context context, SelectBusListener listener) {
        mContext = context;
        this.listener = listener;
    }

    public void showBusDialog(List<Bus> busList) {
        ChildChooseDialog.Builder builder = new ChildChooseDialog.Builder(mContext);
        dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_child_choose, null);
        search_btitle = dialogView.findViewById(R.id.search_btitle);
        TextView title = (TextView) dialogView.findViewById(R.id.custom_title);
        bListView = (ListView) dialogView.findViewById(R.id.buildings_listview);
        title.setText("请选择一辆校车");
        treeDialog = builder.listDialog(dialogView);
        // 监听返回
        if (isBackFinish) {
            treeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Back dismisses the dialog; returning false still lets the dialog's
                        // default key handling run.
                        treeDialog.dismiss();
                    }
                    return false;
                }
            });
        }

        treeDialog.setCanceledOnTouchOutside(!isBackFinish);
        treeDialog.show();
        // The list is filled after show(), and refreshHeight then changes the shown dialog's
        // window attributes.
        initBuilds(busList);
        bListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isBackFinish = true;
                // The listener gets the adapter item at the tapped position before the dialog is
                // closed.
                listener.onSelect(childAdapter.getItem(position));
                if (treeDialog != null) {
                    treeDialog.disMiss();
                }
            }
        });
    }

    private void initBuilds(List<Bus> busList) {
        if (childAdapter == null) {
            // Created on the first call only; later calls keep this adapter and replace its data
            // through setData.
            childAdapter = new ChildAdapter<Bus>(mContext);
        }
        bListView.setAdapter(childAdapter);
        childAdapter.setData(busList);
        refreshHeight();
    }

    public void refreshHeight() {
        int totalHeight = 0;
        ListAdapter listAdapter = bListView.getAdapter();
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built and measured with an unspecified spec (0, 0) to add up its natural
            // height.
            View listItem = listAdapter.getView(i, null, bListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // 判断标题高度
        Rect rectangle = new Rect();
        // mContext must be an Activity, or this cast throws ClassCastException.
        Window window = ((Activity) mContext).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // The measured height is 0 if the title view has not been measured yet.
        int titleHeight = search_btitle.getMeasuredHeight();
        // StatusBar的高度， App内容区top就是它的Height
        int height = totalHeight + titleHeight + rectangle.top;
        WindowManager.LayoutParams p = treeDialog.getWindow().getAttributes();
        // Example: with screenHeight 1920, titleHeight 100 and height 2000, the window height
        // becomes 1920 − 200 = 1720. A shorter list keeps WRAP_CONTENT.
        if (height > ScreenUtil.screenHeight || height == ScreenUtil.screenHeight) {
            p.height = ScreenUtil.screenHeight - titleHeight * 2;
        } else {
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        treeDialog.getWindow().setAttributes(p);
    }


}
