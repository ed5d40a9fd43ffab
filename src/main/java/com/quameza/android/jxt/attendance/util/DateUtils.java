package com.quameza.android.jxt.attendance.util;

import java.util.Calendar;

/**
 * Calendar fields of a time in milliseconds. Months are 0-based, as Calendar gives them.
 */
public class DateUtils {

    public static Calendar getCalendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    public static int getYear(long time) {
        return getCalendar(time).get(Calendar.YEAR);
    }

    public static int getMonth(long time) {
        return getCalendar(time).get(Calendar.MONTH);
    }

    public static int getDay(long time) {
        return getCalendar(time).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Last day of the given month (month 0-based), e.g. 2016, 1 gives 29.
     */
    public static int getMaxDayByMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
