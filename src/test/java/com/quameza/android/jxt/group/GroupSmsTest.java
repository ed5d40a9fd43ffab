/*
 * Drives the group-SMS screens by taps against a stubbed server and checks both what the screens
 * show and what the stub stored. Each test opens the send screen and picks receivers. The
 * receivers can be students through the class list and the per-class student picker, the whole
 * school, or classes ticked in a dialog. The test then types a text, sends it and reads the record
 * list, and for some batches the receiver detail. batches() reads the stub's "smsBatches" array,
 * so a send can be checked by the batch it appended. pick works on the class list that
 * chooseStudents returns, so it must follow it.
 */
package com.quameza.android.jxt.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quameza.android.jxt.PagedListTest;
import com.quameza.android.jxt.StubState;
import com.quameza.android.jxt.common.ui.listview.EWXListView;
import com.quameza.android.jxt.group.sms.GroupSmsDetailActivity;
import com.quameza.android.jxt.group.sms.GroupSmsRecordActivity;
import com.quameza.android.jxt.group.sms.GroupSmsSelectActivity;
import com.quameza.android.jxt.group.sms.GroupSmsSendActivity;
import com.quameza.android.jxt.group.sms.SmsClassInfoActivity;
import com.quameza.android.jxt.teacher.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GroupSmsTest extends PagedListTest {

    /**
     * Reads the stub state again on each call, so a size taken before a send can be compared with
     * one taken after it.
     */
    private static JsonArray batches() {
        return StubState.get("smsBatches").getAsJsonArray();
    }

    /** The receiver type "students" chosen in the bottom sheet: the class list opens. */
    private SmsClassInfoActivity chooseStudents(GroupSmsSendActivity send) {
        // The receiver text opens a bottom sheet, which is the latest dialog; its students row
        // starts the class list.
        send.findViewById(R.id.sms_receiver_tv).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.sms_receiver_student_rl).performClick();
        SmsClassInfoActivity classes = nextStarted(SmsClassInfoActivity.class);
        ListView list = classes.findViewById(R.id.common_select_list);
        // The class list loads three rows: row 0 is the whole-school choice (see
        // smsToWholeSchool), rows 1 and 2 are classes.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        return classes;
    }

    /** In the class list, the class at row picked and its first n students ticked. */
    private void pick(SmsClassInfoActivity classes, int row, int n) {
        ListView list = classes.findViewById(R.id.common_select_list);
        // The row view is built fresh from the adapter, and position and id are both the row
        // index.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        GroupSmsSelectActivity select = nextStarted(GroupSmsSelectActivity.class);
        ListView students = select.findViewById(R.id.common_select_list);
        // Each class here has four students; the loop ticks the first n in order.
        waitUntil(() -> students.getAdapter().getCount() == 4);
        for (int i = 0; i < n; i++) {
            students.performItemClick(students.getAdapter().getView(i, null, students), i, i);
        }
        // The count label must read the resource string formatted with n, so exactly n students
        // count as ticked after the taps.
        assertEquals(classes.getString(R.string.comments_select_count, n), text(select, R.id.select_count_tv));
        select.findViewById(R.id.select_action_btn).performClick();
        // The picker's result goes back to the class list, which stays open for further picks.
        returnResult(select, classes);
    }

    /** SMS to students of two classes: the records show the batch with its receiver count; the detail each phone and status. */
    @Test
    public void smsToStudentsOfTwoClasses() {
        GroupSmsSendActivity send = openModule(19, GroupSmsSendActivity.class);
        SmsClassInfoActivity classes = chooseStudents(send);
        pick(classes, 1, 2);
        // the first class picked again: its students are not added twice
        pick(classes, 1, 2);
        // Two students of class 1 plus one of class 2 make the three receivers that the labels and
        // toObjIds below expect.
        pick(classes, 2, 1);
        ListView list = classes.findViewById(R.id.common_select_list);
        // Class row 1 still ends with a count of 2, not 4, after being picked twice.
        assertTrue(rows(list).get(1), rows(list).get(1).endsWith(classes.getString(R.string.comments_select_count, 2)));
        classes.findViewById(R.id.select_action_btn).performClick();
        returnResult(classes, send);
        assertEquals("学生", text(send, R.id.sms_receiver_type_tv));
        // The receiver label shows a class name followed by the total of 3.
        assertEquals("一年级二班 3人", text(send, R.id.sms_receiver_tv));

        ((EditText) send.findViewById(R.id.sms_content_et)).setText("明天下午开家长会");
        send.findViewById(R.id.sms_send_btn).performClick();
        GroupSmsRecordActivity records = nextStarted(GroupSmsRecordActivity.class);
        // The success toast is checked once the record screen has started.
        assertEquals("发送成功", toast());
        // The batch just created is the last element of the stub array; the student choice is
        // stored as objType 2 with the three ticked student ids joined by commas.
        JsonObject b = batches().get(batches().size() - 1).getAsJsonObject();
        assertEquals(2, b.get("objType").getAsInt());
        assertEquals("2,3,6", b.get("toObjIds").getAsString());
        ListView sent = ((EWXListView) records.findViewById(R.id.dynamic_list)).getRefreshableView();
        waitUntil(() -> sent.getAdapter().getCount() > 0);
        // The first record row starts with receiver type, receiver count 3 and the text, separated
        // by "|".
        assertTrue(rows(sent).get(0), rows(sent).get(0).startsWith("学生|3|明天下午开家长会"));

        // The status view inside the first record row opens that batch's detail.
        sent.getAdapter().getView(0, null, sent).findViewById(R.id.sms_send_receiver_status).performClick();
        GroupSmsDetailActivity detail = nextStarted(GroupSmsDetailActivity.class);
        ListView receivers = ((EWXListView) detail.findViewById(R.id.dynamic_list)).getRefreshableView();
        waitUntil(() -> receivers.getAdapter().getCount() == 3);
        // One row per receiver with name, phone and status, in the same order as the ids 2, 3 and
        // 6.
        assertEquals("[张小明|13800000002|发送成功, 李思雨|13800000003|发送成功, 刘子轩|13800000006|发送成功]",
                rows(receivers).toString());
    }

    /** Nothing chosen: the screen's message; then the whole school chosen: every student receives it. */
    @Test
    public void smsToWholeSchool() {
        GroupSmsSendActivity send = openModule(19, GroupSmsSendActivity.class);
        // The batch count taken here proves that the refused send below stores nothing.
        int before = batches().size();
        ((EditText) send.findViewById(R.id.sms_content_et)).setText("学校停电通知");
        send.findViewById(R.id.sms_send_btn).performClick();
        // With no receiver chosen, the send is refused with a toast and no record screen starts.
        assertEquals("请选择发送对象", toast());
        // Lets any pending work run first, so a late request would still show in the count.
        idle();
        assertEquals(before, batches().size());

        SmsClassInfoActivity classes = chooseStudents(send);
        ListView list = classes.findViewById(R.id.common_select_list);
        // Row 0 returns the whole school at once, without opening a student picker.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        returnResult(classes, send);
        assertEquals("全校学生", text(send, R.id.sms_receiver_tv));
        send.findViewById(R.id.sms_send_btn).performClick();
        GroupSmsRecordActivity records = nextStarted(GroupSmsRecordActivity.class);
        ListView sent = ((EWXListView) records.findViewById(R.id.dynamic_list)).getRefreshableView();
        waitUntil(() -> sent.getAdapter().getCount() > 0);
        // The whole school reaches 8 receivers in the stub data.
        assertTrue(rows(sent).get(0), rows(sent).get(0).startsWith("全校学生|8|学校停电通知"));
    }

    /** Receiver type "classes": the classes are fetched and ticked in a list; every student of them receives it. */
    @Test
    public void smsToClasses() {
        GroupSmsSendActivity send = openModule(19, GroupSmsSendActivity.class);
        // Here the type label opens the same bottom sheet; its class row fetches the classes
        // before showing a choice dialog.
        send.findViewById(R.id.sms_receiver_type_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sms_receiver_class_rl).performClick();
        // Until the fetch returns, the latest dialog is still the bottom sheet, so the test waits
        // for the AlertDialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView classes = choice.getListView();
        assertEquals(2, classes.getAdapter().getCount());
        // Clicks with a null view tick both listed classes, rows 0 and 1.
        classes.performItemClick(null, 0, 0);
        classes.performItemClick(null, 1, 1);
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("班级", text(send, R.id.sms_receiver_type_tv));
        // The chosen class names are joined with commas.
        assertEquals("一年级一班,一年级二班", text(send, R.id.sms_receiver_tv));

        ((EditText) send.findViewById(R.id.sms_content_et)).setText("下周一期中考试");
        send.findViewById(R.id.sms_send_btn).performClick();
        GroupSmsRecordActivity records = nextStarted(GroupSmsRecordActivity.class);
        ListView sent = ((EWXListView) records.findViewById(R.id.dynamic_list)).getRefreshableView();
        waitUntil(() -> sent.getAdapter().getCount() > 0);
        // Both classes together give 8 receivers.
        assertTrue(rows(sent).get(0), rows(sent).get(0).startsWith("班级|8|下周一期中考试"));
    }

    /** The sent batches, then a batch's receivers: a page refused once comes on the next pull-up; the list dragged during a reload. */
    @Test
    public void pagesAfterARefusedOne() {
        // Adds 20 copies to the first batch's receivers, varying phone and send time, so its
        // detail list needs more than one page.
        StubState.addCopies("smsBatches.0.receivers", 20, "receiverPhone", "sendTime");
        // Adds 20 batch copies with new ids and send times, so the record list also pages.
        StubState.addCopies("smsBatches", 20, "batchId", "sendTime");
        GroupSmsSendActivity send = openModule(19, GroupSmsSendActivity.class);
        GroupSmsRecordActivity records = open(send, R.id.sms_records_tv, GroupSmsRecordActivity.class);
        EWXListView ptr = records.findViewById(R.id.dynamic_list);
        // The shared paging check refuses "qryBatchSend" once on this list and then expects the
        // next pull-up to bring the page.
        nextPageAfterARefusedOne(ptr, "qryBatchSend", 20, 21);
        ListView sent = ptr.getRefreshableView();
        // The first batch's status view opens the receiver detail, which gets the same check on
        // "qryBatchSendDetail".
        sent.getAdapter().getView(0, null, sent).findViewById(R.id.sms_send_receiver_status).performClick();
        GroupSmsDetailActivity detail = nextStarted(GroupSmsDetailActivity.class);
        nextPageAfterARefusedOne(detail.findViewById(R.id.dynamic_list), "qryBatchSendDetail", 20, 24);
    }
}
