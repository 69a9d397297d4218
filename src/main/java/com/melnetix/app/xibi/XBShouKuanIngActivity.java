/*
 * Shows a merchant's pending collection order, passed in as the "generateorder" extra, with its QR
 * image, then polls the order-status service until the order is done. onCreate finds the views,
 * fills them from the order and starts a Timer whose task queues a status request after 3 s and
 * then every 2 s. Volley delivers the replies on the main thread, where the listener either
 * updates the payer hint or stops the timer and opens XBShouKuanSucessActivity with request code
 * 1. The istrue flag, timer, timerTask and the two requests are shared so that cancelling the
 * order, pressing back or destroying the screen can stop the polling. When the success screen
 * returns RESULT_OK, this screen passes type 2 back to its caller and finishes.
 */
package com.melnetix.app.xibi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.xibi.entity.XBGenerateOrder;
import com.melnetix.app.xibi.entity.XBQueryOrderStatus;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class XBShouKuanIngActivity extends Activity {
	/**
	 * Order passed in by the caller. BeginTheTimer and initGetCance read its order number without
	 * a null check, so the screen depends on this extra being present.
	 */
	XBGenerateOrder generateorder;
	TextView xibi_shangjia_name;
	TextView xibi_shangjia_ddno;
	TextView xibi_shangjia_money;
	Button xibi_sure;
	ImageView xibi_shangjia_erweima;
	ImageView xibi_shangjia_icon;
	UserInfoSharedPreferences userinfo;
	/**
	 * request is rebuilt on every poll tick and request1 holds the latest cancel call; both are
	 * kept so onDestroy can cancel whichever is still queued.
	 */
	JsonObjectRequest request, request1;
	LoadingDialog loading;
	Activity self;
	private RequestQueue mQueue;
	Timer timer;
	TimerTask timerTask;
	TextView xb_shouku_tip_b;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("token", String.valueOf(msg.what));
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xb_shoukuan_ing);
		self = this;
		userinfo = new UserInfoSharedPreferences(self);
		mQueue = Volley.newRequestQueue(this);
		loading = new LoadingDialog(self);
		initNavView();
		initView();
		initData();
		// Must run after initView and initData: the poll listener writes to xb_shouku_tip_b, and
		// the poll URL needs the order that initData reads.
		BeginTheTimer();// 启动定时器
		initNavView();
	}

	private void initLister() {
		
	}

	private void initData() {
		// initView must have run first, because the fields below are filled into the views it
		// looks up.
		generateorder=(XBGenerateOrder) getIntent().getSerializableExtra("generateorder");
		
		if(generateorder!=null){
			xibi_shangjia_name.setText(generateorder.getData().getMerchantName());
			xibi_shangjia_ddno.setText("订单号："+generateorder.getData().getOrderSn());
			xibi_shangjia_money.setText("￥"+HttpUtils_2.getStringfTwo(generateorder.getData().getAmount()));
			String url = "http://www.merchant-app.example"
					+ generateorder.getData().getMerchantIconSrc();
			// fit() scales the image to the ImageView's measured bounds. The placeholder shows
			// while loading, and the error drawable shows if the download fails.
			Picasso.with(getApplicationContext())//
					.load(url).fit()//
					.error(R.drawable.default_merchart)//
					.placeholder(R.drawable.default_merchart)
					.into(xibi_shangjia_icon);
			url = "http://www.merchant-app.example"
					+ generateorder.getData().getQrImageSrc();
			Picasso.with(getApplicationContext())//
					.load(url).fit()//
					.error(R.drawable.temp_1)//
					.placeholder(R.drawable.temp_1)
					.into(xibi_shangjia_erweima);
		}
	}

	private void initView() {
		xibi_sure = (Button) findViewById(R.id.xibi_sure);
		xibi_shangjia_name = (TextView) findViewById(R.id.xibi_shangjia_name);
		xibi_shangjia_ddno = (TextView) findViewById(R.id.xibi_shangjia_ddno);
		xibi_shangjia_money = (TextView) findViewById(R.id.xibi_shangjia_money);
		xibi_shangjia_icon = (ImageView) findViewById(R.id.xibi_shangjia_icon);
		xibi_shangjia_erweima = (ImageView) findViewById(R.id.xibi_shangjia_erweima);
		xb_shouku_tip_b=(TextView) findViewById(R.id.xb_shouku_tip_b);
	}
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText(getResources().getString(R.string.xb_shoukuan));
		Button nav_quxiao=(Button) findViewById(R.id.btnquxiao);
		// The cancel button only opens a confirmation dialog; the cancel request is sent from that
		// dialog.
		nav_quxiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DeleteDialog();
			}
		});
		nav_hom.setVisibility(View.GONE);
		nav_quxiao.setVisibility(View.VISIBLE);
		nav_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The caller receives RESULT_OK with type 2 only when isrefresh is set; otherwise
				// the screen closes with whatever result was last set.
				if(isrefresh){
					Intent i=new Intent();
					i.putExtra("type", 2);
					setResult(RESULT_OK,i);
				}
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stops polling before the back key reaches the default handling, so no timer tick queues
		// another request while the screen closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 删除定时器
			if (timer != null) {
				timer.cancel();
			}
			if (timerTask != null) {
				timerTask.cancel();
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private int page_index = 1;
	boolean isrefresh=false;
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1 is the success screen started by the poll listener. Its exits set
		// RESULT_OK, so a completed order also closes this screen and reports type 2 to the
		// caller.
		case 1:
			if (resultCode == RESULT_OK) {
				Intent i=new Intent();
				i.putExtra("type", 2);
				setResult(RESULT_OK,i);
				finish();
			}
			break;

		}

	}
	public void initGetCance() {
		// A repeated confirmation cancels the earlier cancel request, so only the newest one
		// delivers a reply.
		if (request1 != null) {
			request1.cancel();
		}
		String url = Path.getXBOrderCancle();
		// The query carries the member card number, the order number and the token from shared
		// preferences. The finished string is then passed through HttpUtils_2.getUrl before it is
		// sent.
		url += "?cardNo=" + userinfo.getXBMemberCardNo() + "&orderSn="
				+ generateorder.getData().getOrderSn() + "&token="
				+ userinfo.getTokenXB() ;
		Log.i("xibi", url);
		url = HttpUtils_2.getUrl(url);
		request1 = new JsonObjectRequest(Method.GET, url, (JSONObject) null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						loading.dismiss();
						try {
							// errorCode is read as a string. "1" means success, "-512" gets the
							// re-login message, and any other code shows the server's msg. A
							// missing key throws JSONException and is reported as a timeout.
							String result = arg0.getString("errorCode");
							if (result.trim().length() == 1
									&& result.equals("1")) {
								MyToast.show(XBShouKuanIngActivity.this, "订单取消成功", 0);
								//删除定时器
								if (timer != null) {
									timer.cancel();
								}
								if(timerTask!=null){
									timerTask.cancel();
								}
								// Polling is stopped before finishing, so no further tick runs for
								// the cancelled order. finish sets no result, so the caller gets
								// its default.
								finish();
							} else if (result.equals("-512")) {
								MyToast.show(XBShouKuanIngActivity.this,
										"你的账号可能在其他地方登陆了，请重新登陆", 0);
							} else {
								MyToast.show(XBShouKuanIngActivity.this,
										arg0.getString("msg"), 0);
							}
						} catch (JSONException e) {
							MyToast.show(XBShouKuanIngActivity.this, "网络链接超时", 0);
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						loading.dismiss();
						MyToast.show(XBShouKuanIngActivity.this,
								R.string.net_time_out, 0);
					}
				});
		loading.show(request1);
		// A 15 s timeout with zero retries means a slow server produces one error callback rather
		// than a repeated cancel.
		request1.setRetryPolicy(new DefaultRetryPolicy(15000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mQueue.add(request1);
	}
     //为真，则不能继续请求定时器了
	boolean istrue;
	public void BeginTheTimer(){
		// Reset so that replies to this polling run are processed.
		istrue=false;
		String url = Path.getXBQueryOrderStatus();
		url += "?cardNo=" + userinfo.getXBMemberCardNo() + "&orderSn="
				+ generateorder.getData().getOrderSn() + "&token="
				+ userinfo.getTokenXB();
		url = HttpUtils_2.getUrl(url);
		Log.i("xibi", url);
		// The listeners are built here once. Each tick builds a fresh request that uses them.
		final String pollUrl = url;
		final Response.Listener<JSONObject> pollListener =
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						if(!istrue){
							Log.i("xibi",arg0.toString());
							try {
								XBQueryOrderStatus entity = JSON.parseObject(
										arg0.toString(), XBQueryOrderStatus.class);
								// errorCode 1 with the data marked done means the order is
								// complete. The timer is stopped first, then the whole status
								// entity goes to the success screen under "queryorderstatus".
								if (entity.getErrorCode() == 1) {
									if(entity.getData().isDone()){
										if(timer!=null){
											timer.cancel();
										}
										if(timerTask!=null){
											timerTask.cancel();
										}
										Intent i=new Intent();
										Bundle bundle=new Bundle();
										bundle.putSerializable("queryorderstatus",entity);
										i.putExtras(bundle);
										i.setClass(XBShouKuanIngActivity.this, XBShouKuanSucessActivity.class);
										startActivityForResult(i, 1);
										// Set after the launch so that replies still in flight are
										// dropped instead of opening the success screen a second
										// time.
										istrue=true;
								}else{		
									    // While the order is not done, a non-empty payer card
									    // number changes the hint to name who is paying. A null or
									    // empty number leaves the hint unchanged.
									    if(entity.getData().getCardNo()!=null&&!entity.getData().getCardNo().equals("")){
									    	xb_shouku_tip_b.setText("用户:"+entity.getData().getCardNo()+"    正在向我支付...");
									    }
									}
								}else if (entity.getErrorCode() == -512) {
									MyToast.show(XBShouKuanIngActivity.this,
											"你的账号可能在其他地方登陆了，请重新登陆", 0);
								} else {
									MyToast.show(XBShouKuanIngActivity.this,
											entity.getMsg(), 0);
								}
							} catch (Exception e) {
								e.printStackTrace();
								MyToast.show(self, "网络链接超时", 0);
							}	
						}
					}
				};
		final Response.ErrorListener pollErrorListener =
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// An error only shows a toast. The timer keeps running, so the next tick
						// retries 2 s later.
						MyToast.show(XBShouKuanIngActivity.this,
								R.string.net_time_out, 0);
					}
				};
		timer = new Timer();
		timerTask = new TimerTask() {

			int i = 10;

			@Override
			public void run() {
				Log.d("debug", "run方法所在的线程：" + Thread.currentThread().getName());
				request = new JsonObjectRequest(Method.GET, pollUrl, (JSONObject) null,
						pollListener, pollErrorListener);
				request.setRetryPolicy(new DefaultRetryPolicy(15000,
						0,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				mQueue.add(request);
			}
		};
		// Timer.schedule runs at a fixed delay, so a late tick is not followed by catch-up runs.
		// Because the timeout is 15 s, a reply slower than 2 s can overlap with the next request.
		timer.schedule(timerTask, 3000, 2000); // 延时3000ms后执行，2000ms执行一次
	}
	protected void onDestroy() {
		super.onDestroy();
		// The timer is stopped before the requests are cancelled, so no new tick can queue a
		// request after cleanup. Then the queue itself is stopped.
		if (timer != null) {
			timer.cancel();
		}
		if(timerTask!=null){
			timerTask.cancel();
		}
		// Cancelled requests deliver no callbacks to this screen.
		if (request != null) {
			request.cancel();
		}
		if (request1 != null) {
			request1.cancel();
		}
		if (mQueue != null) {
			mQueue.stop();
		}
	}
	private void DeleteDialog() {
		// Only the positive button sends the cancel request; the negative button just dismisses
		// the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定取消订单？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						initGetCance();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.create().show();
	}
}
