/*
 * Serializable wrapper for the list of recipient detail strings of one group-sent message.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;
import java.util.List;

public class QryGroupSendMsgDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> groupSendMsgDetails;

	public List<String> getGroupSendMsgDetails() {
		return groupSendMsgDetails;
	}
}
