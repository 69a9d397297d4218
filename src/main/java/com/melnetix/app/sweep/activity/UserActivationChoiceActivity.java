/*
 * Shows the red-packet balance passed in by the caller and offers online or offline activation.
 * Online sends a signed GET with the member card number and the amount. A reply with error code 1
 * opens UserActivationSureActivity with the returned bonus, order number and pay amount. When that
 * screen returns RESULT_OK, this one passes RESULT_OK back to its caller and closes. Offline
 * activation only shows a hint.
 */
package com.melnetix.app.sweep.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.quanquanle.util.Utils;
import com.melnetix.app.sweep.bean.ActivationOrdeItem;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

/**
 * 红包激活方式：线上激活（生成激活订单并支付）或线下激活（到广告商门店）
 */
@ContentView(R.layout.user_activation_choice_activity)
public class UserActivationChoiceActivity extends Activity {
	@ViewInject(R.id.has_money)
	TextView has_money;
	float money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content is set, and ViewUtils.inject
		// sets the @ContentView layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		((TextView) findViewById(R.id.qql_head_min_content)).setText("红包激活");
		findViewById(R.id.btnnext).setVisibility(View.GONE);
		// The amount is 0 when the extra is missing. The float prints with its decimal, so 10
		// shows as "10.0", and that is also the form sent as amount below.
		money = getIntent().getFloatExtra("has_money", 0);
		has_money.setText(money + "");
	}

	@OnClick({ R.id.btnback, R.id.online, R.id.offline })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			finish();
			break;
		case R.id.online:
			String cardNo = new UserInfoSharedPreferences(this).getXBMemberCardNo();
			// The sign is an MD5 of a fixed prefix followed by the card number.
			String url = "http://shop.example/api/share/transform/create?sign="
					+ Utils.md5("SIGN_SALT_PLACEHOLDER" + cardNo) + "&cardNo=" + cardNo + "&amount=" + money;
			OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<ActivationOrdeItem>>() {
				@Override
				public void onError(Request request, Exception e) {
					MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
				}

				@Override
				public void onResponse(BaseRequest<ActivationOrdeItem> response) {
					// Only error code 1 counts as success here; any other code shows the server's
					// message.
					if (response.getErrorCode() == 1) {
						ActivationOrdeItem item = response.getData();
						Intent intent = new Intent(UserActivationChoiceActivity.this, UserActivationSureActivity.class);
						intent.putExtra("type", "红包激活");
						intent.putExtra("money", item.getBonusAmount());
						intent.putExtra("sno", item.getSn());
						intent.putExtra("pay_money", item.getPayAmount());
						// Request code 1 is the one onActivityResult checks.
						startActivityForResult(intent, 1);
					} else {
						MyToast.show(getApplicationContext(), response.getMsg());
					}
				}
			});
			break;
		case R.id.offline:
			MyToast.show(this, "请到广告商门店出示会员卡，线下激活");
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed confirmation leaves this screen open so the user can choose again.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
