/*
 * Base screen that wraps a subclass's content in a shared root layout with a loading animation, an
 * empty-data background with a hint, a network notice bar and a clickable footer. onCreate puts
 * getSubView into the sub_view frame, wires the footer to footViewClick and starts the loading
 * animation. If no network is available, it then ends loading and shows the notice and the empty
 * background. Subclasses switch between loading and content with updateLoadingView, and between
 * content and the empty hint with setEmptyVisibility.
 */
package com.quameza.android.jxt.common.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.common.util.sys.NetworkUtil;
import com.quameza.android.jxt.teacher.R;

/**
 * 模块视图基类
 */
public abstract class ModuleActivity extends ToolbarActivity {
    protected TextView emptyHint;
    private boolean idNeedLoad = false;
    protected View emptyBg;

    protected View notifyBar;
    protected View loadingView;
    protected FrameLayout flayout;
    protected AnimationDrawable animation;
    protected ImageView loadingImg;

    private LinearLayout footView;
    private TextView footTitleTV;

    @Override
    protected int getLayoutResource() {
        return R.layout.root_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initRootView has to run first, because it finds the loading and content views that
        // updateLoadingView and initNetStatus use.
        initRootView();
        initFootView();
        updateLoadingView(0);
        this.initNetStatus();
    }

    private void initRootView() {
        initAnimationView();
        flayout = (FrameLayout) findViewById(R.id.sub_view);
        // The subclass view is built during the subclass's call to super.onCreate, so getSubView
        // runs before any subclass code that follows that call.
        flayout.addView(getSubView());

        emptyBg = findViewById(R.id.emptyBg);
        notifyBar = findViewById(R.id.status_notify_bar);
        notifyBar.setVisibility(View.GONE);

        emptyHint = (TextView) findViewById(R.id.message_list_empty_hint);

    }

    void initNetStatus() {
        // With a network present nothing changes here, and the loading animation keeps running
        // until a subclass calls updateLoadingView.
        if (!NetworkUtil.isNetAvailable(this)) {
            //如果没有网络，显示结束
            updateLoadingView(-1);
            notifyBar.setVisibility(View.VISIBLE);
            emptyBg.setVisibility(View.VISIBLE);
            emptyHint.setText(getString(R.string.empty));
            ((TextView) notifyBar.findViewById(R.id.status_desc_label)).setText("请检查网络");
            // Tapping the bar only shows a toast.
            notifyBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.showToast(ModuleActivity.this, "设置网络");
                }
            });
            loadingView.setVisibility(View.GONE);
        }
    }

    private void initAnimationView() {
        loadingView = findViewById(R.id.common_loading_layout);
        loadingImg = (ImageView) findViewById(R.id.common_loading__img);
    }

    void initFootView() {
        footView = (LinearLayout) findViewById(R.id.new_fun_lay);
        footTitleTV = (TextView) findViewById(R.id.func_name);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footViewClick();
            }
        });
    }

    /**
     * 加载动画显示,不显示内容
     *
     * @param flag -1 结束加载动画,等于0 加载动画,1开始显示内容
     */
    public void updateLoadingView(int flag) {
        // -1 hides both loading and content and stops the animation; 0 shows loading over hidden
        // content; 1 shows content; any other value changes nothing.
        switch (flag) {
            case -1:
                loadingView.setVisibility(View.GONE);
                flayout.setVisibility(View.GONE);
                if (animation != null && animation.isRunning()) {
                    animation.stop();
                }
                break;
            case 0:
                loadingView.setVisibility(View.VISIBLE);
                flayout.setVisibility(View.GONE);
                // The animation list is set as the background on each call, and the drawable it
                // produces is kept so that -1 can stop it.
                loadingImg.setBackgroundResource(R.anim.teacher_loading);
                animation = (AnimationDrawable) loadingImg.getBackground();
                animation.start();
                break;
            case 1:
                loadingView.setVisibility(View.GONE);
                flayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 设置空数据提示
     */
    public void setEmptyHint(int stringId) {
        this.emptyHint.setText(getString(stringId));
    }

    public void setEmptyHint(String propStr) {
        this.emptyHint.setText(propStr);
    }

    /**
     * The empty background and the content are always shown oppositely; true shows the hint and
     * hides the content.
     */
    public void setEmptyVisibility(boolean display) {
        this.emptyBg.setVisibility(display ? View.VISIBLE : View.GONE);
        flayout.setVisibility(display ? View.GONE : View.VISIBLE);
    }

    public void setFootViewVisibility(boolean display) {
        this.footView.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    public void setFootViewTitle(int resId) {
        this.footTitleTV.setText(getString(resId));
    }

    protected abstract View getSubView();

    /**
     * Empty by default; subclasses override it to react to footer taps.
     */
    protected void footViewClick() {

    }

    public interface FootView {
        void onFootViewClick();
    }
}
