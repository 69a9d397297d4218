/*
 * A fragment that lists orders in a pull-to-refresh view, with the row adapter switched into
 * effective-order mode. Tapping a row at position 1 or later opens the order detail screen with
 * order_type 1. Refresh and load-more go through loadData, which sets page_index and tt before
 * initGet cancels any pending request and sends a GET to the Path.getXBMX() address. The response
 * is parsed into XBAmountList, which replaces or extends list depending on tt. The inflated view
 * is cached and reused across onCreateView calls.
 */
package com.melnetix.app.shopping.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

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
import com.melnetix.app.quanquanle.view.AutoListView.OnLoadListener;
import com.melnetix.app.quanquanle.view.AutoListView.OnRefreshListener;
import com.melnetix.app.quanquanle.view.BaseFragment;
import com.melnetix.app.shopping.activity.ShopOrderToBeShippedDetailActivity;
import com.melnetix.app.shopping.adapter.ShopOrderDFKListView;
import com.melnetix.app.xibi.entity.XBAmountItem;
import com.melnetix.app.xibi.entity.XBAmountList;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;

import java.util.ArrayList;
import java.util.List;

public class ShopEffectiveOederAFragment extends BaseFragment implements
		OnRefreshListener, OnLoadListener {

	View mFragmentView;

	Activity self;

	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	private boolean isloading;

	private RequestQueue mQueue;
	StringRequest request;

	private AutoListView lstv;
	
	private ShopOrderDFKListView adapter;
	

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once and cached; later calls skip setup and return the same view.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.shop_order_dfk,
					container, false);
			self = getActivity();

			// One Volley queue per fragment; onDestroy stops it.
			mQueue = Volley.newRequestQueue(self);

			initView(mFragmentView);

			initLister();

			isPrepared = true;
			isloading = false;
			// lazyLoad returns at its guard unless isPrepared, isVisible and mHasLoadedOnce are
			// all true.
			lazyLoad();
		}
		// A cached view may still belong to an earlier container and must be detached before it is
		// returned again.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mFragmentView != null) {
			ViewGroup parent = (ViewGroup) mFragmentView.getParent();
			// Detaches the cached view so the next onCreateView can reuse it.
			parent.removeView(mFragmentView);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mQueue != null) {
			mQueue.stop();
		}
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || !mHasLoadedOnce) {
			return;
		}

	}

	private void initLister() {
		
		List<String> list=new ArrayList<String>();
        // The adapter starts with its own empty string list.
        adapter=new ShopOrderDFKListView(self, list);
        adapter.setIseffectiveorder(true);
		lstv.setAdapter(adapter);
		lstv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int stock,
					long arg3) {
				// Position 0 opens nothing; position 3, for example, opens the detail screen. Only
				// order_type 1 is passed, with no data about the tapped row.
				if (stock >= 1) {
					// Any failure to start the activity is silently ignored.
					try {
						Intent i = new Intent();
						i.setClass(self,
								ShopOrderToBeShippedDetailActivity.class);
						i.putExtra("order_type", 1);
						startActivity(i);
					} catch (Exception e) {

					}
				}
			}
		});
		
	}

	private void initView(View view) {
		lstv = (AutoListView) view.findViewById(R.id.lstv);
	}

	private void selectRadioBtn() {

	}

	@SuppressLint("ResourceAsColor")
	private void initGet() {
		// Cancelling the earlier request stops its callback, so only the newest response is
		// merged.
		if (request != null) {
			request.cancel();
		}
		// The request carries no query parameters, so page_index and tt only decide how the
		// response is merged.
		String url = Path.getXBMX();
		Log.i("xibi", url);
		request = new StringRequest(Request.Method.GET, url, lister,
				errorLister);
		Log.i("xibi", request.getUrl());

		// 15-second timeout, zero retries, backoff multiplier 1.0.
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1.0f));
		mQueue.add(request);
	}

	private Response.Listener<String> lister = new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			// Late responses are dropped once the activity is gone or finishing.
			if (getActivity() != null && !getActivity().isFinishing()) {
				Log.i("xibi", arg0.toString());
				try {
					XBAmountList entity = JSON.parseObject(arg0.replace("ï»¿",
							"").toString(), XBAmountList.class);
					// Error code 1 is success. -512 shows a fixed message about the account being
					// logged in elsewhere; other codes show the server's msg.
					if (entity.getErrorCode() == 1) {
						List<XBAmountItem> result = entity.getData().getList();
						if (result == null) {
							result = new ArrayList<XBAmountItem>();
						}
						List<XBAmountItem> temp = new ArrayList<XBAmountItem>();
						for (int i = 0; i < result.size(); i++) {
							XBAmountItem item = result.get(i);
							temp.add(item);
						}
						// tt 0 clears list before adding the page; tt 1 appends to it.
						if (tt == 0) {
							lstv.onRefreshComplete();
							list.clear();
						} else {
							lstv.onLoadComplete();
						}
						list.addAll(temp);
						lstv.setResultSize(temp.size());
						adapter.notifyDataSetChanged();
					} else {
						if (entity.getErrorCode() == -512) {
							MyToast.show(self, "你的账号可能在其他地方登陆了请从新登陆",
									Toast.LENGTH_SHORT);
						} else {
							MyToast.show(self, entity.getMsg(),
									Toast.LENGTH_SHORT);
						}
					}
				} catch (Exception e) {
					// Malformed JSON, a null data object or any other exception shows the
					// network-timeout toast.
					e.printStackTrace();
					MyToast.show(self, "网络链接超时", Toast.LENGTH_SHORT);
				}
			}

		}
	};

	private Response.ErrorListener errorLister = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			if (getActivity() != null && !getActivity().isFinishing()) {
				// Covers Volley failures, including the 15-second timeout.
				MyToast.show(self, R.string.net_time_out, Toast.LENGTH_SHORT);
			}
		}
	};

	/**
	 * Accumulated items; tt 0 means replace and tt 1 means append on the next response.
	 */
	private List<XBAmountItem> list = new ArrayList<XBAmountItem>();
	private int page_index = 1;
	int tt = 0;

	/**
	 * what 0 resets to page 1 in replace mode; what 1 increments the page in append mode, so after
	 * a refresh and two loads page_index is 3.
	 */
	private void loadData(int what) {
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

}
