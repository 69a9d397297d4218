/*
 * Plain stand-in for the Baidu map SDK (not served on Maven Central; the map renderer is outside): a marker image, kept by resource id.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	public void recycle() {
		resId = 0;
	}
}
