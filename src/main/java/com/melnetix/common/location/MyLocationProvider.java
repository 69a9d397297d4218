/*
 * Wraps a Baidu LocationClient and shares one started instance across the app. Each fix the
 * listener receives is written in place into a single MyLocationInfo object, so callers that keep
 * the result of getLocation() see later fixes too. Subclasses can react to each fix by overriding
 * onLocated().
 */
package com.melnetix.common.location;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class MyLocationProvider {
	
	private static final String TAG = "MyActivity";
	
	private Context context;
	private LocationClient locationClient;
	private BDLocationListener locationListener = new MyListener();
	private MyLocationInfo location = new MyLocationInfo();
	private static MyLocationProvider single;

	/** 应用内共用、已开始定位的实例 */
	public static synchronized MyLocationProvider getSingleLocationProvider(Context context) {
		// The instance is rebuilt and started when none exists or when the application context
		// differs from the one stored. Otherwise the existing instance is returned unchanged.
		if (single == null || single.context != context.getApplicationContext()) {
			single = new MyLocationProvider(context.getApplicationContext());
			single.startLocation();
		}
		return single;
	}

	public MyLocationProvider(Context context) {
		this.context = context;
	}
	
	/**
	 * Each call creates a new client in high-accuracy mode using bd09ll coordinates and registers
	 * the same listener object with it.
	 */
	public void startLocation(){
		locationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(locationListener);
		locationClient.start();
	}
	
	public MyLocationInfo getLocation(){
		return location;
	}
	
	/**
	 * Returns a new object with zero coordinates that does not take updates. MyLocationInfo is an
	 * inner class, so it must be created through a provider instance.
	 */
	public MyLocationInfo getNewLocation(){
		return new MyLocationInfo();
	}

	/** 每次收到定位结果时调用 */
	protected void onLocated(MyLocationInfo location){
	}

	public void stopListener(){
		if(locationClient != null)
			if(locationClient.isStarted())
				locationClient.stop();
	}
	
	/**
	 * Requests a fix only while the client is started. Results arrive later through the listener,
	 * not through this call.
	 */
	public void updateLocation(){
		if( locationClient != null ){
			if(locationClient.isStarted()){
				locationClient.requestLocation();
				Log.i(TAG, "update location");
			}
		}
	}
	
	private class MyListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// Without a city in the result, another fix is requested; the current result is still
			// stored below.
			if(bdLocation.getCity() == null){
				locationClient.requestLocation();
			}
			Log.i(TAG, "\nlat:"+bdLocation.getLatitude()+"\nlng:"+bdLocation.getLongitude()+"\ncode:"+bdLocation.getLocType());
			location.latitude = bdLocation.getLatitude();
			location.longitude = bdLocation.getLongitude();
			// Success is true only for type code 61 or the network location type.
			location.islocationsucess = bdLocation.getLocType() == 61 || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation;
			location.address = bdLocation.getAddrStr();
			onLocated(location);
		}
	}
	
	public class MyLocationInfo{
		public double latitude;
		public double longitude;
		public boolean islocationsucess;
		public String address;
	}
}
