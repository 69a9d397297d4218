/*
 * Serves as the bridge object that pages in a WebView call as "jAndroid". It dials numbers, shows
 * the loading dialog, asks for confirmations and supplies location. Methods marked
 * @JavascriptInterface run on a WebView background thread, so calls back into the page are posted
 * to the view's thread. Location comes from two sources: GPS updates, stored in the location
 * field, and the shared MyLocationProvider, whose values are the ones passed to the page. The time
 * and tag_gps fields hold state across calls from the page.
 */
package com.melnetix.app.mall.web;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.melnetix.app.R;
import com.melnetix.app.mall.util.LoadingDialog;
import com.melnetix.common.location.MyLocationProvider;
import com.melnetix.common.utils.MyToast;

public class WebJavaScript {
	
	private static final String TAG = "WebJavaScript";
	
	private Context context;
	private LocationManager locationManager;
	private WebView webView;
	private Location location;
	/**
	 * Counts confirmations of the GPS prompt. While it is 0, isGpsOpen() returns false and prompts
	 * again.
	 */
	private int time = 0;
	private Dialog dialog;
	
	private MyLocationProvider myLocationProvider;
	private LocationClient locationClient;
	private LocationListener gpsListener;
	private boolean tag_gps ; //记录是否已经发送了位置，如果已经成功的获取到了GPS数据的话，就不再请求了。

	
	public WebJavaScript(Context context, WebView webView) {
		super();
		this.context = context;
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		this.webView = webView;
		myLocationProvider = MyLocationProvider.getSingleLocationProvider(context);
		tag_gps = false;
	}

	/** Offers this object as "jAndroid" to pages of the app's own servers only; called before a page loads. */
	public void bindFor(String url) {
		// Uri.parse returns no host for URLs such as about: pages, so those pages have the bridge
		// removed.
		String host = Uri.parse(url).getHost();
		if (host != null && host.endsWith(".example")) {
			webView.addJavascriptInterface(this, "jAndroid");
		} else {
			webView.removeJavascriptInterface("jAndroid");
		}
	}

	/** bindFor the page that goBack() returns to. */
	public void bindForBack() {
		// Needs a previous entry in the history; the entry at currentIndex minus 1 is the page
		// goBack() will show.
		WebBackForwardList history = webView.copyBackForwardList();
		bindFor(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
	}
	
	@JavascriptInterface
	public String getLocation(){
		return null;
	}
	
	@JavascriptInterface
	public void call(String phone) {
		// Only non-empty numbers open the dialler, which receives a tel: URI with the number
		// filled in.
		if(phone.length() != 0){
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + phone));
			context.startActivity(intent);
		}
	}
	
	@JavascriptInterface
	public boolean isGpsOpen() {
		boolean iGpsOpen = true;
		// The first call, and any call after a cancel, returns false and queues the prompt. After
		// the user taps OK, later calls return true.
		if (time == 0) {
			iGpsOpen = false;
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.tips).setMessage(R.string.need_gps);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					// This starts GPS updates, then asks the page to call its initMap() function.
					openGps();
					webView.loadUrl("javascript:initMap();");
					time += 1;
				}
			});
			builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							time = 0;
						}
					});
			// The builder is shown from the view's thread, because this method runs on a WebView
			// background thread.
			webView.post(new Runnable() {
				public void run() {
					builder.create().show();
				}
			});
		}
		return iGpsOpen;
	}
	
	@JavascriptInterface
	public void openGps() {
		// One listener is created and reused across calls.
		if (gpsListener == null) {
			gpsListener = new MyLocationListener();
		}
		location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// Asks for GPS fixes at most every 1000 ms with no minimum distance. The last known fix
		// may be null until the first update arrives.
		locationManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER, 1000, 0, gpsListener);
	}
	
	@JavascriptInterface
	public String getLocationString(){
		// getLocation() hands back the same shared object each time. At (0, 0) a new fix is
		// requested, but the re-read sees changed values only if the provider's listener has
		// already written them.
		MyLocationProvider.MyLocationInfo location = myLocationProvider.getLocation();
		if(location.latitude == 0 && location.longitude == 0){
			myLocationProvider.updateLocation();
			location = myLocationProvider.getLocation();
		}
		// Builds a JavaScript object literal with unquoted keys; for example, lat 31.2 and lng
		// 121.5 produce {lng:"121.5", lat:"31.2", error: 0}.
		return "{lng:\"" + location.longitude + "\", lat:\"" + location.latitude + "\", error: 0}";
	}
	
	private MyLocationProvider.MyLocationInfo getLocationInfo(){
		MyLocationProvider.MyLocationInfo location = myLocationProvider.getLocation();
		if(location.latitude == 0 && location.longitude == 0){
			myLocationProvider.updateLocation();
			location = myLocationProvider.getLocation();
		}
		return location;
	}
	
	@JavascriptInterface
	public void fetchGeo(final String location){
		// The argument names the page function to call. The result looks like
		// javascript:cb('121.5','31.2'); for a function named cb.
		final MyLocationProvider.MyLocationInfo info = getLocationInfo();
		webView.post(new Runnable() {
			@Override
			public void run() {
				// tag_gps is set only here, so each instance delivers coordinates to the page once
				// and ignores later calls.
				if(!tag_gps){
					Log.i("xibi", "javascript:" + location + "(\'" + info.longitude + "','" + info.latitude + "');");
					webView.loadUrl("javascript:" + location + "(\'" + info.longitude + "','" + info.latitude + "');");
					tag_gps = true;
				}
			}
		});
	}
	
	public void log(String log){
		Log.i(TAG, "坐标：" + log);
	}
	
	@JavascriptInterface
	public void showLoading(){
		// The dialog is created once and then reused. LoadingDialog's back key and hideLoading()
		// only hide it, so later calls show the same instance again.
		if (dialog == null) {
			dialog = new LoadingDialog(context);
		}
		dialog.show();
	}
	
	@JavascriptInterface
	public void alertNoLocation(){
		MyToast.show(context, R.string.no_location, Toast.LENGTH_LONG);
	}
	
	@JavascriptInterface
	public void hideLoading(){
		if (dialog != null) {
			dialog.hide();
		}
	}
	
	@JavascriptInterface
	public void alertOrderCancelDialog(final String orderSn){
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示").setMessage("确认取消订单？");
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The order number is escaped before it is placed inside the quoted argument of
				// confirmCancel.
				webView.post(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("javascript:confirmCancel(\'" + escapeJsString(orderSn) + "\');");
					}
				});
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}
	
	@JavascriptInterface
	public void alertOrderCompleteDialog(final String orderSn){
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示").setMessage("确认收货？");
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				webView.post(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("javascript:receipt(\'" + escapeJsString(orderSn) + "\');");
					}
				});
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}
	
	@JavascriptInterface
	public void alertRemoveCartItem(final String goodsId){
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示").setMessage("确认删除？");
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.i(TAG, goodsId);
				webView.post(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("javascript:removeItem(\'" + escapeJsString(goodsId) + "\');");
					}
				});
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	private static String escapeJsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || c == '_' || c == '-' || c == '.') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * Keeps the location field up to date with GPS fixes for openGps(). The field is cleared
	 * whenever the provider becomes disabled or unavailable.
	 */
	private class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			WebJavaScript.this.location = location;
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			switch (status) {
			case LocationProvider.OUT_OF_SERVICE:
				WebJavaScript.this.location = null;
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				WebJavaScript.this.location = null;
				break;
			default:
				break;
			}
		}

		@Override
		public void onProviderEnabled(String provider) {
			// When the provider comes back on, its last known fix is used at once instead of
			// waiting for the next update. That fix may be null.
			WebJavaScript.this.location = locationManager
					.getLastKnownLocation(provider);
		}

		@Override
		public void onProviderDisabled(String provider) {
			WebJavaScript.this.location = null;
		}
	}
}
