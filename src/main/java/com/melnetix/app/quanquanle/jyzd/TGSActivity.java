/*
 * Loads group info and card counts for the current token from the GroupInfo endpoint and shows
 * five values: card number, creation date, total cards, active cards and the remainder. onCreate
 * looks up and blanks the views, then initGet shows the loading dialog and queues one GET request.
 * Both listeners return at once when the activity is finishing, so a late response touches neither
 * the dialog nor the toasts. On success with res 1, bandData fills the fields; other res values
 * and parse failures end in a toast.
 */
package com.melnetix.app.quanquanle.jyzd;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.model.HttpRepTGSEntity;
import com.melnetix.app.quanquanle.model.TGSDataEntity;
import com.melnetix.common.utils.DateUtils;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

public class TGSActivity extends Activity {
	TextView tv_card;
	TextView tv_time;
	TextView tv_totle;
	TextView tv_ylq;
	TextView tv_wlq;
	StringRequest request;
	Activity self;
	LoadingDialog loading;
	private RequestQueue mQueue;
	private String currencySymbol = "￥";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jyzd_tgs_activity);
		// initNavView and initView only need the layout, so they can run before self is set; self,
		// mQueue and loading must be assigned before initGet uses them.
		initNavView();
		initView();
		self = this;
		mQueue = Volley.newRequestQueue(self);
		loading = new LoadingDialog(self);
		initData();
		initGet();
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * Blanks every field until the response arrives; bandData leaves them blank if data is
	 * missing.
	 */
	private void initData() {
		tv_card.setText("");
		tv_time.setText("");
		tv_totle.setText("");
		tv_ylq.setText("");
		tv_wlq.setText("");
	}

	private void initView() {
		tv_card = (TextView) findViewById(R.id.card);
		tv_time = (TextView) findViewById(R.id.time);
		tv_totle = (TextView) findViewById(R.id.card_number);
		tv_ylq = (TextView) findViewById(R.id.yjh);
		tv_wlq = (TextView) findViewById(R.id.wjh);

	}

	/**
	 * Nothing is written when entity or its data is null.
	 */
	public void bandData(HttpRepTGSEntity entity) {
		if (entity != null && entity.getData() != null) {
			TGSDataEntity d = entity.getData();
			tv_totle.setText("" + d.getGroupcardtot());
			tv_ylq.setText("" + d.getGroupcardactive());
			// The unclaimed count is derived rather than sent: for example 10 total and 4 active
			// shows 6.
			tv_wlq.setText("" + (d.getGroupcardtot() - d.getGroupcardactive()));
			// The date and card number come from the nested group info object, not from the
			// top-level data.
			tv_time.setText(DateUtils.getDateToString(d.getGroupinfo()
					.getGroup_adddate()));
			tv_card.setText(d.getGroupinfo().getGroup_cardno());
		}
	}

	private void initGet() {
		if (request != null) {
			request.cancel();
		}
		String path = Path.GetGroupInfo();
		String url = path;
		// The token is the only query parameter.
		url += "?token=" + new UserInfoSharedPreferences(self).getToken();
		request = new StringRequest(Method.GET, url, lister, errorLister);
		// the token stays out of the log
		Log.i("dls", path);
		// 15-second timeout, no retries, backoff multiplier 1.0.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		loading.show(request);
		mQueue.add(request);
	}

	private Response.Listener<String> lister = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			// Skip all UI work once the activity is going away.
			if (self == null || self.isFinishing()) {
				return;
			}
			if (loading != null && loading.isShowing())
				loading.dismiss();

			try {
				Log.i("dls", arg0);
				HttpRepTGSEntity entity = JSON.parseObject(arg0.replace("ï»¿",
						"").toString(), HttpRepTGSEntity.class);
				if (entity.getRes() == 1) {
					bandData(entity);
				} else {
					MyToast.show(self, entity.getMsg(), 0);
				}

			} catch (Exception E) {
				E.printStackTrace();
				// A body that can't be parsed gets the same timeout message as a network error.
				MyToast.show(self, R.string.net_time_out, 1);
			}

		}
	};
	private Response.ErrorListener errorLister = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			// Same finishing check as the success listener, so neither callback touches the UI
			// after the activity has gone.
			if (self == null || self.isFinishing()) {
				return;
			}
			if (loading != null && loading.isShowing())
				loading.dismiss();

			try {
				MyToast.show(self, R.string.net_time_out, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void initNavView() {
		RelativeLayout r1 = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout l2 = (LinearLayout) findViewById(R.id.btnback);
		TextView tv = (TextView) findViewById(R.id.qql_head_min_content);
		Button btnnext = (Button) findViewById(R.id.btnnext);
		tv.setText("团购商");

		l2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
	}
}
