/*
 * Shows the activation order passed in through the launching Intent and, on confirm, calls the pay
 * endpoint for that order. onCreate fills four TextViews from extras. onclick either closes the
 * screen or sends an asynchronous GET built from the stored member card number and the displayed
 * sno. A response code of 1 sets RESULT_OK before finishing, so the caller learns of payment only
 * through onActivityResult. Any other code shows the server message and keeps the screen open.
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
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

/**
 * 确认激活：显示订单并支付，支付成功后返回 RESULT_OK
 */
@ContentView(R.layout.user_activation_sure_activity)
public class UserActivationSureActivity extends Activity {
	@ViewInject(R.id.type)
	TextView type;
	@ViewInject(R.id.sno)
	TextView sno;
	@ViewInject(R.id.money)
	TextView money;
	@ViewInject(R.id.pay_money)
	TextView pay_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		((TextView) findViewById(R.id.qql_head_min_content)).setText("确认激活");
		findViewById(R.id.btnnext).setVisibility(View.GONE);
		Intent i = getIntent();
		type.setText(i.getStringExtra("type"));
		sno.setText(i.getStringExtra("sno"));
		// Float extras fall back to 0 when absent, and joining with an empty string turns 80.0f
		// into the text 80.0, not a formatted currency amount.
		money.setText(i.getFloatExtra("money", 0) + "");
		pay_money.setText(i.getFloatExtra("pay_money", 0) + "");
	}

	@OnClick({ R.id.btnback, R.id.next })
	public void onclick(View v) {
		if (v.getId() == R.id.btnback) {
			finish();
			return;
		}
		String cardNo = new UserInfoSharedPreferences(this).getXBMemberCardNo();
		// The sign is Utils.md5 of a fixed prefix joined with the card number, so it differs per
		// member. The sn is read back from the sno TextView, which holds the value onCreate copied
		// from the Intent.
		String url = "http://shop.example/api/share/transform/pay?sign=" + Utils.md5("SIGN_SALT_PLACEHOLDER" + cardNo)
				+ "&cardNo=" + cardNo + "&sn=" + sno.getText();
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<Object>>() {
			@Override
			public void onError(Request request, Exception e) {
				MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
			}

			@Override
			public void onResponse(BaseRequest<Object> response) {
				if (response.getErrorCode() == 1) {
					setResult(RESULT_OK);
					finish();
				} else {
					MyToast.show(getApplicationContext(), response.getMsg());
				}
			}
		});
	}
}
