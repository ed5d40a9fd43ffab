/*
 * Stands in for com.prolificinteractive.materialcalendarview.OnMonthChangedListener of the
 * material-calendarview library (1.0.x/1.1.x API).
 */
package com.prolificinteractive.materialcalendarview;

public interface OnMonthChangedListener {

    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
