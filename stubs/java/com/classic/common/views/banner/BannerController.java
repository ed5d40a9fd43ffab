/*
 * Stands in for com.classic.common.views.banner.BannerController of the "classic" banner library
 * (served by no registry): puts the banners' pictures (loaded with Picasso) into a SliderLayout
 * and turns to the next one every few seconds while there is more than one.
 */
package com.classic.common.views.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.classic.common.views.banner.interfaces.AbsBanner;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Sets an adapter that builds one ImageView per banner and keeps the description line in step with
 * the selected page. start reschedules the next Runnable, which moves one page on, wrapping to the
 * first, every four seconds while there are two or more pages and the slider is attached to a
 * window.
 */
public class BannerController<T extends AbsBanner> {

    private static final long INTERVAL = 4000;

    private final Context context;
    private final SliderLayout slider;
    private final List<T> banners;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = slider.pager.getAdapter() == null ? 0 : slider.pager.getAdapter().getCount();
            if (count > 1 && slider.getWindowToken() != null) {
                slider.pager.setCurrentItem((slider.pager.getCurrentItem() + 1) % count, true);
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public BannerController(Context context, SliderLayout slider, List<T> banners) {
        this.context = context;
        this.slider = slider;
        this.banners = banners;
    }

    public BannerController<T> setTransformer(SliderLayout.Transformer transformer) {
        return this;
    }

    public BannerController<T> apply() {
        slider.pager.setAdapter(new BannerAdapter());
        slider.pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDescription(position);
            }
        });
        showDescription(0);
        if (banners.size() > 1) {
            start();
        }
        return this;
    }

    public void start() {
        slider.pager.getAdapter().notifyDataSetChanged();
        handler.removeCallbacks(next);
        handler.postDelayed(next, INTERVAL);
    }

    private void showDescription(int position) {
        String text = position < banners.size() ? banners.get(position).getBannerDescription() : null;
        slider.description.setText(text);
        slider.description.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String url = banners.get(position).getBannerUrl();
            if (!TextUtils.isEmpty(url)) {
                Picasso.with(context).load(url).into(image);
            }
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
