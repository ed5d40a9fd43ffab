/*
 * Serializable read-only holder for a teacher's id, name, sex code and avatar address, exposed
 * through getters only.
 */
package com.android.http.sdk.face.userServer.bean;

import java.io.Serializable;

public class TeacherEty implements Serializable {

	private static final long serialVersionUID = 1L;

	private long teacherId;
	private String name;
	private String sex;// f：女
	private String headImg;

	public long getTeacherId() {
		return teacherId;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getHeadImg() {
		return headImg;
	}
}
