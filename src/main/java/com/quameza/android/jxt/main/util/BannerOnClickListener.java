/*
 * Callback that takes a Banner through its single click method.
 */
package com.quameza.android.jxt.main.util;

import com.android.http.sdk.bean.Banner;

public interface BannerOnClickListener {
    public void click(Banner banner);
}
