/*
 * Plain serializable bean describing one IC card record: its id and number, a card code, a type,
 * the linked student, user and user type, timestamps and a deletion marker. Getters and setters
 * only copy values, with no checks.
 */
package com.android.http.sdk.bean.moneycenter;

import java.io.Serializable;

/**
 * IC 卡基础信息
 */
public class Card implements Serializable{
	/**
	 * @comment 串行版本UID
	 */
	private static final long serialVersionUID = 5879361604116110156L;
	/**
	 * Int-typed, unlike studentId and userId, which are long.
	 */
	private int cardId;
	private String cardNo;
	/**
	 * Timestamps are held as long values, as in BillItem, and read as 0 when never set.
	 */
	private long createTime;
	private int iccardCode;
	/**
	 * Kept as a String rather than a boolean, so callers compare its text; it is null until set.
	 */
	private String isDelete;
	private long modifyTime;
	private long studentId;
	private int type;
	private long userId;
	private int userType;
	
	public void setCardId(int cardId) {
		this.cardId = cardId;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setIccardCode(int iccardCode) {
		this.iccardCode = iccardCode;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setStudentId(long studentId) {
		this.studentId = studentId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getCardId() {
		return cardId;
	}

	public String getCardNo() {
		return cardNo;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getIccardCode() {
		return iccardCode;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public long getStudentId() {
		return studentId;
	}

	public int getType() {
		return type;
	}

	public long getUserId() {
		return userId;
	}

	public int getUserType() {
		return userType;
	}
	
}
