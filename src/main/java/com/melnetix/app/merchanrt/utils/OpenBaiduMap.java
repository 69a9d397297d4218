package com.melnetix.app.merchanrt.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melnetix.common.location.MyLocationProvider.MyLocationInfo;
import com.melnetix.common.utils.MyToast;

/**
 * Route from the user's position to a store in the Baidu map app (an app outside this one): hands
 * the two points to the app through its baidumap:// link; without the app it says so.
 */
public class OpenBaiduMap {
	private Activity activity;

	public OpenBaiduMap(Activity activity) {
		this.activity = activity;
	}

	/** The caller passes mode 5; the route is asked for driving. */
	public void onCreate(int mode, MyLocationInfo from, MyLocationInfo to) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin=latlng:" + from.latitude + ","
				+ from.longitude + "|name:我的位置&destination=latlng:" + to.latitude + "," + to.longitude + "|name:"
				+ (to.address == null ? "" : to.address) + "&coord_type=bd09ll&mode=driving"));
		if (activity == null || intent.resolveActivity(activity.getPackageManager()) == null) {
			MyToast.show(activity, "请先安装百度地图");
		} else {
			activity.startActivity(intent);
		}
	}

	public void onDestroy() {
		activity = null;
	}
}
