// Stand-in for Baidu location SDK's LocationClient (not on Maven Central; no device position here).
// It reports the position given by the system property "bd.location" = "lat,lng[,city[,address]]"
// (e.g. -Dbd.location=28.68,115.86,南昌市 or System.setProperty in a test), or, when the property is
// unset or unreadable, a BDLocation with loc type TypeCriteriaException (62), zero coordinates and no city.
// Results reach the listeners on the main thread: once after start(), and one second after each requestLocation().
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		deliver(0);
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (started) {
			deliver(1000);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	private void deliver(long delayMs) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation loc = read();
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(loc);
				}
			}
		}, delayMs);
	}

	private static BDLocation read() {
		String s = System.getProperty("bd.location");
		if (s != null) {
			String[] p = s.split(",", 4);
			try {
				return new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(p[0].trim()),
						Double.parseDouble(p[1].trim()), p.length > 2 ? p[2] : null, p.length > 3 ? p[3] : null);
			} catch (RuntimeException e) {
				// unreadable setting: report a failure
			}
		}
		return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null, null);
	}
}
