/*
 * Serializable daily check-in summary: the date, a start and end window, and how many people
 * checked in out of the total.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

public class TeacherCheckin implements Serializable {

	private static final long serialVersionUID = 1L;

	private long checkinDate;
	/**
	 * Counted from midnight, so 8:30 is 8×3600 + 30×60 = 30600.
	 */
	private int timeStart;// 当天秒数
	private int timeEnd;// 当天秒数
	private int checkNum;
	private int totalNum;

	public long getCheckinDate() {
		return checkinDate;
	}

	public int getTimeStart() {
		return timeStart;
	}

	public int getTimeEnd() {
		return timeEnd;
	}

	public int getCheckNum() {
		return checkNum;
	}

	public int getTotalNum() {
		return totalNum;
	}
}
