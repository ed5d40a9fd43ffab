/*
 * Base screen that sets the subclass's layout and turns the action bar into a centered title with
 * an up arrow that acts as back. Subclasses supply getLayoutResource, call super.onCreate first,
 * and can then set the title and use the shared progress dialog, toast and handler helpers. When
 * the theme provides no action bar, the title and action bar helpers quietly do nothing.
 */
package com.quameza.android.jxt.common.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.quameza.android.jxt.common.ui.dialog.DialogMaker;
import com.quameza.android.jxt.teacher.R;

/**
 * 带标题栏的界面基类：标题居中，左侧返回
 */
public abstract class ToolbarActivity extends FragmentActivity {

    /**
     * Set to this in onCreate, for subclasses that need the Activity as a field.
     */
    protected Activity bActivity;

    private Handler handler;

    private TextView toolbarTitle;

    /**
     * Read once in onCreate and passed to setContentView.
     */
    protected abstract int getLayoutResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bActivity = this;
        // The layout is set before the action bar is read.
        setContentView(getLayoutResource());
        // getActionBar can be null, depending on the theme; in that case toolbarTitle stays null.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            toolbarTitle = new TextView(this);
            toolbarTitle.setTextAppearance(this, R.style.toolbar_title);
            // The custom TextView, centered by Gravity.CENTER, takes the place of the built-in
            // title, which is switched off next.
            actionBar.setCustomView(toolbarTitle, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            // The home icon is hidden and only the up arrow is shown; onOptionsItemSelected
            // handles its tap.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setToolbarTitle(String title) {
        // Does nothing when the action bar was missing in onCreate.
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    /**
     * 显示或隐藏标题栏
     */
    public void setToolbarDiaplay(boolean show) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (show) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgressDialog(Context context, String message) {
        DialogMaker.showProgressDialog(context, message);
    }

    public void showProgressDialog(Context context, String message, boolean cancelable) {
        // Passes a null title and a null cancel listener to DialogMaker.
        DialogMaker.showProgressDialog(context, null, message, cancelable, null);
    }

    public void dismissProgressDialog() {
        DialogMaker.dismissProgressDialog();
    }

    /**
     * Created on first use and reused after that; a no-argument Handler attaches to the calling
     * thread's Looper, so the first call should come from the main thread.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
