/*
 * Screen that takes a six-digit password and, depending on the integer "type" extra, sends one of
 * several account requests and then opens a result screen. onCreate reads type first, because
 * initNavView, initData and the text listener all branch on it. When the password field reaches
 * six characters the listener dispatches by type: type 1 sends a Volley GET (initGetTX), types 2
 * and 3 POST form data on a worker thread and report back through the Handler (saveSug), type 5
 * sends an OkHttp GET (getPresent), and type 6 opens the result screen without any request. Every
 * result screen is started with request code 1, and onActivityResult passes RESULT_OK up and
 * closes this screen.
 */
package com.melnetix.app.xibi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.bean.WithdrawSucess;
import com.melnetix.app.xibi.entity.XBDoPay;
import com.melnetix.app.xibi.entity.XBScanQR;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.StreamTools;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class XiBiJXPWDActivity extends Activity {
	TextView title;// 标题
	LoadingDialog loading;
	TextView qql_caiwu_tx;// 提现金额
	EditText pwd;// 密码
	Button next;// 下一步
	/**
	 * Holds the activity so the anonymous listeners and callbacks below can use it as a Context,
	 * because inside them "this" is the listener object.
	 */
	Activity self;
	String money;// 提现金额
	String card_type;
	String bankid;// 银行卡id
	String name;
	int yfk_type;
	XBScanQR scanqr;
	/**
	 * Read once in onCreate with default 0, which matches no branch, so a missing extra leaves the
	 * title unset and no request is ever sent.
	 */
	int type;// 1 提现 2 兑付
	UserInfoSharedPreferences userinfo;
	/**
	 * Kept so that a repeated type-1 submission cancels the previous pending request before
	 * queuing a new one.
	 */
	StringRequest reStringRequest; // 提现（兑付）请求
	StringRequest request_do; // 兑付请求
	/**
	 * Set by initData; saveSug posts to this field, so types 2 and 3 depend on initData having run
	 * first. The other types build their own URLs in local variables that shadow this field.
	 */
	String url;// 请求地址
	String orderno;// 占缴单号
	/**
	 * Sent as the float's string form, for example 12.5 becomes "12.5" and the default 0 becomes
	 * "0.0".
	 */
	float dedAmount;// 抵缴值
	private RequestQueue mQueue;
	int sweep_type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xibi_tx_pwd_activity);
		self = this;
		userinfo = new UserInfoSharedPreferences(self);
		loading = new LoadingDialog(self);
		loading.setIsclose(true);
		// Must come before initNavView and initData, because both choose their titles and data by
		// this value.
		type = getIntent().getIntExtra("type", 0);
		initNavView();
		// Created before any request can be queued, and stopped in onDestroy.
		mQueue = Volley.newRequestQueue(this);
		initView();
		initData();
		if (type == 5) {
			LinearLayout bg = (LinearLayout) findViewById(R.id.bg);
			bg.setBackgroundColor(getResources().getColor(R.color.financialservices_bg));
		}
		initLister();
		pwd.setFocusable(true);
		Log.i("xibi1", mQueue.getSequenceNumber() + "开始");
	}

	private void initLister() {
		pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Fires on every text change while the length is exactly 6, so deleting one digit
				// and typing it again submits a second time.
				if (s.length() == 6) {
					if (type == 1)
						initGetTX();
					else if (type == 2) {
						// The type 2 parameters are the same as type 3's plus dedAmount; both go
						// through saveSug to the URL chosen in initData.
						Map<String, String> params = new HashMap<String, String>();
						params.put("orderSn", orderno);
						params.put("cardNo", userinfo.getXBMemberCardNo());
						params.put("consumePass", pwd.getText().toString().trim());
						params.put("token", userinfo.getTokenXB());
						params.put("dedAmount", dedAmount + "");
						saveSug(params);
					} else if (type == 3) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("orderSn", orderno);
						params.put("cardNo", userinfo.getXBMemberCardNo());
						params.put("consumePass", pwd.getText().toString().trim());
						params.put("token", userinfo.getTokenXB());
						saveSug(params);
					} else if (type == 4) {// 充值操作

					} else if (type == 5) {
						getPresent();
					} else if (type == 6) {
						// Type 6 sends no request and passes the raw money value, without the
						// currency prefix, to the result screen.
						Intent i = new Intent();
						i.setClass(self, XBTXSucecssActivity.class);
						i.putExtra("money", money);
						i.putExtra("card_type", card_type);
						i.putExtra("type", type);
						startActivityForResult(i, 1);
					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// The button is hidden, and even when clicked its handler only warns about a wrong length;
		// submission happens solely through the text listener.
		next.setVisibility(View.GONE);
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pwd.getText().toString().length() != 6) {
					MyToast.show(self, "请输入6位提现密码", Toast.LENGTH_SHORT);
				}
			}
		});
	}

	private void initData() {
		// Shown with a ￥ prefix; a missing extra is concatenated as "￥null".
		money = getIntent().getStringExtra("money");
		qql_caiwu_tx.setText("￥" + money);
		if (type == 1) {
			url = "";
			card_type = getIntent().getStringExtra("card_type");
			bankid = getIntent().getStringExtra("bankid");
			name = getIntent().getStringExtra("name");
			yfk_type = getIntent().getIntExtra("yfk_type", 0);
			title.setText(getResources().getString(R.string.qql_tixian_title));
		} else if (type == 2) {// 兑付订单操作
			// Type 2 and type 3 are the only branches that set a non-empty URL, which saveSug then
			// uses.
			url = Path.getXBDoPay();
			title.setText(getResources().getString(R.string.xb_zhifu));
			orderno = getIntent().getStringExtra("orderno");
			// Falls back to 0 when the extra is missing.
			dedAmount = getIntent().getFloatExtra("dedAmount", 0);
		} else if (type == 3) {// 转增
			url = Path.getXBDoTransfer();
			title.setText(getResources().getString(R.string.xb_zhuanzhan));
			orderno = getIntent().getStringExtra("orderSn");
			name = getIntent().getStringExtra("name");
		} else if (type == 4) {// 充值操作
			title.setText("充值");
			card_type = getIntent().getStringExtra("card_type");

		} else if (type == 5) {
			url = "";
			sweep_type=getIntent().getIntExtra("sweep_type",0);
			card_type = getIntent().getStringExtra("card_type");
			bankid = getIntent().getStringExtra("bankid");
			title.setText(getResources().getString(R.string.qql_tixian_title));
		} else if (type == 6) {
			url = "";
			sweep_type=getIntent().getIntExtra("sweep_type",0);
			card_type = getIntent().getStringExtra("card_type");
			bankid = getIntent().getStringExtra("bankid");
			title.setText(getResources().getString(R.string.qql_tixian_title));
		}
	}

	private void initView() {
		title = (TextView) findViewById(R.id.qql_pwd_title);
		qql_caiwu_tx = (TextView) findViewById(R.id.qql_caiwu_tx);
		next = (Button) findViewById(R.id.qql_caiwu_tixian_next);
		pwd = (EditText) findViewById(R.id.qql_tx_pwd);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mQueue != null)
			mQueue.stop();
	}

	/**
	 * Every result screen is started with request code 1, but requestCode is not checked; any
	 * RESULT_OK is passed to the caller and closes this screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button button = (Button) findViewById(R.id.btnnext);
		// These nav titles mirror the ones initData sets on the page title for each type.
		if (type == 1 || type == 5 || type == 6)
			nav_text.setText(getResources().getString(R.string.qql_tixian_title));
		else if (type == 2)
			nav_text.setText(getResources().getString(R.string.xb_zhifu));
		else if (type == 3)
			nav_text.setText(getResources().getString(R.string.xb_zhuanzhan));
		else if (type == 4)
			nav_text.setText("充值");
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Builds a GET query from the token, card number, amount, bank id and the entered password,
	 * passes it through HttpUtils_2.getUrl, and sends it once on mQueue.
	 */
	private void initGetTX() {
		String url = Path.getXBTX();
		url += "?token=" + userinfo.getTokenXB() + "&cardNo=" + userinfo.getXBMemberCardNo() + "&amount=" + money
				+ "&bankId=" + bankid + "&pwd=" + pwd.getText().toString();
		if (reStringRequest != null)
			reStringRequest.cancel();
		url = HttpUtils_2.getUrl(url);
		reStringRequest = new StringRequest(com.android.volley.Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				loading.dismiss();
				try {
					// 去掉 UTF-8 BOM 的残留字符
					response = response.replace("ï»¿", "");
					Log.i("xibi", response);
					JSONObject j = new JSONObject(response);
					String errorCode = j.getString("errorCode");
					// errorCode is read as a string here; only "1" counts as success.
					if (errorCode.length() == 1 && errorCode.equals("1")) {
						Intent i = new Intent();
						// Defaults to "0" when data or realAmount is absent, so the result screen
						// then shows "￥0".
						String realAmount = "0";
						if (j.has("data")) {
							// The data member is parsed again from its string form.
							JSONObject j1 = new JSONObject(j.getString("data"));
							if (j1.has("realAmount"))
								realAmount = j1.getString("realAmount");
							if (j1.has("days"))
								i.putExtra("days", j1.getString("days"));
						}
						i.setClass(self, XBTXSucecssActivity.class);
						i.putExtra("money", "￥" + realAmount);
						i.putExtra("card_type", card_type);
						i.putExtra("name", name);
						// The result screen receives yfk_type as its type extra, not this
						// activity's type.
						i.putExtra("type", yfk_type);
						startActivityForResult(i, 1);
					} else if (errorCode.equals("-512")) {
						MyToast.show(self, "你的账号可能在其他地方登陆了，请重新登陆。", Toast.LENGTH_SHORT);
					} else {
						MyToast.show(self, j.getString("msg"), Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {

					e.printStackTrace();
					// JSON parse failures are reported with the same timeout message as network
					// errors.
					MyToast.show(self, R.string.net_time_out, Toast.LENGTH_SHORT);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loading.dismiss();
				MyToast.show(self, R.string.net_time_out, Toast.LENGTH_SHORT);
			}
		});
		loading.setIsclose(true);
		loading.show(reStringRequest);
		// 15000 ms timeout with 0 retries, so the request is attempted exactly once.
		reStringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(reStringRequest);
	}

	private void initQ() {
		Log.i("xibi1", "支付");
		if (request_do == null)
			request_do = new stringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					loading.dismiss();
					try {
						response = response.replace("ï»¿", "");
						Log.i("xibi1", response);
						XBDoPay entity = JSON.parseObject(response.toString(), XBDoPay.class);
						// For type 3 this shows the local money and name; for type 2 it shows the
						// merchant amount and name from the response, but only when data is
						// non-null.
						if (entity.getErrorCode() == 1) {
							if (type == 3) {
								Intent i = new Intent();
								i.putExtra("money", money);
								i.putExtra("name", name);
								i.setClass(self, XBZZSucecssActivity.class);
								startActivityForResult(i, 1);
							} else if (type == 2) {// 兑付
								if (entity.getData() != null) {
									Intent i = new Intent();
									i.putExtra("money", entity.getData().getMerAmount() + "");
									i.putExtra("name", entity.getData().getMerchantName());
									i.setClass(self, XBZFSucecssActivity.class);
									startActivityForResult(i, 1);
								}
							}
						} else if (entity.getErrorCode() == -512) {
							MyToast.show(self, "你的账号可能在其他地方登陆了，请重新登陆。", Toast.LENGTH_SHORT);
						} else
							MyToast.show(self, entity.getMsg(), Toast.LENGTH_SHORT);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					loading.dismiss();
					MyToast.show(self, R.string.net_time_out, Toast.LENGTH_SHORT);
				}
			});
	}

	/**
	 * Network I/O runs on a new thread, and results go to the Handler as a message whose "what" is
	 * the server error code. 1 carries the parsed entity, -512 means the session is invalid, -1
	 * means a non-200 status or any exception, and every other code carries the server message in
	 * obj.
	 */
	private void saveSug(final Map<String, String> params) {
		loading.show(true);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = HttpUtils_2.sendPost(url, params, "utf-8");
					Log.i("token", conn.getResponseCode() + "");
					if (conn.getResponseCode() == 200) {
						byte[] data = StreamTools.read(conn.getInputStream());
						Log.i("xibi1", new String(data));
						XBDoPay entity = JSON.parseObject(new String(data), XBDoPay.class);
						Message message = handler.obtainMessage();
						// For codes other than 1 and -512, for example 3, the Handler receives
						// what = 3 with the message text in obj and falls through to its final
						// branch.
						message.what = entity.getErrorCode();
						if (entity.getErrorCode() == 1) {
							message.obj = entity;
							handler.sendMessage(message);
						} else if (entity.getErrorCode() == -512) {
							handler.sendEmptyMessage(-512);
						} else {
							message.obj = entity.getMsg();
							handler.sendMessage(message);
						}
					} else
						handler.sendEmptyMessage(-1);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				} finally {
					// The connection is released whether the request succeeded or failed.
					if (conn != null)
						conn.disconnect();
				}
			}
		});
		thread.start();
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread, where dismissing the dialog and showing toasts is allowed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				// The loading dialog is dismissed for every result before the result is handled.
				if (loading != null && loading.isShowing())
					loading.dismiss();
				if (msg.what == -1) {
					MyToast.show(self, R.string.net_time_out, Toast.LENGTH_SHORT);
				} else if (msg.what == 1) {
					XBDoPay entity = (XBDoPay) msg.obj;
					if (type == 3) {
						Intent i = new Intent();
						i.putExtra("money", money);
						i.putExtra("name", name);
						i.setClass(self, XBZZSucecssActivity.class);
						startActivityForResult(i, 1);
					} else if (type == 2) {// 兑付
						if (entity.getData() != null) {
							Intent i = new Intent();
							// Unlike initQ, this passes the whole data object as "entity" rather
							// than separate amount and name extras.
							i.putExtra("entity", entity.getData());
							i.setClass(self, XBZFSucecssActivity.class);
							startActivityForResult(i, 1);
						}
					}
				} else if (msg.what == -512) {
					MyToast.show(self, "你的账号可能在其他地方登陆了，请重新登陆。", Toast.LENGTH_SHORT);
				} else
					MyToast.show(self, msg.obj.toString(), Toast.LENGTH_SHORT);
			} catch (Exception e) {
				e.printStackTrace();
				MyToast.show(self, R.string.net_time_out, Toast.LENGTH_SHORT);
			}
		}
	};

	/**
	 * 提交提现申请请求
	 */
	public void getPresent(){
		// A single GET URL carries the token, card number, sweep_type, bank card id, amount and
		// trimmed password as query parameters.
		String url="https://www.shop.example/api/withdraw/apply?token="+ userinfo.getTokenXB() +"&cardNo="
				+ userinfo.getXBMemberCardNo() +"&type="+sweep_type+
				"&bankCardId="+ bankid+"&amount="+ money +
				"&pwd="+pwd.getText().toString().trim();
		// onBefore shows the loading dialog and onAfter dismisses it, so the dialog brackets the
		// request whatever the outcome.
		OkHttpClientManager.getAsyn(url,new OkHttpClientManager.ResultCallback<BaseRequest<WithdrawSucess>>(){
			@Override
			public void onError(Request request, Exception e) {
				MyToast.show(getApplicationContext(),getString(R.string.net_time_out));
			}
			@Override
			public void onResponse(BaseRequest<WithdrawSucess> response) {

				Log.i("httpok",response.toString());
				if (response.getErrorCode()==1){
					Intent i=new Intent();
					i.setClass(self,XBTXSucecssActivity.class);
					// realAmount is formatted with HttpUtils_2.getStringfTwo before the ￥ prefix
					// is added.
					i.putExtra("money","￥"+ HttpUtils_2.getStringfTwo(response.getData().getRealAmount()));
					i.putExtra("card_type",card_type);
					i.putExtra("days",response.getData().getDays());
					startActivityForResult(i,1);
				}else {
					MyToast.show(getApplicationContext(),response.getMsg());
					if (loading!=null && loading.isShowing())
						loading.dismiss();
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
				if (loading!=null && loading.isShowing())
					loading.dismiss();
			}

			@Override
			public void onBefore() {
				super.onBefore();
				if (loading!=null && !loading.isShowing())
					loading.show();

			}
		});


	}

	/**
	 * Subclass that supplies the POST form body through getParams. Volley calls it when it builds
	 * the body, so it reads orderno and the password as they are at send time.
	 */
	class stringRequest extends StringRequest {

		public stringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
			super(method, url, listener, errorListener);
		}

		@Override
		protected Map<String, String> getParams() throws AuthFailureError {
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderSn", orderno);
			params.put("cardNo", userinfo.getXBMemberCardNo());
			params.put("consumePass", pwd.getText().toString().trim());
			params.put("token", userinfo.getTokenXB());
			// The parameter map is passed through HttpUtils_2.getUrl before it is returned as the
			// body.
			return HttpUtils_2.getUrl(params);
		}
	}
}
