/*
 * Passes each result that the base MyLocationProvider hands to onLocated on to a Handler as an
 * empty message, so the result is handled on that handler's thread.
 */
package com.melnetix.common.location;

import android.content.Context;
import android.os.Handler;

/** 定位结果通过 Handler 通知：what 0 成功，1 失败 */
public class MyLocationProvider2 extends MyLocationProvider {

	private Handler handler;

	public MyLocationProvider2(Context context, Handler handler) {
		super(context);
		this.handler = handler;
	}

	@Override
	protected void onLocated(MyLocationInfo location) {
		handler.sendEmptyMessage(location.islocationsucess ? 0 : 1);
	}
}
