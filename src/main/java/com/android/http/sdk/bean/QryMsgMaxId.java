/*
 * Serializable set of seven long ids, one for each message kind: homework, comments, notices, exam
 * scores, news, visitors and money messages.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

public class QryMsgMaxId implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Any id missing from the reply keeps the Java default of 0.
	 */
	private long homeWorkId;
	private long commentId;
	private long noticeId;
	private long examScoreId;
	private long dynamicId;
	private long vistorId;
	private long moneyMsgId;

	public long getHomeWorkId() {
		return homeWorkId;
	}

	public long getCommentId() {
		return commentId;
	}

	public long getNoticeId() {
		return noticeId;
	}

	public long getExamScoreId() {
		return examScoreId;
	}

	public long getDynamicId() {
		return dynamicId;
	}

	public long getVistorId() {
		return vistorId;
	}

	public long getMoneyMsgId() {
		return moneyMsgId;
	}
}
