// Stand-in for Baidu location SDK's BDLocation (not on Maven Central): one position reported by LocationClient.
package com.baidu.location;

public class BDLocation {
	/** Loc type of a position found (a network fix). */
	public static final int TypeNetWorkLocation = 161;
	/** Loc type when no position could be found. */
	public static final int TypeCriteriaException = 62;

	private final int locType;
	private final double latitude, longitude;
	private final String city, addrStr;

	BDLocation(int locType, double latitude, double longitude, String city, String addrStr) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.addrStr = addrStr;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
