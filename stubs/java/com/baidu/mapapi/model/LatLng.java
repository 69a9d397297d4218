/*
 * Plain stand-in for the Baidu map SDK (not served on Maven Central; the map renderer is outside): a point.
 */
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
