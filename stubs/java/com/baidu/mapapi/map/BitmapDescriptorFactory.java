/*
 * Plain stand-in for the Baidu map SDK (not served on Maven Central; the map renderer is outside): makes marker images.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
