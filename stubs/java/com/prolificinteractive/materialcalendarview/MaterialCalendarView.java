/*
 * Stands in for com.prolificinteractive.materialcalendarview.MaterialCalendarView of the
 * material-calendarview library, as the app calls it (the 1.0.x/1.1.x listener names plus the
 * local hiddenTopLayout()). A small working month view: a title bar with arrows, a weekday row
 * and six weeks of day cells. Tapping an enabled day selects it; a horizontal swipe (or an arrow)
 * moves one month within the minimum/maximum dates. Only the called members.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.WeekDayFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MaterialCalendarView extends LinearLayout {

    private static final String[] DEFAULT_WEEKDAYS = {"S", "M", "T", "W", "T", "F", "S"};

    private final LinearLayout topBar;
    private final TextView title;
    private final TextView[] weekDayViews = new TextView[7];
    private final TextView[] dayViews = new TextView[42];
    private final List<DayViewDecorator> decorators = new ArrayList<>();

    private CalendarDay currentMonth;
    private CalendarDay selectedDate;
    private CalendarDay minDate;
    private CalendarDay maxDate;
    private int selectionColor = Color.GRAY;
    private WeekDayFormatter weekDayFormatter;
    private OnDateChangedListener dateListener;
    private OnMonthChangedListener monthListener;
    private float downX;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        topBar = new LinearLayout(context);
        topBar.setOrientation(HORIZONTAL);
        TextView prev = makeText("<");
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(-1);
            }
        });
        title = makeText("");
        TextView next = makeText(">");
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(1);
            }
        });
        topBar.addView(prev, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        topBar.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekRow = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            weekDayViews[i] = makeText(DEFAULT_WEEKDAYS[i]);
            weekRow.addView(weekDayViews[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        OnClickListener dayClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarDay day = (CalendarDay) v.getTag();
                if (day != null && v.isEnabled()) {
                    selectedDate = day;
                    render();
                    if (dateListener != null) {
                        dateListener.onDateChanged(MaterialCalendarView.this, day);
                    }
                }
            }
        };
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                TextView cell = makeText("");
                cell.setPadding(0, padding, 0, padding);
                cell.setOnClickListener(dayClick);
                dayViews[row * 7 + col] = cell;
                week.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        Calendar today = Calendar.getInstance();
        currentMonth = CalendarDay.from(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
        render();
    }

    private TextView makeText(String text) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        return tv;
    }

    /** Local addition of the app's copy: hides the title bar with its arrows. */
    public void hiddenTopLayout() {
        topBar.setVisibility(GONE);
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        dateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }

    public void setSelectionColor(int color) {
        selectionColor = color;
        render();
    }

    public void setWeekDayFormatter(WeekDayFormatter formatter) {
        weekDayFormatter = formatter;
        render();
    }

    public void setWeekDayTextAppearance(int resourceId) {
        for (TextView tv : weekDayViews) {
            tv.setTextAppearance(getContext(), resourceId);
        }
    }

    public void setSelectedDate(Date date) {
        selectedDate = CalendarDay.from(date);
        if (selectedDate != null) {
            currentMonth = CalendarDay.from(selectedDate.getYear(), selectedDate.getMonth(), 1);
        }
        render();
    }

    public void setMinimumDate(Date date) {
        minDate = CalendarDay.from(date);
        render();
    }

    public void setMaximumDate(Date date) {
        maxDate = CalendarDay.from(date);
        render();
    }

    public void addDecorators(DayViewDecorator... decorators) {
        this.decorators.addAll(Arrays.asList(decorators));
        render();
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        render();
    }

    public void removeDecorators() {
        decorators.clear();
        render();
    }

    private void moveMonth(int delta) {
        Calendar c = currentMonth.getCalendar();
        c.add(Calendar.MONTH, delta);
        CalendarDay target = CalendarDay.from(c);
        if (minDate != null && target.isBefore(CalendarDay.from(minDate.getYear(), minDate.getMonth(), 1))) {
            return;
        }
        if (maxDate != null && target.isAfter(maxDate)) {
            return;
        }
        currentMonth = target;
        render();
        if (monthListener != null) {
            monthListener.onMonthChanged(this, currentMonth);
        }
    }

    /** A horizontal swipe over the view moves one month, as the library's pager does. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // The month changes only when the finger lifts after moving more than three touch
                // slops sideways, with no drag animation, unlike the library's pager, which
                // follows the finger as it moves.
                if (Math.abs(dx) > 3 * ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    moveMonth(dx < 0 ? 1 : -1);
                    return true;
                }
                break;
        }
        super.dispatchTouchEvent(ev);
        // Every event is reported as handled, even where no child takes it, unlike a plain
        // ViewGroup, whose dispatch then returns false.
        return true;
    }

    private void render() {
        // The title is always in yyyy-MM digits, whereas the library's default title formatter
        // spells out the month's name with the year.
        title.setText(new SimpleDateFormat("yyyy-MM").format(currentMonth.getDate()));
        for (int i = 0; i < 7; i++) {
            weekDayViews[i].setText(weekDayFormatter == null ? DEFAULT_WEEKDAYS[i] : weekDayFormatter.format(i + 1));
        }
        Calendar c = currentMonth.getCalendar();
        int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayViews.length; i++) {
            TextView cell = dayViews[i];
            int d = i - offset + 1;
            if (d < 1 || d > days) {
                cell.setTag(null);
                cell.setText("");
                cell.setBackgroundDrawable(null);
                cell.setEnabled(false);
                continue;
            }
            CalendarDay day = CalendarDay.from(currentMonth.getYear(), currentMonth.getMonth(), d);
            DayViewFacade facade = new DayViewFacade();
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) {
                    decorator.decorate(facade);
                }
            }
            boolean inRange = (minDate == null || !day.isBefore(minDate)) && (maxDate == null || !day.isAfter(maxDate));
            boolean enabled = inRange && !facade.daysDisabled;
            SpannableString text = new SpannableString(String.valueOf(d));
            for (Object span : facade.spans) {
                text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            cell.setTag(day);
            cell.setText(text);
            cell.setEnabled(enabled);
            cell.setTextColor(enabled ? Color.BLACK : Color.LTGRAY);
            if (facade.background != null) {
                cell.setBackgroundDrawable(facade.background);
            } else if (day.equals(selectedDate)) {
                // The selection fills the whole cell with a flat rectangle of the selection
                // colour, whereas the library draws that colour as a circle behind the day.
                cell.setBackgroundDrawable(new ColorDrawable(selectionColor));
            } else {
                cell.setBackgroundDrawable(null);
            }
        }
    }
}
