/*
 * Screen where the user enters a withdrawal amount for a chosen bank card. initData reads the card
 * type, sweep type, bank card id and balance from the launching intent and shows the balance. The
 * Next button is enabled only while the amount field has non-blank text, and it starts the
 * password screen with request code 1. getPresent instead fetches a fee ratio and opens a
 * confirmation screen with the same request code. When either screen returns RESULT_OK,
 * onActivityResult passes RESULT_OK back to this screen's caller and closes it.
 */
package com.melnetix.app.sweep.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.financialservices.activity.BankWithdrawalsSureActivity;
import com.melnetix.app.financialservices.bean.CounterFeeData;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.xibi.XiBiJXPWDActivity;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

/**
 * 银行提现
 */
@ContentView(R.layout.financial_service_bank_withdrawals_activity)
public class BankWithdrawalsActivity extends Activity {
	Activity self;

	@ViewInject(R.id.has_money)
	TextView has_money;
	UserInfoSharedPreferences userinfo;

	String card_type;
	/**
	 * Read from the "sweep_type" extra (default 0). The value 4 shows t_4 and hides s_3; every
	 * other value does the reverse. It is also forwarded to the password screen.
	 */
	int sweep_type;

	@ViewInject(R.id.s_3)
	LinearLayout s_3;

	@ViewInject(R.id.t_4)
	TextView t_4;

	/**
	 * Available balance, from the float extra "has_money" (default 0). It is only displayed here.
	 */
	float s_money;

	/**
	 * 银行卡id
	 */
	String bankCardId;

	LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this); // 注入view和事件
		self = this;
		userinfo = new UserInfoSharedPreferences(self);
		loading = new LoadingDialog(self);
		loading.setIsclose(true);
		initNavView();
		initLister();
		initData();
	}

	@ViewInject(R.id.withdrawals_money)
	EditText withdrawals_money;

	@ViewInject(R.id.next)
	Button next;

	public void initData() {
		// The button starts disabled and is enabled only by the text watcher in initLister.
		next.setEnabled(false);

		Intent i = getIntent();
		card_type = i.getStringExtra("card_type");
		sweep_type = i.getIntExtra("sweep_type", 0);
		bankCardId = i.getStringExtra("bankCardId");
		s_money = i.getFloatExtra("has_money", 0);

		// The float is shown in Java's default format; for example, 12.5f appears as "12.5".
		has_money.setText("" + s_money);

		if (sweep_type == 4) {
			s_3.setVisibility(View.GONE);
			t_4.setVisibility(View.VISIBLE);

		} else {
			s_3.setVisibility(View.VISIBLE);
			t_4.setVisibility(View.GONE);
		}

	}

	/**
	 * 初始化监听器
	 */
	public void initLister() {

		withdrawals_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimming keeps the button disabled for input made only of spaces.
				if (s.toString().trim().length() > 0) {
					next.setEnabled(true);
				} else {
					next.setEnabled(false);
				}
			}
		});

	}

	@OnClick(R.id.next)
	public void onclick(View view) {
		// The amount is checked only for emptiness. It is passed on as trimmed text, with no
		// numeric parsing or comparison to the balance here.
		if (TextUtils.isEmpty(withdrawals_money.getText())) {
			MyToast.show(self, "请输入提现金额", Toast.LENGTH_SHORT);
		} else {
			Intent i = new Intent();
			i.setClass(this, XiBiJXPWDActivity.class);
			i.putExtra("money", withdrawals_money.getText().toString().trim());
			i.putExtra("card_type", card_type);
			i.putExtra("bankid", bankCardId);
			// A fixed value of 5 is sent as "type" along with the amount, card type, bank id and
			// sweep type.
			i.putExtra("type", 5);
			i.putExtra("sweep_type", sweep_type);
			// Request code 1 is the one onActivityResult reacts to.
			startActivityForResult(i, 1);
		}
	}

	/**
	 * 获取手续费
	 */
	public void getPresent(final float money) {
		// 手续费
		String url = "http://www.app.example/api/trade/query/counterFee";
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<BaseRequest<CounterFeeData>>() {

					@Override
					public void onError(Request request, Exception e) {
						MyToast.show(getApplicationContext(),
								getString(R.string.net_time_out));
					}

					@Override
					public void onResponse(BaseRequest<CounterFeeData> response) {

						Log.i("httpok", response.toString());

						if (response.getErrorCode() == 1) {

							Intent i = new Intent();
							i.setClass(BankWithdrawalsActivity.this, BankWithdrawalsSureActivity.class);
							i.putExtra("money", money);
							i.putExtra("card_type", card_type);
							i.putExtra("bankid", bankCardId);
							// A null data object gives a fee of 0.0F. Otherwise the server's ratio
							// is passed on as it is.
							i.putExtra("counterFee", response.getData() == null ? 0.0F : response.getData().getRatio());
							startActivityForResult(i, 1);
						} else {
							MyToast.show(getApplicationContext(), response.getMsg());
						}
					}

					@Override
					public void onAfter() {
						super.onAfter();
						if (loading != null && loading.isShowing()) {
							loading.dismiss();
						}
					}

					@Override
					public void onBefore() {
						super.onBefore();
						if (loading != null && !loading.isShowing()) {
							loading.show();
						}
					}

				});
	}

	/**
	 * 初始标题
	 */
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("提现");
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Only a successful result for request code 1 closes this screen and reports RESULT_OK upward.
	 * A cancelled result leaves the user here to change the amount.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				BankWithdrawalsActivity.this.setResult(RESULT_OK);
				BankWithdrawalsActivity.this.finish();
			}
		}
	}
}
