/*
 * Drives the teacher's comment screens under Robolectric against stubbed server data held in
 * StubState: the paged comment list, the student selector reached from its foot button, the edit
 * screen and the detail screen. The helpers chain these steps. select opens the selector and waits
 * for its students, chooseClass switches class through ClassChooseActivity, toggle ticks or
 * unticks a student row, and scopeSent reads the scope the action button passes on. Several tests
 * check what was sent by reading the stubbed comments array back after the app has posted to it.
 */
package com.quameza.android.jxt.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.http.sdk.util.Util;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quameza.android.jxt.ScreenTest;
import com.quameza.android.jxt.StubState;
import com.quameza.android.jxt.comments.activity.CommentDetailActivity;
import com.quameza.android.jxt.comments.activity.CommentEditActivity;
import com.quameza.android.jxt.comments.activity.CommentsMainActivity;
import com.quameza.android.jxt.comments.activity.CommentsSelectActivity;
import com.quameza.android.jxt.common.ui.listview.EWXListView;
import com.quameza.android.jxt.homework.activity.ClassChooseActivity;
import com.quameza.android.jxt.teacher.R;

import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class CommentsTest extends ScreenTest {

    /**
     * Title colours of a list row: DARK while a comment has not been opened, GREY once its detail
     * has been shown, as the detail test checks.
     */
    private static final int DARK = 0xFF333333;
    private static final int GREY = 0xFFAAAAAA;

    /**
     * EWXListView wraps the real ListView, so adapter counts and rows are taken from
     * getRefreshableView rather than from the wrapper.
     */
    private static ListView listOf(CommentsMainActivity screen) {
        return ((EWXListView) screen.findViewById(R.id.comments_list)).getRefreshableView();
    }

    /**
     * The row's name text is the one whose colour tells an opened comment from an unopened one.
     */
    private static TextView title(View row) {
        return row.findViewById(R.id.comments_item_name_text);
    }

    /** The comment list's foot button → the student selector, its students loaded. */
    private CommentsSelectActivity select(CommentsMainActivity screen) {
        View foot = screen.findViewById(R.id.new_fun_lay);
        // The foot is clicked only once it shows, so the click does not race the screen's loading.
        waitUntil(() -> foot.getVisibility() == View.VISIBLE);
        foot.performClick();
        CommentsSelectActivity select = nextStarted(CommentsSelectActivity.class);
        ListView students = select.findViewById(R.id.common_select_list);
        // Four is the student count of the first class in the stub data; returning sooner would
        // let a test toggle rows that are not loaded yet.
        waitUntil(() -> students.getAdapter().getCount() == 4);
        return select;
    }

    /** The selector's class chooser → its row at index, handed back to the selector. */
    private void chooseClass(CommentsSelectActivity select, int row) {
        select.findViewById(R.id.comments_select_grade_view).performClick();
        ClassChooseActivity choose = nextStarted(ClassChooseActivity.class);
        ((ListView) choose.findViewById(R.id.grade_list)).performItemClick(null, row, row);
        // The choice reaches the selector only through this returned result, after which the
        // selector lists the chosen class's students, as the callers' later waits show.
        returnResult(choose, select);
    }

    private static void toggle(CommentsSelectActivity select, int position) {
        ListView students = select.findViewById(R.id.common_select_list);
        // The row view is built fresh from the adapter instead of taken from the list, so a
        // position that is not on screen can still be clicked.
        students.performItemClick(students.getAdapter().getView(position, null, students), position, position);
    }

    private static int scopeSent(CommentsSelectActivity select) {
        select.findViewById(R.id.select_action_btn).performClick();
        // Reads the scope extra of the screen the action button started; 0 is only the default
        // when no scope was passed.
        return shadowOf(select).getNextStartedActivity().getIntExtra("scope", 0);
    }

    @Test
    public void listGroupsByDayUnreadDarkAndPullUpLoadsTheNextPageAfterAFailedOne() {
        // Adds 16 copies of the sixth stub comment, each with its own id and content and a
        // createTime one second apart counting back from now, so all fall on today with copy 0 the
        // newest.
        JsonArray all = StubState.get("comments").getAsJsonArray();
        for (int i = 0; i < 16; i++) {
            JsonObject c = all.get(5).getAsJsonObject().deepCopy();
            c.addProperty("id", 100 + i);
            c.addProperty("content", "今日表现" + i);
            c.addProperty("createTime", System.currentTimeMillis() - i * 1000L);
            all.add(c);
        }
        // The grown array is written back as a JSON string so the stub server serves it.
        StubState.set("comments", all.toString());

        CommentsMainActivity screen = openModule(5, CommentsMainActivity.class);
        EWXListView ptr = screen.findViewById(R.id.comments_list);
        ListView list = ptr.getRefreshableView();
        // page 1: 16 of today and 4 of the three days before
        waitUntil(() -> list.getAdapter().getCount() == 24);
        assertEquals(Util.DateToString(new Date(), 0), rows(list).get(0));
        View first = list.getAdapter().getView(1, null, list);
        // Row 1 is the newest comment, copy 0, directly under today's header.
        assertEquals("一年级一班【2人】|今日表现0", texts(first));
        // A comment not yet opened has a dark title.
        assertEquals(DARK, title(first).getCurrentTextColor());

        // a failed pull-up keeps the rows, and the next one asks for the same page
        failNext("qryComments", 1999);
        pullUp(ptr);
        // Reads the wrapper's private mRefreshing flag by reflection so the second pull-up starts
        // only after the failed one has ended.
        waitUntil(() -> !(Boolean) ReflectionHelpers.getField(ptr, "mRefreshing"));
        assertTrue(list.isShown());
        pullUp(ptr);
        // 26 = 24 plus the last 2 of the 22 comments, which fall under days already headed, so no
        // header row is added; the count grows only if the second pull-up asks again for the page
        // that failed.
        waitUntil(() -> list.getAdapter().getCount() == 26);
        assertEquals("一年级一班【张小明】|上课认真听讲，积极举手发言。", rows(list).get(25));
    }

    @Test
    public void commentOnTwoStudentsOfAChosenClassIsSentAndListedFirst() {
        CommentsMainActivity screen = openModule(5, CommentsMainActivity.class);
        CommentsSelectActivity select = select(screen);
        chooseClass(select, 1);
        assertEquals("班级：一年级二班", text(select, R.id.comments_select_grade_tv));
        ListView students = select.findViewById(R.id.common_select_list);
        // Until the reload ends the list may still show the first class, so the wait is on the
        // first name of the chosen class, not just on a count.
        waitUntil(() -> students.getAdapter().getCount() > 0
                && rows(students).get(0).equals("刘子轩"));

        shadowOf(select).clickMenuItem(R.id.action_selected);
        assertEquals("已选择4人", text(select, R.id.select_count_tv));
        // After selecting all four, toggling rows 0 and 1 unticks them: 4 − 2 = 2, the two
        // students whose ids 8 and 9 are checked below.
        toggle(select, 0);
        toggle(select, 1);
        assertEquals("已选择2人", text(select, R.id.select_count_tv));
        select.findViewById(R.id.select_action_btn).performClick();
        CommentEditActivity edit = nextStarted(CommentEditActivity.class);
        // The edit screen shows one entry for each selected student.
        assertEquals(2, ((LinearLayout) edit.findViewById(R.id.coments_odd_lay)).getChildCount());

        ((EditText) edit.findViewById(R.id.comments_content_et)).setText("按时完成作业。");
        // The silver box and the score choice in the type dialog are what the tag and type checks
        // below expect.
        edit.findViewById(R.id.comments_silver_cb).performClick();
        edit.findViewById(R.id.comments_recommend_tv).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        types.findViewById(R.id.dialog_comments_score).performClick();
        shadowOf(edit).clickMenuItem(R.id.teacher_comments);
        waitUntil(() -> "点评已发送".equals(toast()));

        JsonArray all = StubState.get("comments").getAsJsonArray();
        // The stub appends each sent comment to its array, so the last entry is the one just
        // posted.
        JsonObject sent = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("8,9", sent.get("studentIds").getAsString());
        assertEquals(2, sent.get("scope").getAsInt());
        assertEquals(2, sent.get("tag").getAsInt());
        assertEquals(2, sent.get("type").getAsInt());
        CommentsMainActivity list = nextStarted(CommentsMainActivity.class);
        ListView lv = listOf(list);
        waitUntil(() -> lv.getAdapter().getCount() > 1);
        // Row 1 sits directly under the newest day's header, so the new comment is listed first.
        assertEquals("一年级二班【2人】|按时完成作业。", rows(lv).get(1));
    }

    @Test
    public void oneStudentIsScopeSingleAndAllIsTheWholeClass() {
        CommentsMainActivity screen = openModule(5, CommentsMainActivity.class);
        CommentsSelectActivity select = select(screen);
        // A single student ticked alone is sent with scope 1; two of a chosen class gave scope 2
        // in the test above.
        toggle(select, 2);
        assertEquals(1, scopeSent(select));

        // A new selector is opened from the same main screen, as the first one has already started
        // its next screen.
        select = select(screen);
        shadowOf(select).clickMenuItem(R.id.action_selected);
        // Selecting all students gives scope 3.
        assertEquals(3, scopeSent(select));
    }

    @Test
    public void emptyCommentIsRefusedAndNothingIsSent() {
        CommentsMainActivity screen = openModule(5, CommentsMainActivity.class);
        CommentsSelectActivity select = select(screen);
        toggle(select, 0);
        select.findViewById(R.id.select_action_btn).performClick();
        CommentEditActivity edit = nextStarted(CommentEditActivity.class);
        ((EditText) edit.findViewById(R.id.comments_content_et)).setText("   ");
        shadowOf(edit).clickMenuItem(R.id.teacher_comments);
        assertEquals("请输入点评内容", toast());
        // Lets any queued work run before counting, so a late request would show up as a seventh
        // comment.
        idle();
        assertEquals(6, StubState.get("comments").getAsJsonArray().size());
    }

    @Test
    public void openedCommentShowsTimeMedalTextAndStudentsAndTurnsGrey() {
        CommentsMainActivity screen = openModule(5, CommentsMainActivity.class);
        ListView list = listOf(screen);
        // 9 = the 6 stub comments plus one header for each of the 3 days they fall on.
        waitUntil(() -> list.getAdapter().getCount() == 9);
        // the day before yesterday's second comment: to two students, silver
        View row = list.getAdapter().getView(6, null, list);
        assertEquals("一年级一班【2人】|作业书写工整，继续保持。", texts(row));
        assertEquals(DARK, title(row).getCurrentTextColor());
        row.performClick();

        CommentDetailActivity detail = nextStarted(CommentDetailActivity.class);
        // 3 × 86,400,000 ms puts the expected date three days back, shown with 15:30:00.
        String day = Util.DateToString(new Date(System.currentTimeMillis() - 3 * 86400000L), 0);
        assertEquals(day + " 15:30:00", text(detail, R.id.comments_detail_time_tv));
        ImageView medal = detail.findViewById(R.id.comments_detail_tag_iv);
        assertEquals(R.drawable.comments_silvermedal_normal, shadowOf(medal.getDrawable()).getCreatedFromResId());
        // Two ideographic spaces indent the content text.
        assertEquals("\u3000\u3000作业书写工整，继续保持。", text(detail, R.id.comments_detail_content_tv));
        assertEquals("李思雨,王浩然", text(detail, R.id.comments_detail_contain_lay));

        // The row is rebuilt from the adapter after the detail opened; its grey title shows that
        // opening the detail marks the comment as read.
        assertEquals(GREY, title(list.getAdapter().getView(6, null, list)).getCurrentTextColor());
    }

    @Test
    public void aClassWhoseStudentsFailToLoadListsNoOneAndSaysSo() {
        CommentsSelectActivity select = select(openModule(5, CommentsMainActivity.class));
        // Set before the class is chosen, so it is that class's student load that fails.
        failNext("qryClassStudent", 1999);
        chooseClass(select, 1);
        waitForToast("加载失败，请重试！");
        // The first class's four students are cleared too, not left in place.
        assertEquals(0, ((ListView) select.findViewById(R.id.common_select_list)).getAdapter().getCount());
    }
}
