/*
 * Handles the result of a share-info OkHttp request for XiBiMainActivity, driving that activity's
 * loading dialog and its isfirst_secusess flag. onBefore clears the flag and shows the dialog, and
 * onResponse sets the flag on success and calls getShareInfo. onAfter leaves the dialog up while
 * the flag is set, so the follow-up request can take over the open dialog.
 */
package com.melnetix.app.xibi;

import android.content.Intent;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.sweep.SelectMerchantActivity;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.bean.ShareInfoItem;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;

class ShareInfoCallback extends OkHttpClientManager.ResultCallback<BaseRequest<ShareInfoItem>> {
	final XiBiMainActivity activity;
	private final String url;

	ShareInfoCallback(XiBiMainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onError(Request request, Exception e) {
		// The timeout toast appears only when the loading dialog does not report a cancel by the
		// user.
		if (activity.loading != null && !activity.loading.isIscacelbyUser()) {
			MyToast.show(
					activity.getApplicationContext(),
					activity.getString(R.string.net_time_out));
		}
	}

	@Override
	public void onAfter() {
		super.onAfter();
		if (activity.loading != null && activity.loading.isShowing() && !activity.isfirst_secusess) {
			activity.loading.dismiss();
		}
	}

	@Override
	public void onBefore() {
		super.onBefore();
		activity.isfirst_secusess = false;
		if (activity.loading != null ) {
			activity.loading.show(url);
		}
	}

	@Override
	public void onResponse(BaseRequest<ShareInfoItem> response) {
		Log.i("httpok", response.toString() + "");
		// An errorCode of 1 counts as success. Any other value takes the error branch, which
		// toasts the server message in type 1 and otherwise opens SelectMerchantActivity.
		if (response.getErrorCode().intValue() == 1) {
			activity.isfirst_secusess = true;
			if(activity.type == 1){
			   activity.getShareInfo();
			}else{
			  activity.getShareInfo();
			}
		} else {
			if(activity.type == 1){
			MyToast.show(activity.getApplicationContext(), response.getMsg());
			}else{
				activity.startActivity(new Intent(activity,SelectMerchantActivity.class));
			}
		}
	}
}
