/*
 * Drives the class attendance screen (module 4) and the teacher clock-in screen (module 15)
 * against the stub server. Calendar helpers find a day's cell by the CalendarDay tag on its
 * TextView, treat a DotSpan as the sign of a marked day, read span colors in a session row and
 * swipe between months. StubState seeds check-in data before a screen opens and reads the stored
 * check-ins afterwards. Location comes from Robolectric's shadow LocationManager: a simulated fix,
 * no fix while the looper runs past 10 seconds, or GPS disabled. Steps that need yesterday or two
 * days ago are skipped when that day falls in the previous month.
 */
package com.quameza.android.jxt.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.http.sdk.bean.TeacherInfo;
import com.android.http.sdk.util.Util;
import com.google.gson.JsonArray;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.ScreenTest;
import com.quameza.android.jxt.StubState;
import com.quameza.android.jxt.attendance.activity.AttendanceActivity;
import com.quameza.android.jxt.attendance.activity.AttendanceDetailActivity;
import com.quameza.android.jxt.attendance.activity.ClockInRecordActivity;
import com.quameza.android.jxt.attendance.activity.TClockInActivity;
import com.quameza.android.jxt.common.ui.listview.EWXListView;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.teacher.R;
import com.quameza.android.jxt.vistor.VistorTest;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AttendanceTest extends ScreenTest {

    /**
     * Opaque grey in ARGB, the color expected on most characters of a session row's not-checked-in
     * text.
     */
    private static final int GREY = 0xFFAAAAAA;

    /** The calendar's cell of that day, or null when its month is not shown. */
    private static TextView cell(View v, CalendarDay day) {
        // Depth-first search that returns the first TextView tagged with the day. It returns null
        // when none matches, for example a day of a month the calendar is not showing.
        if (v instanceof TextView && day.equals(v.getTag())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = cell(((ViewGroup) v).getChildAt(i), day);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Plain String text, with no spans, counts as not dotted.
     */
    private static boolean dotted(TextView cell) {
        return cell.getText() instanceof Spanned
                && ((Spanned) cell.getText()).getSpans(0, cell.length(), DotSpan.class).length > 0;
    }

    /**
     * When several foreground spans cover the character, the last one in the returned array
     * decides. 0 means no span covers it, which no opaque color such as GREY can equal.
     */
    private static int colorAt(CharSequence text, int index) {
        ForegroundColorSpan[] spans = ((Spanned) text).getSpans(index, index + 1, ForegroundColorSpan.class);
        return spans.length == 0 ? 0 : spans[spans.length - 1].getForegroundColor();
    }

    /** A finger drawn across the calendar: to the right shows the month before. */
    private static void swipe(MaterialCalendarView widget, boolean toRight) {
        // The swipe runs across the middle row from 10% to 90% of the width. It sends only DOWN
        // and UP, 50 ms apart, with no MOVE events.
        float y = widget.getHeight() / 2f;
        float left = widget.getWidth() * 0.1f;
        float right = widget.getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        widget.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, toRight ? left : right, y, 0));
        widget.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toRight ? right : left, y, 0));
    }

    /**
     * Today's date at that local time with seconds and milliseconds zeroed, in epoch millis;
     * todayAt(8, 12) is today at 08:12:00.000.
     */
    private static long todayAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void classMonthDaySessionsOtherMonthAndDayDetail() {
        // today one student of class 1 came after the session's end
        StubState.set("checkSessions.4.checkins.1.checkTime", String.valueOf(todayAt(8, 12)));
        AttendanceActivity screen = openModule(4, AttendanceActivity.class);
        // The class picker is the latest dialog when the screen opens; position 0 picks the first
        // of its two classes, with no view passed.
        Dialog classes = ShadowDialog.getLatestDialog();
        ListView classList = classes.findViewById(R.id.buildings_listview);
        assertEquals(2, classList.getAdapter().getCount());
        classList.performItemClick(null, 0, 0);

        ListView sessions = screen.findViewById(R.id.attendance_checkin_list);
        // The adapter is null until sessions arrive, so it is checked before its count.
        waitUntil(() -> sessions.getAdapter() != null && sessions.getAdapter().getCount() == 1);
        View row = sessions.getAdapter().getView(0, null, sessions);
        // texts() joins the row's visible texts: the session's time range, the checked-in count
        // and the not-checked-in count.
        assertEquals("07:30 至 08:00|已打卡 2 人|未打卡 2 人", texts(row));
        // Characters at offsets 0, 2, 4 and 6 are sampled; all are grey except offset 4, which
        // must be opaque red 0xFFFF0000.
        CharSequence absent = ((TextView) row.findViewById(R.id.attendance_clockin_actual_tv)).getText();
        assertEquals(GREY, colorAt(absent, 0));
        assertEquals(GREY, colorAt(absent, 2));
        assertEquals(0xFFFF0000, colorAt(absent, 4));
        assertEquals(GREY, colorAt(absent, 6));

        MaterialCalendarView widget = screen.findViewById(R.id.attendance_calendarView);
        Calendar day = Calendar.getInstance();
        int month = day.get(Calendar.MONTH);
        // Today's cell must carry a dot. Yesterday is checked only within the same month, since
        // otherwise cell() returns null and dotted() would throw.
        assertTrue(dotted(cell(widget, CalendarDay.from(day))));
        day.add(Calendar.DAY_OF_MONTH, -1);
        if (day.get(Calendar.MONTH) == month) {
            assertFalse(dotted(cell(widget, CalendarDay.from(day))));
        }
        TextView header = screen.findViewById(R.id.attendance_date_tv);
        SimpleDateFormat ym = new SimpleDateFormat("yyyy年MM月");
        // Skipped when the current month is January (Calendar.MONTH 0).
        if (month > 0) {
            swipe(widget, true);
            Calendar before = Calendar.getInstance();
            before.add(Calendar.MONTH, -1);
            // The header already shows the previous month right after the swipe, before its
            // loading dialog closes.
            assertEquals(ym.format(before.getTime()), header.getText().toString());
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            // With loading done, the empty/retry view is visible: the stub has no sessions for
            // this class in the previous month.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_retry_view).getVisibility());
            swipe(widget, false);
            // Swiping back waits for both conditions, because the dialog can close before the
            // empty view is hidden.
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()
                    && screen.findViewById(R.id.empty_retry_view).getVisibility() == View.GONE);
        }
        assertEquals(ym.format(new Date()), header.getText().toString());

        sessions.performItemClick(sessions.getAdapter().getView(0, null, sessions), 0, 0);
        AttendanceDetailActivity detail = nextStarted(AttendanceDetailActivity.class);
        // The detail receives today's date as Util.DateToString(..., 0) formats it.
        assertEquals(Util.DateToString(new Date(), 0), detail.getIntent().getStringExtra("dateString"));
        ListView students = detail.findViewById(R.id.clockin_lv);
        waitUntil(() -> students.getAdapter().getCount() == 3);
        List<String> rows = rows(students);
        // The first row of each group carries its section heading; row 2 shows 08:12, the check-in
        // time seeded with todayAt(8, 12) at the start.
        assertEquals("未打卡学生|李思雨", rows.get(0));
        assertEquals("王浩然", rows.get(1));
        assertEquals("未按时打卡学生|陈佳怡|打卡时间:08:12", rows.get(2));

        // a tapped day lists its own sessions
        Calendar twoAgo = Calendar.getInstance();
        twoAgo.add(Calendar.DAY_OF_MONTH, -2);
        // Only tapped when two days ago is in the current month, where its cell exists.
        if (twoAgo.get(Calendar.MONTH) == month) {
            cell(widget, CalendarDay.from(twoAgo)).performClick();
            // That day lists two sessions; the first has 3 checked in and 1 not.
            assertEquals(2, sessions.getAdapter().getCount());
            assertEquals("07:30 至 08:00|已打卡 3 人|未打卡 1 人", rows(sessions).get(0));
        }
    }

    @Test
    public void aDayWithoutRecordsListsNoSessions() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // On the first day of the month, assumeTrue skips this test instead of failing it.
        assumeTrue(yesterday.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH));
        AttendanceActivity screen = openModule(4, AttendanceActivity.class);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.buildings_listview)).performItemClick(null, 0, 0);
        ListView sessions = screen.findViewById(R.id.attendance_checkin_list);
        waitUntil(() -> sessions.getAdapter() != null && sessions.isShown());
        cell(screen.findViewById(R.id.attendance_calendarView), CalendarDay.from(yesterday)).performClick();
        // An absent adapter and an empty one both count as no sessions.
        assertTrue(sessions.getAdapter() == null || sessions.getAdapter().isEmpty());
        assertTrue(screen.findViewById(R.id.empty_retry_view).isShown());
    }

    @Test
    public void openingAttendanceLeavesTheSharedClassListWhole() {
        MainActivity main = loginToMain();
        List<TeacherInfo> infos = EwxCache.getAccount().getSchoolSimpleInfo().getTeacherClassInfos();
        // class 1 listed twice (two courses): the picker offers it once, the list itself stays
        infos.add(infos.get(0));
        openModule(main, 4, AttendanceActivity.class);
        ListView classList = ShadowDialog.getLatestDialog().findViewById(R.id.buildings_listview);
        // The picker shows 2 classes while the cached list still holds 3, so opening the screen
        // must leave the duplicate in the shared list.
        assertEquals(2, classList.getAdapter().getCount());
        assertEquals(3, EwxCache.getAccount().getSchoolSimpleInfo().getTeacherClassInfos().size());
    }

    @Test
    public void clockInWithAFixIsSentAndListedFirstInTheRecords() {
        TClockInActivity screen = openModule(15, TClockInActivity.class);
        screen.findViewById(R.id.llQiandaoCheck).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2859);
        fix.setLongitude(120.1145);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to listeners registered with the shadow manager, which
        // ends the wait behind the progress dialog.
        shadowOf(locationManager()).simulateLocation(fix);
        waitUntil(() -> "打卡成功".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        JsonArray stored = StubState.get("teacherCheckins").getAsJsonArray();
        // The stub starts with 2 check-ins (see the no-fix test), so the new one is appended at
        // index 2.
        assertEquals(3, stored.size());
        long created = stored.get(2).getAsJsonObject().get("createTime").getAsLong();
        assertEquals(120.1145, stored.get(2).getAsJsonObject().get("longitude").getAsDouble(), 1e-6);

        shadowOf(screen).clickMenuItem(R.id.action_clockin);
        ClockInRecordActivity records = nextStarted(ClockInRecordActivity.class);
        ListView list = ((EWXListView) records.findViewById(R.id.clockin_record_list)).getRefreshableView();
        waitUntil(() -> list.getAdapter().getCount() == 3);
        // The newest record comes first: the one just created is row 0, its time formatted with
        // Util.DateToString format 8 and followed by the status text.
        assertEquals(Util.DateToString(new Date(created), 8) + "|打卡成功", rows(list).get(0));
    }

    @Test
    public void recordsPullUpAddsTheNextPageAfterTheFirst() {
        // The 21 copies join the stub's 2 entries for 23 in all. oldest is the original first
        // entry's time, because the copies are stamped from now backwards in seconds.
        long oldest = StubState.addCopies("teacherCheckins", 21, "id", "createTime")
                .get(0).getAsJsonObject().get("createTime").getAsLong();
        TClockInActivity screen = openModule(15, TClockInActivity.class);
        shadowOf(screen).clickMenuItem(R.id.action_clockin);
        EWXListView ptr = nextStarted(ClockInRecordActivity.class).findViewById(R.id.clockin_record_list);
        ListView list = ptr.getRefreshableView();
        waitUntil(() -> list.getAdapter().getCount() == 20);
        // a failed pull-up first: the next one still asks for the second page
        failNext("teacherCheckInList", 0);
        pullUp(ptr);
        // The loading footer text must disappear before the second pull-up, so the two requests do
        // not overlap.
        waitUntil(() -> !texts(ptr).contains("正在加载…"));
        pullUp(ptr);
        // 20 rows on the first page plus the 3 left on the next page make 23, with the original
        // oldest entry last, at row 22.
        waitUntil(() -> list.getAdapter().getCount() == 23);
        assertEquals(Util.DateToString(new Date(oldest), 8) + "|打卡成功", rows(list).get(22));
    }

    @Test
    public void recordsTappedWhilePulledDownWaitForTheNewList() {
        TClockInActivity screen = openModule(15, TClockInActivity.class);
        shadowOf(screen).clickMenuItem(R.id.action_clockin);
        EWXListView ptr = nextStarted(ClockInRecordActivity.class).findViewById(R.id.clockin_record_list);
        ListView list = ptr.getRefreshableView();
        // Both records must be laid out as child views before the pull-down, because the tap below
        // aims at child 0.
        waitUntil(() -> list.getChildCount() == 2);
        VistorTest.pullDown(ptr);
        // A DOWN and UP at the same point halfway down the first row form a tap, sent while the
        // pull-down reload is still out.
        float y = list.getChildAt(0).getBottom() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        waitUntil(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void noFixSaysLocationFailedAndClosesTheProgress() {
        TClockInActivity screen = openModule(15, TClockInActivity.class);
        screen.findViewById(R.id.llQiandaoCheck).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Advancing the main looper by 11 seconds with no fix must bring the failure toast and
        // close the progress dialog; the stored count stays 2, so nothing was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("定位失败，请重新打卡", toast());
        assertFalse(progress.isShowing());
        assertEquals(2, StubState.get("teacherCheckins").getAsJsonArray().size());
    }

    @Test
    public void withGpsOffTheScreenOffersTheLocationSettings() {
        // GPS is disabled before the screen opens, so the GPS dialog is already showing when
        // openModule returns.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        TClockInActivity screen = openModule(15, TClockInActivity.class);
        Dialog gps = ShadowDialog.getLatestDialog();
        assertTrue(gps.isShowing());
        assertEquals("打开“GPS”以便准确获取当前位置", ((TextView) gps.findViewById(R.id.common_dialog_text)).getText().toString());
        // The dialog's common_dialog_cancel button is the one expected to start the location
        // settings screen.
        gps.findViewById(R.id.common_dialog_cancel).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }
}
