/*
 * Serializable record of one student check-in. The identifiers and creation time are longs, and
 * the bus and clock-in flags are Strings whose values are not interpreted in this class.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

/**
 * 学生签到
 * */
public class StudentCheckin implements Serializable {

	private static final long	serialVersionUID	= 4733955632123551171L;
	/**
	 * 文章ID
	 * */
	private long				confId;
	/**
	 * 发布时间
	 * */
	private long				createTime;
	/**
	 * 是否校车
	 * */
	private String				isBus;
	/**
	 * 是否打卡
	 * */
	private String				isNomal;
	/**
	 * 孩子id
	 * */
	private long				studentId;

	public long getConfId() {
		return confId;
	}

	public void setConfId(long confId) {
		this.confId = confId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getIsBus() {
		return isBus;
	}

	public void setIsBus(String isBus) {
		this.isBus = isBus;
	}

	public String getIsNomal() {
		return isNomal;
	}

	public void setIsNomal(String isNomal) {
		this.isNomal = isNomal;
	}

	public long getStudentId() {
		return studentId;
	}

	public void setStudentId(long studentId) {
		this.studentId = studentId;
	}
}
