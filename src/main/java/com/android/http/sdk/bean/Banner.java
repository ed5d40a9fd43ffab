/*
 * Serializable holder for a banner's title, image URL and link URL, read only through getters and
 * never set by this class.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

public class Banner implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String imgUrl;
	private String htmlUrl;

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}
}
