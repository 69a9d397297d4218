/*
 * Runs a lucky-wheel screen. It reads a CircleData from the starting intent, shows the two voucher
 * balances and the per-spin cost, and loads the wheel image with Picasso; once the image loads, it
 * places a Circleview built from that bitmap under a pointer view. Tapping the pointer asks the
 * server to play with the chosen voucher type, sets where the wheel stops, and then deducts the
 * cost locally. When the wheel stops, a loss shows a JPDialog through the handler and a win opens
 * the winning screen. issucess and claert.isStopRoter() control when spinning and leaving are
 * allowed.
 */
package com.melnetix.app.financialservices.cricle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.melnetix.app.R;
import com.melnetix.app.financialservices.activity.CongratulationsOnWinningActivity;
import com.melnetix.app.financialservices.activity.LotteryRecordActivity;
import com.melnetix.app.financialservices.bean.CircleData;
import com.melnetix.app.financialservices.bean.DoPlayData;
import com.melnetix.app.financialservices.view.JPDialog;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

@ContentView(R.layout.circle_activity)
public class CircleActivity extends Activity {

	@ViewInject(R.id.ck_on)
	CheckBox ck_on;
	@ViewInject(R.id.ck_off)
	CheckBox ck_off;
	@ViewInject(R.id.img)
	ImageView img;
	@ViewInject(R.id.s)
	ScrollView s;
	@ViewInject(R.id.on)
	LinearLayout on;
	@ViewInject(R.id.off)
	LinearLayout off;
	@ViewInject(R.id.pay_money)
	TextView pay_money;
	@ViewInject(R.id.offline_money)
	TextView offline_money;
	@ViewInject(R.id.online_money)
	TextView online_money;
	@ViewInject(R.id.text_info)
	TextView text_info;
	@ViewInject(R.id.Lottery)
	FrameLayout layout;
	/**
	 * Created only in the Picasso success callback, so it stays null until the image loads; any
	 * code that reads it must check for null first or rely on issucess.
	 */
	Circleview claert;
	ImageView img_1;

	View v;
	int screnWidth;

	UserInfoSharedPreferences userinfo;
	LoadingDialog loading;
	CircleData entity;

	EditText edt_num;

	/**
	 * A value of 1 spends the mall voucher and any other value the merchant voucher, both in
	 * getInfo's request and in the local deduction in initData(int).
	 */
	int type = 1;

	Activity self;

	/**
	 * True only after the wheel image has loaded and claert has been built; the pointer click
	 * checks it before touching claert.
	 */
	private boolean issucess;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		self = this;
		issucess = false;
		ViewUtils.inject(this);

		initNavView();
		screnWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		userinfo = new UserInfoSharedPreferences(self);
		loading = new LoadingDialog(self);
		loading.setIsclose(true);

		// The frame is the full screen width wide and 0.8 of that high, and the image is a centred
		// square of 0.8 width; on a 1080-pixel-wide screen that gives a 1080 by 864 frame with an
		// 864 square image.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				screnWidth, (int) (screnWidth * 0.8), Gravity.CENTER);
		layout.setLayoutParams(params);
		v = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.loteery_point, null);
		img_1 = (ImageView) v.findViewById(R.id.img);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				(int) (screnWidth * 0.8), (int) (screnWidth * 0.8));
		layoutParams.gravity = Gravity.CENTER;
		img.setLayoutParams(layoutParams);
		initData();

		img_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both checks are needed: issucess guarantees claert is not null, and the stopped
				// check refuses a new request while the wheel is turning.
				if (issucess && claert.isStopRoter()) {
					
					if (ck_on.isChecked()) {
						type = 1;
					} else {
						type = 2;
					}

					getInfo(type);

				}
			}
		});
		edt_num = (EditText) findViewById(R.id.edt_num);
		Lister();
	}

	/**
	 * Returns the view's screen x and y, followed by the width and height it reports when measured
	 * with no size limit, and shows those last two in a toast.
	 */
	public int[] getLocation(View v) {

		int[] loc = new int[4];

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		loc[0] = location[0];
		loc[1] = location[1];

		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		v.measure(w, h);
		loc[2] = v.getMeasuredWidth();
		loc[3] = v.getMeasuredHeight();

		MyToast.show(self, new StringBuilder().append(loc[2]).append(" ")
				.append(loc[3]).toString());
		return loc;
	}

	private void initData() {

		// Without the entity there is nothing to show, so the activity closes and returns before
		// any view is touched.
		entity = (CircleData) getIntent().getSerializableExtra("entity");

		if (entity == null) {
			finish();
			return;
		}

		text_info.setText("2、任意抵用券低于" + entity.getLeftAmount() + "时不可摇奖");

		online_money.setText("￥"
				+ HttpUtils_2.getStringfTwo(entity.getMallVoucher()));
		offline_money.setText("￥"
				+ HttpUtils_2.getStringfTwo(entity.getMerchantVoucher()));

		Log.i("httpok", "http://www.shop.example" + entity.getImage());
		Picasso.with(this)
				.load("http://www.shop.example" + entity.getImage())
				.fit().error(R.drawable.default_merchart)
				.placeholder(R.drawable.default_merchart)
				.into(img,new com.squareup.picasso.Callback() {
					
					@Override
					public void onSuccess() {
						issucess = true;
						// Reading the drawable back as a BitmapDrawable depends on Picasso having
						// just set the loaded image here; on a failed load, onError runs instead
						// and this code is never reached.
						Bitmap image = ((BitmapDrawable)img.getDrawable()).getBitmap();

						claert = new Circleview(CircleActivity.this,
								screnWidth, image);

						// The wheel is added first and the pointer view second, so the pointer is
						// drawn above the wheel in the frame.
						layout.addView(claert,
								new FrameLayout.LayoutParams(
										FrameLayout.LayoutParams.MATCH_PARENT,
										FrameLayout.LayoutParams.MATCH_PARENT));
						layout.addView(v);

					}
					
					@Override
					public void onError() {
						issucess = false;

					}
				});

		pay_money.setText("1、每次摇奖将消耗抵用券金额￥" + entity.getPerAmount());

	}

	/**
	 * The on and off rows act as a radio pair: tapping one checks its box and unchecks the other.
	 * The next button only recomputes type.
	 */
	@OnClick({ R.id.on, R.id.off, R.id.next })
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.next:

			if (ck_on.isChecked()) {
				type = 1;
			} else {
				type = 2;
			}

			break;
		case R.id.on:
			if (!ck_on.isChecked()) {
				ck_on.setChecked(true);
			}
			if (ck_off.isChecked()) {
				ck_off.setChecked(false);
			}
			break;
		case R.id.off:

			if (!ck_off.isChecked()) {
				ck_off.setChecked(true);
			}
			if (ck_on.isChecked()) {
				ck_on.setChecked(false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Starts on the online voucher and disables the offline box itself, so the offline voucher can
	 * be selected only by tapping the off row.
	 */
	private void Lister() {

		ck_on.setChecked(true);
		ck_off.setEnabled(false);

	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		Button nav_detal = (Button) findViewById(R.id.btnquxiao);

		nav_detal.setText("中奖记录");
		nav_detal.setVisibility(View.VISIBLE);
		nav_detal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(self, LotteryRecordActivity.class);
				startActivityForResult(i, 1);
			}
		});

		nav_text.setText("幸运大转盘");

		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Back is ignored while a wheel exists and is not stopped; before the image loads,
				// claert is null and leaving is allowed.
				if (claert == null || claert.isStopRoter()) {
					finish();
				}
			}
		});
	}

	/**
	 * Shows a JPDialog keyed by msg.what: 1 after a losing spin, and 2 when the server answers
	 * with message "-1" or "-2". Nothing is shown once the activity is finishing.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (self != null && !self.isFinishing()) {
			JPDialog dialog = new JPDialog(
					CircleActivity.this, msg.what);
			}
		}
	};

	/**
	 * Sends a play request for the given voucher type with the stored token and card number; the
	 * loading dialog appears in onBefore and is dismissed in onAfter.
	 */
	public void getInfo(final int type) {
		final String url = "https://www.shop.example/api/lottery/doPlay?token="
				+ userinfo.getTokenXB() + "&type=" + type + "&cardNo="
				+ userinfo.getXBMemberCardNo();
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<BaseRequest<DoPlayData>>() {

					@Override
					public void onError(Request request, Exception e) {
						MyToast.show(getApplicationContext(),
								getString(R.string.net_time_out));
					}

					@Override
					public void onResponse(final BaseRequest<DoPlayData> response) {
						Log.i("httpok", response.toString());

						if (response.getErrorCode() == 1) {
							final DoPlayData entity = response.getData();

							// Maps the prize position to a wheel stop index: a goods position of 3
							// gives 13 - 3 = 10, and missing goods data stops the wheel at 0.
							claert.setStopPlace(entity.getGoodsData() == null ? 0 : 13
									- entity.getGoodsData().getPosition());
							// The listener is attached before the stopped flag is cleared, so the
							// captured server result is handled when the wheel reports it has
							// stopped.
							claert.setStopListener(new Circleview.StopListener() {

								@Override
								public void onStopped() {
									if (!entity.isWin()) {
										handler.sendEmptyMessage(1);
									} else {
										if (entity!=null&&entity.getGoodsData() != null) {
											Intent i = new Intent(self,
													CongratulationsOnWinningActivity.class);
											i.putExtra("sn", entity.getSn());
											i.putExtra("goodsName", entity
													.getGoodsData()
													.getGoodsName());
											i.putExtra("src", entity
													.getGoodsData().getSrc());
											startActivityForResult(i, 1);
										} else {
											MyToast.show(self, "数据异常");
										}
									}
								}
							});

							// With the stopped flag cleared, the pointer click, back button and
							// back key checks in this file all treat the wheel as turning.
							claert.setStopRoter(false);
							
							// Deducts the per-spin cost on the client as soon as the server
							// accepts the play, without fetching the balances again.
							initData(type);

						} else if (response.getMsg().equals("-1")
								|| response.getMsg().equals("-2")) {
							handler.sendEmptyMessage(2);
						} else {
							MyToast.show(getApplicationContext(),
									response.getMsg());
						}
					}

					public void onBefore() {
						super.onBefore();
						if (loading != null && !loading.isShowing()) {
							loading.show(url);
						}
					}

					public void onAfter() {
						super.onAfter();
						if (loading != null && loading.isShowing()) {
							loading.dismiss();
						}
					}

				});
	}
	
	/**
	 * For example, with type 1, a mall voucher of 10.00 and a per-spin amount of 2.50, the online
	 * field shows ￥7.50 and the merchant balance is shown again unchanged.
	 */
	private void initData(int type) {
		
		if(type==1){
			entity.setMallVoucher(entity.getMallVoucher()-entity.getPerAmount());
		}else{
			entity.setMerchantVoucher(entity.getMerchantVoucher()-entity.getPerAmount());
		}
		online_money.setText("￥"
				+ HttpUtils_2.getStringfTwo(entity.getMallVoucher()));
		offline_money.setText("￥"
				+ HttpUtils_2.getStringfTwo(entity.getMerchantVoucher()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 1 is used for both the record screen and the winning screen; an OK result
		// from either is passed on to this screen's caller, and this screen closes.
		if (resultCode == RESULT_OK && requestCode==1) {
			setResult(RESULT_OK);
			finish();
		}
	}
	

	/**
	 * The back key closes the screen only when no wheel exists or the wheel is stopped; returning
	 * false leaves the event unconsumed in both cases.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
			&& event.getRepeatCount() == 0) {
			if (claert == null || claert.isStopRoter()) {
				finish();
			}
			return false;
		}
		return false;
	}

}
