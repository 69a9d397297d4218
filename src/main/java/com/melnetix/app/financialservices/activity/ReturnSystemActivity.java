/*
 * Shows a summary of returned and pending amounts, fetches it from the profit detail endpoint, and
 * links to the detail, history and withdrawal screens. onCreate injects the views, wires the title
 * bar and sets every amount to a formatted zero through initData(). Each onResume calls getInfo,
 * whose success callback passes the server's InfoData to initData(InfoData). That method stores it
 * in entity and overwrites the main and coupon figures. onclick ignores taps until entity is set.
 * getMoneyInfo separately fills h_money from a cash query.
 */
package com.melnetix.app.financialservices.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.financialservices.bean.Coupon;
import com.melnetix.app.financialservices.bean.InfoData;
import com.melnetix.app.financialservices.bean.SetBean;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.sweep.activity.BankCardSelectActivity;
import com.melnetix.app.sweep.activity.BankPresentRecordActivity;
import com.melnetix.app.sweep.bean.Amount;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.xibi.MingxiActivity;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

@ContentView(R.layout.return_system_activity)
public class ReturnSystemActivity extends BaseActivity {
	Activity self;
	UserInfoSharedPreferences userinfo;
	@ViewInject(R.id.h_money)
	TextView h_money;
	@ViewInject(R.id.day_money)
	TextView day_money;
	@ViewInject(R.id.off_money)
	TextView off_money;
	@ViewInject(R.id.back_money)
	TextView back_money;
	@ViewInject(R.id.has_money)
	TextView has_money;
	@ViewInject(R.id.all_back_money)
	TextView all_back_money;
	@ViewInject(R.id.returnedAmount)
	TextView returnedAmount;
	@ViewInject(R.id.todayReturned)
	TextView todayReturned;
	@ViewInject(R.id.totalBackAmount)
	TextView totalBackAmount;
	@ViewInject(R.id.totalBackAmount_all)
	TextView totalBackAmountAll;
	@ViewInject(R.id.todayReturned_online)
	TextView todayReturned_online;
	@ViewInject(R.id.todayReturned_onoff)
	TextView todayReturned_onoff;
	/**
	 * Holds the last successful detail response. Null until getInfo succeeds, and onclick uses it
	 * both as a ready flag and as the source of the amount passed to withdrawal.
	 */
	InfoData entity;
	LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initNavView and initData(), which read the injected TextViews and the
		// layout set by @ContentView.
		ViewUtils.inject(this);
		this.self = this;
		userinfo = new UserInfoSharedPreferences(self);
		loading = new LoadingDialog(self);
		loading.setIsclose(true);
		initNavView();
		initData();
	}

	/**
	 * Every listed view does nothing while entity is null, so a failed or pending first request
	 * leaves them inert. l_1 opens MingxiActivity with type 2, and tx passes the returned amount
	 * to BankCardSelectActivity as has_money with sweep_type 3.
	 */
	@OnClick({ R.id.l_1, R.id.l_2, R.id.l_3, R.id.tx, R.id.txjl })
	public void onclick(View view) {
		if(entity!=null){
		switch (view.getId()) {
		case R.id.l_1:
			Intent intent = new Intent();
			intent.setClass(self, MingxiActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.l_2:
			startActivity(new Intent(self,ReturnAllDetailActivity.class));
			break;
		case R.id.l_3:
			startActivity(new Intent(self,ReturnDetailActivity.class));
			break;
		case R.id.tx:
			Intent intent1=new Intent(self,BankCardSelectActivity.class);
			intent1.putExtra("sweep_type", 3);
			intent1.putExtra("has_money", entity.getReturnedAmount());
			startActivity(intent1);break;
		case R.id.txjl:
			Intent intent2=new Intent(self,BankPresentRecordActivity.class);
			intent2.putExtra("type", 3);
			startActivity(intent2);
			break;
		}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the summary each time the screen returns to the foreground, for example after
		// a withdrawal screen closes.
		getInfo();
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		Button detail=(Button) findViewById(R.id.btnquxiao);
		detail.setVisibility(View.VISIBLE);
		detail.setText("返还明细");
		detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(self,ReturnDetailActivity.class));
			}
		});
		nav_text.setText("返还系统");
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Unlike the list screens, only RESULT_OK for request code 1 is forwarded before closing.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	// 主要是更新状态还有信息
	public void getInfo() {
		String path = "http://www.app-server.example/api/profit/query/detail";
		path += "?token=" + userinfo.getTokenXB() + "&cardNo=" + userinfo.getXBMemberCardNo();
		// 数据请求

		OkHttpClientManager.getAsyn(path, new OkHttpClientManager.ResultCallback<BaseRequest<InfoData>>() {
			@Override
			public void onError(Request request, Exception e) {
				// A network error only shows a toast. The displayed amounts keep their previous
				// values: zeros on first load, or the last fetched figures.
				MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
			}

			@Override
			public void onResponse(BaseRequest<InfoData> response) {
				Log.i("httpok", response.toString());
				// Error code 1 is the only success path. Any other code shows the server message
				// and leaves entity and the fields unchanged.
				if (response.getErrorCode() == 1) {
					initData(response.getData());
				} else {
					MyToast.show(getApplicationContext(), response.getMsg());
				}

			}
		});
	}

	/**
	 * Zero placeholders for every amount, so the screen shows formatted zeros until data arrives.
	 * h_money is also written only here and by getMoneyInfo.
	 */
	public void initData() {
		h_money.setText(HttpUtils_2.getStringfTwo(0));
		day_money.setText(HttpUtils_2.getStringfTwo(0));
		off_money.setText(HttpUtils_2.getStringfTwo(0));
		back_money.setText(HttpUtils_2.getStringfTwo(0));
		has_money.setText(HttpUtils_2.getStringfTwo(0));
		all_back_money.setText(HttpUtils_2.getStringfTwo(0));

		returnedAmount.setText(HttpUtils_2.getStringfTwo(0));
		todayReturned.setText(HttpUtils_2.getStringfTwo(0));
		totalBackAmount.setText(HttpUtils_2.getStringfTwo(0));
		totalBackAmountAll.setText(HttpUtils_2.getStringfTwo(0));
		todayReturned_online.setText(HttpUtils_2.getStringfTwo(0));
		todayReturned_onoff.setText(HttpUtils_2.getStringfTwo(0));
	}

	/**
	 * Stores entity first so onclick is unlocked even if a later line throws. The coupon block
	 * runs only when a coupon is present. Otherwise those fields keep their earlier text.
	 */
	public void initData(InfoData entity) {
		this.entity=entity;
		day_money.setText(HttpUtils_2.getStringfTwo(entity.getTodayReturned()));
		off_money.setText(HttpUtils_2.getStringfTwo(entity.getTotalAmount()));
		all_back_money.setText(HttpUtils_2.getStringfTwo(entity.getTotalBackAmount()));
		has_money.setText(HttpUtils_2.getStringfTwo(entity.getReturnedAmount()));
		// Remaining amount is the total due minus what has been returned, for example 1000 minus
		// 250 shows 750.
		back_money.setText(HttpUtils_2.getStringfTwo(entity.getTotalBackAmount() - entity.getReturnedAmount()));
		Coupon item = entity.getCoupon();
		if(item!=null){
			SetBean set = entity.getSettings();
			returnedAmount.setText(HttpUtils_2.getStringfTwo(item.getReturnedAmount()));
			todayReturned.setText(HttpUtils_2.getStringfTwo(item.getTodayReturned()));
			totalBackAmountAll.setText(HttpUtils_2.getStringfTwo(item.getTotalBackAmount()));
			// Same remaining-amount rule for the coupon figures, for example total 300 with 120
			// returned shows 180.
			totalBackAmount.setText(HttpUtils_2.getStringfTwo(item.getTotalBackAmount() - item.getReturnedAmount()));
			if(set!=null){
				// Splits today's coupon return by the configured ratios. For example, 80 with an
				// online ratio of 0.25 shows 20. Without settings, both split fields keep their
				// previous text.
				todayReturned_online.setText(HttpUtils_2.getStringfTwo(item.getTodayReturned() * set.getOnlineCouponRatio()));
				todayReturned_onoff.setText(HttpUtils_2.getStringfTwo(item.getTodayReturned() * set.getOfflineCouponRatio()));
			}
		}		
	}
	
	
	public void getMoneyInfo() {
		String path = "http://www.app-server.example/api/member/query/cash";
		// Asks for the member's cash balance with type=3. That is the same value onclick passes as
		// sweep_type and type to the withdrawal and withdrawal-record screens.
		path += "?token=" + userinfo.getTokenXB() + "&cardNo=" + userinfo.getXBMemberCardNo() + "&type=3";
		// 数据请求

		OkHttpClientManager.getAsyn(path, new OkHttpClientManager.ResultCallback<BaseRequest<Amount>>() {
			@Override
			public void onError(Request request, Exception e) {
				MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

			@Override
			public void onBefore() {
				super.onBefore();
			}

			@Override
			public void onResponse(BaseRequest<Amount> response) {
				Log.i("httpok", response.toString());
				if (response.getErrorCode() == 1) {
					// On success only h_money is updated, from the returned amount. The other
					// summary fields are untouched.
					h_money.setText(HttpUtils_2.getStringfTwo(response.getData().getAmount()));
				} else {
					MyToast.show(getApplicationContext(), response.getMsg());
				}

			}
		});
	}

}
