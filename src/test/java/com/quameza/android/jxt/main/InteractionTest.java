/*
 * Tests the Interaction tab on the main screen after login. It checks the red dot on modules with
 * news, that a banner tap opens a web view with that banner's title and link, and that a web
 * module's link carries the login data encrypted in its data parameter.
 */
package com.quameza.android.jxt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.android.http.sdk.bean.InteractionModule;
import com.android.http.sdk.util.DESUtil;
import com.quameza.android.jxt.AppTest;
import com.quameza.android.jxt.comments.constant.WebViewObj;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.main.activity.WebViewActivity;
import com.quameza.android.jxt.main.view.MyTabWidget;
import com.quameza.android.jxt.teacher.R;

import org.junit.Test;

public class InteractionTest extends AppTest {

    @Test
    public void moduleWithNewItemsShowsRedDot() {
        MainActivity main = loginToMain();
        GridView grid = main.findViewById(R.id.grid_live);
        MyTabWidget tabs = main.findViewById(R.id.tab_widget);
        // the ids are asked for when the tab is shown again
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        // Grid position 1 is the homework module; a tag of 1 marks new items, and its row is built
        // only once that is set.
        waitUntil(() -> ((InteractionModule) grid.getAdapter().getItem(1)).getTag() == 1);
        View homework = grid.getAdapter().getView(1, null, grid);
        assertEquals(View.VISIBLE, homework.findViewById(R.id.item_category_tag).getVisibility());
        // 课程表 has no news
        View course = grid.getAdapter().getView(2, null, grid);
        assertEquals(View.GONE, course.findViewById(R.id.item_category_tag).getVisibility());
    }

    @Test
    public void tappingBannerOpensItsPage() {
        MainActivity main = loginToMain();
        ViewPager pager = main.findViewById(R.id.interaction_header_pager);
        // A page's content description is the banner title, so waiting for it means the banners
        // have arrived.
        waitUntil(() -> pager.getChildCount() > 0 && pager.getChildAt(0).getContentDescription() != null);
        View page = pager.getChildAt(0);
        String title = page.getContentDescription().toString();
        page.performClick();
        WebViewObj obj = (WebViewObj) nextStarted(WebViewActivity.class).getIntent()
                .getSerializableExtra(WebViewActivity.EXTRA_DATA);
        assertEquals(title, obj.getTitle());
        // The stub has two banners: 春季运动会 links to id=1 and the other links to id=2.
        assertTrue(obj.getUrl(), obj.getUrl().endsWith(title.equals("春季运动会") ? "banner.html?id=1" : "banner.html?id=2"));
    }

    @Test
    public void webModuleOpensItsLinkWithTheLoginEncrypted() {
        MainActivity main = loginToMain();
        GridView grid = main.findViewById(R.id.grid_live);
        // Position 14 of the grid is the 成长档案 web module in the stub's data.
        grid.performItemClick(grid.getAdapter().getView(14, null, grid), 14, 14);
        WebViewObj obj = (WebViewObj) nextStarted(WebViewActivity.class).getIntent()
                .getSerializableExtra(WebViewActivity.EXTRA_DATA);
        assertEquals("成长档案", obj.getTitle());
        // getQueryParameter decodes a '+' as a space, so the plus signs of the encrypted value are
        // escaped first to keep them.
        Uri url = Uri.parse(obj.getUrl().replace("+", "%2B"));
        assertTrue(url.getPath().endsWith("web_module.html"));
        // The decrypted data is JSON of the logged-in user, which includes the stub teacher's
        // userId.
        String login = DESUtil.decrypt(url.getQueryParameter("data"), "DES_KEY_PLACEHOLDER");
        assertTrue(login, login.contains("\"userId\":100000110001"));
    }
}
