/*
 * Student record that is both Serializable and Parcelable, with a parent display name that only
 * the app itself sets.
 */
package com.android.http.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Student implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;

	private long studentId;
	private String name;
	private String sex;
	private long parentId;
	private String parentShowName;// 家长显示名（本地设置）

	public long getStudentId() {
		return studentId;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public long getParentId() {
		return parentId;
	}

	public String getParentShowName() {
		return parentShowName;
	}

	public void setParentShowName(String parentShowName) {
		this.parentShowName = parentShowName;
	}

	public Student() {
	}

	// 选中的学生经Intent（ParcelableArrayList）传给下一页
	protected Student(Parcel in) {
		// Reads must follow writeToParcel's order exactly (long, String, String, long, String);
		// reordering either side shifts every later value into the wrong field.
		studentId = in.readLong();
		name = in.readString();
		sex = in.readString();
		parentId = in.readLong();
		parentShowName = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(studentId);
		dest.writeString(name);
		dest.writeString(sex);
		dest.writeLong(parentId);
		dest.writeString(parentShowName);
	}

	@Override
	public int describeContents() {
		// Zero means the parcel contains no file descriptors.
		return 0;
	}

	/**
	 * Android looks up this static CREATOR field to rebuild Student objects and arrays from a
	 * Parcel.
	 */
	public static final Creator<Student> CREATOR = new Creator<Student>() {
		@Override
		public Student createFromParcel(Parcel in) {
			return new Student(in);
		}

		@Override
		public Student[] newArray(int size) {
			return new Student[size];
		}
	};
}
