package com.prolificinteractive.materialcalendarview.custom;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Marks the selected day with a round background of the given color and white text.
 */
public class MyUnDecorator extends MyDecorator {

    public MyUnDecorator(CalendarDay day, int bgColor) {
        super(day, bgColor);
    }

    @Override
    public void decorate(DayViewFacade view) {
        super.decorate(view);
        view.addSpan(new ForegroundColorSpan(Color.WHITE));
    }
}
