/*
 * Binds one visitor record to a row of item_vistor: inflate looks up the views once, then refresh
 * fills them from a VistorInfo for each position and sets the separator lines by the row's place
 * in the list.
 */
package com.quameza.android.jxt.vistor.adapter;

import android.view.View;
import android.widget.TextView;

import com.android.http.sdk.bean.VistorInfo;
import com.quameza.android.jxt.teacher.R;
import com.netease.nim.demo.common.adapter.TViewHolder;

/**
 * 访客记录一行：来访人、事由、人数、时间和处理状态
 */
public class VistorHolder extends TViewHolder {

    private View topLine, bottomLine;
    private TextView tvName, tvSubject, tvCount, tvTime, tvStatus;

    @Override
    protected int getResId() {
        return R.layout.item_vistor;
    }

    @Override
    protected void inflate() {
        topLine = view.findViewById(R.id.top_line);
        bottomLine = view.findViewById(R.id.bottom_line);
        tvName = (TextView) view.findViewById(R.id.item_vistor_name);
        tvSubject = (TextView) view.findViewById(R.id.item_vistor_subject);
        tvCount = (TextView) view.findViewById(R.id.item_vistor_count);
        tvTime = (TextView) view.findViewById(R.id.item_vistor_time);
        tvStatus = (TextView) view.findViewById(R.id.item_vistor_status);
    }

    @Override
    protected void refresh(Object item) {
        VistorInfo info = (VistorInfo) item;
        // The top line is hidden on the first row and the bottom line shows only on the last, so
        // adjacent rows share one separator.
        topLine.setVisibility(isFirstItem() ? View.GONE : View.VISIBLE);
        bottomLine.setVisibility(!isLastItem() ? View.GONE : View.VISIBLE);
        tvName.setText(info.getVistorNames());
        tvSubject.setText(info.getVisitReason());
        // Appending "" makes a String, so setText does not treat the number as a string resource
        // id.
        tvCount.setText(info.getVistorNum() + "");
        tvTime.setText(info.getVistorDateTime());
        tvStatus.setText(getStatus(info.getResultCode()));
    }

    /**
     * 0 待处理，1、3 已同意，2 已拒绝
     */
    static String getStatus(int resultCode) {
        switch (resultCode) {
            case 0:
                return "待处理";
            case 1:
            case 3:
                return "已同意";
            case 2:
                return "已拒绝";
            default:
                // Any other code shows an empty status.
                return "";
        }
    }
}
