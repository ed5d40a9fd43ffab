/*
 * Serializable friend entry with friendId, name, remark and headImg, used as the element type of
 * QryFriendsAction replies.
 */
package com.android.http.sdk.face.friendServer.bean;

import java.io.Serializable;

public class Friend implements Serializable {

	private static final long serialVersionUID = 1L;

	private long friendId;
	private String name;
	private String remark;// 备注
	private String headImg;
}
