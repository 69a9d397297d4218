/*
 * Plain stand-in for the Baidu map SDK (not served on Maven Central; the map renderer is outside): a marker kept on the map.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	final LatLng position;
	final BitmapDescriptor icon;
	final int zIndex;
	final boolean draggable;

	Marker(MarkerOptions o) {
		position = o.position;
		icon = o.icon;
		zIndex = o.zIndex;
		draggable = o.draggable;
	}

	public int getZIndex() {
		return zIndex;
	}

	public LatLng getPosition() {
		return position;
	}
}
