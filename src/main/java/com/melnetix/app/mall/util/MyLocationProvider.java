package com.melnetix.app.mall.util;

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

	public MyLocationProvider(Context context) {
		this.context = context;
	}
	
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
	
	public void stopListener(){
		if(locationClient != null)
			if(locationClient.isStarted())
				locationClient.stop();
	}
	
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
			if(bdLocation.getCity() == null){
				locationClient.requestLocation();
			}
			Log.i(TAG, "\nlat:"+bdLocation.getLatitude()+"\nlng:"+bdLocation.getLongitude()+"\ncode:"+bdLocation.getLocType());
			location.latitude = bdLocation.getLatitude();
			location.longitude = bdLocation.getLongitude();
		}
	}
	
	public class MyLocationInfo{
		public double latitude;
		public double longitude;
	}
}
