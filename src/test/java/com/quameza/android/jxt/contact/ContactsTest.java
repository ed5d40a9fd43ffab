/*
 * Checks the teacher's contact book on the main screen, using ImTest's login and IM helpers: the
 * grouped list of group chats, class parents and school teachers, search, the contact card and its
 * send button. It also checks how IM team changes posted through admin remove contacts or groups.
 * Each change is a JSON message naming a team id, a change type and, for member changes, the
 * accounts concerned; the tests then poll ContactUtil or the list until the app has applied it.
 */
package com.quameza.android.jxt.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quameza.android.jxt.StubState;
import com.quameza.android.jxt.contact.activity.ContactDetailActivity;
import com.quameza.android.jxt.im.ImTest;
import com.quameza.android.jxt.main.activity.GlobalSearchActivity;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.server.ContactUtil;
import com.quameza.android.jxt.teacher.R;
import com.netease.nim.demo.session.activity.P2PMessageActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ContactsTest extends ImTest {

    @Test
    public void contactBookShowsGroupChatsParentsAndTeachersAndPullRefreshes() {
        MainActivity main = loginToMain();
        ExpandableListView lv = contacts(main);
        // the school-wide teachers' team is left out of the group chats
        assertEquals(Arrays.asList("一年级一班", "一年级二班"), childNames(lv, "群聊"));
        assertTrue(groupNames(lv).containsAll(Arrays.asList("一年级一班家长", "一年级二班家长", "阳光实验小学老师")));
        assertTrue(childNames(lv, "一年级一班家长").containsAll(Arrays.asList("张小明爸爸", "李思雨妈妈")));
        assertTrue(childNames(lv, "阳光实验小学老师").containsAll(Arrays.asList("李强", "赵敏", "孙涛")));
        // the mark of a parent who has logged in to the app
        assertEquals(View.VISIBLE, childRow(lv, "一年级一班家长", "张小明爸爸").findViewById(R.id.contacts_item_haslogin)
                .getVisibility());
        assertEquals(View.GONE, childRow(lv, "一年级一班家长", "王浩然爸爸").findViewById(R.id.contacts_item_haslogin)
                .getVisibility());

        // Renames the first parent in the stub; the value is JSON, so the string carries its own
        // quotes.
        StubState.set("parents.0.showName", "\"张小明妈妈\"");
        // A pull-down reloads the contacts, after which the new name must appear in that class's
        // parents group.
        pullDown(main.findViewById(R.id.lvContacts));
        waitUntil(() -> childNames(lv, "一年级一班家长").contains("张小明妈妈"));
    }

    @Test
    public void searchFindsAContactByNameAndNothingForAnUnknownName() {
        MainActivity main = loginToMain();
        contacts(main);
        main.findViewById(R.id.contact_search_layout).performClick();
        GlobalSearchActivity search = nextStarted(GlobalSearchActivity.class);
        EditText edit = search.findViewById(R.id.search_edit);
        ListView list = search.findViewById(R.id.search_list);

        // Setting the text alone filters the list, with no search key pressed, as the assertion
        // right after shows.
        edit.setText("李思雨");
        assertEquals(Arrays.asList("李思雨妈妈"), rows(list, R.id.contacts_item_name));
        edit.setText("不存在的人");
        assertEquals(0, list.getAdapter().getCount());
        // When nothing matches, the list is empty and the empty view is shown.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_empty).getVisibility());
    }

    @Test
    public void contactCardSendsToTheChat() {
        MainActivity main = loginToMain();
        // the teacher's own card, from the school's teachers
        tapChild(contacts(main), "阳光实验小学老师", "王丽");
        ContactDetailActivity own = nextStarted(ContactDetailActivity.class);
        assertEquals("王丽", ((TextView) own.findViewById(R.id.contact_detail_name)).getText().toString());
        assertEquals("老师", ((TextView) own.findViewById(R.id.contact_detail_type)).getText().toString());

        tapChild(contacts(main), "一年级一班家长", "张小明爸爸");
        ContactDetailActivity card = nextStarted(ContactDetailActivity.class);
        assertEquals("张小明爸爸", ((TextView) card.findViewById(R.id.contact_detail_name)).getText().toString());
        assertEquals("家长", ((TextView) card.findViewById(R.id.contact_detail_type)).getText().toString());

        card.findViewById(R.id.contact_detail_send).performClick();
        // The chat is looked for only after toMain, so it is expected to be started from the main
        // screen rather than from the card.
        toMain(main);
        P2PMessageActivity chat = nextStarted(P2PMessageActivity.class);
        assertEquals("张小明爸爸", title(chat));
    }

    @Test
    public void parentRemovedFromOrLeavingAClassLeavesTheLocalContacts() {
        MainActivity main = loginToMain();
        contacts(main);
        // The parent is a known local contact before the change, so the later null comes from the
        // removal.
        assertEquals("张小明爸爸", ContactUtil.getDisplayName(PARENT));
        admin("imTeamChange", "{\"tid\":\"1\",\"type\":\"KickMember\",\"accounts\":[\"" + PARENT + "\"]}");
        waitUntil(() -> ContactUtil.findContact(PARENT) == null);

        String leaving = "200000110003";
        assertEquals("李思雨妈妈", ContactUtil.getDisplayName(leaving));
        // A member leaving the team removes the contact just as a kick does.
        admin("imTeamChange", "{\"tid\":\"1\",\"type\":\"LeaveTeam\",\"accounts\":[\"" + leaving + "\"]}");
        waitUntil(() -> ContactUtil.findContact(leaving) == null);
    }

    @Test
    public void teacherRemovedFromAClassLosesItsGroups() {
        MainActivity main = loginToMain();
        ExpandableListView lv = contacts(main);
        // Kicking the teacher from team 1 drops both that class's parents group and its group
        // chat, leaving only the other class in the group chats.
        admin("imTeamChange", "{\"tid\":\"1\",\"type\":\"KickMember\",\"accounts\":[\"" + TEACHER + "\"]}");
        waitUntil(() -> !groupNames(lv).contains("一年级一班家长"));
        assertEquals(Arrays.asList("一年级二班"), childNames(lv, "群聊"));
    }

    /** A teacher in no class group: the first start's contact sync ends with nothing to sync. */
    @Test
    public void firstStartOfATeacherInNoGroupEndsTheSync() {
        // Dismissing teams 1, 2 and 10000 before login leaves the teacher in no team at the first
        // start.
        for (String tid : new String[]{"1", "2", "10000"}) {
            admin("imTeamChange", "{\"tid\":\"" + tid + "\",\"type\":\"DismissTeam\"}");
        }
        loginToMain();
        // the last progress dialog shown: the sync's
        Dialog sync = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).reduce((a, b) -> b).get();
        assertTrue(sync.isShowing());
        // Advances the main looper by five seconds so that work the sync has scheduled for later
        // can run before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(() -> !sync.isShowing());
    }
}
