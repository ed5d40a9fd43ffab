/*
 * Shows the web page at SharedStatic.watch_buy_url with JavaScript on, and keeps link taps inside
 * the same WebView. The back key walks the WebView's history first and closes the screen only when
 * there is no page left to go back to.
 */
package com.quameza.android.jxt.moneycenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.teacher.R;

import shared.local.data.SharedStatic;

/**
 * 在线购买手表（网页）
 */
public class OnlineBugActivity extends ToolbarActivity {

    private WebView webView;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, OnlineBugActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses an instance already in the task and removes the screens
        // above it, instead of creating a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_online_buy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("在线购买");
        webView = (WebView) findViewById(R.id.online_buy_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link in this view
                // rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(SharedStatic.watch_buy_url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
