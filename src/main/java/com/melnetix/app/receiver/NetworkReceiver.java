package com.melnetix.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

/** 网络变化：发送 1（wifi）、0（移动网络）或 -1（无网络） */
public class NetworkReceiver extends BroadcastReceiver {

	private Handler handler;

	public NetworkReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			handler.sendEmptyMessage(-1);
		} else {
			handler.sendEmptyMessage(info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0);
		}
	}
}
