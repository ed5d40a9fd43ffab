/*
 * Stands in for com.prolificinteractive.materialcalendarview.OnDateChangedListener of the
 * material-calendarview library (1.0.x/1.1.x; later versions call it OnDateSelectedListener).
 */
package com.prolificinteractive.materialcalendarview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface OnDateChangedListener {

    void onDateChanged(@NonNull MaterialCalendarView widget, @Nullable CalendarDay date);
}
