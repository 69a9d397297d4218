/*
 * Shows a confirm dialog naming the merchant. On 确定 it calls the bind endpoint with a signed GET
 * built from the stored card number and merchantId. The response message is toasted every time.
 * Only when errorCode is 1 and isfinish is true does it finish the given SelectMerchantActivity.
 * self supplies the context for the dialog, preferences and toasts, while activity is only the
 * screen that gets finished.
 */
package com.melnetix.app.sweep.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.quanquanle.util.Utils;
import com.melnetix.app.sweep.SelectMerchantActivity;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

/**
 * 确认选择广告商：确定后绑定该商家，成功时（isfinish 为 true）关闭选择页
 */
public class SelectMerchantDialog {

	public SelectMerchantDialog(final Activity self, final SelectMerchantActivity activity, final boolean isfinish,
			String name, final Integer merchantId) {
		new AlertDialog.Builder(self).setMessage("确定选择“" + name + "”为您的广告商？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String cardNo = new UserInfoSharedPreferences(self).getXBMemberCardNo();
						// The fixed prefix is hashed together with the card number, so the sign
						// changes with the member.
						String url = "http://www.shop.example/api/share/merchant/bind?sign="
								+ Utils.md5("YOUR_SIGN_KEY" + cardNo) + "&cardNo=" + cardNo + "&merchantId=" + merchantId;
						OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<Object>>() {
							@Override
							public void onError(Request request, Exception e) {
								MyToast.show(self, self.getString(R.string.net_time_out));
							}

							@Override
							public void onResponse(BaseRequest<Object> response) {
								MyToast.show(self, response.getMsg());
								if (response.getErrorCode() == 1 && isfinish) {
									activity.finish();
								}
							}
						});
					}
				}).setNegativeButton("取消", null).show();
	}
}
