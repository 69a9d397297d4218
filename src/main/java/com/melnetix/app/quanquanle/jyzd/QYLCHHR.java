/*
 * Loads one record for the current user's token from the VipbailInfo endpoint and fills ten text
 * views with it. onCreate keeps a fixed order: views are looked up in initView, blanked by
 * initData, and only then does initGet show the loading dialog and queue the single GET request.
 * The success listener dismisses the dialog, parses the body into HttpRepQYLCEntity and, when res
 * is 1, hands it to bandData; otherwise it toasts the server message. Errors and parse failures
 * both end in the timeout toast.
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
import com.melnetix.app.quanquanle.model.HttpRepQYLCEntity;
import com.melnetix.app.quanquanle.model.QYLCEntity;
import com.melnetix.common.utils.DateUtils;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

public class QYLCHHR extends Activity {
	TextView tv_card;
	TextView tv_name;
	TextView tv_qyj;
	TextView tv_qyjbl;
	TextView tv_time;
	TextView tv_dlqy;
	TextView tv_dldj;
	TextView tv_zsy;
	TextView tv_dqsy;
	TextView tv_dls;
	StringRequest request;
	Activity self;
	LoadingDialog loading;
	private RequestQueue mQueue;
	/**
	 * Prefix for the three money fields written in bandData.
	 */
	private String currencySymbol = "￥";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jyzd_qylc);
		self = this;
		mQueue = Volley.newRequestQueue(self);
		// Must exist before initGet, which calls loading.show, and before either listener
		// dismisses it.
		loading = new LoadingDialog(self);
		initNavView();
		// initView must run before initData and bandData, since both dereference these view
		// fields.
		initView();
		initLister();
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

	private void initLister() {

	}

	private void initView() {
		tv_card = (TextView) findViewById(R.id.card);
		tv_name = (TextView) findViewById(R.id.name);
		tv_qyj = (TextView) findViewById(R.id.qyj);
		tv_qyjbl = (TextView) findViewById(R.id.qyjbl);
		tv_time = (TextView) findViewById(R.id.time);
		tv_dlqy = (TextView) findViewById(R.id.dlqy);
		tv_dldj = (TextView) findViewById(R.id.dldj);
		tv_zsy = (TextView) findViewById(R.id.zsy);
		tv_dqsy = (TextView) findViewById(R.id.dqsy);
		tv_dls = (TextView) findViewById(R.id.dls);
	}

	/**
	 * Blanks every field while the request is pending; tv_dls alone gets placeholder text until
	 * data arrives.
	 */
	private void initData() {
		tv_card.setText("");
		tv_name.setText("");
		tv_qyj.setText("");
		tv_qyjbl.setText("");
		tv_time.setText("");
		tv_dlqy.setText("");
		tv_dldj.setText("");
		tv_zsy.setText("");
		tv_dqsy.setText("");
		tv_dls.setText("所属代理商");
	}

	/**
	 * Does nothing when entity or its data is null, leaving the initData values on screen. Money
	 * values go through HttpUtils_2.getStringfTwo with the currency prefix, and appending "" turns
	 * the card number and percentage into text.
	 */
	public void bandData(HttpRepQYLCEntity entity) {
		if (entity != null && entity.getData() != null) {
			QYLCEntity d = entity.getData();
			tv_card.setText(d.getCardno() + "");
			tv_name.setText(d.getUsername());
			tv_qyj.setText(currencySymbol
					+ HttpUtils_2.getStringfTwo(d.getAllmoney()));
			tv_qyjbl.setText(d.getTotpercent() + "");
			tv_time.setText(DateUtils.getDateToString(d.getAdddate()));
			tv_dlqy.setText(d.getAgentsarea());
			tv_dldj.setText(d.getStringAgentgrade());
			tv_zsy.setText(currencySymbol
					+ HttpUtils_2.getStringfTwo(d.getAgentsallmoney()));
			tv_dqsy.setText(currencySymbol
					+ HttpUtils_2.getStringfTwo(d.getAgentscashmoney()));
			// The agent name is wrapped in the same fixed prefix and suffix as the placeholder
			// from initData.
			tv_dls.setText("所属" + d.getAgentsname() + "代理商");
		}
	}

	private void initNavView() {
		RelativeLayout r1 = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout l2 = (LinearLayout) findViewById(R.id.btnback);
		TextView tv = (TextView) findViewById(R.id.qql_head_min_content);
		Button btnnext = (Button) findViewById(R.id.btnnext);
		tv.setText("区域联创合伙人");

		l2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
	}

	/**
	 * Any Volley error, not only a timeout, closes the dialog and shows the net_time_out message.
	 */
	private Response.ErrorListener errorLister = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			if (loading != null && loading.isShowing())
				loading.dismiss();

			try {
				MyToast.show(self, R.string.net_time_out, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void initGet() {
		// On the first call request is still null, so nothing is cancelled.
		if (request != null) {
			request.cancel();
		}
		String path = Path.GetVipbailInfo();
		String url = path;
		// The token is the only query parameter.
		url += "?token=" + new UserInfoSharedPreferences(self).getToken();
		request = new StringRequest(Method.GET, url, lister, errorLister);
		// the token stays out of the log
		Log.i("dls", path);
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		loading.show(request);
		mQueue.add(request);
	}

	private Response.Listener<String> lister = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			// Dismissing before parsing closes the dialog even when parsing throws.
			if (loading != null && loading.isShowing())
				loading.dismiss();

			try {
				Log.i("dls", arg0);
				HttpRepQYLCEntity entity = JSON.parseObject(arg0.replace("ï»¿",
						"").toString(), HttpRepQYLCEntity.class);

				if (entity.getRes() == 1) {
					bandData(entity);
				} else {
					MyToast.show(self, entity.getMsg(), 0);
				}

			} catch (Exception E) {
				E.printStackTrace();
				// A body that can't be parsed gets the same timeout message as a network error,
				// with 1 as the duration argument.
				MyToast.show(self, R.string.net_time_out, 1);
			}

		}
	};
}
