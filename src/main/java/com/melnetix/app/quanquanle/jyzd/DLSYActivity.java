/*
 * Shows a paged list of income records fetched by GET from the agents income endpoint, with two
 * header values taken from the launching Intent extras "zsy" and "dqsy". AutoListView's refresh
 * and load-more callbacks both go through loadData, which sets page_index and the mode flag tt,
 * then through initGetList, which cancels any outstanding request and queues a new one. The
 * response listener either replaces the list contents (tt 0) or appends to them (tt 1), then
 * notifies the adapter. The error listener rolls back the page increment of a failed load-more,
 * and onDestroy cancels the request and stops the queue.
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
import com.melnetix.app.quanquanle.adapter.ListViewDLSSY;
import com.melnetix.app.quanquanle.model.DLSYEntity;
import com.melnetix.app.quanquanle.model.HttpRepDLSSYEntity;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.quanquanle.view.AutoListView.OnLoadListener;
import com.melnetix.app.quanquanle.view.AutoListView.OnRefreshListener;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class DLSYActivity extends Activity implements
		OnRefreshListener, OnLoadListener {
	private AutoListView lstv;
	/**
	 * The adapter is built once around this instance; the listener only clears and adds to it in
	 * place and never reassigns it.
	 */
	private List<DLSYEntity> list = new ArrayList<DLSYEntity>();
	private ListViewDLSSY adapter;
	private RequestQueue mQueue;
	/**
	 * One-based page number sent as the p parameter: set to 1 on refresh, incremented on
	 * load-more, decremented again when a load-more fails.
	 */
	private int page_index = 1;
	StringRequest request;
	Activity self;
	/**
	 * Mode of the request in flight: 0 replaces the list, 1 appends to it. Both listeners read it
	 * when the response arrives, so it must be set before initGetList runs.
	 */
	int tt = 0;
	String zsy, dqsy;
	LoadingDialog loading;
	private TextView tv_zsy;
	private TextView tv_dqsy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlsy_activity);
		self = this;
		zsy = getIntent().getStringExtra("zsy");
		dqsy = getIntent().getStringExtra("dqsy");
		mQueue = Volley.newRequestQueue(self);
		lstv = (AutoListView) findViewById(R.id.lstv);
		adapter = new ListViewDLSSY(self, list);
		lstv.setAdapter(adapter);
		tv_zsy = (TextView) findViewById(R.id.zsy);
		tv_dqsy = (TextView) findViewById(R.id.dqsy);
		tv_zsy.setText(zsy);
		tv_dqsy.setText(dqsy);
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);
		initNavView();
		initData();
	}

	private void initNavView() {
		RelativeLayout r1 = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout l2 = (LinearLayout) findViewById(R.id.btnback);
		TextView tv = (TextView) findViewById(R.id.qql_head_min_content);
		Button btnnext = (Button) findViewById(R.id.btnnext);
		tv.setText("代理收益");

		l2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * what 0 means first load or refresh, 1 means load-more; any other value keeps the current
	 * page and mode and just requests again. Example: after two load-mores page_index is 3, and a
	 * refresh sets it back to 1.
	 */
	private void loadData(final int what) {
		switch (what) {
		case 0:
			tt = 0;
			page_index = 1;
			break;
		case 1:
			page_index++;
			tt = 1;
			break;
		default:
			break;
		}
		initGetList();
	}

	private Response.Listener<String> lister = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			Log.i("xibi", arg0.toString());
			try {
				// Removes this fixed character sequence from the body before JSON parsing.
				String r = arg0.replace("ï»¿", "");
				lstv.onRefreshComplete();
				lstv.onLoadComplete();
				HttpRepDLSSYEntity offentity = JSON.parseObject(r.toString(),
						HttpRepDLSSYEntity.class);

				// res 1 marks success; any other value only shows msg as a toast and leaves the
				// list and page_index as they were.
				if (offentity.getRes() == 1) {
					List<DLSYEntity> resultlist = null;
					if (offentity.getData() != null) {
						resultlist = offentity.getData().getIncomelist();
					}
					// A missing data object or incomelist counts as an empty page, so a refresh
					// still clears the list and setResultSize receives 0.
					if (resultlist == null) {
						resultlist = new ArrayList<DLSYEntity>();
					}
					if (tt == 0) {
						lstv.onRefreshComplete();
						list.clear();
					} else {
						lstv.onLoadComplete();
					}
					list.addAll(resultlist);
					// Receives the size of this page alone, not of the accumulated list.
					lstv.setResultSize(resultlist.size());
					adapter.notifyDataSetChanged();
				} else {
					MyToast.show(self, "" + offentity.getMsg(), 0);
					lstv.onRefreshComplete();
					lstv.onLoadComplete();
				}

			} catch (Exception E) {
				// Parse failures are only printed; the list stays unchanged and no toast is shown.
				E.printStackTrace();
			}

		}
	};
	private Response.ErrorListener errorLister = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			if (loading != null && loading.isShowing())
				loading.dismiss();
			// Example: a load-more raised page_index from 2 to 3 and failed, so it drops back to 2
			// and the next load-more asks for page 3 again.
			if (tt == 1)
				page_index--;
			lstv.onRefreshComplete();
			lstv.onLoadComplete();

			try {
				MyToast.show(self, R.string.net_time_out, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void initGetList() {
		// Cancelling the previous request means Volley won't deliver its response, so an older
		// page can't arrive under a newer tt value.
		if (request != null) {
			request.cancel();
		}
		String path = Path.GetAgentsIncomeList();
		String url = path;
		// The query carries the stored token, the shared page size and the current page number.
		url += "?token=" + new UserInfoSharedPreferences(self).getToken()
				+ "&pagesize=" + HttpUtils_2.getPagesize() + "&p=" + page_index;
		request = new StringRequest(Method.GET, url, lister, errorLister);
		// the token stays out of the log
		Log.i("xibi", path);
		// 15-second timeout, no retries, backoff multiplier 1.0.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(request);
	}

	private void initData() {
		loadData(0);
	}

	@Override
	public void onLoad() {
		loadData(1);
	}

	@Override
	public void onRefresh() {
		loadData(0);

	}

	@Override
	protected void onDestroy() {
		// Cancel before stopping the queue so no listener runs on a destroyed activity.
		if (request != null) {
			request.cancel();
		}
		mQueue.stop();
		super.onDestroy();
	}
}
