/*
 * Shows a teacher's class check-ins on a month calendar and lists the sessions for the day the
 * user picks. onCreate reads the teacher's classes from the cached account and removes duplicates.
 * With one class it loads that class at once; with several it asks the user to pick one, and the
 * choice arrives in onSelect. getData fetches a month of TeacherCheckin records, markCalendarView
 * groups them by day into markMap and marks those days, and onDateChanged fills the list from
 * markMap. Moving to another month clears the shared data and fetches again, and tapping a row
 * opens AttendanceDetailActivity for that class and day.
 */
package com.quameza.android.jxt.attendance.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.http.sdk.HttpSchoolServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.TeacherCheckin;
import com.android.http.sdk.bean.TeacherInfo;
import com.android.http.sdk.util.Util;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.attendance.util.DateUtils;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.dialog.PickChildView;
import com.quameza.android.jxt.common.dialog.SelectChildListener;
import com.quameza.android.jxt.common.ui.imageview.ParentHeadView;
import com.quameza.android.jxt.teacher.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateChangedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.custom.EventDecorator;
import com.prolificinteractive.materialcalendarview.custom.MyDecorator;
import com.prolificinteractive.materialcalendarview.custom.MyUnDecorator;
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import log.LogUtil;

/*
* 考勤记录
* */
public class AttendanceActivity extends ToolbarActivity implements OnDateChangedListener, OnMonthChangedListener, SelectChildListener<TeacherInfo> {

    /**
     * Builds the Chinese year-and-month header above the calendar, first for today's month and
     * then for each month the user moves to.
     */
    private static final SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
    private MaterialCalendarView widget;
    private TextView tvDate;
    private ListView checkinList;
    private ImageView emptyView;
    private List<TeacherCheckin> data;
    /**
     * Check-ins grouped by calendar day. markCalendarView rebuilds it on every call, and
     * onDateChanged reads it to decide whether the list shows rows or the empty image.
     */
    private HashMap<CalendarDay, List<TeacherCheckin>> markMap;
    private AttendceAdapter adapter;
    private TeacherInfo currentTeacherInfo;

    /**
     * These are captured once, when the activity is constructed. The calendar limits, today's
     * decorator and the reselect after each load therefore all use this same day for as long as
     * the activity lives.
     */
    final long time = System.currentTimeMillis();
    final int year = DateUtils.getYear(time);
    final int month = DateUtils.getMonth(time);
    final int day = DateUtils.getDay(time);
    private String currDate;
    private View detailView;
    private boolean isFirst;
    private List<TeacherInfo> teacherInfos;

    private ParentHeadView.HeadClickListener headClickListener = new ParentHeadView.HeadClickListener<TeacherInfo>() {
        @Override
        public void onHeadClick(TeacherInfo t) {
        }
    };

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * SINGLE_TOP together with CLEAR_TOP brings an existing instance back to the top instead of
     * stacking a second copy. Extras, when given, are copied onto the launch intent.
     */
    public static void start(Context context, Intent extras) {
        Intent it = new Intent();
        it.setClass(context, AttendanceActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            it.putExtras(extras);
        }
        context.startActivity(it);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_attendance_lay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        setToolbarTitle("考勤查询");
        initView();
        initCalendarView();
        isFirst = true;
        // Style 11 is the same date style that onMonthChanged and onSelect pass, so getData always
        // receives the same kind of date string.
        currDate = Util.DateToString(new Date(System.currentTimeMillis()), 11);
        try {
            // Copying into a new list lets the dedup below shrink this copy without changing the
            // cached account's list. If the account, its school info or its class list is missing,
            // the exception lands in the catch, which shows the same no-class toast.
            teacherInfos = new ArrayList<>(EwxCache.getAccount().getSchoolSimpleInfo().getTeacherClassInfos());
            if (teacherInfos != null && teacherInfos.size() > 0) {
                removeDuplicateWithOrder(teacherInfos);
                // more than one class: let the teacher pick one first
                if (teacherInfos.size() > 1) {
                    PickChildView pickChildView = new PickChildView(this, this);
                    pickChildView.showChildDialog(teacherInfos);
                } else {
                    // With exactly one class there is nothing to choose, so that class becomes
                    // current and its month loads right away.
                    currentTeacherInfo = teacherInfos.get(0);
                    getData(currDate, currentTeacherInfo);
                }
            } else {
                Toast.makeText(getApplicationContext(), "您的账户未设置任课班级", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "您的账户未设置任课班级", Toast.LENGTH_SHORT).show();
        }
        updateClassses();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    // keeps the first entry of each class id, preserving order
    public static void removeDuplicateWithOrder(List<TeacherInfo> list) {
        Set<Long> classIds = new HashSet<>();
        List<TeacherInfo> newList = new ArrayList<>();
        for (TeacherInfo info : list) {
            // HashSet.add returns false for an id already seen, so later entries with that class
            // id are dropped. For example, ids 7, 9, 7 leave the entries for 7 and 9, in that
            // order.
            if (classIds.add(info.getClassId())) {
                newList.add(info);
            }
        }
        // The list is refilled in place, so the caller's own reference sees the deduplicated
        // result.
        list.clear();
        list.addAll(newList);
    }

    private void initView() {
    }

    void updateClassses() {
    }

    void upCurrentClass() {
    }

    String makeShowName(TeacherInfo teacherInfo) {
        // Joins the grade name and the class name with no separator between them.
        return teacherInfo.getGradeName() + teacherInfo.getClassName();
    }

    private void initCalendarView() {
        tvDate = (TextView) findViewById(R.id.attendance_date_tv);
        widget = (MaterialCalendarView) findViewById(R.id.attendance_calendarView);
        checkinList = (ListView) findViewById(R.id.attendance_checkin_list);
        emptyView = (ImageView) findViewById(R.id.empty_retry_view);
        tvDate.setText(FORMATTER.format(new Date(time)));

        widget.hiddenTopLayout();
        widget.setOnDateChangedListener(this);
        widget.setOnMonthChangedListener(this);
        // A transparent selection color leaves the highlight of the chosen day to the
        // MyUnDecorator added in onDateChanged.
        widget.setSelectionColor(getResources().getColor(R.color.transparent));
        widget.setWeekDayFormatter(new ArrayWeekDayFormatter(getResources().getTextArray(R.array.my_weekdays)));
        widget.setWeekDayTextAppearance(R.style.calendar_week_style);

        Calendar calendar = DateUtils.getCalendar(time);
        widget.setSelectedDate(calendar.getTime());

        // The selectable range runs from January 1 of the current year to the last day of the
        // current month. Within this month, DisabledDecorator also blocks the days after today.
        calendar.set(year, 0, 1);
        widget.setMinimumDate(calendar.getTime());

        calendar.set(year, month, DateUtils.getMaxDayByMonth(year, month));
        widget.setMaximumDate(calendar.getTime());
        // These are the initial decorators; onDateChanged removes them and builds them again on
        // every date change.
        widget.addDecorators(new DisabledDecorator(), new MyDecorator(CalendarDay.from(year, month, day), getResources().getColor(R.color.calendar_curr_day_bg)));
        checkinList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen needs exactly gradeId, classId and dateString and finishes if
                // any of them is missing. The date comes from the row's check-in time, formatted
                // with style 0.
                TeacherCheckin item = (TeacherCheckin) parent.getAdapter().getItem(position);
                Intent intent = new Intent(AttendanceActivity.this, AttendanceDetailActivity.class);
                intent.putExtra("gradeId", currentTeacherInfo.getGradeId());
                intent.putExtra("classId", currentTeacherInfo.getClassId());
                intent.putExtra("dateString", Util.DateToString(new Date(item.getCheckinDate()), 0));
                startActivity(intent);
            }
        });
    }

    /**
     * Groups data by day, and dayList holds each day once in first-seen order. Example: check-ins
     * a and b on the 3rd and c on the 5th give markMap {3rd: [a, b], 5th: [c]} and dayList [3rd,
     * 5th]. Both days then get a red event decorator. Nothing happens if widget or data is still
     * null.
     */
    private void markCalendarView() {
        if (widget != null && data != null) {
            ArrayList<CalendarDay> dayList = new ArrayList<>();
            markMap = new HashMap<>();
            for (TeacherCheckin item : data) {
                CalendarDay day = CalendarDay.from(new Date(item.getCheckinDate()));
                if (markMap.containsKey(day)) {
                    markMap.get(day).add(item);
                } else {
                    dayList.add(day);
                    List<TeacherCheckin> list = new ArrayList<>();
                    list.add(item);
                    markMap.put(day, list);
                }
            }

            widget.addDecorator(new EventDecorator(Color.RED, dayList));
        }
    }

    private void getData(String date, TeacherInfo info) {
        if (currentTeacherInfo == null)
            return;
        // The request is asynchronous, and its callbacks replace the shared data and markMap when
        // the reply arrives.
        HttpSchoolServerSdk.qryTeacherCheckin(this, info.getGradeId(), info.getClassId(), date, new ActionListener<List<TeacherCheckin>>() {
            @Override
            public void OK(List<TeacherCheckin> obj) {
                // Only a non-empty reply replaces data. An empty or null reply leaves data as it
                // was, and onMonthChanged has already cleared it before the request.
                if (obj != null && !obj.isEmpty()) {
                    LogUtil.d("", obj.toString());
                    if (data != null && !data.isEmpty()) {
                        data.removeAll(data);
                    }
                    data = obj;
                    markCalendarView();
                    if (isFirst) {
                        isFirst = false;
                    }
                }
                // Runs for any successful reply. It reselects the day captured in time, not the
                // day the user tapped, and redraws decorators and marks. ERROR and HTTPERROR don't
                // reselect: they close the dialog, and HTTPERROR shows a toast.
                onDateChanged(widget, CalendarDay.from(new Date(time)));
                dismissProgressDialog();
            }

            @Override
            public void ERROR(int errCode, String errMsg) {
                LogUtil.e("", errMsg);
                dismissProgressDialog();
            }

            @Override
            public void HTTPERROR(int httpCode) {
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(), "网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Empties the shared list and the day map before a month is fetched again. A month whose reply
     * is empty then shows no marks or rows left over from the previous month.
     */
    private void clearData() {
        lastCheckin = null;
        if (data != null) {
            data.clear();
        }
        if (markMap != null) {
            markMap.clear();
        }
    }

    @Override
    public void onDateChanged(@NonNull MaterialCalendarView widget, @Nullable CalendarDay date) {
        // No check-ins for this date: the adapter is removed so rows from a previous day
        // disappear, and the empty image is shown instead.
        if (date == null || markMap == null || markMap.isEmpty() || !markMap.containsKey(date)) {
            checkinList.setVisibility(View.VISIBLE);
            checkinList.setAdapter(null);
            checkinList.setEmptyView(emptyView);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            lastCheckin = markMap.get(date);
            if (lastCheckin == null || lastCheckin.isEmpty()) {
                checkinList.setVisibility(View.VISIBLE);
                checkinList.setEmptyView(emptyView);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                // The selected day's sessions get a fresh adapter, and the empty image is hidden.
                checkinList.setVisibility(View.VISIBLE);
                checkinList.setAdapter(new AttendceAdapter(this, lastCheckin));
                emptyView.setVisibility(View.GONE);
            }
        }
        // Each addDecorator call adds to the ones already there, so everything is removed and then
        // added again. The markCalendarView call at the end restores the event marks removed here.
        widget.removeDecorators();
        // If the chosen date is today, today's cell uses the selection background. Otherwise today
        // keeps its own background, and MyUnDecorator paints the chosen date with the selection
        // color.
        int bg = CalendarDay.from(year, month, day).equals(date) ? R.color.calendar_day_select_bg : R.color.calendar_curr_day_bg;
        widget.addDecorators(new DisabledDecorator(), new MyDecorator(CalendarDay.from(year, month, day), getResources().getColor(bg)), new MyUnDecorator(date, getResources().getColor(R.color.calendar_day_select_bg)));
        markCalendarView();

    }

    /**
     * Turns a count of seconds into hours:minutes and drops the leftover seconds. Example: 3725
     * gives hour 1 and minute 2, so "01:02". Zero or a negative value gives "00:00". Hours are not
     * wrapped at 24.
     */
    private String formatSeconds(int timeStamp) {
        if (timeStamp <= 0) {
            return "00:00";
        }
        int hour = timeStamp / 3600;
        int mimute = (timeStamp % 3600) / 60;

        return unitFormat(hour) + ":" + unitFormat(mimute);
    }

    /**
     * Pads 0 through 9 with a leading zero. Values of 10 or more, and negative values, are printed
     * as they are.
     */
    private String unitFormat(int i) {
        String retStr;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // The dialog is shown only when a class is chosen. Without one, getData returns without a
        // request, and nothing would ever dismiss the dialog.
        if (currentTeacherInfo != null)
            showProgressDialog(this, "加载中...");
        currDate = Util.DateToString(date.getDate(), 11);
        tvDate.setText(FORMATTER.format(date.getDate()));
        // Clearing must come before the fetch. Otherwise an empty reply would leave the previous
        // month's data in place.
        clearData();

        getData(currDate, currentTeacherInfo);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any progress dialog still open from a month load once the screen stops.
        dismissProgressDialog();
    }

    @Override
    public void onSelect(TeacherInfo teacherInfo) {
        currentTeacherInfo = teacherInfo;
        currDate = Util.DateToString(new Date(System.currentTimeMillis()), 11);
        getData(currDate, teacherInfo);
    }

    /**
     * The sessions shown for the selected day. onDateChanged sets it from markMap, and clearData
     * sets it to null.
     */
    private List<TeacherCheckin> lastCheckin = new ArrayList<>();
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    /**
     * List adapter with one row per check-in session of the selected day. Each row shows the time
     * range, the checked-in count and the not-checked-in count.
     */
    private class AttendceAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<TeacherCheckin> list;
        private Context context;

        public AttendceAdapter(Context context, List<TeacherCheckin> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public TeacherCheckin getItem(int position) {
            // The list can only ask for positions below getCount, so a non-empty list always has a
            // row at that position.
            return list != null && !list.isEmpty() ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoler holer = null;
            // The row layout is inflated only when no recycled view is passed in. The holder in
            // the view's tag saves the findViewById lookups on reuse.
            if (convertView == null) {
                holer = new ViewHoler();
                convertView = inflater.inflate(R.layout.attendance_item_layout, null);
                holer.tvLeft = (TextView) convertView.findViewById(R.id.attendance_left_tv);
                holer.tvTotal = (TextView) convertView.findViewById(R.id.attendance_clockin_total_tv);
                holer.tvActual = (TextView) convertView.findViewById(R.id.attendance_clockin_actual_tv);
                convertView.setTag(holer);
            } else {
                holer = (ViewHoler) convertView.getTag();
            }

            TeacherCheckin item = getItem(position);
            // Start and end times are formatted separately by formatSeconds. For example, 28800
            // and 30600 give "08:00 至 08:30".
            holer.tvLeft.setText(formatSeconds(item.getTimeStart()) + " 至 " + formatSeconds(item.getTimeEnd()));
            holer.tvTotal.setText(String.format("已打卡 %s 人", item.getCheckNum()));
            // The not-checked-in count is the total minus the checked-in count. Example: total 30
            // and checkNum 27 give "未打卡 3 人".
            holer.tvActual.setText(setFontRed("未打卡 " + (item.getTotalNum() - item.getCheckNum()) + " 人"));

            return convertView;
        }

        class ViewHoler {
            private TextView tvLeft;
            private TextView tvActual;
            private TextView tvTotal;
        }

        /**
         * Example: for "未打卡 5 人" (length 7), characters 0–3 are gray, 3–5 (the space and "5") are
         * red, and 5–7 are gray. The last range needs a new span object, because setting an
         * already-attached span again only moves its range.
         */
        SpannableStringBuilder setFontRed(String str) {
            SpannableStringBuilder builder = new SpannableStringBuilder(str);

// ForegroundColorSpan 为文字前景色
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            ForegroundColorSpan graySpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_text_aaaaaa));
// 前缀和单位为灰色，人数为红色
            builder.setSpan(graySpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(redSpan, 3, str.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(graySpan.getForegroundColor()), str.length() - 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        }

    }


    /**
     * Disables the days after today within the current month. Together with the maximum date, this
     * leaves only past days and today selectable.
     */
    private class DisabledDecorator implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Matches a day whose month equals the current month and whose day of month is greater
            // than today's.
            return day.getMonth() == month && day.getDay() > AttendanceActivity.this.day;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setDaysDisabled(true);
        }

    }

}
