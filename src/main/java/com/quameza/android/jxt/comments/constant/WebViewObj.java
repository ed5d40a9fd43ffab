/*
 * Carries a web page's title, address and title policy as one Serializable object, so it can be
 * passed as a single Intent extra.
 */
package com.quameza.android.jxt.comments.constant;

import java.io.Serializable;

/**
 * 网页界面的参数
 */
public class WebViewObj implements Serializable {

    /**
     * A fixed version id, so serialized objects match this class.
     */
    private static final long serialVersionUID = 1L;

    private String title;

    private String url;

    /**
     * 是否用网页自己的标题替换 title
     */
    private boolean changeTitle = true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isChangeTitle() {
        return changeTitle;
    }

    public void setChangeTitle(boolean changeTitle) {
        this.changeTitle = changeTitle;
    }
}
