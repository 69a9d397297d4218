/*
 * Shows a member's coin balance as a row of digit images and routes the page's buttons to
 * collection, withdrawal, detail, voucher and share flows. It works in one of two modes kept in
 * type: merchant (type_shangjia, 1) or user (2). A radio-group listener switches mode, relabels
 * the buttons and redraws the balance from values in UserInfoSharedPreferences. onResume and OK
 * results for request code 1 refetch the balance over Volley, store it back into those preferences
 * and redraw it. Clicks pass through a Handler message, and onDestroy stops the request queue and
 * recycles the background bitmaps.
 */
package com.melnetix.app.xibi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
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
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.okhttp.Request;
import com.zbar.lib.CaptureActivity;
import com.melnetix.app.R;
import com.melnetix.app.mall.WebActivity;
import com.melnetix.app.mall.view.EWMDialog;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.util.Utils;
import com.melnetix.app.sweep.ShareTheInvitationActivity;
import com.melnetix.app.sweep.activity.BankCardSelectActivity;
import com.melnetix.app.sweep.activity.BankPresentRecordActivity;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.bean.ShareInfoItem;
import com.melnetix.app.xibi.entity.MerTypeData;
import com.melnetix.app.xibi.entity.XBBank;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import org.json.JSONObject;

public class XiBiMainActivity extends Activity implements OnClickListener {
	Button xb_shoukuan;
	Button xb_mingxi;
	Button xb_tixian;
	Button btn_cz;

	RelativeLayout dtLayout;
	RadioGroup radioGroup;
	private Bitmap noCardTopBitmap;
	TextView cardNoText;
	Activity self;
	/**
	 * Message what-code that carries a clicked view id from onClick to goToDialog.
	 */
	final int GOTO_DIALOG = 11;
	/**
	 * Current mode, 1 for merchant and 2 for user; read by initdt, the button handlers, the
	 * balance refresh and getShareInfo.
	 */
	int type;
	RadioButton shangjia;
	RadioButton yonghu;
	Drawable shangjia_shoukuan;
	Drawable shangjia_mingxi;
	Drawable yonghu_shoukuan;
	Drawable yonghu_mingxi;
	private final static int type_shangjia = 1;
	private final static int type_yonghu = 1;
	private Bitmap userTopBitmap;

	/**
	 * Digit images indexed by digit value, so res[7] draws the 7 in initdt.
	 */
	final int[] res = { R.drawable.q_0, R.drawable.q_1, R.drawable.q_2,
			R.drawable.q_3, R.drawable.q_4, R.drawable.q_5, R.drawable.q_6,
			R.drawable.q_7, R.drawable.q_8, R.drawable.q_9 };
	UserInfoSharedPreferences userinfo;
	private TextView voucher;

	private View dividerView;

	/**
	 * Balance string shared by the mode listener and initGetCance; after a split it holds only the
	 * integer part.
	 */
	String money = "0";
	private RequestQueue mQueue;
	StringRequest stringRequest;
	JsonObjectRequest request1;
	XBBank entity;
	private ImageButton share_btn;
	private TextView online;
	private TextView totle;

	/**
	 * Set by ShareInfoCallback on success so that its onAfter leaves the loading dialog showing.
	 */
	boolean isfirst_secusess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xibimainactivity);
		initNavView();
		self = this;
		isfirst_secusess = false;
		userinfo = new UserInfoSharedPreferences(self);
		// Created before any request runs, since every network callback below reads loading.
		loading = new LoadingDialog(self);
		
		mQueue = Volley.newRequestQueue(this);
		
		type = type_shangjia;
		shangjia_shoukuan = getResources().getDrawable(
				R.drawable.xibi_shangjia_shoukuan_icon);
		shangjia_mingxi = getResources().getDrawable(
				R.drawable.xibi_shangjia_tixian_icon);

		yonghu_shoukuan = getResources().getDrawable(
				R.drawable.xibi_yonghu_shoukuan_icon);
		yonghu_mingxi = getResources().getDrawable(
				R.drawable.xibi_yonghu_mingxi_icon);

		xb_shoukuan = (Button) findViewById(R.id.xb_shoukuan);
		xb_tixian = (Button) findViewById(R.id.xb_tixian);
		xb_mingxi = (Button) findViewById(R.id.xb_mingxi);
		shangjia = (RadioButton) findViewById(R.id.xb_shanjia);
		yonghu = (RadioButton) findViewById(R.id.xb_yonghu);

		cardNoText = (TextView) findViewById(R.id.xb_no);
		share_btn = (ImageButton) findViewById(R.id.share_btn);
		share_btn.setOnClickListener(this);
		online = (TextView) findViewById(R.id.xb_xs);
		totle = (TextView) findViewById(R.id.xb_all);

		dividerView = findViewById(R.id.c);

		bottomBitmap = Utils
				.readBitMap(getApplicationContext(), R.drawable.xibi_bg_buttom);
		mindBitmap = Utils.readBitMap(getApplicationContext(),
				R.drawable.xibi_bg_mind);
		voucher = (TextView) this.findViewById(R.id.voucher);
		mindImageView = (ImageView) this.findViewById(R.id.i1);
		scrollView = (ScrollView) this.findViewById(R.id.s1);

		voucher.setBackgroundResource(R.drawable.to_xb_1);
		scrollView.setBackgroundDrawable(new BitmapDrawable(bottomBitmap));
		mindImageView.setBackgroundDrawable(new BitmapDrawable(mindBitmap));

		// setCompoundDrawables draws with each drawable's own bounds, so without these calls the
		// button icons would have zero size.
		shangjia_shoukuan.setBounds(0, 0,
				shangjia_shoukuan.getMinimumWidth(),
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
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.xb_shanjia:
					try {
						type = type_shangjia;
						hide(View.GONE);
						btn_cz.setText("提现明细");
						xb_shoukuan.setCompoundDrawables(shangjia_shoukuan,
								null, null, null);
						xb_tixian.setCompoundDrawables(shangjia_mingxi, null,
								null, null);

						xb_shoukuan.setText(R.string.xb_shoukuan);
						xb_tixian.setText(R.string.xb_tixian);
						xb_mingxi.setText("收款明细");

						userTopBitmap = Utils.readBitMap(XiBiMainActivity.this,
								R.drawable.xb_bg_top_yonghu);
						dtLayout.setBackgroundDrawable(new BitmapDrawable(
								userTopBitmap));
						// Merchant balance comes from the stored loop coin. For example "12.5"
						// splits into money "12" and xs "50", because a one-digit fraction is
						// padded by appending the character 0.
						String temp = HttpUtils_2.GetE(userinfo.getLoopCoin());
						String xs = "";
						if (temp.contains(".")) {
							money = temp.substring(0, temp.indexOf('.'));
							xs = temp.substring(temp.indexOf('.') + 1);
							if (xs.length() == 1) {
								xs = xs + 0;
							}
						} else {
							money = temp;
						}
						initdt(money, xs);
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case R.id.xb_yonghu:
					try {
						hide(View.VISIBLE);
						type = 2;
						noCardTopBitmap = Utils.readBitMap(
								XiBiMainActivity.this, R.drawable.xb_bg_top_no);

						dtLayout.setBackgroundDrawable(new BitmapDrawable(
								noCardTopBitmap));

						btn_cz.setText("充值");
						xb_shoukuan.setCompoundDrawables(yonghu_shoukuan,
								null, null, null);
						xb_tixian.setCompoundDrawables(yonghu_mingxi, null,
								null, null);
						xb_mingxi.setText("交易明细");
						xb_shoukuan.setText("线下支付");
						xb_tixian.setText("线上购物");
						// User balance is integral plus coupon, formatted through HttpUtils_2 and
						// then split the same way as in the merchant branch.
						String temp = HttpUtils_2.GetE(HttpUtils_2.floatTo(userinfo
								.getXBMemberIntegral()
								+ userinfo.getXBMemberCoupon()));
						String xs = "";
						if (temp.contains(".")) {
							money = temp.substring(0, temp.indexOf('.'));
							xs = temp.substring(temp.indexOf('.') + 1);
							if (xs.length() == 1) {
								xs = xs + 0;
							}
						} else {
							money = temp;
						}
						initdt(money, xs);
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;

				default:
					break;
				}
			}

		});
		voucher.setOnClickListener(this);
		xb_tixian.setOnClickListener(this);
		xb_shoukuan.setOnClickListener(this);
		xb_mingxi.setOnClickListener(this);

		// Checking a button fires the listener above, which sets type and draws the balance. This
		// runs after initNavView, so btn_cz is already bound. Only merchants whose state string is
		// "2" get the merchant tab; everyone else has it disabled and hidden.
		if (userinfo.getIsMerchant() && userinfo.getIsMerchantState().equals("2")) {
			radioGroup.check(R.id.xb_shanjia);
		} else {
			shangjia.setEnabled(false);
			shangjia.setVisibility(View.GONE);
			radioGroup.check(R.id.xb_yonghu);
		}

	}

	/**
	 * Shows the voucher, online and total views with VISIBLE and hides them with GONE, while
	 * share_btn takes the opposite state. The divider stays hidden in both modes.
	 */
	private void hide(int visibility) {
		voucher.setVisibility(visibility);
		if (View.GONE == visibility) {
			share_btn.setVisibility(View.VISIBLE);
		} else {
			share_btn.setVisibility(View.GONE);
		}
		online.setVisibility(visibility);
		totle.setVisibility(visibility);
		dividerView.setVisibility(View.GONE);
	}

	/**
	 * Pads a one-digit fraction to two digits: 3.5 gives "3.50" and 3.0 gives "3.00". Longer
	 * fractions are left as they are.
	 */
	private String xiaoshu(float f) {
		String temp = f + "";
		if (temp.contains(".")) {
			String temp1 = temp.substring(temp.indexOf(".") + 1);
			if (temp1.length() == 1) {
				temp = temp + "0";
			}
		}
		return temp;
	}

	/**
	 * Binds the title bar. btn_cz is bound here and relabelled per mode: in user mode it opens
	 * recharge, and in merchant mode it opens withdrawal records, where a card number starting
	 * with "36" picks XBBankPresentRecordActivity.
	 */
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText(getResources().getString(R.string.qql_jh_xb));
		nav_hom.setVisibility(View.GONE);
		btn_cz = (Button) findViewById(R.id.btnquxiao);
		btn_cz.setVisibility(View.VISIBLE);

		nav_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_cz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type == 2) {
					Intent mingxiIntent = new Intent();
					mingxiIntent.setClass(XiBiMainActivity.this,
							XBCZActivity.class);
					startActivity(mingxiIntent);
				} else {
					if(userinfo.getXBMemberCardNo().startsWith("36")){
						Intent mIntent = new Intent(XiBiMainActivity.this, XBBankPresentRecordActivity.class);
						startActivity(mIntent);
					}else{
						Intent mIntent = new Intent(XiBiMainActivity.this, BankPresentRecordActivity.class);
						mIntent.putExtra("type", 2);
						startActivity(mIntent);
					}
				}
			}
		});

	}

	String no = "0";

	/**
	 * Rebuilds the balance row in viewGroup: a q_money prefix, a minus image when temp has '-',
	 * one image per integer digit, then a dot and the fraction digits when xs is not empty, and
	 * finally a q_money_y suffix. For "12" and "50" that gives q_money, q_1, q_2, q_dian, q_5,
	 * q_0, q_money_y. Each character must be a decimal digit, because parseInt feeds the res
	 * index.
	 */
	private void initdt(String temp, String xs) {
		// In user mode it also fills the coupon and integral lines, each formatted by xiaoshu.
		if (type == 2) {
			totle.setText("线下囍币：" + xiaoshu(userinfo.getXBMemberCoupon()));
			online.setText("线上囍币：" + xiaoshu(userinfo.getXBMemberIntegral()));
		}
		cardNoText.setText("NO." + userinfo.getXBMemberCardNo());

		boolean isf = false;
		// Only the first minus sign is removed; the sign is drawn as its own image.
		if (temp.contains("-")) {
			isf = true;
			temp = temp.replaceFirst("-", "");
		}
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		// Clearing first keeps repeated refreshes from stacking a second row.
		group.removeAllViews();
		// An empty integer part draws nothing at all, not even the prefix or suffix.
		if (temp.length() > 0) {
			// Slot 0 holds the prefix, slots 1 to length hold the digits and slot length+1 holds
			// the suffix. The minus, dot and fraction views are added to the group but are not
			// stored here.
			ImageView[] imageViews = new ImageView[temp.length() + 2];
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			imageViews[0] = imageView;
			imageView.setImageResource(R.drawable.q_money);
			group.addView(imageView);
			if (isf) {
				ImageView imageViewf = new ImageView(this);
				imageViewf.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

				imageViewf.setImageResource(R.drawable.xb_f);
				group.addView(imageViewf);
			}
			for (int i = 0; i < temp.length(); i++) {
				String c = temp.substring(i, i + 1);
				int index = Integer.parseInt(c);
				ImageView imageView1 = new ImageView(this);
				imageView1.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				imageViews[i + 1] = imageView1;
				imageView1.setImageResource(res[index]);
				group.addView(imageView1);
				Log.i("token", c + "");
			}
			if (!xs.equals("")) {
				ImageView imageView2 = new ImageView(this);
				imageView2.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				imageView2.setImageResource(R.drawable.q_dian);
				group.addView(imageView2);
				for (int i = 0; i < xs.length(); i++) {
					String c = xs.substring(i, i + 1);
					int index = Integer.parseInt(c);
					ImageView imageViewt = new ImageView(this);
					imageViewt.setLayoutParams(new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
					imageViewt.setImageResource(res[index]);
					group.addView(imageViewt);
					Log.i("token", c + "");
				}
			}
			ImageView imageViewy = new ImageView(this);
			imageViewy.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			imageViews[temp.length() + 1] = imageViewy;
			imageViewy.setImageResource(R.drawable.q_money_y);
			group.addView(imageViewy);
		}

	}

	private ImageView mindImageView;
	private ScrollView scrollView;
	private Bitmap mindBitmap;
	private Bitmap bottomBitmap;

	@Override
	public void onClick(View v) {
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
		// Every startActivityForResult here uses request code 1, so an OK result from any of them
		// refetches the balance.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			initGetCance(0);
		}
	}

	/**
	 * Fetches the merchant's bank binding. If a bank is bound, it opens XiBiTiXianActivity with
	 * the XBBank entity for result 1. If not, cards that do not start with "36" go to
	 * BankCardSelectActivity with the loop coin, and "36" cards get a toast asking the user to
	 * bind a card first.
	 */
	private void initGetBank() {
		String urlString = Path.getXBBank();
		urlString = HttpUtils_2.getUrl(urlString + "?token=" + userinfo.getTokenXB()
				+ "&cardNo=" + userinfo.getXBMemberCardNo());
		// Cancels an earlier bank request still in flight, so only the latest response acts.
		if (stringRequest != null)
			stringRequest.cancel();
		Log.i("xibi", urlString);
		stringRequest = new StringRequest(Method.GET, urlString,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loading.dismiss();
						try {
							Log.i("xibi", response);
							// Strips that character sequence from the body before fastjson parses
							// it.
							response = response.replace("\u00ef\u00bb\u00bf", "");
							entity = JSON.parseObject(response, XBBank.class);
							if (entity.hasbank()) {
								Intent intent = new Intent();
								Bundle b = new Bundle();
								b.putSerializable("bank", entity);
								intent.putExtras(b);
								intent.setClass(XiBiMainActivity.this,
										XiBiTiXianActivity.class);
								startActivityForResult(intent, 1);
							} else {
								if(!userinfo.getXBMemberCardNo().startsWith("36")){
									Intent intent = new Intent(self, BankCardSelectActivity.class);
									intent.putExtra("sweep_type", 2);
									intent.putExtra("has_money", userinfo.getLoopCoin());
									startActivity(intent);
								}else{
									MyToast.show(XiBiMainActivity.this,
											"请先去绑定银行卡", 0);
								}
								
							}
						} catch (Exception e) {
							// Parse failures land here and show the timeout toast; this includes a
							// null entity, whose hasbank call throws.
							e.printStackTrace();
							MyToast.show(XiBiMainActivity.this,
									R.string.net_time_out, 0);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loading.dismiss();
						MyToast.show(XiBiMainActivity.this,
								R.string.net_time_out, 0);
					}
				});
		// The dialog is shown with the request itself before queueing, and both listeners dismiss
		// it.
		loading.show(stringRequest);
		// 15 000 ms timeout, zero retries, backoff multiplier 1.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000 * 15, 0, 1f));
		mQueue.add(stringRequest);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the balance every time the page returns to the foreground.
		initGetCance(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Volley queue, then frees the four background bitmaps. recycleBitmap skips null
		// and already recycled ones, so a mode never entered leaves nothing to free.
		mQueue.stop();
		if (handler != null) {
			handler = null;
		}
		recycleBitmap(bottomBitmap);
		recycleBitmap(mindBitmap);
		recycleBitmap(userTopBitmap);
		recycleBitmap(noCardTopBitmap);
		System.gc();
	}

	private void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Fetches the balances and stores the coupon, integral and both vouchers into preferences,
	 * then recomputes money for the current mode. When t is 1 it opens XBZhuanZhangActivity with
	 * the unsplit money string. For any other t it splits the string and redraws the row.
	 */
	private void initGetCance(final int t) {
		String urlString = Path.getXBYE();

		urlString += "?cardNo=" + userinfo.getXBMemberCardNo() + "&token="
				+ userinfo.getTokenXB();
		Log.i("xibi", urlString);
		// Drops a balance request still pending, so an older response cannot overwrite a newer
		// one.
		if (request1 != null) {
			request1.cancel();
		}

		urlString = HttpUtils_2.getUrl(urlString);
		request1 = new JsonObjectRequest(Method.GET, urlString, (JSONObject) null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {

							String result = response.getString("errorCode");

							// errorCode is read as a string: "1" succeeds, "-512" shows a re-login
							// message, and anything else toasts the server msg.
							if (result.length() == 1 && result.equals("1")) {
								if (response.getString("data") != null) {
									Log.i("xibi", response.toString());

									JSONObject jsobj = new JSONObject(response
											.getString("data"));
									float coupon = (float) jsobj
											.getDouble("coupon");
									float loopCoin = (float) jsobj
											.getDouble("loopCoin");
									float handOff = (float) jsobj
											.getDouble("mallVoucher");
									float shopOff = (float) jsobj
											.getDouble("merchantVoucher");
									userinfo.setXBOnlineVoucher(handOff);
									userinfo.setXBOnoffVoucher(shopOff);

									float integral = (float) jsobj
											.getDouble("integral");
									userinfo.setXBMemberCoupon(coupon);
									userinfo.setXBMemberIntegral(integral);

									// Loop coin is stored only for merchants; a user keeps
									// whatever value was stored earlier.
									if (userinfo.getIsMerchant()) {
										userinfo.setLoopCoin(loopCoin);
									}
									Log.i("xibi", coupon + "" + "  "
											+ loopCoin);
									if (type == 2) {
										money = HttpUtils_2.GetE(HttpUtils_2.floatTo(userinfo
												.getXBMemberIntegral()
												+ userinfo.getXBMemberCoupon()));
									} else if (type == type_shangjia) {
										money = HttpUtils_2.GetE(userinfo.getLoopCoin());
									}

									Log.i("xibi", "  " + money);
									if (t == 1) {
										Intent intent = new Intent();
										intent.setClass(XiBiMainActivity.this,
												XBZhuanZhangActivity.class);
										intent.putExtra("money", money);
										startActivityForResult(intent, 1);
									} else {
										String xs = "";
										// Same split as the mode listener, so "8.1" becomes money
										// "8" and xs "10". With no dot, money stays whole and xs
										// stays empty, so no dot image is drawn.
										if (money.contains(".")) {
											String temp = money;
											money = money.substring(0,
													money.indexOf('.'));
											xs = temp.substring(temp
													.indexOf('.') + 1);
											if (xs.length() == 1) {
												xs = xs + 0;
											}
										}
										Log.i("xibi", "  " + money + " " + xs);
										initdt(money, xs);
									}
								}

							} else if (result.equals("-512")) {
								MyToast.show(XiBiMainActivity.this,
										"你的账号可能在其他地方登陆了，请重新登陆。", 0);
							} else {
								MyToast.show(XiBiMainActivity.this,
										response.getString("msg"), 0);
							}
						} catch (Exception e) {
							// JSON errors, and exceptions thrown inside initdt, end here with a
							// timeout message.
							e.printStackTrace();
							MyToast.show(self, "网络链接超时", 0);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {

						MyToast.show(XiBiMainActivity.this,
								R.string.net_time_out, 1);
					}
				});
		request1.setRetryPolicy(new DefaultRetryPolicy(1000 * 15, 0, 1f));
		mQueue.add(request1);
	}

	private void toIntentHelper(int type) {
		new Intent();
	}

	LoadingDialog loading;

	/**
	 * Requests share info, signed with the MD5 of a fixed key prefix plus the card number. It
	 * passes 3 - type as the type parameter, so merchant mode (1) sends 2 and user mode (2) sends
	 * 1. On errorCode 1 it opens ShareTheInvitationActivity with the ShareInfoItem; otherwise it
	 * toasts the message.
	 */
	public void getShareInfo() {
		String urlStr = "http://www.mall.example/api/share/getInfo";
		String key = "SIGN_KEY_PLACEHOLDER" + userinfo.getXBMemberCardNo();
		urlStr = urlStr + "?sign=" + Utils.md5(key) + "&cardNo="
				+ userinfo.getXBMemberCardNo() + "&type=" + (3 - type);
		final String url = urlStr;
		OkHttpClientManager.getAsyn(urlStr,
				new OkHttpClientManager.ResultCallback<BaseRequest<ShareInfoItem>>() {
					@Override
					public void onError(Request request, Exception e) {
						if (loading != null && !loading.isIscacelbyUser()) {
							MyToast.show(getApplicationContext(),
									getString(R.string.net_time_out));
						}
					}

					@Override
					public void onBefore() {
						super.onBefore();
						// If the dialog is already up, for example when ShareInfoCallback left it
						// open, it is only retagged with this url rather than shown again.
						if (loading != null) {
							if (!loading.isShowing()) {
								loading.show(url);
							} else {
								loading.setTag(url);
							}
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
					public void onResponse(BaseRequest<ShareInfoItem> response) {
						Log.i("httpok", response.toString() + "");
						if (response.getErrorCode().intValue() == 1) {
							Intent intent = new Intent(XiBiMainActivity.this,
									ShareTheInvitationActivity.class);
							Bundle b = new Bundle();
							b.putSerializable("shareinfoitem",
									response.getData());
							intent.putExtras(b);
							startActivity(intent);
						} else {
							MyToast.show(getApplicationContext(),
									response.getMsg());
						}
					}
				});
	}

	/**
	 * Dispatches a clicked view id. Collection, withdrawal and details branch on type; voucher
	 * opens XiBiVoucherActivity for result 1; share only shows a toast.
	 */
	private void goToDialog(int v) {
		switch (v) {
		case R.id.xb_shoukuan:
			// Merchant collection first queries the merchant type through checkCF.
			if (type == type_shangjia) {
				checkCF();
			}else {
                // without camera access: ask for the permission or explain why scanning fails
                if(!HttpUtils_2.isCameraCanUse(self))
                    if (ActivityCompat.shouldShowRequestPermissionRationale(self,
                            Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(self,
                                new String[]{Manifest.permission.CAMERA}, 1);
                    }else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        updateDialog = builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                updateDialog.dismiss();
                            }
                        }).setTitle("提示").setMessage("无法获取摄像头数据，请检查是否已经打开摄像头权限。").create();
                        updateDialog.show();
                    } else {
                    // Reached when the camera is usable: opens the scanner for result 1.
                    Intent intent = new Intent();
                    intent.setClass(this, CaptureActivity.class);
                    startActivityForResult(intent, 1);
                }
			}
			break;
		case R.id.xb_tixian:
			// Merchant withdrawal checks the bound bank first, while user mode opens the mall
			// goods page in WebActivity with index 3.
			if (type == type_shangjia) {
				initGetBank();
			} else {
				Intent intent = new Intent(self, WebActivity.class);
				intent.putExtra("url",
						"http://www.mall.example/m/goods/list");
				intent.putExtra("index", 3);
				startActivity(intent);
			}

			break;
		case R.id.xb_mingxi:
			Intent mingxiIntent = new Intent();
			mingxiIntent.setClass(this, MingxiActivity.class);
			// Merchant details pass type 7; user mode passes the current type, 2.
			if (type == type_shangjia) {
				mingxiIntent.putExtra("type", 7);
			} else {
				mingxiIntent.putExtra("type", type);
			}
			startActivity(mingxiIntent);

			break;
		case R.id.voucher:
			Intent voucherIntent = new Intent();
			voucherIntent.setClass(this, XiBiVoucherActivity.class);
			startActivityForResult(voucherIntent, 1);
			break;

		case R.id.share_btn:
			MyToast.show(getApplicationContext(), "开发中");
			break;
		default:
			break;
		}
	}

	EWMDialog dialog;
    private AlertDialog updateDialog;
    /**
     * Queries the merchant type. When isSr is true, it builds an EWMDialog with the returned image
     * url, whose button cancels that dialog and refreshes the balance. Otherwise it opens
     * XBShouKuanActivity for result 1. A success with null data does nothing.
     */
    private void checkCF() {
		String urlStr = "http://www.mall.example/api/query/merType";
		urlStr = urlStr + "?token=" + userinfo.getTokenXB() + "&cardNo="
				+ userinfo.getXBMemberCardNo();
		final String url = urlStr;
		OkHttpClientManager.getAsyn(urlStr,
				new OkHttpClientManager.ResultCallback<BaseRequest<MerTypeData>>() {
					@Override
					public void onError(Request request, Exception e) {
						if (loading != null && !loading.isIscacelbyUser()) {
							MyToast.show(getApplicationContext(),
									getString(R.string.net_time_out));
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
						// Shows the dialog only when none is up; unlike getShareInfo, it does not
						// retag an open one.
						if (loading != null && !loading.isShowing()) {
							loading.show(url);
						}
					}

					@Override
					public void onResponse(BaseRequest<MerTypeData> response) {
						Log.i("httpok", response.toString() + "");
						if (response.getErrorCode().intValue() == 1) {
							if (response.getData() != null) {
								if (response.getData().isSr()) {
									dialog = new EWMDialog(
											XiBiMainActivity.this,
											response.getData().getImgUrl(),
											self, new OnClickListener() {
												@Override
												public void onClick(View v) {
													dialog.show.cancel();
													initGetCance(0);
												}
											});
								} else {
									Intent intent = new Intent();
									intent.setClass(XiBiMainActivity.this,
											XBShouKuanActivity.class);
									startActivityForResult(intent, 1);
								}
							}

						} else {
							MyToast.show(getApplicationContext(),
									response.getMsg());
						}
					}
				});
	}

	/**
	 * Runs goToDialog on the main thread for each GOTO_DIALOG message that onClick posts; obj is
	 * the view id boxed as an Integer.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == GOTO_DIALOG) {
				goToDialog((Integer) msg.obj);
			}
		}
	};
}
