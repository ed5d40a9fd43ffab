package com.quameza.android.jxt.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.http.sdk.bean.Banner;
import com.quameza.android.jxt.main.util.BannerOnClickListener;
import com.quameza.android.jxt.teacher.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 轮播图：每页一张图片，点击回调 BannerOnClickListener
 */
public class ViewPagerAdapter extends PagerAdapter {

    private Context context;

    private HashMap<Integer, View> views;

    private BannerOnClickListener listener;

    private List<Banner> banners = new ArrayList<Banner>();

    public ViewPagerAdapter(Context context, HashMap<Integer, View> views, BannerOnClickListener listener) {
        this.context = context;
        this.views = views;
        this.listener = listener;
    }

    public void setData(List<Banner> banners) {
        this.banners = banners;
        views.clear();
    }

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
        View view = views.get(position);
        if (view == null) {
            final Banner banner = banners.get(position);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(R.drawable.banner_default);
            image.setContentDescription(banner.getTitle());
            ImageLoader.getInstance().displayImage(banner.getImgUrl(), image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.click(banner);
                }
            });
            view = image;
            views.put(position, view);
        }
        container.addView(view);
        return view;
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
