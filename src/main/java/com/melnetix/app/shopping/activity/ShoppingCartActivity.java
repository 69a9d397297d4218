/*
 * Shopping cart screen: ShoppingCartAdapter draws the cart rows, and an edit toggle switches those
 * rows between their checkbox and edit layouts. AutoListView refresh and load-more callbacks both
 * pass through loadData, which sets tt and page_index before initGet sends a Volley GET. The
 * response listener reads tt to decide whether to replace or append items in list, and it finishes
 * the matching AutoListView state. Any row at position 1 or higher opens the same order detail
 * screen.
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melnetix.app.R;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.shopping.adapter.ShoppingCartAdapter;
import com.melnetix.app.xibi.entity.XBAmountItem;
import com.melnetix.app.xibi.entity.XBAmountList;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.shopping_cart_activity)
public class ShoppingCartActivity extends Activity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener,
		ShoppingCartAdapter.onCheckedChanged {
	/**
	 * Pull list that calls back onRefresh and onLoad on this activity.
	 */
	@ViewInject(R.id.lstv)
	private AutoListView lstv;
	/**
	 * Holds the fetched items: a refresh clears it and a load-more appends to it.
	 */
	private List<XBAmountItem> list = new ArrayList<XBAmountItem>();
	private ShoppingCartAdapter adapter;
	/**
	 * Reset to 1 by a refresh and increased by one for each load-more.
	 */
	private int page_index = 1;
	private RequestQueue mQueue;
	Activity self;
	/**
	 * Mode of the pending fetch: 0 for refresh, 1 for load-more, read by the response listener.
	 */
	int tt = 0;
	/**
	 * Last request sent, kept so that initGet can cancel it before sending a new one.
	 */
	StringRequest request;
	/**
	 * Given 20 slots in onCreate, the same as the adapter's fixed row count.
	 */
	private boolean[] is_choice;
	@ViewInject(R.id.tv_delete_all)
	TextView tv_delete_all;
	@ViewInject(R.id.tv_edit)
	TextView tv_edit;
	@ViewInject(R.id.pay)
	TextView pay;

	/**
	 * Parses the body into XBAmountList with fastjson and updates the list on success, or shows a
	 * message otherwise.
	 */
	private Response.Listener<String> lister = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			// Replies that arrive after the activity is finishing are ignored, so no views are
			// touched.
			if (!(self == null || self.isFinishing())) {
				Log.i("xibi", response.toString());
				// 返回内容可能带有隐藏的 BOM 字符，解析前先去掉
				try {
					XBAmountList ent = JSON.parseObject(
							response.replace("ï»¿", "").toString(),
							XBAmountList.class);
					// Error code 1 means success; -512 has its own message, and any other code
					// shows the server's msg.
					if (ent.getErrorCode() == 1) {
						List<XBAmountItem> temp_list = ent.getData().getList();
						// A missing list counts as empty, so a successful reply with no rows still
						// completes the list state, and on refresh it still empties the list.
						if (temp_list == null) {
							temp_list = new ArrayList<XBAmountItem>();
						}
						List<XBAmountItem> temp = new ArrayList<XBAmountItem>();
						for (int index = 0; index < temp_list.size(); index++) {
							XBAmountItem tempp = temp_list.get(index);
							temp.add(tempp);
						}
						// Example: a refresh reply with 3 items clears list and leaves 3; a
						// load-more reply with 3 items adds them after the existing ones.
						if (tt == 0) {
							lstv.onRefreshComplete();
							list.clear();
						} else {
							lstv.onLoadComplete();
						}
						list.addAll(temp);
						// Reports the size of this page alone, not of the whole list.
						lstv.setResultSize(temp.size());
						adapter.notifyDataSetChanged();
					} else {
						if (ent.getErrorCode() == -512) {
							MyToast.show(self, "你的账号可能在其他地方登陆了请从新登陆", 0);
						} else {
							MyToast.show(self, ent.getMsg(), 0);
						}
					}
				} catch (Exception e) {
					// Any parse failure lands here, as does a null data object; onRefreshComplete
					// and onLoadComplete are not called on this path.
					e.printStackTrace();
					MyToast.show(self, "网络链接超时", 0);
					return;
				}
			}
		}
	};

	/**
	 * Volley failures, timeouts included, show the net_time_out string while the activity is still
	 * alive.
	 */
	private Response.ErrorListener errorLister = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (!(self == null || self.isFinishing())) {
				MyToast.show(self, R.string.net_time_out, 0);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Injection sets the content view, so findViewById in initNavView only works after it.
		ViewUtils.inject(this);
		self = this;
		is_choice = new boolean[20];
		initNavView();
		initView();
		initLister();
	}

	private void initLister() {
		// This local list shadows the field of the same name, so the adapter gets its own empty
		// list.
		List<String> list = new ArrayList<String>();
		adapter = new ShoppingCartAdapter(self, list);
		adapter.setOnCheckedChanged(this);
		lstv.setAdapter(adapter);
		lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every qualifying row opens the same screen with order_type 1; the clicked
				// position is not passed on.
				if (position >=1) {
					try {
						Intent i = new Intent();
						i.setClass(self, ShopOrderToBeShippedDetailActivity.class);
						i.putExtra("order_type", 1);
						startActivity(i);
					} catch (Exception e) {
					}
				}
			}
		});
	}

	@OnClick({ R.id.pay, R.id.tv_edit})
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.tv_edit://编辑
			// The mode is chosen by the label text: "编辑" switches into edit mode and any other
			// text switches out of it.
			if (tv_edit.getText().toString().equals("编辑")) {
				// The flag must be set before notifyDataSetChanged so that getView redraws every
				// row in the new mode.
				adapter.setIsedit(true);
				adapter.notifyDataSetChanged();
				tv_edit.setText("完成");
				tv_delete_all.setVisibility(View.VISIBLE);
			}else{
				adapter.setIsedit(false);
				adapter.notifyDataSetChanged();
				tv_edit.setText("编辑");
				tv_delete_all.setVisibility(View.GONE);
			}
			break;
		case R.id.pay://结算
			MyToast.show(self, "你点击了结算");
			break;
		default:
			break;
		}
	}

	private void initView() {
		pay.setText("结算");
		tv_delete_all.setVisibility(View.GONE);
	}

	private void initNavView() {
		RelativeLayout nav_r = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		// nav_hom and btn_next both look up R.id.btnnext, so they refer to the same button.
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("购物车");
		nav_hom.setVisibility(View.VISIBLE);
		Button btn_next = (Button) findViewById(R.id.btnnext);
		btn_next.setVisibility(View.VISIBLE);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyToast.show(self, "s");
			}
		});
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@SuppressLint("ResourceAsColor")
	private void initGet() {
		if (request != null) {
			request.cancel();
		}
		String url = Path.getXBMX();
		Log.i("xibi", url);
		request = new StringRequest(Request.Method.GET, url, lister, errorLister);
		Log.i("xibi", request.getUrl());
		// 15000 ms timeout, 0 retries, backoff multiplier 1, so a single slow attempt goes
		// straight to errorLister.
		request.setRetryPolicy(new DefaultRetryPolicy(15000,
				0, 1f));
		mQueue.add(request);
	}

	/**
	 * what 0 means refresh and 1 means load-more; any other value leaves tt and page_index as they
	 * are but still fetches.
	 */
	private void loadData(int what) {
		switch (what) {
		case 0:// 刷新
			tt = 0;
			page_index = 1;
			break;
		case 1:// 加载
			page_index++;
			tt = 1;
			break;
		default:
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
	public void getChoiceData(int position, boolean isChoice) {
		for (int i = 0; i < adapter.getCount(); i++) {
			View mView = lstv.getChildAt(i);
			if (mView != null) {
			}
		}
		System.out.println("选择的位置--->" + position);
	}
	
}
