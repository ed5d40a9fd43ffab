/*
 * Shows a list of TeacherInfo entries in a ChildChooseDialog and passes the tapped entry to a
 * SelectChildListener. showChildDialog inflates the layout, builds and shows the dialog, then
 * fills the list through initBuilds, which binds the adapter and calls refreshHeight to fit the
 * window to its rows. mContext must be an Activity, because refreshHeight casts it to read the
 * window's visible frame. treeDialog, bListView and search_btitle are assigned in showChildDialog,
 * so refreshHeight works only after that has run.
 */
package com.quameza.android.jxt.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.http.sdk.bean.TeacherInfo;
import com.quameza.android.jxt.common.util.sys.ScreenUtil;
import com.quameza.android.jxt.teacher.R;

import java.util.List;

/**
 * 班级选择
 */
public class PickChildView {
    private View dialogView;
    private ListView bListView;
    private Context mContext;
    private ChildChooseDialog treeDialog;
    /**
     * Created on first use and reused by later showChildDialog calls.
     */
    private ChildAdapter childAdapter;
    private View search_btitle;
    private SelectChildListener listener;
    /**
     * When true, the back key dismisses the dialog and outside touches do not cancel it; every
     * shown path keeps it true.
     */
    private boolean isBackFinish = true;

    public PickChildView(Context context, SelectChildListener listener){
        this.mContext = context;
        this.listener = listener;
    }

    public void showChildDialog(List<TeacherInfo> teacherInfoList){
        ChildChooseDialog.Builder builder = new ChildChooseDialog.Builder(mContext);
        dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_child_choose, null);
        search_btitle = dialogView.findViewById(R.id.search_btitle);
        TextView title = (TextView)dialogView.findViewById(R.id.custom_title);
        bListView = (ListView)dialogView.findViewById(R.id.buildings_listview);
        title.setText("请选择一个班级");
        // listDialog returns a non-cancelable dialog, so the key listener below is what lets the
        // back key close it.
        treeDialog = builder.listDialog(dialogView);
        if (isBackFinish) {
            treeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_BACK){
                        treeDialog.dismiss();
                    }
                    // Returning false leaves the key event unconsumed; the explicit dismiss is
                    // what closes the dialog.
                    return false;
                }
            });
        }
        treeDialog.setCanceledOnTouchOutside(!isBackFinish);
        // The dialog is shown before the list is filled, so refreshHeight edits the attributes of
        // a window that is already showing.
        treeDialog.show();
        initBuilds(teacherInfoList);
        bListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isBackFinish = true;

                // The adapter item goes to the listener before the dialog closes; disMiss cancels
                // it, which also fires any cancel listener.
                listener.onSelect(childAdapter.getItem(position));
                if (treeDialog != null) {
                    treeDialog.disMiss();
                }
            }
        });
    }

    /**
     * 初始化班级列表
     * @param teacherInfoList
     */
    private void initBuilds(List<TeacherInfo> teacherInfoList) {
        if (childAdapter == null) {
            childAdapter = new ChildAdapter(mContext);
        }
        bListView.setAdapter(childAdapter);
        // setData runs after setAdapter, so a reused adapter has its rows replaced by the new
        // list.
        childAdapter.setData(teacherInfoList);
        refreshHeight();
    }

    /**
     * 刷新班级选择列表框高度
     */
    public void refreshHeight() {
        int totalHeight = 0;
        ListAdapter listAdapter = bListView.getAdapter();
        // Each row is built fresh with no convertView and measured with a zero spec, which is
        // MeasureSpec.UNSPECIFIED, so the sum is the rows' natural height.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, bListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        Rect rectangle= new Rect();
        Window window= ((Activity)mContext).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // measured here: right after show() no layout pass has run yet
        search_btitle.measure(0, 0);
        int th = search_btitle.getMeasuredHeight();
        // Example: five rows of 100, a title of 120 and a frame top of 60 give 500 + 120 + 60 =
        // 680.
        totalHeight = totalHeight + th + rectangle.top;
        WindowManager.LayoutParams p = treeDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Together the two tests pass only when totalHeight is strictly below
        // ScreenUtil.screenHeight. With a screenHeight of 1920, a total of 680 keeps wrap-content.
        // A total of 2000 with th = 120 sets the height to 1920 - 240 = 1680.
        if ((totalHeight <= ScreenUtil.screenHeight) && totalHeight != ScreenUtil.screenHeight) {
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;   //高度自适应内容
        } else {
            p.height = ScreenUtil.screenHeight -th* 2;
        }
        treeDialog.getWindow().setAttributes(p);     //设置生效
    }
}
