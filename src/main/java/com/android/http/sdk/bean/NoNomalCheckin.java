/*
 * Serializable pair of lists that splits students into those with no check-in and those with an
 * abnormal check-in.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;
import java.util.List;

public class NoNomalCheckin implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<NoCheckin> noCheckin;// 未打卡
	private List<NoNomal> noNomal;// 异常

	public List<NoCheckin> getNoCheckin() {
		return noCheckin;
	}

	public List<NoNomal> getNoNomal() {
		return noNomal;
	}
}
