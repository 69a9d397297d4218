/*
 * Shows a pull-to-refresh, load-more list filled by a Volley GET request, with the list adapter
 * flagged as not for effective orders. onCreateView inflates and wires the view only once and
 * caches it, so later calls reuse it after detaching it from any old parent. The list's refresh
 * and load callbacks go through loadData, which sets the mode field tt and page_index before
 * initGet sends the request. The shared response listener then reads tt to decide whether to clear
 * the stored items or append to them. The request queue is created with the view and stopped in
 * onDestroy.
 */
package com.melnetix.app.shopping.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.melnetix.app.quanquanle.view.BaseFragment;
import com.melnetix.app.shopping.adapter.ShopOrderDFKListView;
import com.melnetix.app.xibi.entity.XBAmountItem;
import com.melnetix.app.xibi.entity.XBAmountList;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：无效订单
 */
public class ShopNoEffectiveOederAFragment extends BaseFragment implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	/** The m has loaded once. */
	private boolean mHasLoadedOnce;
	/**
	 * Inflated root view, kept across view recreation so the layout, adapter and queue are built
	 * only once per fragment instance.
	 */
	View mFragmentView;
	private AutoListView lstv;
	private ShopOrderDFKListView adapter;

	private RequestQueue mQueue;
	Activity self;
	private List<XBAmountItem> list = new ArrayList<XBAmountItem>();
	private int page_index = 1;
	int tt = 0;// 0下拉刷新1加载更多
	private boolean isPrepared;
	private boolean isloading;

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.shop_order_dfk, container,
					false);
			self = getActivity();
			mQueue = Volley.newRequestQueue(self);
			initView(mFragmentView);
			initLister();
			isPrepared = true;
			isloading = false;
			lazyLoad();
		}
		// A cached view may still be attached to the container of an earlier onCreateView;
		// detaching it first keeps the view from being given a second parent.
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
			((ViewGroup) mFragmentView.getParent()).removeView(mFragmentView);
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
		// Returns unless the view is built, the fragment is visible and no load has happened yet.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
	}

	@SuppressWarnings("deprecation")
	private void initLister() {
		// 初始化适配器
		List<String> list = new ArrayList<String>();
		// The adapter gets its own new empty string list, set up before any request can run.
		adapter = new ShopOrderDFKListView(self, list);
		adapter.setIseffectiveorder(false);
		lstv.setAdapter(adapter);

	}

	private void initView(View view) {
		lstv = (AutoListView) view.findViewById(R.id.lstv);
	}

	private void selectRadioBtn() {
		
	}
	@SuppressLint("ResourceAsColor")
	private void initGet() {
		// Cancelling the previous request means only the newest refresh or load-more reply reaches
		// the listener.
		if (request != null) {
			request.cancel();
		}
		// 获取信息url
		String url = Path.getXBMX();
		Log.i("xibi", url);
		// 网络请求
		request = new StringRequest(Request.Method.GET, url, lister,
				errorLister);
		Log.i("xibi", request.getUrl());

		// 超时15秒，不重试
		request.setRetryPolicy(new DefaultRetryPolicy(1000 * 15, 0, 1.0f));
		mQueue.add(request);
	}

	StringRequest request;
	private Response.Listener<String> lister = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			Log.i("xibi", response.toString());
			try {
				// The given character sequence is removed from the whole body before fastjson maps
				// it to XBAmountList.
				XBAmountList entity = JSON.parseObject(response.replace("\u00ef\u00bb\u00bf",
						"").toString(), XBAmountList.class);
				// errorCode 1 is the success path; -512 shows a fixed re-login message; any other
				// code shows the server's msg.
				if (entity.getErrorCode() == 1) {
					List<XBAmountItem> mList = entity.getData().getList();
					if (mList == null) {
						mList = new ArrayList<XBAmountItem>();
					}
					List<XBAmountItem> temp = new ArrayList<XBAmountItem>();
					for (int i = 0; i < mList.size(); i++) {
						XBAmountItem i_entity = mList.get(i);
						temp.add(i_entity);
					}
					// On a refresh (tt 0) old items are dropped so page 1 replaces them; on
					// load-more they are kept and the new page is appended.
					if (tt == 0) {
						lstv.onRefreshComplete();
						list.clear();
					} else {
						lstv.onLoadComplete();
					}
					list.addAll(temp);
					lstv.setResultSize(temp.size());
					adapter.notifyDataSetChanged();
				} else if (entity.getErrorCode() == -512) {
					MyToast.show(self,
							"你的账号可能在其他地方登陆了请从新登陆", 0);
				} else {
					MyToast.show(self, entity.getMsg(), 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				MyToast.show(self, "网络链接超时", 0);
			}
		}
	};
	private Response.ErrorListener errorLister = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			// Skips the toast once the host activity is gone or finishing.
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			MyToast.show(self, R.string.net_time_out, 0);
		}
	};

	/**
	 * what 0 selects refresh mode and resets to page 1; what 1 selects load mode and moves on a
	 * page, e.g. page 2 becomes 3. Any other value keeps page and mode and sends the same request
	 * again.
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
