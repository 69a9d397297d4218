/*
 * Shows a member's voucher balance as a row of digit images and routes the screen's buttons to
 * payment, shopping, detail and transfer screens. The balance is first drawn in onCreate from
 * amounts cached in UserInfoSharedPreferences. initGetCance then fetches it again from the server
 * on every onResume, stores the new amounts back into the preferences and redraws through initdt.
 * Button taps go through onClick into a Handler message, and goToDialog picks the next screen by
 * view id. Screens started for a result use request code 1, and a RESULT_OK from them triggers
 * another balance fetch and is passed on to this screen's caller.
 */
package com.melnetix.app.xibi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.okhttp.Request;
import com.zbar.lib.CaptureActivity;
import com.melnetix.app.R;
import com.melnetix.app.financialservices.FinancialServicesMainActivity;
import com.melnetix.app.mall.WebActivity;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.util.Utils;
import com.melnetix.app.sweep.ShareTheInvitationActivity;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.bean.ShareInfoItem;
import com.melnetix.app.xibi.entity.XBBank;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import org.json.JSONObject;

public class XiBiVoucherActivity extends Activity implements OnClickListener {

	Button xb_shoukuan;
	Button xb_tixian;
	Button xb_mingxi;

	RadioButton shangjia;
	RadioButton yonghu;
	LoadingDialog loading;
	/**
	 * Built in a field initializer, so it runs on the looper of the thread that constructs the
	 * activity. It acts only on GOTO_DIALOG messages and passes the view id carried in obj to
	 * goToDialog.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == GOTO_DIALOG) {
				goToDialog((Integer) msg.obj);
			}
		}
	};
	private View hiddenView;
	//竖向滚动条
	private ScrollView scrollView;
	TextView noText;

	/**
	 * Icons for the left side of the two action buttons; onCreate attaches only the yonghu pair.
	 */
	Drawable shangjia_shoukuan;
	Drawable shangjia_mingxi;
	Drawable yonghu_shoukuan;
	Drawable yonghu_mingxi;

	/**
	 * Message code shared by onClick, which checks for a pending message of this kind, and the
	 * handler, which dispatches it.
	 */
	final int GOTO_DIALOG = 11;

	/**
	 * Selects the mode. At 2 the combined online and offline voucher amounts are shown. When it
	 * equals type_shangjia, initGetCance, goToDialog and the share request take their merchant
	 * paths.
	 */
	int type;

	private RequestQueue mQueue;

	/**
	 * Held in fields so that starting a new balance or bank fetch can cancel a still-pending
	 * earlier one of the same kind.
	 */
	JsonObjectRequest request1;
	StringRequest stringRequest;
	@SuppressWarnings("unused")
	private ImageView middleImage;
	private final static int type_shangjia = 1;
	private final static int type_yonghu = 1;
	private TextView online;
	private TextView totle;


	RadioGroup radioGroup;
	//用户信息对象
	UserInfoSharedPreferences userinfo;
	RelativeLayout dtLayout;
	LinearLayout bg;
	/**
	 * Indexed by digit value, so res[7] is the image for the digit 7; initdt relies on every drawn
	 * character being 0 to 9.
	 */
	final int[] res = {R.drawable.q_0, R.drawable.q_1, R.drawable.q_2, R.drawable.q_3, R.drawable.q_4, R.drawable.q_5, R.drawable.q_6, R.drawable.q_7, R.drawable.q_8, R.drawable.q_9};

	XBBank entity;

	Activity self;


	//加载位图
	private Bitmap bottomBitmap;
	private Bitmap voucherBitmap;
	private Bitmap spareBitmap;
	private Bitmap middleBitmap;
	private ImageButton share_btn;
	private TextView voucher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xibimainactivity);
		self = this;
		initNavView();
		isfirst_secusess = false;

		userinfo = new UserInfoSharedPreferences(self);
		loading = new LoadingDialog(self);
		mQueue = Volley.newRequestQueue(this);

		// Fixed to the combined-voucher mode before any view is filled, because initdt and
		// initGetCance branch on this value.
		type = 2;

		shangjia_shoukuan = getResources().getDrawable(R.drawable.xibi_shangjia_shoukuan_icon);
		shangjia_mingxi = getResources().getDrawable(R.drawable.xibi_shangjia_tixian_icon);
		yonghu_shoukuan = getResources().getDrawable(R.drawable.xibi_yonghu_shoukuan_icon);
		yonghu_mingxi = getResources().getDrawable(R.drawable.xibi_yonghu_mingxi_icon);

		bg = (LinearLayout) findViewById(R.id.bg);
		xb_shoukuan = (Button) findViewById(R.id.xb_shoukuan);
		xb_tixian = (Button) findViewById(R.id.xb_tixian);
		xb_mingxi = (Button) findViewById(R.id.xb_mingxi);
		shangjia = (RadioButton) findViewById(R.id.xb_shanjia);
		yonghu = (RadioButton) findViewById(R.id.xb_yonghu);
		noText = (TextView) findViewById(R.id.xb_no);
		voucher = (TextView) findViewById(R.id.voucher);
		voucher.setBackgroundResource(R.drawable.to_xb);
		voucher.setVisibility(View.VISIBLE);
		voucher.setOnClickListener(this);
		share_btn = (ImageButton) findViewById(R.id.share_btn);
		share_btn.setOnClickListener(this);
		share_btn.setVisibility(View.GONE);
		online = (TextView) findViewById(R.id.xb_xs);
		totle = (TextView) findViewById(R.id.xb_all);

		online.setTextColor(Color.parseColor("#333231"));
		totle.setTextColor(Color.parseColor("#333231"));

		bg.setBackgroundColor(Color.parseColor("#ffebbb"));
		hiddenView = (View) findViewById(R.id.c);
		bottomBitmap = Utils.readBitMap(getApplicationContext(), R.drawable.xibi_bg_buttom);
		middleBitmap = Utils.readBitMap(getApplicationContext(), R.drawable.xibi_bg_mind);
		middleImage = (ImageView) findViewById(R.id.i1);
		scrollView = (ScrollView) findViewById(R.id.s1);
		scrollView.setBackgroundDrawable(new BitmapDrawable(bottomBitmap));
		middleImage.setBackgroundDrawable(new BitmapDrawable(middleBitmap));
		// setCompoundDrawables draws each drawable at its existing bounds, so the bounds are set
		// to the intrinsic minimum size first; without this the button icons would have zero size.
		shangjia_shoukuan.setBounds(0, 0, shangjia_shoukuan.getMinimumWidth(),
				shangjia_shoukuan.getMinimumHeight());
		shangjia_mingxi.setBounds(0, 0, shangjia_mingxi.getMinimumWidth(),
				shangjia_mingxi.getMinimumHeight());
		yonghu_shoukuan.setBounds(0, 0, yonghu_shoukuan.getMinimumWidth(),
				yonghu_shoukuan.getMinimumHeight());
		yonghu_mingxi.setBounds(0, 0, yonghu_mingxi.getMinimumWidth(),
				yonghu_mingxi.getMinimumHeight());
		no = userinfo.getXBMemberCardNo();

		dtLayout = (RelativeLayout) findViewById(R.id.ll_dt);
		radioGroup = (RadioGroup) findViewById(R.id.xibi_ridiogroup);
		xb_tixian.setOnClickListener(this);
		xb_shoukuan.setOnClickListener(this);
		xb_mingxi.setOnClickListener(this);
		// Both mode buttons are disabled so the user cannot change type, and the merchant option
		// is also hidden.
		shangjia.setEnabled(false);
		yonghu.setEnabled(false);
		shangjia.setVisibility(View.GONE);
		// Shows the two per-channel voucher labels and always hides hiddenView.
		hide(View.VISIBLE);

		voucherBitmap = Utils.readBitMap(this, R.drawable.xb_voucher);
		dtLayout.setBackgroundDrawable(new BitmapDrawable(voucherBitmap));
		xb_shoukuan.setCompoundDrawables(yonghu_shoukuan, null, null, null);
		xb_tixian.setCompoundDrawables(yonghu_mingxi, null, null, null);
		xb_mingxi.setText("交易明细");
		xb_shoukuan.setText("线下支付");
		xb_tixian.setText("线上购物");
		// Draws the cached total before the network answers. The online and offline amounts are
		// added, formatted by floatTo and GetE, then split at the point. For example, "12.5" gives
		// money "12" and fraction "50", and "30" gives money "30" with an empty fraction.
		String a;
		a = HttpUtils_2.GetE(HttpUtils_2.floatTo((userinfo.getXBOnlineVoucher() + userinfo
				.getXBOnoffVoucher())));
		String m = "";
		if (a.contains(".")) {
			this.money = a.substring(0, a.indexOf('.'));
			m = a.substring(a.indexOf('.') + 1);
			// A one-digit fraction is padded so it always draws two images, as in 12.5 shown as
			// 12.50.
			if (m.length() == 1) {
				m = m + "0";
			}
		} else {
			this.money = a;
		}
		initdt(money, m);
	}

	/**
	 * The argument sets only the two label views; hiddenView is set to GONE whatever value is
	 * passed.
	 */
	private void hide(final int visibility) {
		online.setVisibility(visibility);
		totle.setVisibility(visibility);
		hiddenView.setVisibility(View.GONE);
	}

//国币的小数点
	private String xiaoshu(float f) {
		// Pads a one-digit fraction to two digits: 3.5f becomes "3.50" and 3.0f becomes "3.00".
		// Text after the point that is longer than one character is returned as is, so a value
		// Java prints as 1.0E7 keeps that form.
		String s = f + "";
		String g;
		if (s.contains(".")) {
			g = s.substring(s.indexOf(".") + 1, s.length());
			if (g.length() == 1) {
				s = s + "0";
			}
			return s;
		} else {
			return s;
		}
	}

	/**
	 * Sets up the shared title bar: the right-hand next button is hidden, and a second button
	 * opens FinancialServicesMainActivity while this screen stays on the back stack.
	 */
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.nav_r);

		LinearLayout nav_back = (LinearLayout) this.findViewById(R.id.btnback);
		TextView nav_text = (TextView) this
				.findViewById(R.id.qql_head_min_content);

		Button nav_hom = (Button) this.findViewById(R.id.btnnext);
		nav_hom.setVisibility(View.GONE);
		nav_text.setText("囯币抵用券");
		Button btn = (Button) findViewById(R.id.btnquxiao);
		btn.setVisibility(View.VISIBLE);
		btn.setText("交易平台");
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(self, FinancialServicesMainActivity.class);
				startActivity(intent);
			}
		});
		nav_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				XiBiVoucherActivity.this.finish();
			}
		});
	}

	/**
	 * m is the integer part, possibly with a leading minus, and mm is the fraction digits, which
	 * may be empty. Each call first sets the per-channel labels (in mode 2) and the card number.
	 * It then rebuilds the image row as: currency image, optional minus image, integer digits,
	 * then point and fraction digits, then a closing image.
	 */
	private void initdt(String m, String mm) {

		if (type == 2) {
			totle.setText("线下抵用券：" + xiaoshu(userinfo.getXBOnoffVoucher()));
			online.setText("线上抵用券：" + xiaoshu(userinfo.getXBOnlineVoucher()));
		}
		noText.setText("NO." + userinfo.getXBMemberCardNo());
		boolean isf = false;
		// Only the first minus is removed and turned into its own image, so "-12" with fraction
		// "50" draws currency, minus, 1, 2, point, 5, 0, closing image.
		if (m.contains("-")) {
			isf = true;
			m = m.replaceFirst("-", "");
		}
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		// Clearing first lets repeated calls from onCreate and each balance fetch replace the row
		// instead of appending to it.
		group.removeAllViews();
		// An empty integer part leaves the row empty, with no currency or closing images.
		if (m.length() > 0) {
			ImageView[] imageViews = new ImageView[m.length() + 2];
			ImageView imageView2 = new ImageView(this);
			imageView2.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			imageViews[0] = imageView2;
			imageView2.setImageResource(R.drawable.q_money);
			group.addView(imageView2);
			if (isf) {
				ImageView imageView3 = new ImageView(this);
				imageView3.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				imageView3.setImageResource(R.drawable.q_xb_f);
				group.addView(imageView3);
			}
			for (int i = 0; i < m.length(); i++) {
				String a = m.substring(i, i + 1);
				// Each character must be a decimal digit; anything else, such as a separator or
				// exponent letter, makes Integer.parseInt throw before the row is finished.
				int j = Integer.parseInt(a);
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				imageViews[i + 1] = imageView;
				imageView.setImageResource(res[j]);
				group.addView(imageView);
				Log.i("token", a + "");
			}
			// The point and fraction images are added only when a fraction was found, so a whole
			// amount such as "30" has no point.
			if (!mm.equals("")) {
				// 加小数点
				ImageView imageView1 = new ImageView(this);
				imageView1.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				imageView1.setImageResource(R.drawable.q_dian);
				group.addView(imageView1);
				for (int i = 0; i < mm.length(); i++) {
					String a = mm.substring(i, i + 1);
					int j = Integer.parseInt(a);
					ImageView imageView = new ImageView(this);
					imageView.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
					imageView.setImageResource(res[j]);
					group.addView(imageView);
					Log.i("token", a + "");
				}
			}
			// The closing image also fills the last slot of imageViews, whose length is the digit
			// count plus two.
			ImageView imageView1 = new ImageView(this);
			imageView1.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			imageViews[m.length() + 1] = imageView1;
			imageView1.setImageResource(R.drawable.q_money_y);
			group.addView(imageView1);
		}
	}

	@Override
	public void onClick(View v) {
		// While a GOTO_DIALOG message is still queued, further taps are dropped, so quick repeated
		// taps lead to only one goToDialog call.
		if (!handler.hasMessages(GOTO_DIALOG)) {
			Message msg = Message.obtain();
			msg.what = GOTO_DIALOG;
			msg.obj = v.getId();
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK is passed on to this screen's own caller, and the balance is fetched again to
		// show the effect of the finished action.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			initGetCance(0);
		}
	}

	/**
	 * Fetches the member's bank data with token and card number. If a bank is bound, it opens
	 * XiBiTiXianActivity with the parsed XBBank under "bank" for result code 1; otherwise it shows
	 * a toast. Parse errors and network errors both end in the timeout toast, and the loading
	 * dialog is dismissed in either callback.
	 */
	private void initGetBank() {
		String url = Path.getXBBank();
		url += "?token=" + userinfo.getTokenXB() + "&cardNo="
				+ userinfo.getXBMemberCardNo();
		// Cancels any earlier bank request still in flight so only the latest response can open
		// the next screen.
		if (stringRequest != null) {
			stringRequest.cancel();
		}
		Log.i("xibi", Path.getXBBank());
		url = HttpUtils_2.getUrl(url);
		stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {

						loading.dismiss();
						// 解析json
						try {
							Log.i("xibi", arg0);
							// 去掉按 ISO-8859-1 解码后的 UTF-8 BOM
							String s = arg0.replace("\u00ef\u00bb\u00bf", "");
							// entity is kept in a field and passed on as a Serializable extra, so
							// the parsed XBBank must stay serializable.
							entity = JSON.parseObject(s, XBBank.class);
							if (entity.hasbank()) {
								Intent j = new Intent();
								Bundle bundle = new Bundle();
								bundle.putSerializable("bank", entity);
								j.putExtras(bundle);
								j.setClass(XiBiVoucherActivity.this,
										XiBiTiXianActivity.class);
								startActivityForResult(j, 1);
							} else {
								MyToast.show(XiBiVoucherActivity.this, "请先去绑定银行卡",
										Toast.LENGTH_SHORT);
							}
						} catch (Exception e) {
							e.printStackTrace();
							MyToast.show(XiBiVoucherActivity.this,
									R.string.net_time_out, Toast.LENGTH_SHORT);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				loading.dismiss();
				MyToast.show(XiBiVoucherActivity.this, R.string.net_time_out,
						Toast.LENGTH_SHORT);
			}
		});
		loading.show(stringRequest);
		// 15 second timeout with zero retries, so one slow or failed attempt goes straight to the
		// error listener.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mQueue.add(stringRequest);
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Runs after onCreate and on every return to the screen, so the cached balance drawn in
		// onCreate is soon replaced by the server value.
		initGetCance(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue stops dispatch of queued requests. The handler field is cleared as
		// the screen is torn down.
		mQueue.stop();
		if (handler != null) {
			handler = null;
		}
		// recycleBitmap ignores null and already recycled bitmaps, so each field can be passed
		// whether or not it was loaded.
		recycleBitmap(bottomBitmap);
		recycleBitmap(middleBitmap);
		recycleBitmap(spareBitmap);
		recycleBitmap(voucherBitmap);
		System.gc();
	}

	private void recycleBitmap(final Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	boolean isfirst_secusess = false;

	/**
	 * Fetches the balance, stores coupon, integral and both voucher amounts in the preferences,
	 * and rebuilds money. When tt is 1, the full money text goes to XBZhuanZhangActivity with
	 * request code 1; otherwise money is split and drawn through initdt. No loading dialog is
	 * shown for this request.
	 */
	private void initGetCance(final int tt) {
		String url = Path.getXBYE();
		url += "?cardNo=" + userinfo.getXBMemberCardNo() + "&token="
				+ userinfo.getTokenXB();
		Log.i("xibi", Path.getXBYE());
		// A newer balance fetch cancels the older one, so responses from an earlier onResume
		// cannot redraw over a later one.
		if (request1 != null) {
			request1.cancel();
		}
		url = HttpUtils_2.getUrl(url);

		request1 = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, (JSONObject) null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {

						// 解析json
						try {
							// Only the code "1" counts as success; "-512" gets a fixed login
							// message, and any other code shows the server's msg text.
							String errorCode = arg0.getString("errorCode");
							if (errorCode.length() == 1
									&& errorCode.equals("1")) {
								if (arg0.getString("data") != null) {
									Log.i("xibi", arg0.toString());
									// The data member is read as a string and parsed again as its
									// own JSON object.
									JSONObject jo = new JSONObject(arg0
											.getString("data"));
									float coupon = (float) jo
											.getDouble("coupon");
									float loopCoin = (float) jo
											.getDouble("loopCoin");
									// mallVoucher is stored as the online voucher and
									// merchantVoucher as the offline one; initdt and onCreate read
									// them back under those names.
									float online = (float) jo
											.getDouble("mallVoucher");
									float onoff = (float) jo
											.getDouble("merchantVoucher");
									userinfo.setXBOnlineVoucher(online);
									userinfo.setXBOnoffVoucher(onoff);
									float integral = (float) jo
											.getDouble("integral");
									userinfo.setXBMemberCoupon(coupon);
									userinfo.setXBMemberIntegral(integral);
									// loopCoin is saved only for merchant accounts; other accounts
									// keep whatever value was stored before.
									if (userinfo.getIsMerchant()) {
										userinfo.setLoopCoin(loopCoin);
									}
									Log.i("xibi", online + "" + "  " + online);
									// 判断是什么模式
									String a;
									// In mode 2 money is the formatted sum of both vouchers; when
									// type equals type_shangjia it is the formatted loopCoin.
									// Otherwise money keeps its previous value.
									if (type == 2) {
										a = HttpUtils_2
												.GetE(userinfo
														.getXBOnlineVoucher()
														+ userinfo
														.getXBOnoffVoucher())
												+ "";
										money = a + "";
									} else if (type == type_shangjia) {
										a = HttpUtils_2.GetE(userinfo
												.getLoopCoin()) + "";
										money = a + "";
									}

									Log.i("xibi", "  " + money);
									if (tt == 1) {
										Intent j = new Intent();
										j.setClass(XiBiVoucherActivity.this,
												XBZhuanZhangActivity.class);
										j.putExtra("money", money);
										startActivityForResult(j, 1);
									} else {
										String m = "";
										// After this split the money field holds only the integer
										// part, for example "12" from "12.5", until the next fetch
										// rebuilds it.
										if (money.contains(".")) {
											String a2 = money;
											money = money.substring(0,
													money.indexOf('.'));
											m = a2.substring(a2.indexOf('.') + 1);
											if (m.length() == 1) {
												m = m + "0";
											}
										}
										Log.i("xibi", "  " + money + " " + m);
										initdt(money, m);
									}
								}
							} else if (errorCode.equals("-512")) {
								MyToast.show(XiBiVoucherActivity.this,
										"你的账号可能在其他地方登陆了，请重新登陆。",
										Toast.LENGTH_SHORT);
							} else {
								MyToast.show(XiBiVoucherActivity.this,
										arg0.getString("msg"),
										Toast.LENGTH_SHORT);
							}
						} catch (Exception e) {
							e.printStackTrace();
							MyToast.show(self, "网络链接超时", Toast.LENGTH_SHORT);
						}

					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				MyToast.show(XiBiVoucherActivity.this, R.string.net_time_out,
						Toast.LENGTH_LONG);
			}
		});
		request1.setRetryPolicy(new DefaultRetryPolicy(15000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mQueue.add(request1);
	}

	String money = "0";
	String no = "0";

	private void toIntentHelper(int type) {
		new Intent();
	}

	private AlertDialog updateDialog;

	public void getShareInfo() {

		// Sends 1 for mode 2 and 2 for mode 1.
		int type_s = 3 - type;
		// The sign parameter is the MD5 of a fixed prefix joined with the card number, and the
		// card number is also sent in clear.
		final String url = "http://www.app-host.example/api/share/getInfo?sign="
				+ Utils.md5("SIGN_SALT_PLACEHOLDER" + userinfo.getXBMemberCardNo())
				+ "&cardNo=" + userinfo.getXBMemberCardNo() + "&type=" + type_s;
		OkHttpClientManager
				.getAsyn(
						url,
						new OkHttpClientManager.ResultCallback<BaseRequest<ShareInfoItem>>() {
							@Override
							public void onError(Request request, Exception e) {
								// Network errors show a toast unless the user dismissed the
								// loading dialog, which marks the request as cancelled by the
								// user.
								if (null != loading
										&& !loading.isIscacelbyUser()) {
									MyToast.show(getApplicationContext(),
											getString(R.string.net_time_out));
								}
							}

							@Override
							public void onBefore() {
								super.onBefore();
								if (null != loading) {
									if (!loading.isShowing())
										loading.show(url);
									else
										loading.setTag(url);
								}
							}

							@Override
							public void onAfter() {
								super.onAfter();
								if (null != loading && loading.isShowing()) {
									loading.dismiss();
								}
							}

							@Override
							public void onResponse(
									BaseRequest<ShareInfoItem> response) {
								Log.i("httpok", response.toString());
								// On success the share data is passed under "shareinfoitem" to
								// ShareTheInvitationActivity; otherwise the server message is
								// shown.
								if (response.getErrorCode() == 1) {
									Intent i1 = new Intent(
											XiBiVoucherActivity.this,
											ShareTheInvitationActivity.class);
									Bundle b = new Bundle();
									b.putSerializable("shareinfoitem",
											response.getData());
									i1.putExtras(b);
									startActivity(i1);
								} else {
									MyToast.show(getApplicationContext(),
											response.getMsg());
								}
							}
						});
	}

	/**
	 * Called only from the handler with the id of the clicked view; ids not listed here do
	 * nothing.
	 */
	private void goToDialog(int id) {
		Intent i = null;
		switch (id) {
		case R.id.xb_shoukuan:
			// Merchants go to XBShouKuanActivity. Others go to the scanner, but only if
			// HttpUtils_2.isCameraCanUse reports that the camera can be used; otherwise a dialog
			// explains.
			if (type == type_shangjia) {
				i = new Intent();
				i.setClass(this, XBShouKuanActivity.class);
				startActivityForResult(i, 1);
			} else {
				if (HttpUtils_2.isCameraCanUse(this)) {
					i = new Intent();

					i.setClass(this, CaptureActivity.class);
					startActivityForResult(i, 1);
				} else {
					AlertDialog.Builder dialog = new AlertDialog.Builder(self);
					// The dialog is stored in a field so its button listener can reach it and
					// dismiss it.
					updateDialog =
							dialog.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											updateDialog.dismiss();

										}
									}).setTitle("提示")
									.setMessage("无法获取摄像头数据，请检查是否已经打开摄像头权限。")
									.create();
					updateDialog.show();
				}
			}
			break;
		case R.id.xb_tixian:
			//判断是否为商家
			if (type == type_shangjia) {
				initGetBank();
			} else {
				Intent intent = new Intent(self, WebActivity.class);
				intent.putExtra("url", "http://www.app-host.example/m/goods/list");
				intent.putExtra("index", 3);
				startActivity(intent);
			}
			break;
		case R.id.xb_mingxi:
			i = new Intent();
			i.setClass(this, XiBiVoucherDetailActivity.class);
			startActivity(i);
			break;
		// The voucher badge closes this screen.
		case R.id.voucher:
			this.finish();
			break;
		case R.id.share_btn:
			MyToast.show(getApplicationContext(), "开发中");
			break;
		}
	}

}
