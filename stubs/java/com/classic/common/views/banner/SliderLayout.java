/*
 * Stands in for com.classic.common.views.banner.SliderLayout of the "classic" banner library
 * (served by no registry): a pager of pictures with a description line over it. Filled and
 * turned by BannerController.
 */
package com.classic.common.views.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SliderLayout extends FrameLayout {

    /** Page change effect; only the plain slide. */
    public enum Transformer {
        Default
    }

    final ViewPager pager;
    final TextView description;

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        description = new TextView(context);
        description.setTextColor(Color.WHITE);
        description.setBackgroundColor(0x66000000);
        addView(description, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }
}
