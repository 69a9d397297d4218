/*
 * Plain stand-in for the Baidu map SDK (not served on Maven Central; the map renderer is outside): the map's state. It keeps the
 * overlays, zoom, centre and listeners; no map is drawn, so markers are never tapped on screen.
 * The shown info window's view is put on the MapView.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
	}

	private final MapView view;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	float zoom = 12;
	LatLng center;
	InfoWindow infoWindow;
	OnMarkerClickListener markerClickListener;
	OnMarkerDragListener markerDragListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapStatus(MapStatusUpdate u) {
		if (u.target != null) {
			center = u.target;
		} else {
			zoom = u.zoom;
		}
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options.make();
		overlays.add(o);
		return o;
	}

	public void clear() {
		overlays.clear();
		hideInfoWindow();
	}

	public void showInfoWindow(InfoWindow w) {
		hideInfoWindow();
		infoWindow = w;
		view.addView(w.view);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClickListener = l;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener l) {
		markerDragListener = l;
	}
}
