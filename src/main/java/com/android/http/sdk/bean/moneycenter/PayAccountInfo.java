/*
 * Serializable wallet state: balance in cents, whether a pay password is set, and the list of Card
 * entries.
 */
package com.android.http.sdk.bean.moneycenter;

import java.io.Serializable;
import java.util.List;

public class PayAccountInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long balance;// 分
	private boolean isSetPayPassword;
	private List<Card> cards;

	public long getBalance() {
		return balance;
	}

	public boolean isIsSetPayPassword() {
		return isSetPayPassword;
	}

	public List<Card> getCards() {
		return cards;
	}
}
