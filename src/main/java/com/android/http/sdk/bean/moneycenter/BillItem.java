/*
 * Holds one bill entry of the account-management module as a plain serializable bean: order id,
 * title, body, status, type, total amount, owning user, create and modify timestamps, plus an
 * optional nested extension object. Every field is read and written only through its getter and
 * setter, with no validation or derived values.
 */
package com.android.http.sdk.bean.moneycenter;

import java.io.Serializable;

/**
 * 账户管理——账单项
 */
public class BillItem implements Serializable{
	/**
	 * @comment 串行版本UID
	 */
	private static final long serialVersionUID = 1564668357086793603L;
	private long createTime;
	private long modifyTime;
	private String orderBody;
	private long orderId;
	private int orderStatus;
	private String orderTitle;
	private int orderType;
	private long totalAmount;
	private long userId;
	/**
	 * Stays null until setExtendAttr is called, so code reading the student id through
	 * getExtendAttr must check for null first.
	 */
	private ExtendAttr extendAttr;
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setOrderBody(String orderBody) {
		this.orderBody = orderBody;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public void setTotalAmount(long totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public String getOrderBody() {
		return orderBody;
	}

	public long getOrderId() {
		return orderId;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public String getOrderTitle() {
		return orderTitle;
	}

	public int getOrderType() {
		return orderType;
	}

	public long getTotalAmount() {
		return totalAmount;
	}

	public long getUserId() {
		return userId;
	}

	public ExtendAttr getExtendAttr() {
		return extendAttr;
	}

	public void setExtendAttr(ExtendAttr extendAttr) {
		this.extendAttr = extendAttr;
	}

	/**
	 * Non-static inner class, so each instance is tied to an enclosing BillItem and has to be
	 * created as outer.new ExtendAttr(); it carries only the student id.
	 */
	public class ExtendAttr implements Serializable{
		private long studentId;

		public long getStudentId() {
			return studentId;
		}

		public void setStudentId(long studentId) {
			this.studentId = studentId;
		}
	}
	
}
