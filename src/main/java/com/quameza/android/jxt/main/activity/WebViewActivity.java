package com.quameza.android.jxt.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.comments.constant.WebViewObj;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.teacher.R;

/**
 * 网页
 */
public class WebViewActivity extends ToolbarActivity {

    public static final String EXTRA_DATA = "webview";

    private WebView webView;

    public static void start(Context context, WebViewObj obj) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_DATA, obj);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        final WebViewObj obj = (WebViewObj) getIntent().getSerializableExtra(EXTRA_DATA);
        setTitle(R.string.empty);
        setToolbarTitle(obj.getTitle());
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (obj.isChangeTitle()) {
                    setToolbarTitle(title);
                }
            }
        });
        webView.loadUrl(obj.getUrl());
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
