/*
 * Binds one check-in record to a row of item_clockin_record, showing its creation time and a fixed
 * success label. TAdapter calls inflate once per row view to look up the views, then refresh for
 * each item shown, and the divider lines follow the row's position in the list.
 */
package com.quameza.android.jxt.attendance.model;

import android.view.View;
import android.widget.TextView;

import com.android.http.sdk.bean.CheckinInfo;
import com.android.http.sdk.util.Util;
import com.quameza.android.jxt.teacher.R;
import com.netease.nim.demo.common.adapter.TViewHolder;

import java.util.Date;

public class ClockInRecordViewHold extends TViewHolder {

    private View topLine, bottomLine;
    private TextView tvTime, tvStatus;

    @Override
    protected int getResId() {
        return R.layout.item_clockin_record;
    }

    @Override
    protected void inflate() {
        topLine = view.findViewById(R.id.top_line);
        bottomLine = view.findViewById(R.id.bottom_line);

        tvTime = (TextView) view.findViewById(R.id.item_clock_time);
        tvStatus = (TextView) view.findViewById(R.id.item_clock_status);
    }

    private CheckinInfo checkinInfo;

    @Override
    protected void refresh(Object item) {
        // The item must be a CheckinInfo; getCreateTime is passed to Date as epoch milliseconds
        // and formatted with Util.DateToString style 8, and the status text is the same for every
        // record.
        checkinInfo = (CheckinInfo) item;
        updateBackground();

        tvTime.setText(Util.DateToString(new Date(checkinInfo.getCreateTime()), 8));
        tvStatus.setText("打卡成功");
    }

    /**
     * Example: in a three-row list the first row hides its top line, and only the third row shows
     * its bottom line.
     */
    private void updateBackground() {
        topLine.setVisibility(isFirstItem() ? View.GONE : View.VISIBLE);
        bottomLine.setVisibility(!isLastItem() ? View.GONE : View.VISIBLE);
    }
}
