/*
 * Avatar view that resolves a user's head-image address through ContactCache and loads it with
 * Picasso using a round transform. It falls back to the default avatar drawable.
 */
package com.netease.nim.demo.common.ui.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quameza.android.jxt.ContactCache;
import com.quameza.android.jxt.common.util.RoundPicassoTransformation;
import com.quameza.android.jxt.teacher.R;
import com.squareup.picasso.Picasso;

/**
 * 头像：按账号取缓存的头像地址加载（圆形），没有时显示默认头像
 */
public class HeadImageView extends ImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadBuddyHeadImage(String account) {
        long userId;
        try {
            // The account must be a user id in text form; a string that does not parse as a long,
            // such as "abc", shows the default avatar without any lookup.
            userId = Long.parseLong(account);
        } catch (NumberFormatException e) {
            setImageResource(R.drawable.nim_avatar_default);
            return;
        }
        loadBuddyHeadImage(userId);
    }

    public void loadBuddyHeadImage(long userId) {
        String url = ContactCache.getUserHeadUrl(userId, null);
        // With no address there is no load at all; the default drawable is set directly.
        if (TextUtils.isEmpty(url)) {
            setImageResource(R.drawable.nim_avatar_default);
        } else {
            // The default drawable also serves as placeholder while loading and as the error
            // image, so the view shows it until or unless the real picture arrives.
            Picasso.with(getContext()).load(url).placeholder(R.drawable.nim_avatar_default)
                    .error(R.drawable.nim_avatar_default).transform(new RoundPicassoTransformation()).into(this);
        }
    }
}
