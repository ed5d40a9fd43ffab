/*
 * Checks group messages sent by the teacher: composing from the records screen through the shared
 * CommentsSelectActivity selector and its class chooser, sending now or at a chosen time, the
 * records list with its detail, and a selector whose people fail to load. choose and compose chain
 * these steps, and each send is checked both on screen and in the groupMessages array of the stub.
 */
package com.quameza.android.jxt.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TimePicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quameza.android.jxt.PagedListTest;
import com.quameza.android.jxt.StubState;
import com.quameza.android.jxt.comments.activity.CommentsSelectActivity;
import com.quameza.android.jxt.common.ui.listview.EWXListView;
import com.quameza.android.jxt.group.activity.GroupRecordsActivity;
import com.quameza.android.jxt.group.activity.GroupSendActivity;
import com.quameza.android.jxt.group.activity.RecordsDetailActivity;
import com.quameza.android.jxt.homework.activity.ClassChooseActivity;
import com.quameza.android.jxt.teacher.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GroupSendTest extends PagedListTest {

    /**
     * Resources a person without a picture may be shown with.
     */
    private static final List<Integer> DEFAULT_HEADS = Arrays.asList(R.drawable.default_male_avator,
            R.drawable.default_female_avator, R.drawable.nim_avatar_default);

    private static void clickRow(ListView list, int i) {
        // getChildAt counts from the first visible row, so the offset is taken off; a row off
        // screen is built from the adapter instead.
        View row = list.getChildAt(i - list.getFirstVisiblePosition());
        list.performItemClick(row != null ? row : list.getAdapter().getView(i, null, list), i, i);
    }

    private static JsonArray messages() {
        return StubState.get("groupMessages").getAsJsonArray();
    }

    /** Records → new → (the first class's students listed) the chooser's row at index: the selector. */
    private CommentsSelectActivity choose(int chooserRow) {
        GroupRecordsActivity records = openModule(10, GroupRecordsActivity.class);
        View foot = records.findViewById(R.id.new_fun_lay);
        waitUntil(() -> foot.getVisibility() == View.VISIBLE);
        foot.performClick();
        CommentsSelectActivity select = nextStarted(CommentsSelectActivity.class);
        ListView people = select.findViewById(R.id.common_select_list);
        // The first class's four people are loaded before the chooser opens, so the later reload
        // replaces a full list.
        waitUntil(() -> people.getAdapter().getCount() == 4);
        select.findViewById(R.id.comments_select_grade_view).performClick();
        ClassChooseActivity choose = nextStarted(ClassChooseActivity.class);
        ListView classes = choose.findViewById(R.id.grade_list);
        // Waits until the chooser lists the wanted row before clicking it.
        waitUntil(() -> classes.getAdapter().getCount() > chooserRow);
        clickRow(classes, chooserRow);
        returnResult(choose, select);
        return select;
    }

    /** The chooser's row at index → (its people listed, first one named first) the first n selected → the compose screen. */
    private GroupSendActivity compose(int chooserRow, String first, int n) {
        CommentsSelectActivity select = choose(chooserRow);
        ListView people = select.findViewById(R.id.common_select_list);
        // The earlier class's people may still be listed, so the wait also checks the first name
        // of the chosen one.
        waitUntil(() -> people.getAdapter().getCount() >= n && rows(people).get(0).contains(first));
        // no one of these has a picture: each shows a default head
        ImageView head = people.getAdapter().getView(0, null, people).findViewById(R.id.item_select_head);
        assertTrue(DEFAULT_HEADS.contains(shadowOf(head.getDrawable()).getCreatedFromResId()));
        // Each of the first n rows is clicked once to tick it.
        for (int i = 0; i < n; i++) {
            clickRow(people, i);
        }
        select.findViewById(R.id.select_action_btn).performClick();
        return nextStarted(GroupSendActivity.class);
    }

    /** Group message to a class's parents, sent now: first in the records with its count; the detail names them. */
    @Test
    public void toClassParentsNow() {
        GroupSendActivity send = compose(1, "刘子轩", 2);
        int before = messages().size();
        // Sending with no content is refused with a toast.
        shadowOf(send).clickMenuItem(R.id.teacher_groupsend);
        assertEquals("请输入群发内容!", toast());
        idle();
        // After idle no message has been stored.
        assertEquals(before, messages().size());

        ((EditText) send.findViewById(R.id.send_content_edit)).setText("明天春游，请带好午餐");
        shadowOf(send).clickMenuItem(R.id.teacher_groupsend);
        GroupRecordsActivity records = nextStarted(GroupRecordsActivity.class);
        assertEquals("群发成功", toast());
        ListView list = ((EWXListView) records.findViewById(R.id.group_msg_list)).getRefreshableView();
        waitUntil(() -> list.getAdapter().getCount() > 1);
        // Row 1 sits under the newest date header, so the new message is listed first.
        assertEquals("一年级二班【2人】|明天春游，请带好午餐", rows(list).get(1));
        // The stub appends new messages, so the one sent is at the old size's index.
        JsonObject m = messages().get(before).getAsJsonObject();
        assertEquals("n", m.get("isSchedule").getAsString());

        // Clicks the on-screen row, offset by the first visible position.
        list.getChildAt(1 - list.getFirstVisiblePosition()).performClick();
        RecordsDetailActivity detail = nextStarted(RecordsDetailActivity.class);
        waitUntil(() -> text(detail, R.id.group_send_detail_contain_lay).length() > 0);
        assertEquals(m.get("toUserNames").getAsString(), text(detail, R.id.group_send_detail_contain_lay));
        // The shown names are passed as the message so a failure prints them.
        assertTrue(text(detail, R.id.group_send_detail_contain_lay), text(detail, R.id.group_send_detail_contain_lay).contains("(刘子轩)"));
    }

    /** Group message to a department's teachers, at a later time: stored as scheduled. */
    @Test
    public void toDepartmentLater() {
        // Chooser row 3 is a department; one of its teachers is selected.
        GroupSendActivity send = compose(3, "李强", 1);
        ((EditText) send.findViewById(R.id.send_content_edit)).setText("周三教研活动改到会议室");
        // Turning the timer on lets a send time be picked.
        send.findViewById(R.id.send_timer_switch).performClick();
        send.findViewById(R.id.send_time_text).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tomorrow's date, so the chosen time lies ahead of now.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) picker.findViewById(R.id.date_time_picker_date)).updateDate(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker time = picker.findViewById(R.id.date_time_picker_time);
        time.setCurrentHour(9);
        time.setCurrentMinute(5);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The hour is shown without a leading zero and the minutes with one.
        assertTrue(text(send, R.id.send_time_text), text(send, R.id.send_time_text).endsWith(" 9:05"));

        shadowOf(send).clickMenuItem(R.id.teacher_groupsend);
        GroupRecordsActivity records = nextStarted(GroupRecordsActivity.class);
        ListView list = ((EWXListView) records.findViewById(R.id.group_msg_list)).getRefreshableView();
        waitUntil(() -> list.getAdapter().getCount() > 1);
        JsonArray all = messages();
        JsonObject m = all.get(all.size() - 1).getAsJsonObject();
        assertEquals(2, m.get("userType").getAsInt());
        assertEquals("数学教研组", m.get("className").getAsString());
        assertEquals("y", m.get("isSchedule").getAsString());
        // The expected time is tomorrow at 09:05:00.000 local time; seconds and milliseconds are
        // zeroed since the picker sets neither.
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 5);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        assertEquals(c.getTimeInMillis(), m.get("sendTime").getAsLong());
        // The department row is labelled 全部 even though a single teacher was chosen.
        assertTrue(rows(list).toString(), rows(list).contains("数学教研组【全部】|周三教研活动改到会议室"));
    }

    /** A department whose teachers fail to load: no one of the class before is left, and a toast says so. */
    @Test
    public void departmentThatFailsToLoad() {
        // Set before choose, so the department's teacher load is what fails.
        failNext("qrySchoolTeachers", 1999);
        CommentsSelectActivity select = choose(3);
        waitForToast("加载失败，请重试！");
        // The first class's four people are cleared too, not left listed.
        assertEquals(0, ((ListView) select.findViewById(R.id.common_select_list)).getAdapter().getCount());
    }

    /** A teacher whose picture address is empty shows a default head. */
    @Test
    public void emptyHeadAddress() {
        // The empty address is a JSON string, quotes included; compose's own default-head check is
        // the assertion of this test.
        StubState.set("teachers.1.headImg", "\"\"");
        compose(3, "李强", 1);
    }

    /** Records (20 of today under one date, then 2 under two others): a page refused once comes on the next pull-up; the list dragged during a reload. */
    @Test
    public void recordsPageAfterARefusedOne() {
        // 21 = 20 of today plus their date header; 25 = all 22 messages plus the 3 date headers.
        StubState.addCopies("groupMessages", 20, "msgId", "sendTime");
        GroupRecordsActivity records = openModule(10, GroupRecordsActivity.class);
        nextPageAfterARefusedOne(records.findViewById(R.id.group_msg_list), "qryGroupSendMsg", 21, 25);
    }
}
