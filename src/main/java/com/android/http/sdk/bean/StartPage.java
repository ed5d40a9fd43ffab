/*
 * Serializable holder of one start-page image URL.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

public class StartPage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}
}
