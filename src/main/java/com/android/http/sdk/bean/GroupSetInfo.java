/*
 * Serializable holder of group settings: a list of group ids and a nested SpeakAble with integer
 * flags for whether parents and teachers may speak.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;
import java.util.List;

public class GroupSetInfo implements Serializable {

	private static final long	serialVersionUID	= -8441361320255924049L;
	private List<Integer>			notGroupIds;
	private SpeakAble					isAllowSpeak;

	public List<Integer> getNotGroupIds() {
		return notGroupIds;
	}

	public void setNotGroupIds(List<Integer> notGroupIds) {
		this.notGroupIds = notGroupIds;
	}

	/**
	 * The accessor names differ from the field: getSpeakAble and setSpeakAble read and write
	 * isAllowSpeak.
	 */
	public SpeakAble getSpeakAble() {
		return isAllowSpeak;
	}

	public void setSpeakAble(SpeakAble isAllowSpeak) {
		this.isAllowSpeak = isAllowSpeak;
	}

	/**
	 * SpeakAble is a non-static inner class, so each instance refers to an enclosing GroupSetInfo,
	 * and Java serialization of one also writes that outer object.
	 */
	public class SpeakAble implements Serializable {
		private static final long	serialVersionUID	= -8189515343950826808L;
		private int								isAllowParentSpeak;
		private int								isAllowTeacherSpeak;

		public int getIsAllowParentSpeak() {
			return isAllowParentSpeak;
		}

		public void setIsAllowParentSpeak(int isAllowParentSpeak) {
			this.isAllowParentSpeak = isAllowParentSpeak;
		}

		public int getIsAllowTeacherSpeak() {
			return isAllowTeacherSpeak;
		}

		public void setIsAllowTeacherSpeak(int isAllowTeacherSpeak) {
			this.isAllowTeacherSpeak = isAllowTeacherSpeak;
		}

	}
}
