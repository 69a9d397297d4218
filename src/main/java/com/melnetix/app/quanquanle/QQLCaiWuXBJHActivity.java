/*
 * Lets the user enter an amount to activate and submits it with a Volley GET built in initGet. A
 * loading dialog covers the request, and on a res of at least 1 the activation success screen
 * opens with half the entered amount. When that screen returns RESULT_OK for request code 1, this
 * one sets RESULT_OK with the extra type 2 and finishes, so its caller can tell which flow
 * completed. The back control and the back key attach the same extra only while isrefresh is true.
 * The queue built in onCreate is stopped in onDestroy.
 */
package com.melnetix.app.quanquanle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.model.HttpRepCaiWuUpEntity;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.StreamTools;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QQLCaiWuXBJHActivity extends Activity {

	Activity self;
	TextView name;
	EditText money;
	Button next;
	HttpRepCaiWuUpEntity http_caiwuentity;
	UserInfoSharedPreferences userinfo;
	LoadingDialog loading;
	StringRequest request;
	private RequestQueue mQueue;
	/**
	 * Read by both back paths; while it is false they finish without setting a result.
	 */
	boolean isrefresh = false;
	/**
	 * Snapshot of the entered amount taken when the request is built, so the halved value does not
	 * change if the field is edited while waiting.
	 */
	String s_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qql_cw_xbjh);
		self = this;
		userinfo = new UserInfoSharedPreferences(self);
		loading = new LoadingDialog(self);
		loading.setIsclose(true);
		mQueue = Volley.newRequestQueue(this);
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

				// Only emptiness is checked here. Text that is not a number is sent as is, and
				// parsing it after a successful reply throws and shows the timeout toast.
				if (money.getText().toString().length() > 0) {
					initGet();
				} else {
					MyToast.show(QQLCaiWuXBJHActivity.this, "请输入激活金额", 0);
				}

			}
		});
	}

	// 初始数化数据
	private void initData() {
		String money1 = getIntent().getStringExtra("money");
		http_caiwuentity = (HttpRepCaiWuUpEntity) getIntent()
				.getSerializableExtra("http_caiwuentity");
		// The hint uses the money extra only when the entity and its data are both present;
		// otherwise the layout's hint stays.
		if (http_caiwuentity != null && http_caiwuentity.getData() != null) {
			money.setHint("当前可激活余额" + money1);
		}
	}

	// 初始化视图
	private void initView() {
		next = (Button) findViewById(R.id.qql_caiwu_tixian_next);
		name = (TextView) findViewById(R.id.qql_cw_jh_name);
		money = (EditText) findViewById(R.id.qql_cw_jh_money);
	}

	// 初始化导航条
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button button = (Button) findViewById(R.id.btnnext);
		nav_text.setText(getResources().getString(R.string.qql_jh_xb_title));
		nav_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isrefresh) {
					Intent i = new Intent();
					i.putExtra("type", 2);
					setResult(RESULT_OK, i);
				}
				QQLCaiWuXBJHActivity.this.finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isrefresh) {
				Intent i = new Intent();
				i.putExtra("type", 2);
				setResult(RESULT_OK, i);
			}
			finish();
		}
		// Returns false for every key, after finishing on back, so the key is not reported as
		// handled.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			Intent i = new Intent();
			i.putExtra("type", 2);
			setResult(RESULT_OK, i);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mQueue != null) {
			mQueue.stop();
		}
	}

	private void initGet() {
		String url = Path.getXiBiJH();
		// Cancelling the previous request means only the latest tap's response reaches the
		// listeners.
		if (request != null) {
			request.cancel();
		}
		// Token and amount are appended to the base path in the query string exactly as typed.
		url += "?token=" + userinfo.getToken() + "&money="
				+ money.getText().toString();
		s_money = money.getText().toString();
		request = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						Log.i("xibi", arg0);
						try {
							loading.dismiss();
							// Removes that three-character sequence anywhere in the body before
							// parsing, since JSONObject needs the text to start with the object.
							String s = arg0.replace("\u00ef\u00bb\u00bf", "");
							JSONObject json = new JSONObject(s);
							int res = json.getInt("res");
							String msg = json.getString("msg");
							// Example: entering 100 gives 100 / 2 = 50.0, which goes through
							// HttpUtils_2.floatTo and is sent as a string extra. A res of 0 or
							// below shows the server's msg instead.
							if (res >= 1) {
								Intent i = new Intent();
								i.setClass(QQLCaiWuXBJHActivity.this,
										QQLCaiWuXBJHSucecssActivity.class);
								float s1 = HttpUtils_2
										.floatTo(Float.parseFloat(s_money) / 2);
								i.putExtra("money", s1 + "");
								startActivityForResult(i, 1);

							} else {
								MyToast.show(self, msg, 1);
							}
						} catch (Exception e) {
							e.printStackTrace();
							MyToast.show(QQLCaiWuXBJHActivity.this,
									R.string.net_time_out, 1);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						try {
							loading.dismiss();
							MyToast.show(QQLCaiWuXBJHActivity.this,
									R.string.net_time_out, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
		loading.show();
		// 15000 ms timeout with zero retries and a backoff multiplier of 1, so a slow request
		// fails once instead of being sent again.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		// The dialog is shown before the request is queued; both listeners dismiss it.
		mQueue.add(request);

	}

	/**
	 * Codes: -1 shows the timeout toast, 1 opens the success screen with half of s_money, and any
	 * other code shows obj as text. next is re-enabled first in every case.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				next.setEnabled(true);
				if (msg.what == -1) {
					MyToast.show(QQLCaiWuXBJHActivity.this,
							R.string.net_time_out, Toast.LENGTH_SHORT);
				} else if (msg.what == 1) {
					Intent i = new Intent();
					i.setClass(QQLCaiWuXBJHActivity.this,
							QQLCaiWuXBJHSucecssActivity.class);
					float s = HttpUtils_2.floatTo(Float.parseFloat(s_money) / 2);
					i.putExtra("money", s + "");
					startActivityForResult(i, 1);
				} else {
					MyToast.show(QQLCaiWuXBJHActivity.this, msg.obj.toString(),
							Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * POST variant of the same request with form parameters. A non-200 reply or any exception
	 * posts -1 to the handler, which re-enables the button disabled here.
	 */
	private void initDataFormNetWork() {
		next.setEnabled(false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					Map<String, String> params = new HashMap<String, String>();
					params.put("token", userinfo.getToken());
					params.put("money", money.getText().toString());
					s_money = money.getText().toString();
					HttpURLConnection conn = HttpUtils_2.sendPost(
							Path.getXiBiJH(), params, "utf-8");
					if (conn.getResponseCode() == 200) {
						byte[] data = StreamTools.read(conn.getInputStream());
						Log.d("token", new String(data));
						JSONObject json = new JSONObject(new String(data));
						int res = json.getInt("res");
						Message msg = handler.obtainMessage();
						msg.obj = json.getString("msg");
						if (res >= 1) {
							Intent i = new Intent();
							i.setClass(QQLCaiWuXBJHActivity.this,
									QQLCaiWuXBJHSucecssActivity.class);
							float s = HttpUtils_2.floatTo(Float
									.parseFloat(s_money) / 2);
							i.putExtra("money", s + "");
							startActivityForResult(i, 1);

						} else {
							msg.what = 2;
						}
						handler.sendMessage(msg);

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
}
