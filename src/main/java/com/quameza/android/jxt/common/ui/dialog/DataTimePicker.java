/*
 * Dialog that joins a DatePicker and a 24-hour TimePicker from one inflated layout; on OK it reads
 * both pickers and passes all the values in one listener call.
 */
package com.quameza.android.jxt.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.quameza.android.jxt.teacher.R;

/**
 * 日期加时间选择对话框，确定后把年月日时分交给监听者
 */
public class DataTimePicker extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnDateTimeSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth, int hour, int minute);
    }

    private OnDateTimeSetListener listener;
    private DatePicker datePicker;
    private TimePicker timePicker;

    public DataTimePicker(Context context, OnDateTimeSetListener listener) {
        super(context);
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_time_picker, null);
        datePicker = (DatePicker) view.findViewById(R.id.date_time_picker_date);
        timePicker = (TimePicker) view.findViewById(R.id.date_time_picker_time);
        // Changes only how the picker shows hours; getCurrentHour still returns 0 to 23.
        timePicker.setIs24HourView(true);
        setView(view);
        // Both buttons go to onClick below, and AlertDialog dismisses itself after either one, so
        // Cancel needs no extra handling.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && listener != null) {
            // getMonth() is zero-based, so monthOfYear is 0 for January; add 1 to show the
            // calendar month.
            listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(),
                    datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        }
    }
}
