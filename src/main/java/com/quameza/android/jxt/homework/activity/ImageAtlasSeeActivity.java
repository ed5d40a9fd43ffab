/*
 * Full-screen pager for browsing a list of images, opened with the extras fromType, Urls and an
 * optional position. initData reads these extras, attaches MyViewPagerAdapter and jumps to the
 * starting page, and the counter in the title bar follows the selected page. Each page loads its
 * image through ImageLoaderUtil from the web or from local storage, depending on fromType.
 * MyImageLoadingListener switches that page between its loading, image and failure layers. Tapping
 * the image or the loading layer toggles the title bar, and tapping the failure layer retries the
 * load.
 */
package com.quameza.android.jxt.homework.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.homework.utils.ImageLoaderUtil;
import com.quameza.android.jxt.homework.view.ExtendedViewPager;
import com.quameza.android.jxt.homework.view.TouchImageView;
import com.quameza.android.jxt.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集查看界面
 */
public class ImageAtlasSeeActivity extends ToolbarActivity implements View.OnClickListener {
    /**
     * Extra naming the image source. Without it, initData sets no adapter and the pager stays
     * empty. The adapter loads only for the values 5 and 6; any other value leaves non-empty pages
     * unloaded.
     */
    public static final String FROM_TYPE = "fromType";
    public static final String IMAGE_COUNT = "image_count";

    /**
     * Stays 0 until read from the intent, and 0 matches neither source the adapter handles.
     */
    private int fromType = 0;

    private Context context;
    private ExtendedViewPager mViewPager;
    private Button mBackBtn;
    private TextView mCount;
    private TextView mTitle;
    private TextView mIntro;
    private DisplayImageOptions imageOptions;
    private MyViewPagerAdapter adapter;
    /**
     * Replaced by the "Urls" extra when FROM_TYPE is present. getCount reads it, so it must not be
     * null once the adapter is set.
     */
    private List<String> imgList;
    /**
     * Fixed when the screen opens and used as the denominator of the page counter.
     */
    private int totalNumber;
    private int currentPosition = 0;//当前页位置

    /**
     * True while the title bar is visible. detailManager flips it through hideDetail and
     * showDetail.
     */
    private boolean isShow = true;
    private RelativeLayout titleLay;
    private RelativeLayout introLay;

    @Override
    protected int getLayoutResource() {
        return R.layout.atlas_see_layout;
    }

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, ImageAtlasSeeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null)
            intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        context = this;
        // findView must run before initData, which sets the adapter and the counter text on the
        // views found here.
        findView();
        initData();
        initListener();
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        mViewPager.setOnPageChangeListener(new PageChangeListener());
        mBackBtn.setOnClickListener(this);
    }

    /**
     * 根据id实例化组件
     */
    private void findView() {
        titleLay = (RelativeLayout) findViewById(R.id.atlas_see_title_lay);
        mBackBtn = (Button) findViewById(R.id.atlas_see_title_back);

        introLay = (RelativeLayout) findViewById(R.id.atlas_see_intro_lay);
        // The intro layer and its text start hidden, and showDetail never shows them again, so
        // only the title bar toggles.
        introLay.setVisibility(View.GONE);

        mCount = (TextView) findViewById(R.id.atlas_see_title_count);
        mTitle = (TextView) findViewById(R.id.atlas_see_title_name);
        mTitle.setVisibility(View.GONE);
        mIntro = (TextView) findViewById(R.id.atlas_see_intro);
        mIntro.setVisibility(View.GONE);
        mViewPager = (ExtendedViewPager) findViewById(R.id.atlas_see_vp);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        imgList = new ArrayList<String>();
        adapter = new MyViewPagerAdapter();

        // RGB_565 stores 2 bytes per pixel and no alpha, against 4 bytes for ARGB_8888. Loaded
        // images are cached both in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(FROM_TYPE)) {
            fromType = getIntent().getExtras().getInt(FROM_TYPE);
            // The "Urls" extra must be present whenever FROM_TYPE is, or imgList.size() below
            // fails.
            imgList = getIntent().getExtras().getStringArrayList("Urls");

            int position = 0;
            if (getIntent().getExtras().containsKey("position")) {
                position = getIntent().getExtras().getInt("position");
            }

            totalNumber = imgList.size();

            mViewPager.setAdapter(adapter);

            // 更新图片标题
            mCount.setText((position + 1) + "/" + totalNumber);
            // Must come after setAdapter. position is 0-based while the counter is 1-based, so
            // position 2 of 5 images reads "3/5".
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onClick(View v) {
        // The image and loading layers both toggle the overlays. The failure layer has its own
        // retry listener, set in instantiateItem.
        switch (v.getId()) {
            case R.id.atlas_see_item_loading:
                detailManager();
                break;
            case R.id.atlas_see_item_img:
                detailManager();
                break;
            case R.id.atlas_see_title_back:
                finish();
                break;
        }
    }

    private void detailManager() {
        if (isShow) {
            hideDetail();
        } else {
            showDetail();
        }
    }


    /**
     * Starts exit animations on the title and intro layers, then sets both GONE right away.
     */
    private void hideDetail() {
        Animation animationTop = AnimationUtils.loadAnimation(this, R.anim.common_top_out);
        titleLay.setAnimation(animationTop);
        animationTop.start();

        Animation animationBottom = AnimationUtils.loadAnimation(this, R.anim.common_bottom_out);
        introLay.setAnimation(animationBottom);
        animationBottom.start();
        titleLay.setVisibility(View.GONE);
        introLay.setVisibility(View.GONE);
        isShow = false;
    }

    /**
     * Only the title bar comes back; introLay stays GONE.
     */
    private void showDetail() {
        titleLay.setVisibility(View.VISIBLE);
        Animation animationTop = AnimationUtils.loadAnimation(this, R.anim.common_top_in);
        titleLay.setAnimation(animationTop);
        animationTop.start();
        isShow = true;
    }


    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // 更新标题
            currentPosition = position;
            // Page 0 of 4 shows "1/4". totalNumber does not change while the screen is open.
            mCount.setText((currentPosition + 1) + "/" + totalNumber);
        }
    }


    /**
     * Builds each page's view on demand and removes it in destroyItem. isViewFromObject matches
     * pages by identity, because instantiateItem returns the view itself as the page key.
     */
    class MyViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {

            // Each page gets its own holder, so each load listener updates only that page's
            // layers.
            final ViewHolder holder = new ViewHolder();

            // Inflated against the pager for layout params, then attached by container.addView
            // below.
            View view = LayoutInflater.from(context).inflate(R.layout.atlas_see_item, mViewPager, false);
            holder.loading_lay = (LinearLayout) view.findViewById(R.id.atlas_see_item_loading);
            holder.loadFail_lay = (LinearLayout) view.findViewById(R.id.atlas_see_item_loadfail);
            holder.img = (TouchImageView) view.findViewById(R.id.atlas_see_item_img);

            // fromType 5: web url, 6: local file
            if (Util.isNotEmpty(imgList.get(position))) {
                if (5 == fromType) {
                    ImageLoaderUtil.loadWebUrl(imgList.get(position), holder.img, imageOptions, new MyImageLoadingListener(holder));
                } else if (6 == fromType) {
                    ImageLoaderUtil.loadLocalUrl(imgList.get(position), holder.img, imageOptions, new MyImageLoadingListener(holder));
                }
            } else {
                // An empty URL skips the loader and shows the failure drawable as the image
                // source.
                holder.img.setImageResource(R.drawable.atlas_see_item_loading_fail);
            }

            holder.img.setOnClickListener(ImageAtlasSeeActivity.this);
            holder.loading_lay.setOnClickListener(ImageAtlasSeeActivity.this);
            holder.loadFail_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry reruns the same load for the captured final position, so the retry
                    // stays tied to this page.
                    if (Util.isNotEmpty(imgList.get(position))) {
                        if (5 == fromType) {
                            ImageLoaderUtil.loadWebUrl(imgList.get(position), holder.img, imageOptions, new MyImageLoadingListener(holder));
                        } else if (6 == fromType) {
                            ImageLoaderUtil.loadLocalUrl(imgList.get(position), holder.img, imageOptions, new MyImageLoadingListener(holder));
                        }
                    } else {
                        // On retry of an empty URL, the failure drawable is set as the background
                        // rather than as the image source.
                        holder.img.setBackgroundResource(R.drawable.atlas_see_item_loading_fail);
                    }
                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    class ViewHolder {
        LinearLayout loading_lay;
        LinearLayout loadFail_lay;
        TouchImageView img;
    }

    /**
     * 根据图片获取状态更新UI显示
     * state: 0 加载中, 1 成功, -1 失败
     */
    private void updateLoadingView(int state, ViewHolder holder) {
        // Each state shows exactly one of the three layers. On success, the image also plays the
        // common_top_in animation.
        switch (state) {
            case 0:
                holder.loading_lay.setVisibility(View.VISIBLE);
                holder.loadFail_lay.setVisibility(View.GONE);
                holder.img.setVisibility(View.GONE);
                break;
            case 1:
                holder.loading_lay.setVisibility(View.GONE);
                holder.loadFail_lay.setVisibility(View.GONE);
                holder.img.setVisibility(View.VISIBLE);

                Animation animation = AnimationUtils.loadAnimation(context, R.anim.common_top_in);
                holder.img.setAnimation(animation);
                animation.start();
                break;
            case -1:
                holder.loading_lay.setVisibility(View.GONE);
                holder.loadFail_lay.setVisibility(View.VISIBLE);
                holder.img.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Binds loader callbacks to one page's holder: start shows loading, failure shows the retry
     * layer, and completion shows the image. Cancellation changes nothing, so the page stays on
     * whichever layer was last shown.
     */
    class MyImageLoadingListener implements ImageLoadingListener {
        private ViewHolder holder;

        public MyImageLoadingListener(ViewHolder viewHolder) {
            holder = viewHolder;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            updateLoadingView(0, holder);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            updateLoadingView(-1, holder);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            updateLoadingView(1, holder);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

    }
}
