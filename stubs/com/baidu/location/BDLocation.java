package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one location result. locType 161 is a fix,
 * 62 means no location could be found.
 */
public class BDLocation {
	private int locType;
	private double latitude;
	private double longitude;

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
