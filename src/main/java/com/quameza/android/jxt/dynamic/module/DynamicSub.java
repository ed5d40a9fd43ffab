/*
 * A data bean for one article inside a dynamic entry: title, cover image address and page address,
 * exposed through getters only.
 */
package com.quameza.android.jxt.dynamic.module;

/**
 * 一条动态中的一篇文章（由 DynamicInfo.getData() 的 JSON 数组解析而来）
 */
public class DynamicSub {
    /**
     * 标题
     */
    private String subTitle;
    /**
     * 封面图片地址
     */
    private String coverImg;
    /**
     * 文章页面地址
     */
    private String htmlUrl;

    public String getSubTitle() {
        return subTitle;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }
}
