/*
 * Trading-platform home screen that shows the member's name, card number and voucher balances from
 * UserInfoSharedPreferences. On every resume, getInfo refreshes those balances from the server,
 * saves them back to preferences and redraws through initData. Buttons open the buy, withdrawal,
 * record and transaction-detail screens. Selling first shows a SelectTypeDialog to choose the
 * online or onoff voucher; getPresent then fetches the fee ratio and starts ShellActivity with the
 * type, balance and ratio. Network callbacks skip UI work once the activity is finishing, and
 * getPresent shows a LoadingDialog for the length of its request.
 */
package com.melnetix.app.financialservices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.financialservices.activity.BuyActivity;
import com.melnetix.app.financialservices.activity.ShellActivity;
import com.melnetix.app.financialservices.bean.CounterFeeData;
import com.melnetix.app.financialservices.view.SelectTypeDialog;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.sweep.activity.BankCardSelectActivity;
import com.melnetix.app.sweep.activity.BankPresentRecordActivity;
import com.melnetix.app.sweep.bean.Amount;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.xibi.entity.XBMoneyData;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

/**
 * [交易平台]
 * 
 */
@ContentView(R.layout.financial_services_main_activity)
public class FinancialServicesMainActivity extends Activity {
	@ViewInject(R.id.name)
	TextView name;
	@ViewInject(R.id.card)
	TextView card;
	@ViewInject(R.id.h_money)
	TextView h_money;
	@ViewInject(R.id.sell_money)
	TextView sell_money;
	@ViewInject(R.id.onoff_money)
	TextView onoff_money;
	@ViewInject(R.id.online_money)
	TextView online_money;
	LoadingDialog loading;
	UserInfoSharedPreferences userinfo;
	Activity self;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This precedes ViewUtils.inject, which sets the content view from @ContentView, because
		// window features must be requested first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		self = this;
		// loading and userinfo must exist before initData and the request callbacks that read
		// them.
		loading = new LoadingDialog(self);
		userinfo = new UserInfoSharedPreferences(self);
		initNavView();
		// h_money starts at 0.00, and getMoneyInfo writes a fetched amount into it.
		h_money.setText("0.00");
		initData();
	}

	public void initData() {
		name.setText(userinfo.getXBMemberUsername());
		card.setText(userinfo.getXBMemberCardNo());
		// The three amounts are read from preferences, which getInfo updates before calling this
		// again.
		online_money.setText(HttpUtils_2.getStringfTwo(userinfo
				.getXBOnlineVoucher()));
		onoff_money.setText(HttpUtils_2.getStringfTwo(userinfo
				.getXBOnoffVoucher()));
		sell_money.setText(HttpUtils_2.getStringfTwo(userinfo
				.getXBALLVoucherAmount()));
	}

	@OnClick({ R.id.buy, R.id.sell, R.id.withdrawals, R.id.record })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.buy:
			Intent i = new Intent(self, BuyActivity.class);
			startActivityForResult(i, 1);

			break;
		case R.id.sell:
			// The dialog is kept in a field so its listener can close it through dialog.show. The
			// listener runs only on a later tap, after the field has been assigned.
			dialog = new SelectTypeDialog(self, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// type defaults to 1 and money to 0, so a tap on any other view in the dialog
					// still calls getPresent with type 1 and zero.
					int type = 1;
					money = 0;
					dialog.show.cancel();
					switch (v.getId()) {
					case R.id.online:
						type = 1;
						money = userinfo.getXBOnlineVoucher();
						break;
					case R.id.onoff:
						money = userinfo.getXBOnoffVoucher();
						type = 2;
						break;

					}
					getPresent(type, money);
				}
			});
			break;
		case R.id.withdrawals:
			Intent intent = new Intent(self, BankCardSelectActivity.class);
			// has_money carries the stored voucher amount as read at click time.
			intent.putExtra("sweep_type", 3);
			intent.putExtra("has_money", userinfo.getXBVoucherAmount());
			startActivity(intent);
			break;
		case R.id.record:
			Intent intent2 = new Intent(self, BankPresentRecordActivity.class);
			intent2.putExtra("type", 3);
			startActivity(intent2);
			break;
		}

	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		Button b = (Button) findViewById(R.id.btnquxiao);
		b.setVisibility(View.VISIBLE);
		b.setText("交易明细");
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the transaction-details activity with its two tabs.
				startActivity(new Intent(self,
						AllOrderDetailsMainActivity.class));
			}
		});
		nav_text.setText("交易平台");
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including the first one after onCreate, so the balances
		// refresh after returning from the buy, sell or withdrawal screens.
		getInfo();

	}

	public void getInfo() {
		String params = "http://www.trade.example/api/trade/query/balance";
		// The query is built by string concatenation from the stored token and card number.
		String url = params + "?token=" + userinfo.getTokenXB() + "&cardNo="
				+ userinfo.getXBMemberCardNo();
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<BaseRequest<XBMoneyData>>() {
					@Override
					public void onError(Request request, Exception e) {
						// Callbacks can arrive after the activity has closed, and this check skips
						// the toast then.
						if (self != null && !self.isFinishing()) {
							MyToast.show(getApplicationContext(),
									getString(R.string.net_time_out));
						}
					}

					@Override
					public void onResponse(BaseRequest<XBMoneyData> response) {
						Log.i("httpok", response.toString());
						if (self != null && !self.isFinishing()) {
							// Error code 1 is treated as success. The three balances are saved to
							// preferences first, and then initData redraws from them, so the
							// screen and the stored values agree.
							if (response.getErrorCode() == 1) {
								XBMoneyData entity = response.getData();
								userinfo.setXBOnlineVoucher(entity
										.getMallVoucher());
								userinfo.setXBALLVoucherAmount(entity
										.getVoucherBalance());

								userinfo.setXBOnoffVoucher(entity
										.getMerchantVoucher());

								initData();
							} else {
								MyToast.show(getApplicationContext(),
										response.getMsg());
							}
						}
					}
				});
	}

	SelectTypeDialog dialog;
	float money;

	public void getPresent(final int type, final float money) {
		final String params = "http://www.trade.example/api/trade/query/counterFee";
		OkHttpClientManager.getAsyn(params,
				new OkHttpClientManager.ResultCallback<BaseRequest<CounterFeeData>>() {
					@Override
					public void onError(Request request, Exception e) {
						if (self != null && !self.isFinishing()) {
							// No toast is shown when the user has cancelled the loading dialog, as
							// reported by isIscacelbyUser.
							if (loading != null && !loading.isIscacelbyUser()) {
								MyToast.show(getApplicationContext(),
										getString(R.string.net_time_out));
							}
						}
					}

					@Override
					public void onResponse(BaseRequest<CounterFeeData> response) {
						Log.i("httpok", response.toString());
						if (self != null && !self.isFinishing()) {
							if (response.getErrorCode() == 1) {
								Intent i = new Intent(self,
										ShellActivity.class);
								i.putExtra("type", type);
								i.putExtra("money", money);
								// A missing data object yields a ratio of 0.0f instead of
								// dereferencing null.
								i.putExtra("counterFee", response.getData() == null ? 0.0f : response.getData().getRatio());
								// The money sent here is the method's final parameter, which
								// shadows the field and holds the balance read when the dialog
								// option was tapped.
								startActivityForResult(i, 1);

							} else {
								MyToast.show(getApplicationContext(),
										response.getMsg());
							}
						}
					}

					@Override
					public void onAfter() {
						super.onAfter();
						// onAfter dismisses the dialog that onBefore opened, and the isShowing
						// checks keep the dialog from being shown twice or dismissed when already
						// hidden.
						if (loading != null && loading.isShowing()) {
							loading.dismiss();
						}
					}

					@Override
					public void onBefore() {
						super.onBefore();
						if (loading != null && !loading.isShowing()) {
							// The request URL is passed to the loading dialog.
							loading.show(params);
						}
					}
				});
	}

	public void getMoneyInfo() {
		String params = "http://www.trade.example/api/member/query/cash";
		String url = params + "?token=" + userinfo.getTokenXB() + "&cardNo="
				+ userinfo.getXBMemberCardNo()
				+ "&type=3";
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<BaseRequest<Amount>>() {
					@Override
					public void onError(Request request, Exception e) {
						MyToast.show(getApplicationContext(),
								getString(R.string.net_time_out));
					}

					@Override
					public void onResponse(BaseRequest<Amount> response) {
						Log.i("httpok", response.toString());
						if (response.getErrorCode() == 1) {
							// The fetched amount replaces the 0.00 placeholder set in onCreate.
							h_money.setText(HttpUtils_2
									.getStringfTwo(response.getData()
											.getAmount()));
						} else {
							MyToast.show(getApplicationContext(),
									response.getMsg());
						}
					}

					@Override
					public void onAfter() {
						super.onAfter();
					}

					@Override
					public void onBefore() {
						super.onBefore();
					}
				});
	}

}
