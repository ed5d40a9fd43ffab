/*
 * Serializable group entry with groupId, groupName and friendIds, used as the element type of
 * QryFriendGroupsAction replies.
 */
package com.android.http.sdk.face.friendServer.bean;

import java.io.Serializable;

public class FriendGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private long groupId;
	private String groupName;
	private String friendIds;// 逗号分隔
}
