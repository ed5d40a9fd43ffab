/*
 * Stands in for com.prolificinteractive.materialcalendarview.format.WeekDayFormatter of the
 * material-calendarview library (1.0.x/1.1.x API).
 */
package com.prolificinteractive.materialcalendarview.format;

public interface WeekDayFormatter {

    /** @param dayOfWeek a Calendar.DAY_OF_WEEK value (Calendar.SUNDAY = 1) */
    CharSequence format(int dayOfWeek);
}
