/*
 * Serializable timetable period: serial number, time-of-day type, and start and end times held as
 * strings that callers must parse.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

public class Schedule implements Serializable {

	private static final long serialVersionUID = 1L;

	private int serialNo;// 节次
	private int timeType;// 1上午 2下午 3晚上 4午休 5放学
	private String startTime;// HH:mm
	private String endTime;// HH:mm

	public int getSerialNo() {
		return serialNo;
	}

	public int getTimeType() {
		return timeType;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
