/*
 * Lists orders in an AutoListView that supports refresh and load-more, and opens the detail screen
 * when a row is tapped. The int extra "order_type" sets the header; 0 finishes the activity, and
 * the value is passed unchanged to ShopOrderToBeShippedDetailActivity. onRefresh and onLoad both
 * go through loadData, which sets tt and page_index and then calls initGet. initGet replaces any
 * earlier Volley GET, and the response listener reads tt to decide whether to replace or extend
 * list. The request queue is created in onCreate and stopped in onDestroy.
 */
package com.melnetix.app.shopping.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melnetix.app.R;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.shopping.adapter.ShopOrderDfhListView;
import com.melnetix.app.xibi.entity.XBAmountItem;
import com.melnetix.app.xibi.entity.XBAmountList;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderToBeShippedListActivity extends Activity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private AutoListView lstv;
	int type;
	private ShopOrderDfhListView adapter;
	Activity self;
	private boolean isPrepared;
	private boolean mHasLoadedOnce, isloading;
	private RequestQueue mQueue;
	StringRequest request;
	/**
	 * Collects parsed items across pages; it is cleared only when a refresh response arrives.
	 */
	private List<XBAmountItem> list = new ArrayList<XBAmountItem>();
	/**
	 * 1-based page counter: reset to 1 on refresh and increased by one on each load-more.
	 */
	private int page_index = 1;
	int order_type;
	/**
	 * 0 marks the latest request as a refresh, 1 as a load-more; the response listener reads it.
	 */
	int tt = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_order_to_be_shipped_list_activity);
		order_type = getIntent().getIntExtra("order_type", 0);
		initNavView();
		self = this;
		mQueue = Volley.newRequestQueue(self);
		initView();
		initLister();
	}

	private void initNavView() {
		if (order_type == 0) {
			this.finish();
		} else {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
			LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
			TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
			Button nav_hom = (Button) findViewById(R.id.btnnext);
			if (order_type == 2) {
				nav_text.setText("待发货");
			} else if (order_type == 3) {
				nav_text.setText("待收货");
			}
			nav_hom.setVisibility(View.GONE);
			nav_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ShopOrderToBeShippedListActivity.this.finish();
				}
			});
		}
	}

	private void initLister() {
		List<String> list = new ArrayList<String>();
		// The field type is never assigned in this class, so the adapter receives its default of
		// 0.
		adapter = new ShopOrderDfhListView(self, list, type);
		lstv.setAdapter(adapter);
		lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only positions 1 and above open the detail screen; a tap on position 0 does
				// nothing.
				if (position >= 1) {
					try {
						Intent intent = new Intent();
						intent.setClass(self,
								ShopOrderToBeShippedDetailActivity.class);
						// Forwards this screen's order_type so the detail screen picks the
						// matching title and layout.
						intent.putExtra("order_type", order_type);
						startActivity(intent);
					} catch (Exception e) {
					}
				}
			}
		});

	}

	private void initView() {
		lstv = (AutoListView) findViewById(R.id.lstv);
	}

	@SuppressLint("ResourceAsColor")
	private void initGet() {
		// Cancelling the earlier request means Volley delivers neither of its callbacks, so only
		// the latest request can update the list.
		if (request != null) {
			request.cancel();
		}
		String url = Path.getXBMX();
		Log.i("xibi", url);
		request = new StringRequest(Request.Method.GET, url, lister, errorLister);
		Log.i("xibi", request.getUrl());
		// A 15-second timeout with 0 retries gives one attempt per load.
		request.setRetryPolicy(new DefaultRetryPolicy(
				15 * 1000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mQueue.add(request);
	}

	private Response.Listener<String> lister = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			// Responses that arrive while the activity is finishing are dropped, so no toast or
			// view is touched.
			if (self != null && !self.isFinishing()) {
				Log.i("xibi", response.toString());
				try {
					// A fixed character sequence is stripped from the raw text before fastjson
					// parses it.
					XBAmountList entity = JSON.parseObject(
							response.replace("ï»¿", "").toString(),
							XBAmountList.class);
					// An error code of 1 takes the success path. -512 shows a fixed message, and
					// any other code shows the server's own msg text.
					if (entity.getErrorCode() == 1) {
						List<XBAmountItem> result = entity.getData().getList();
						// A null list counts as empty, so the refresh or load still completes and
						// reports a size of 0.
						if (result == null) {
							result = new ArrayList<XBAmountItem>();
						}
						List<XBAmountItem> temp = new ArrayList<XBAmountItem>();
						for (int i = 0; i < result.size(); i++) {
							XBAmountItem item = result.get(i);
							temp.add(item);
						}
						// Example: a refresh that returns 10 items, followed by a load-more that
						// returns 10, leaves 20 in list; the next refresh clears it back to that
						// response alone.
						if (tt == 0) {
							lstv.onRefreshComplete();
							list.clear();
						} else
							lstv.onLoadComplete();
						list.addAll(temp);
						// Receives the count for this page only, not the running total.
						lstv.setResultSize(temp.size());
						adapter.notifyDataSetChanged();
					} else if (entity.getErrorCode() == -512) {
						MyToast.show(self, "你的账号可能在其他地方登陆了请从新登陆", 0);
					} else {
						MyToast.show(self, entity.getMsg(), 0);
					}
				} catch (Exception e) {
					// Any parse failure, or a missing data object, ends here and shows the timeout
					// toast.
					e.printStackTrace();
					MyToast.show(self, "网络链接超时", 0);
				}
			}
		}
	};

	private Response.ErrorListener errorLister = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (self != null && !self.isFinishing()) {
				// Volley failures, such as timeouts, connection errors or HTTP errors, show the
				// timeout string resource.
				MyToast.show(self, R.string.net_time_out, 0);
			}
		}
	};

	// 0 refreshes from the first page, 1 loads the next page
	private void loadData(int what) {
		// Any value other than 0 or 1 leaves tt and page_index unchanged but still sends a
		// request.
		switch (what) {
		case 0:
			tt = 0;
			page_index = 1;
			break;
		case 1:
			page_index++;
			tt = 1;
			break;
		}
		initGet();
	}

	@Override
	public void onRefresh() {
		loadData(0);

	}

	@Override
	public void onLoad() {
		loadData(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mQueue != null) {
			// Stops the queue's dispatcher threads, so queued requests are no longer processed
			// once the activity is destroyed.
			mQueue.stop();
		}
	}
}
