/*
 * Serializable summary of a group-sent message: its id, class name, text, whole-class flag,
 * recipient count and send time.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

public class GroupSendMsg implements Serializable {

	private static final long serialVersionUID = 1L;

	private long msgId;
	private String className;
	private String content;
	private boolean isWholeClass;
	private int num;
	private long sendTime;

	public long getMsgId() {
		return msgId;
	}

	public String getClassName() {
		return className;
	}

	public String getContent() {
		return content;
	}

	/**
	 * The getter is named getIsWholeClass; Gson maps fields by field name, so this getter name
	 * does not affect parsing.
	 */
	public boolean getIsWholeClass() {
		return isWholeClass;
	}

	public int getNum() {
		return num;
	}

	public long getSendTime() {
		return sendTime;
	}
}
