/*
 * Runs the first step of upgrading a user to a merchant: it collects a phone number and an SMS
 * verification code and checks them with the server. The code button checks the length of the
 * number, disables itself and calls initSend. A successful send starts a 90-second TimeCount that
 * keeps the button disabled. The next button calls submit and then initGet, which opens
 * UserUpdateMerchartActivity with the returned key under request code 1. Both requests share one
 * LoadingDialog, shown in onBefore and dismissed in onAfter, and closing that dialog re-enables
 * the code button. A RESULT_OK from the next screen is passed back to this screen's caller.
 */
package com.melnetix.app.merchanrt;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.bean.CodeData;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.OkHttpClientManager.ResultCallback;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * 用户升级商家第一步
 * 
 * 
 */
@ContentView(R.layout.user_update_merchart_phone_activity)
public class UpdateMerchartPhoneActivity extends AutoLayoutActivity {

	@ViewInject(R.id.phone)
	EditText et_phone;
	@ViewInject(R.id.yzm)
	EditText yzm;
	@ViewInject(R.id.getyzm)
	Button btn_yzm;
	@ViewInject(R.id.next)
	Button next;
	@ViewInject(R.id.icon)
	TextView icon;

	/**
	 * Holds this activity so the anonymous listeners and callbacks have a context for toasts.
	 */
	Activity self;
	/**
	 * The string form of the latest send-code response, written in initSend and shown only by the
	 * tap sequence on icon.
	 */
	String responsb;
	String data;

	/**
	 * Created in initView and started only after a successful send; onDestroy cancels it so that
	 * ticks stop changing the button once the activity is gone.
	 */
	private TimeCount time;

	LoadingDialog loading;
	UserInfoSharedPreferences userinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature has to be requested before ViewUtils.inject sets the content view from
		// the ContentView annotation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		self = this;
		userinfo = new UserInfoSharedPreferences(self);

		initNavView();
		// The dialog must exist before initLister runs, because initLister attaches a dismiss
		// listener to it.
		loading = new LoadingDialog(self);
		initView();
		initLister();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 is the one initGet uses, so a successful upgrade screen also closes this
		// screen and reports success upward.
		if (resultCode == RESULT_OK && requestCode == 1) {
			setResult(RESULT_OK);
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 导航栏
	 */
	private void initNavView() {

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);

		nav_text.setText("用户升级商家");
		nav_hom.setVisibility(View.GONE);

		nav_back.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});

	}

	private void initLister() {
		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				submit();
			}
		});
		btn_yzm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Only the character count of the raw, untrimmed text is checked, so any
				// 11-character entry starts a send.
				if (et_phone.getText().toString().length() != 11) {
					MyToast("请输入11位手机号码");
				} else {

					// Disabling the button prevents a second send while the request is in flight;
					// the response, the dialog's dismiss listener or the timer's onFinish enables
					// it again.
					btn_yzm.setEnabled(false);
					initSend();
				}

			}
		});

		// Every dismissal re-enables the code button, including the one after a verify request;
		// during a countdown the next onTick disables it again within a second.
		loading.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				btn_yzm.setEnabled(true);
			}
		});
	}

	private void initGet(String phone, String code) {

		// Builds a GET query from the entered phone and code plus the member card number and token
		// stored in preferences.
		final String url = "http://www.app-server.example/api/app/upgrade/verifyMobile"
				+ "?mobile=" + phone + "&code="
				+ code + "&cardNo=" + userinfo.getXBMemberCardNo() + "&token="
				+ userinfo.getTokenXB();

		OkHttpClientManager.getAsyn(url,
				new ResultCallback<BaseRequest<CodeData>>() {
					@Override
					public void onError(Request request, Exception e) {

						// A failed request shows a timeout toast unless the user cancelled the
						// loading dialog.
						if (loading != null && loading.isIscacelbyUser() == false)
							MyToast.show(getApplicationContext(),
									getString(R.string.net_time_out));
					}

					@Override
					public void onResponse(BaseRequest<CodeData> response) {

						Log.i("httpok", response.toString());

						// An error code of 1 means the code was accepted; the returned key goes to
						// the next screen as the "key" extra.
						if (response.getErrorCode() == 1) {
							Intent i1 = new Intent(
									UpdateMerchartPhoneActivity.this,
									UserUpdateMerchartActivity.class);
							i1.putExtra("key", response.getData().getKey());
							startActivityForResult(i1, 1);
						} else {
							MyToast.show(getApplicationContext(),
									response.getMsg());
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

						// The dialog is shown only if it is not already visible, so overlapping
						// requests share one dialog.
						if (loading != null && !loading.isShowing()) {
							loading.show(url);
						}
					}

				});

	}

	/**
	 * 获取验证码
	 */
	private void initSend() {
		// Path supplies the base address, and the phone number is read untrimmed from the field.
		final String url = Path.getSimSend() + "?mobile="
				+ et_phone.getText().toString() + "&type=6";

		OkHttpClientManager.getAsyn(url,
				new ResultCallback<BaseRequest<String>>() {
					@Override
					public void onError(Request request, Exception e) {

						if (loading != null && loading.isIscacelbyUser() == false)
							MyToast.show(getApplicationContext(),
									getString(R.string.net_time_out));

					}

					@Override
					public void onResponse(BaseRequest<String> response) {

						Log.i("httpok", response.toString());

						responsb = response.toString();

						// The button is re-enabled before the result is checked, so a failed send
						// can be retried at once; on success the timer's first tick disables it
						// again.
						btn_yzm.setEnabled(true);

						if (response.getErrorCode() == 1) {

							time.start();
							MyToast.show(self, "验证码发送成功", Toast.LENGTH_SHORT);

						} else {
							MyToast.show(getApplicationContext(),
									response.getMsg());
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
							loading.show(url);
						}
					}

				});

	}

	private void submit() {
		// Both fields are trimmed and only checked for emptiness; the 11-character rule applies
		// only to the code button.
		String phone = et_phone.getText().toString().trim();
		String yzm1 = yzm.getText().toString().trim();

		if (phone.equals("")) {
			MyToast("请输入你的手机号码");
		} else if (yzm1.equals("")) {
			MyToast("请输入验证码");
		} else {
			initGet(phone, yzm1);
		}
	}

	@SuppressWarnings("deprecation")
	private void MyToast(String str) {
		MyToast.show(self, str, Toast.LENGTH_SHORT);
	}

	private void initView() {
		// A 90000 ms total with a 1000 ms interval counts down about ninety one-second ticks
		// before onFinish restores the button.
		time = new TimeCount(90000, 1000);
		// more than 7 taps within 5 seconds shows the last send response
		icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				long secondTime = System.currentTimeMillis();
				// The window is fixed from its first tap, not sliding. firstTime starts at 0, so
				// the first tap always opens a window with flag 1, and the eighth tap inside it
				// (flag 8) shows the toast, as does every later tap inside that window. Before any
				// send, the toast shows "null".
				if (secondTime - firstTime > 5000) {
					firstTime = secondTime;
					flag = 1;
				} else {
					flag++;
					if (flag > 7) {
						MyToast.show(self, "" + responsb);
					}
				}
			}
		});
	}

	/**
	 * The tap counter and the start of the window, used only by the icon listener in initView.
	 */
	int flag = 1;
	long firstTime;

	/**
	 * An inner class, so it can change the outer activity's btn_yzm on each tick and when the
	 * countdown ends.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_yzm.setText("重新获取");
			btn_yzm.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_yzm.setEnabled(false);
			// Integer division drops the remainder, so 45600 ms remaining shows 45.
			btn_yzm.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
