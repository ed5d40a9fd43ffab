/*
 * Robolectric tests of the settings tab, the fourth child of the main screen's tab widget, and of
 * the screens opened from it. Each test reaches the tab with settingsTab(), or by logging in, then
 * opens a screen with open(main, viewId, class) and drives it by typing, clicks, menu items and
 * dialog buttons. Results are checked through toasts, view text, the app's caches and preferences,
 * and the values the stub server saved in StubState under paths such as "teachers.0.name".
 */
package com.quameza.android.jxt.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.nim.demo.util.storage.StorageType;
import com.netease.nim.demo.util.storage.StorageUtil;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.ScreenTest;
import com.quameza.android.jxt.StubState;
import com.quameza.android.jxt.common.preference.Preferences;
import com.quameza.android.jxt.main.activity.LoginActivity;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.main.activity.WebViewActivity;
import com.quameza.android.jxt.main.view.MySetView;
import com.quameza.android.jxt.setting.activity.ChangeNameActivity;
import com.quameza.android.jxt.setting.activity.FeedbackActivity;
import com.quameza.android.jxt.setting.activity.PasswordActivity;
import com.quameza.android.jxt.setting.activity.PersonalActivity;
import com.quameza.android.jxt.setting.activity.SetMessageActivity;
import com.quameza.android.jxt.teacher.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The Settings tab, from the launcher. */
public class SettingsTest extends ScreenTest {

    /**
     * Each test assigns the main activity it reaches here.
     */
    private MainActivity main;

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The three fields are filled and then submitted, and the outcome shows only as a toast.
     */
    private void changePassword(PasswordActivity p, String old, String pwd, String verify) {
        type(p, R.id.setting_change_pwd_old_et, old);
        type(p, R.id.setting_change_pwd_new_et, pwd);
        type(p, R.id.setting_change_pwd_verify_et, verify);
        p.findViewById(R.id.setting_change_pwd_submit_tv).performClick();
    }

    @Test
    public void tabOpensBeforeTheUsersInfoHasArrived() {
        // The user-info request fails, yet the tab must still open and show the account known from
        // login.
        failNext("qryUserInfo", 1999);
        typeLogin(loginScreen(), ACCOUNT, PASSWORD).findViewById(R.id.login_btn).performClick();
        main = nextStarted(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(3).performClick();
        // The tab's views are created only after it is selected, so user_account is null until
        // then.
        waitUntil(() -> main.findViewById(R.id.user_account) != null);
        assertEquals(ACCOUNT, text(main, R.id.user_account));
    }

    @Test
    public void headerShowsTheAvatarFromTheServer() {
        main = settingsTab();
        ImageView head = main.findViewById(R.id.user_avatar);
        // the server's head_teacher.png is 64 px wide; the default avatars are 96
        waitUntil(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 64);
    }

    @Test
    public void changeLoginPassword() {
        main = settingsTab();
        PasswordActivity p = open(main, R.id.set_password, PasswordActivity.class);
        // A wrong old password is refused by the server, which gives the retry toast.
        changePassword(p, "000000", "abc12345", "abc12345");
        waitForToast("修改密码失败，请重试");
        // A confirmation that differs from the new password is caught locally with its own toast.
        changePassword(p, PASSWORD, "abc12345", "abc12346");
        waitForToast("确认密码不正确");
        // Only the correct old password with a matching confirmation succeeds and closes the
        // screen.
        changePassword(p, PASSWORD, "abc12345", "abc12345");
        waitForToast("修改密码成功");
        assertTrue(p.isFinishing());
        // the next login is checked against the new one
        assertEquals(StubServer.md5("abc12345"), StubState.get("teachers.0.pwdMd5").getAsString());
    }

    @Test
    public void changeNameShowsInHeader() {
        main = settingsTab();
        PersonalActivity p = open(main, R.id.user_avatar, PersonalActivity.class);
        p.findViewById(R.id.personal_name_lay).performClick();
        ChangeNameActivity c = nextStarted(ChangeNameActivity.class);
        assertEquals("王丽", text(c, R.id.personal_change_nickname_et));
        // A single space counts as no name and gets the prompt toast.
        type(c, R.id.personal_change_nickname_et, " ");
        shadowOf(c).clickMenuItem(R.id.action_changename);
        waitForToast("请输入昵称");
        type(c, R.id.personal_change_nickname_et, "王老师");
        shadowOf(c).clickMenuItem(R.id.action_changename);
        waitForToast("修改姓名成功");
        assertEquals("王老师", StubState.get("teachers.0.name").getAsString());
        // ChangeNameActivity's result code and intent are delivered by hand to PersonalActivity,
        // which then shows the new name.
        shadowOf(p).receiveResult(new Intent(p, ChangeNameActivity.class), shadowOf(c).getResultCode(),
                shadowOf(c).getResultIntent());
        assertEquals("王老师", text(p, R.id.personal_name));
        ((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(3).performClick();
        // Reselecting the tab and idling lets the header refresh from the updated account.
        idle();
        assertEquals("王老师", text(main, R.id.user_name));
    }

    @Test
    public void changeSexAndAvatarFromPicture() throws Exception {
        main = settingsTab();
        PersonalActivity p = open(main, R.id.user_avatar, PersonalActivity.class);
        p.findViewById(R.id.personal_sex_lay).performClick();
        // The sex dialog's male option saves the value, which the screen shows as "男" and the stub
        // stores as "m".
        ShadowDialog.getLatestDialog().findViewById(R.id.male_rl).performClick();
        waitForToast("修改性别成功");
        assertEquals("男", text(p, R.id.personal_sex));
        assertEquals("m", StubState.get("teachers.0.sex").getAsString());

        // writePng creates a real image file in the cache directory, which the pick result then
        // points at.
        File picture = new File(p.getCacheDir(), "me.png");
        writePng(picture);
        p.findViewById(R.id.personal_avatar_lay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.header_dialog_local).performClick();
        // The local-album option starts an ACTION_PICK request, and the same intent is passed back
        // in receiveResult so it matches that request.
        Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitForToast("修改头像成功");
        String url = EwxCache.getAccount().getUserInfo().getHeadImg();
        // The uploaded avatar's URL points at the stub server's file store, whose host comes from
        // the jxt.server system property.
        assertTrue(url, url.startsWith("http://" + System.getProperty("jxt.server") + "/fileServer/files/"));
        assertEquals(url, StubState.get("teachers.0.headImg").getAsString());
    }

    @Test
    public void messageSwitchesKeepTheirState() {
        main = settingsTab();
        SetMessageActivity m = open(main, R.id.set_message, SetMessageActivity.class);
        CheckedTextView notice = m.findViewById(R.id.setting_notice_switch_ctv);
        CheckedTextView disturb = m.findViewById(R.id.setting_disturb_switch_ctv);
        // as the IM client starts: notifications on, do-not-disturb off
        assertTrue(notice.isChecked());
        assertFalse(disturb.isChecked());
        notice.performClick();
        disturb.performClick();
        // The do-not-disturb switch is stored in the app config as downTimeToggle.
        assertTrue(EwxCache.getConfig().downTimeToggle);
        // Reopening the screen shows that both switches are read back from stored state and not
        // from the defaults.
        m.finish();
        m = open(main, R.id.set_message, SetMessageActivity.class);
        assertFalse(((CheckedTextView) m.findViewById(R.id.setting_notice_switch_ctv)).isChecked());
        assertTrue(((CheckedTextView) m.findViewById(R.id.setting_disturb_switch_ctv)).isChecked());
    }

    @Test
    public void feedbackIsSentWhenNotEmpty() {
        main = settingsTab();
        FeedbackActivity f = open(main, R.id.set_suggest, FeedbackActivity.class);
        // An empty feedback text is refused with a prompt.
        shadowOf(f).clickMenuItem(R.id.action_submit);
        waitForToast("请输入宝贵意见");
        type(f, R.id.feed_back_et, "希望增加成绩分析");
        shadowOf(f).clickMenuItem(R.id.action_submit);
        // The screen finishes once the feedback is sent, and the stub keeps it as the first entry
        // under "feedbacks".
        waitUntil(f::isFinishing);
        assertEquals("希望增加成绩分析", StubState.get("feedbacks.0.content").getAsString());
    }

    @Test
    public void aboutPageAndClearCache() throws Exception {
        // the row sizes the external jxt_teacher folder; the clear empties the image cache folder
        File dir = new File(StorageUtil.getDirectoryByDirType(StorageType.TYPE_IMAGE));
        File sized = new File(Environment.getExternalStorageDirectory(), "jxt_teacher");
        // A 2048-byte file goes in each folder, so the cache row shows a non-zero size before the
        // clear.
        for (File d : new File[] {dir, sized}) {
            d.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(d, "cached.jpg"));
            out.write(new byte[2048]);
            out.close();
        }
        main = settingsTab();
        WebViewActivity about = open(main, R.id.set_about, WebViewActivity.class);
        // The about page loads a bundled asset page, with no network request.
        assertEquals("file:///android_asset/html/about_us.html",
                shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());

        // Before the clear, the cache row shows a non-zero size.
        assertNotEquals("0M", ((MySetView) main.findViewById(R.id.set_cache)).getFunTV());
        main.findViewById(R.id.set_cache).performClick();
        // The clear runs only after the confirmation dialog's OK button.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok).performClick();
        // listFiles() returns null if the folder itself was removed, and that case counts as
        // empty.
        assertEquals(0, dir.listFiles() == null ? 0 : dir.listFiles().length);
        assertEquals("0M", ((MySetView) main.findViewById(R.id.set_cache)).getFunTV());
    }

    @Test
    public void logoutAsksForThePasswordAgain() {
        main = settingsTab();
        PersonalActivity p = open(main, R.id.user_avatar, PersonalActivity.class);
        // Logout starts MainActivity and then LoginActivity, and the two are consumed from the
        // started queue in that order.
        p.findViewById(R.id.personal_logout).performClick();
        nextStarted(MainActivity.class);
        nextStarted(LoginActivity.class);
        assertTrue(p.isFinishing());
        // The saved password and the cached account are both cleared.
        assertEquals("", Preferences.getUserPwd());
        assertEquals(null, EwxCache.getAccount());
        // started again: the login screen, not the main screen
        LoginActivity login = loginScreen();
        // The reopened login screen has an empty password field.
        assertEquals("", text(login, R.id.login_password));
    }
}
