/*
 * Serializable record of one group SMS entry: batch id, object type, text, receiver name and
 * phone, send result and the number of receivers in the batch.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

public class GroupSMSEty implements Serializable {

	private static final long serialVersionUID = 1L;

	private long batchId;
	/**
	 * objType is a raw int whose meaning is not defined in this class.
	 */
	private int objType;
	private String content;
	private String receiverName;
	private String receiverPhone;
	private int sendResult;// 1已提交 2已发送 3失败
	private int num;// 批次的接收人数

	public long getBatchId() {
		return batchId;
	}

	public int getObjType() {
		return objType;
	}

	public String getContent() {
		return content;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public int getSendResult() {
		return sendResult;
	}

	public int getNum() {
		return num;
	}
}
