/*
 * Checks the timetable screen: a left list of period pictures beside a right list of time slots
 * holding each day's subject and class, kept level by equal heights, and a header and body that
 * scroll sideways together. The stub data is changed per test to add periods or to take away the
 * teacher's classes.
 */
package com.quameza.android.jxt.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.quameza.android.jxt.ScreenTest;
import com.quameza.android.jxt.StubState;
import com.quameza.android.jxt.course.activity.CourseActivity;
import com.quameza.android.jxt.course.view.SyncHorizontalScrollView;
import com.quameza.android.jxt.teacher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CourseTest extends ScreenTest {

    /** Timetable of the first class: periods down (morning, noon break, afternoon, after school), Monday..Sunday across. */
    @Test
    public void timetableOfFirstClass() {
        CourseActivity course = openModule(3, CourseActivity.class);
        ListView left = course.findViewById(R.id.left_container_listview);
        ListView right = course.findViewById(R.id.right_container_listview);
        waitUntil(() -> right.getAdapter().getCount() > 0);

        List<Object> pictures = new ArrayList<Object>();
        // Collects the picture resource ids the left adapter holds, one for each row.
        for (int i = 0; i < left.getAdapter().getCount(); i++) {
            pictures.add(left.getAdapter().getItem(i));
        }
        // 9 rows: four morning periods, the noon break, three afternoon periods and after school.
        assertEquals(Arrays.<Object>asList(R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four,
                R.drawable.midday_rest, R.drawable.five, R.drawable.six, R.drawable.seven, R.drawable.after_school),
                pictures);
        List<String> rows = rows(right);
        // Each row gives start and end time, then each day's subject over its class, with rows'
        // cells joined by "|".
        assertEquals("08:00\n08:40|语文\n一年级一班|数学\n一年级一班|语文\n一年级一班|英语\n一年级一班|语文\n一年级一班",
                rows.get(0));
        // The break and after-school rows carry times only.
        assertEquals("11:30\n13:30", rows.get(4));
        assertEquals("13:40\n14:20|音乐\n一年级一班|美术\n一年级一班|科学\n一年级一班|体育\n一年级一班|音乐\n一年级一班",
                rows.get(5));
        assertEquals("16:10\n17:00", rows.get(8));
        // both lists are as high as their rows, so the left pictures stay level with the right rows
        assertEquals(left.getLayoutParams().height, right.getLayoutParams().height);

        SyncHorizontalScrollView body = course.findViewById(R.id.content_horsv);
        SyncHorizontalScrollView header = course.findViewById(R.id.title_horsv);
        // Scrolling either view moves the other to the same x, in both directions.
        body.scrollTo(120, 0);
        assertEquals(120, header.getScrollX());
        header.scrollTo(40, 0);
        assertEquals(40, body.getScrollX());
    }

    /** Thirteen periods and twelve pictures: the thirteenth period is listed without one. */
    @Test
    public void thirteenPeriodsAreAllListed() {
        // Six copies of a schedule, each with its own serialNo and startTime, raise the periods to
        // thirteen.
        StubState.addCopies("timetable.schedules", 6, "serialNo", "startTime");
        ListView left = openModule(3, CourseActivity.class).findViewById(R.id.left_container_listview);
        // 15 = 13 periods plus the noon break and after-school rows.
        waitUntil(() -> left.getAdapter().getCount() == 15);
        // Index 13 holds 0, the thirteenth period with no picture, since the pictures stop at
        // twelve.
        assertEquals(Arrays.<Object>asList(R.drawable.twelve, 0, R.drawable.after_school),
                Arrays.asList(left.getAdapter().getItem(12), left.getAdapter().getItem(13), left.getAdapter().getItem(14)));
    }

    @Test
    public void teacherWithoutClassesSeesHint() {
        // An empty class list for the first teacher leaves the screen nothing to show but the
        // hint.
        StubState.set("teachers.0.teacherClasses", "[]");
        CourseActivity course = openModule(3, CourseActivity.class);
        assertEquals(course.getString(R.string.empty_class), text(course, R.id.message_list_empty_hint));
        assertTrue(course.findViewById(R.id.message_list_empty_hint).isShown());
    }
}
