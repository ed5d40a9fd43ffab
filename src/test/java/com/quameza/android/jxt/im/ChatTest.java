/*
 * Tests the IM flows from a logged-in main screen, using the helpers of ImTest. A text sent in a
 * class group shows in the chat and in the messages tab. A parent's P2P message raises the unread
 * badge, which opening the chat clears, and the reply replaces the recent entry. The class groups
 * module lists the teams and opens one, and tapping a message notification goes through the
 * welcome screen to the main screen and then to the chat. A group where teachers may not speak
 * disables the input. imSend has the stub deliver a message to TEACHER, and toMain hands the next
 * started main intent to the live main screen's onNewIntent.
 */
package com.quameza.android.jxt.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quameza.android.jxt.StubState;
import com.quameza.android.jxt.common.preference.UserPreferences;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.main.activity.WelcomeActivity;
import com.quameza.android.jxt.main.view.MyTabWidget;
import com.quameza.android.jxt.team.activity.TeamListActivity;
import com.quameza.android.jxt.teacher.R;
import com.netease.nim.demo.session.activity.P2PMessageActivity;
import com.netease.nim.demo.session.activity.TeamMessageActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ChatTest extends ImTest {

    @Test
    public void classGroupTextShowsInTheChatAndTheMessageTab() {
        MainActivity main = loginToMain();
        // tapChild expands the named contacts group and clicks the named child, which opens the
        // team chat.
        tapChild(contacts(main), "群聊", "一年级一班");
        TeamMessageActivity chat = nextStarted(TeamMessageActivity.class);
        assertEquals("一年级一班", title(chat));
        send(chat, "明天春游，请带好水");
        ListView list = chat.findViewById(R.id.chat_list);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("明天春游，请带好水", rows(list, R.id.chat_item_content).get(0));

        // Tab 1 holds the recent messages list.
        tab(main, 1);
        ListView recents = main.findViewById(R.id.message_list);
        waitUntil(() -> recents.getAdapter().getCount() == 1);
        assertEquals("一年级一班", rows(recents, R.id.message_item_name).get(0));
        assertEquals("明天春游，请带好水", rows(recents, R.id.message_item_content).get(0));
    }

    @Test
    public void parentMessageIsCountedShownClearedOnOpeningAndAnswered() {
        MainActivity main = loginToMain();
        imSend(PARENT, "王老师，孩子今天请假");
        // The unread badge sits in tab 1's own view of the tab widget.
        TextView badge = ((MyTabWidget) main.findViewById(R.id.tab_widget)).getChildAt(1)
                .findViewById(R.id.tab_item_unread);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        tab(main, 1);
        ListView recents = main.findViewById(R.id.message_list);
        waitUntil(() -> recents.getAdapter().getCount() == 1);
        assertEquals("王老师，孩子今天请假", rows(recents, R.id.message_item_content).get(0));

        recents.performItemClick(null, 0, 0);
        P2PMessageActivity chat = nextStarted(P2PMessageActivity.class);
        ListView list = chat.findViewById(R.id.chat_list);
        // Opening the chat must both show the message and hide the badge, so both are awaited
        // together.
        waitUntil(() -> list.getAdapter().getCount() == 1 && badge.getVisibility() == View.GONE);

        send(chat, "好的，收到");
        // The reply becomes the second chat row and replaces the content of the recent entry.
        waitUntil(() -> list.getAdapter().getCount() == 2
                && "好的，收到".equals(rows(recents, R.id.message_item_content).get(0)));
    }

    @Test
    public void classGroupsModuleListsTheGroupsAndOpensOne() {
        MainActivity main = loginToMain();
        GridView grid = main.findViewById(R.id.grid_live);
        // The first tile of the module grid opens the team list.
        grid.performItemClick(null, 0, 0);
        ListView list = nextStarted(TeamListActivity.class).findViewById(R.id.team_list);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("一年级一班", "一年级二班", "阳光实验小学全体教师"), rows(list, R.id.contacts_item_name));
        list.performItemClick(null, 1, 1);
        assertEquals("一年级二班", title(nextStarted(TeamMessageActivity.class)));
    }

    @Test
    public void chatNotificationOpensTheChat() {
        MainActivity main = loginToMain();
        imSend(PARENT, "在吗");
        // The notification is looked up by its tag and by the hash code of "P2P" plus the sender's
        // account.
        int id = ("P2P" + PARENT).hashCode();
        waitUntil(() -> notifications().getNotification("im_message", id) != null);
        Notification n = notifications().getNotification("im_message", id);
        // The intent saved in the notification's content PendingIntent is launched into the
        // welcome screen, as a tap would do.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Robolectric.buildActivity(WelcomeActivity.class, tap).setup();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Only after the welcome screen has started the main screen does toMain deliver that
        // intent, which then starts the chat with the parent's account.
        toMain(main);
        P2PMessageActivity chat = nextStarted(P2PMessageActivity.class);
        assertEquals(PARENT, chat.getIntent().getStringExtra("account"));
    }

    @Test
    public void groupWhereTeachersMayNotSpeakCannotBeWritten() {
        StubState.set("groupSetting.isAllowSpeak.isAllowTeacherSpeak", "0");
        MainActivity main = loginToMain();
        // Waits until the flag set in the stub has reached the preferences, so it is in place
        // before the chat opens.
        waitUntil(() -> UserPreferences.getAllowTeacherSpeak() == 0);
        // The team chat is started directly with id "1", without going through the contacts.
        TeamMessageActivity.start(main, "1");
        TeamMessageActivity chat = nextStarted(TeamMessageActivity.class);
        assertFalse(chat.findViewById(R.id.chat_input).isEnabled());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_mute_hint).getVisibility());
    }

    /**
     * Types the text and taps send; the callers wait for the new row themselves.
     */
    private void send(android.app.Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_input)).setText(text);
        chat.findViewById(R.id.chat_send).performClick();
    }
}
