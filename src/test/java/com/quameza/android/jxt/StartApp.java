/*
 * Logs in, waits until the main screen's header pager has pages, then prints to standard output
 * the account's name and school, the action bar title, the tab labels, each banner page's content
 * description and each Interaction grid module name. Last, the window's decor view is drawn into a
 * bitmap and written as a PNG. The pager wait comes first so that the banner loop has pages to
 * read.
 */
package com.quameza.android.jxt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.android.http.sdk.bean.InteractionModule;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.main.view.MyTabWidget;
import com.quameza.android.jxt.teacher.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the stub server, launches the manifest's launcher
 * activity, logs in with the data file's teacher account and prints what the main screen shows;
 * the screen is also saved as target/main-screen.png.
 *
 * <pre>mvn -q test -Dtest=StartApp</pre>
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // The address comes from the jxt.server system property, the same one StubState uses for
        // its admin calls.
        System.out.println("stub server: http://" + System.getProperty("jxt.server"));
        MainActivity main = loginToMain();
        ViewPager pager = main.findViewById(R.id.interaction_header_pager);
        waitUntil(() -> pager.getAdapter().getCount() > 0);

        // The name and school are read from EwxCache's account after login, not from the screen.
        System.out.println("logged in as " + ACCOUNT + " (" + EwxCache.getAccount().getUserInfo().getName() + ", "
                + EwxCache.getAccount().getSchoolSimpleInfo().getSchoolName() + ")");
        // The action bar's custom view is cast to TextView, so a custom view of any other type
        // throws ClassCastException here.
        System.out.println("title: " + ((TextView) main.getActionBar().getCustomView()).getText());
        StringBuilder tabs = new StringBuilder();
        MyTabWidget tabWidget = main.findViewById(R.id.tab_widget);
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View tab = tabWidget.getChildAt(i);
            // The selected tab is wrapped in brackets and the others in spaces, so tabs A
            // (selected) and B print as "[A] B ".
            tabs.append(tab.isSelected() ? "[" : " ")
                    .append(((TextView) tab.findViewById(R.id.tab_item_name)).getText())
                    .append(tab.isSelected() ? "]" : " ");
        }
        System.out.println("tabs: " + tabs);
        StringBuilder banners = new StringBuilder();
        // Banners are read from the pager's child views, so only the pages the pager has created
        // are listed, not every page of its adapter.
        for (int i = 0; i < pager.getChildCount(); i++) {
            banners.append(pager.getChildAt(i).getContentDescription()).append("  ");
        }
        System.out.println("banners: " + banners);
        GridView grid = main.findViewById(R.id.grid_live);
        StringBuilder modules = new StringBuilder();
        // Module names come from the grid adapter's items, so every module is listed, including
        // ones not laid out on screen.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            modules.append(((InteractionModule) grid.getAdapter().getItem(i)).getModuleName()).append("  ");
        }
        System.out.println("modules: " + modules);

        View decor = main.getWindow().getDecorView();
        // Math.max(1, ...) keeps the bitmap at least 1×1, because createBitmap rejects a zero
        // width or height when the decor view has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        // mkdirs creates the target directory, relative to the working directory, if it is not
        // there yet.
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen saved: " + png.getAbsolutePath());
    }
}
