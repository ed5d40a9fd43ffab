/*
 * Stands in for com.prolificinteractive.materialcalendarview.DayViewDecorator of the
 * material-calendarview library (1.0.x/1.1.x API).
 */
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
