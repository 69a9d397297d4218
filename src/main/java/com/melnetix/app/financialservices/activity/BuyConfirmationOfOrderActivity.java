/*
 * Shows the OrderData passed under the extra key entity: serial number, voucher amount, sale price
 * and expiry. Tapping pay sends a GET to this order's pay path with the token and card number. A
 * reply with errorCode 1 sets RESULT_OK and closes the screen. Every reply message and any network
 * error appear as toasts, and the loading dialog covers the request.
 */
package com.melnetix.app.financialservices.activity;

import android.app.Activity;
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
import com.melnetix.app.financialservices.bean.OrderData;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.DateUtils;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

/**
 * 确认订单：显示购券订单，确认支付；支付成功返回 RESULT_OK
 */
@ContentView(R.layout.buy_confirmation_of_order_activity)
public class BuyConfirmationOfOrderActivity extends Activity {
	@ViewInject(R.id.sno)
	TextView sno;
	@ViewInject(R.id.q_money)
	TextView q_money;
	@ViewInject(R.id.sell_money)
	TextView sell_money;
	@ViewInject(R.id.time)
	TextView time;
	OrderData entity;
	LoadingDialog loading;
	UserInfoSharedPreferences userinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before any content is set, which xUtils' inject
		// does from the ContentView annotation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		loading = new LoadingDialog(this);
		userinfo = new UserInfoSharedPreferences(this);
		((TextView) findViewById(R.id.qql_head_min_content)).setText("确认订单");
		findViewById(R.id.btnnext).setVisibility(View.GONE);
		findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// This extra is required: without it entity is null and the next line throws, so callers
		// must put an OrderData under this key.
		entity = (OrderData) getIntent().getSerializableExtra("entity");
		sno.setText(entity.getSn());
		q_money.setText("￥" + HttpUtils_2.getStringfTwo(entity.getVoucherAmount()));
		sell_money.setText("￥" + HttpUtils_2.getStringfTwo(entity.getSalePrice()));
		time.setText(DateUtils.getDateToString(entity.getExpired()) + " 前有效");
	}

	@OnClick(R.id.pay)
	public void onclick(View v) {
		// The next parameter starts with &, so the pay path for this serial is expected to already
		// carry a query string.
		String url = Path.getPayPath(entity.getSn()) + "&token=" + userinfo.getTokenXB() + "&cardNo="
				+ userinfo.getXBMemberCardNo();
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<String>>() {
			@Override
			public void onError(Request request, Exception e) {
				MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
			}

			@Override
			public void onResponse(BaseRequest<String> response) {
				MyToast.show(getApplicationContext(), response.getMsg());
				// Only errorCode 1 counts as paid. Other codes leave the screen open after the
				// message toast.
				if (response.getErrorCode() == 1) {
					setResult(RESULT_OK);
					finish();
				}
			}

			@Override
			public void onBefore() {
				// The dialog is shown in onBefore and dismissed in onAfter, the hooks the callback
				// class offers around the request.
				super.onBefore();
				loading.show();
			}

			@Override
			public void onAfter() {
				super.onAfter();
				loading.dismiss();
			}
		});
	}
}
