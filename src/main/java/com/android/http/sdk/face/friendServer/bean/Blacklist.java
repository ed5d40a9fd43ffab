/*
 * Serializable record of a long id, a long userId and a name, used as the element type of
 * QryBlacklistsAction replies.
 */
package com.android.http.sdk.face.friendServer.bean;

import java.io.Serializable;

public class Blacklist implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private long userId;
	private String name;
}
