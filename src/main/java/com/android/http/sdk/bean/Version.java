/*
 * Serializable update description: version name and code, a y/n force flag, a release note, a
 * download URL and a package checksum.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

public class Version implements Serializable {

	private static final long serialVersionUID = 1L;

	private String version;
	private int versionCode;
	private String isForce;// y/n
	private String note;
	private String url;
	private String crcValue;// 安装包MD5

	public String getVersion() {
		return version;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getIsForce() {
		return isForce;
	}

	public String getNote() {
		return note;
	}

	public String getUrl() {
		return url;
	}

	public String getCrcValue() {
		return crcValue;
	}
}
