/*
 * Adapts one picture URL to the banner view's AbsBanner contract: getBannerUrl returns the URL and
 * getBannerDescription returns an empty string.
 */
package com.android.http.sdk.bean;

import com.classic.common.views.banner.interfaces.AbsBanner;

public class VistorPic extends AbsBanner {

    private String picUrl;

    @Override
    public String getBannerDescription() {
        return "";
    }

    @Override
    public String getBannerUrl() {
        return picUrl;
    }
    public VistorPic(String picUrl){
        this.picUrl = picUrl;
    }
}
