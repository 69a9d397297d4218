/*
 * Plain stand-in for the Baidu map SDK (not served on Maven Central; the map renderer is outside): the settings of a marker.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	LatLng position;
	BitmapDescriptor icon;
	int zIndex;
	boolean draggable;

	public MarkerOptions position(LatLng p) {
		position = p;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor d) {
		icon = d;
		return this;
	}

	public MarkerOptions zIndex(int z) {
		zIndex = z;
		return this;
	}

	public MarkerOptions draggable(boolean d) {
		draggable = d;
		return this;
	}

	@Override
	Overlay make() {
		return new Marker(this);
	}
}
