package com.melnetix.app.listener;

import android.content.Intent;

/**
 * Implemented by a tab of MainActivity that wants the results of the activities it started
 * through the tab host.
 */
public interface OnTabActivityResultListener {
	void onTabActivityResult(int requestCode, int resultCode, Intent data);
}
