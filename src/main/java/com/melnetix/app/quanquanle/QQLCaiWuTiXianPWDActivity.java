/*
 * Second step of a withdrawal or activation: the user types a six-character password, which is
 * posted on a worker thread together with the token and the amount received from the calling
 * screen. The outcome comes back to the main thread through a Handler as a message code. The
 * integer extra type picks the titles and the success screen: 1 opens the withdrawal success
 * screen with money and card type, and 2 opens the activation success screen. Whichever success
 * screen returns, onActivityResult reports RESULT_OK and closes this one as well.
 */
package com.melnetix.app.quanquanle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.util.Utils;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.StreamTools;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QQLCaiWuTiXianPWDActivity extends Activity {
	Activity self;
	EditText pwd;
	String money;
	TextView qql_caiwu_tx;
	Button next;
	String card_type;
	/**
	 * Read from the intent with default 0. Any value other than 1 or 2 leaves both titles at their
	 * layout text, and a success response then opens no screen.
	 */
	int type;// 1提现 2激活
	TextView qql_pwd_title;
	LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qql_caiwu_tixian_pwd);
		self = this;
		loading = new LoadingDialog(self);
		// Must be read before initNavView, which picks the header text from it.
		type = getIntent().getIntExtra("type", 0);
		initNavView();
		initView();
		initData();
		initLister();
	}

	// 初始化监听
	private void initLister() {
		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the length is checked, so any six characters pass. Anything else shows a
				// toast and sends nothing.
				if (pwd.getText().toString().length() != 6) {
					MyToast.show(QQLCaiWuTiXianPWDActivity.this, "请输入6位提现密码", 0);
				} else {
					initDataFormNetWork();
				}
			}
		});
	}

	// 初始数化数据
	private void initData() {
		// money is kept as the raw string extra. It is shown after a yuan sign, posted as
		// cash_money and forwarded to the success screen unchanged.
		money = getIntent().getStringExtra("money");
		card_type = getIntent().getStringExtra("card_type");
		qql_caiwu_tx.setText("￥" + money);
		if (type == 1) {
			qql_pwd_title
					.setText(getResources().getString(R.string.qql_tixian_title));
		} else if (type == 2) {
			qql_pwd_title
					.setText(getResources().getString(R.string.qql_jh_xb_jh));
		}
	}

	// 初始化视图
	private void initView() {
		qql_pwd_title = (TextView) findViewById(R.id.qql_pwd_title);
		qql_caiwu_tx = (TextView) findViewById(R.id.qql_caiwu_tx);
		next = (Button) findViewById(R.id.qql_caiwu_tixian_next);
		pwd = (EditText) findViewById(R.id.qql_tx_pwd);
	}

	/**
	 * Runs on the thread that created the activity. The codes are -1 for a non-200 reply or any
	 * exception, 1 when res is at least 1, and 2 otherwise, with the server's msg text in obj. The
	 * handler does nothing once the activity is finishing, so views of a closed screen are not
	 * touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!self.isFinishing()) {
				try {
					// Undoes the disable done in initDataFormNetWork, so the user can retry after
					// any outcome.
					next.setEnabled(true);
					if (loading!=null&&loading.isShowing()) {
						loading.dismiss();
					}
					if (msg.what == -1) {
						MyToast.show(QQLCaiWuTiXianPWDActivity.this,
								R.string.net_time_out, Toast.LENGTH_SHORT);
					} else if (msg.what == 1) {
						if (type==1) {
							MyToast.show(getApplicationContext(), "提取成功", 0);
							Intent i = new Intent();
							i.putExtra("money", money);
							i.putExtra("card_type", card_type);
							i.setClass(QQLCaiWuTiXianPWDActivity.this,
									QQLCaiWuTiXianSucecssActivity.class);
							// Request code 1 is not checked on return; onActivityResult closes
							// this screen for any result.
							startActivityForResult(i, 1);
						}else if (type==2) {
							MyToast.show(getApplicationContext(), "提取成功", 0);
							Intent i = new Intent();
							i.setClass(QQLCaiWuTiXianPWDActivity.this,
									QQLCaiWuXBJHSucecssActivity.class);
							startActivityForResult(i, 1);
						}
					
					} else {
						MyToast.show(QQLCaiWuTiXianPWDActivity.this,
								msg.obj.toString(), Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	};

	private void initDataFormNetWork() {
		// Disabling the button before the thread starts keeps a second tap from posting twice
		// while a request is in flight.
		next.setEnabled(false);
		loading.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					Map<String, String> params = new HashMap<String, String>();
					params.put("token", new UserInfoSharedPreferences(self)
							.getToken());
					params.put("cash_money", money);
					// The typed password is passed through Utils.md5, and only that result goes in
					// the form.
					params.put("cash_password",
							Utils.md5(pwd.getText().toString()));

					HttpURLConnection conn = HttpUtils_2.sendPost(
							Path.getTiXian(), params, "utf-8");
					Log.i("test", String.valueOf(conn.getURL()));
					if (conn.getResponseCode() == 200) {
						byte[] data = StreamTools.read(conn.getInputStream());
						Log.d("token", new String(data));
						JSONObject json = new JSONObject(new String(data));
						int res = json.getInt("res");
						// For example, a res of 1 or 2 counts as success. A res of 0 or a negative
						// value sends the msg field to the handler as code 2.
						if (res >= 1) {
							handler.sendEmptyMessage(1);
						} else {
							Message msg = handler.obtainMessage();
							msg.obj = json.getString("msg");
							msg.what = 2;
							handler.sendMessage(msg);
						}
					} else {
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(-1);
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Ignores both codes and the data, so returning from either success screen, even with
	 * RESULT_CANCELED, ends this screen with RESULT_OK.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		setResult(RESULT_OK);
		finish();
	}

	// 初始化导航条
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button button = (Button) findViewById(R.id.btnnext);
		if (type == 1) {
			nav_text.setText(getResources().getString(R.string.qql_tixian_title));
		}else if (type==2) {
			nav_text.setText(getResources().getString(R.string.qql_jh_xb_title));
		}
		
		nav_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				QQLCaiWuTiXianPWDActivity.this.finish();
			}
		});
	}
}
