/*
 * Keeps one process-wide location provider, created and started on the first call with that call's
 * context; later calls return it and ignore their own context.
 */
package com.melnetix.common.utils;

import android.content.Context;

import com.melnetix.common.location.MyLocationProvider;

public class LocationTools {

	private static MyLocationProvider locationProvider;

	public static MyLocationProvider getLocationProvider(Context context) {
		if (locationProvider == null) {
			locationProvider = new MyLocationProvider(context);
			locationProvider.startLocation();
		}
		return locationProvider;

	}

}
