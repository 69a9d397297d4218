/*
 * Plain stand-in for the Baidu map SDK (not served on Maven Central; the map renderer is outside): a change of zoom or centre.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	final float zoom;
	final LatLng target;

	MapStatusUpdate(float zoom, LatLng target) {
		this.zoom = zoom;
		this.target = target;
	}
}
