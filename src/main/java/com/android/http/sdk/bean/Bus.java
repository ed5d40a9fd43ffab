/*
 * Serializable record of one school bus: its id, number, speed, last check time and a
 * latitude/longitude position, read only through getters.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

public class Bus implements Serializable {

	private static final long serialVersionUID = 1L;

	private long busId;
	private String busNo;
	private double speed;
	/**
	 * Unlike the long timestamps in the other beans, this time arrives as a String and is not
	 * parsed here.
	 */
	private String lastCheckTime;
	private double latitude;
	private double longitude;

	public long getBusId() {
		return busId;
	}

	public String getBusNo() {
		return busNo;
	}

	public double getSpeed() {
		return speed;
	}

	public String getLastCheckTime() {
		return lastCheckTime;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
