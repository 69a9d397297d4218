/*
 * Shows a pull-to-refresh, load-more list of earnings records, plus a checkbox that opens a
 * drop-down popup for choosing an earnings type. The view is inflated once and reused. onRefresh
 * and onLoad both go through loadData, which sets the mode in tt and the page counter before
 * initGet sends a Volley GET. The response listener parses the body with fastjson and, on error
 * code 1, either replaces or extends the shared list depending on tt; other codes and failures end
 * in a toast.
 */
package com.melnetix.app.sweep.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.quanquanle.view.BaseFragment;
import com.melnetix.app.shopping.activity.ShopOrderToBeShippedDetailActivity;
import com.melnetix.app.sweep.adapter.ChooseTypeAdapter;
import com.melnetix.app.sweep.adapter.MyShareOfEarningsAdapter;
import com.melnetix.app.xibi.entity.XBAmountItem;
import com.melnetix.app.xibi.entity.XBAmountList;
import com.melnetix.app.xibi.view.MyPopupWindow;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyShareOfEarningsFragment extends BaseFragment implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	View mFragmentView;
	private AutoListView lstv;
	private boolean isloading;
	private RequestQueue mQueue;
	Activity self;

	/**
	 * Records kept after each response; cleared on refresh and appended to on load-more.
	 */
	private List<XBAmountItem> list = new ArrayList<XBAmountItem>();
	private MyShareOfEarningsAdapter adapter;
	/**
	 * Starts at 1, is reset to 1 by a refresh, and goes up by one for each load-more.
	 */
	private int page_index = 1;
	ChooseTypeAdapter c_adapter;
	/**
	 * Mode read by the response listener: 0 means a refresh that clears the list first, 1 means a
	 * load-more that appends.
	 */
	int tt = 0;

	@ViewInject(R.id.layout)
	View layout;

	@ViewInject(R.id.cb_type)
	CheckBox cb_type;

	private MyPopupWindow popupWindow;

	private View popupWindowView;

	private LayoutInflater inflater;

	ListView listView;

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Builds and wires the view only on the first call; later calls return the same cached
		// view, so the queue and adapter survive view recreation.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(
					R.layout.sweep_my_share_of_earnings_fragment, container,
					false);
			self = getActivity();
			ViewUtils.inject(this, mFragmentView);
			mQueue = Volley.newRequestQueue(self);
			initView(mFragmentView);
			initLister();
			isPrepared = true;
			isloading = false;
			lazyLoad();
		}

		// A View may have only one parent, so the cached view is detached from any earlier
		// container before it is returned for reattaching.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();

		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mQueue stays null if no view was ever created, hence the check before stopping it.
		if (mQueue != null) {
			mQueue.stop();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mFragmentView != null) {
			((ViewGroup) mFragmentView.getParent()).removeView(mFragmentView);
		}
	}

	@Override
	protected void lazyLoad() {

		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}

	}

	private void initLister() {

		List<String> list = new ArrayList<String>();
		adapter = new MyShareOfEarningsAdapter(self, list);
		lstv.setAdapter(adapter);
		lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions below 1 are ignored; every other row opens the same detail screen with
				// order_type 1, whichever row was tapped.
				if (position >= 1) {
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

		cb_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Log.i("dls", "msg" + isChecked);
				if (isChecked) {
					// The first check builds the popup, its list of three earnings types and the
					// item click handler; later checks reuse them.
					if (popupWindow == null) {
						inflater = (LayoutInflater) self
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						// 包layout转view
						popupWindowView = inflater.inflate(
								R.layout.sweep_my_share_of_earings_type_choose,
								null);
						popupWindow = new MyPopupWindow(popupWindowView,
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						listView = (ListView) popupWindowView
								.findViewById(R.id.listview);
						popupWindow.setView(cb_type);
						popupWindow.setBackgroundDrawable(new BitmapDrawable());
						List<Map<String, String>> list = new ArrayList<Map<String, String>>();
						Map<String, String> map = new HashMap<String, String>();
						map.put("type", "我的收益");
						list.add(map);
						Map<String, String> map1 = new HashMap<String, String>();
						map1.put("type", "分享收益");
						list.add(map1);
						Map<String, String> map2 = new HashMap<String, String>();
						map2.put("type", "消费收益");
						list.add(map2);
						c_adapter = new ChooseTypeAdapter(self, list);
						listView.setAdapter(c_adapter);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Acts only while the popup is showing: it closes the popup,
								// unchecks the box, marks the chosen row and copies the adapter's
								// item for that row into the checkbox text.
								if (popupWindow != null
										&& popupWindow.isShowing()) {
									popupWindow.dismiss();
									cb_type.setChecked(false);
									c_adapter.setSelectItem(position);
									cb_type.setText(c_adapter
											.getItem(position));

								}

							}
						});
						popupWindow.setFocusable(true);
					}
					c_adapter.notifyDataSetChanged();
					popupWindow.showAsDropDown(layout);
					popupWindow.update();
				}
			}
		});
	}

	private void initView(View view) {
		lstv = (AutoListView) view.findViewById(R.id.lstv);
	}

	private void selectRadioBtn() {
	}

	StringRequest request;

	@SuppressLint("ResourceAsColor")
	private void initGet() {
		// Cancels any earlier request so an older, slower response is not delivered after a newer
		// one is sent.
		if (request != null) {
			request.cancel();
		}

		String url = Path.getXBMX();

		url = HttpUtils_2.getUrl(url);
		Log.i("xibi", url);
		request = new StringRequest(Request.Method.GET, url, lister,
				errorLister);
		Log.i("xibi", request.getUrl());
		// Timeout of 15000 ms with zero retries, so a failed request reaches errorLister after a
		// single attempt.
		request.setRetryPolicy(new DefaultRetryPolicy(15000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mQueue.add(request);
	}

	private Response.Listener<String> lister = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			if (getActivity() != null && !getActivity().isFinishing()) {
				Log.i("xibi", response.toString());
				try {
					// Removes every occurrence of this character sequence before fastjson parses
					// the body.
					response = response.replace("ï»¿", "");
					XBAmountList entity = JSON.parseObject(response.toString(),
							XBAmountList.class);
					if ((entity.getErrorCode()) == 1) {
						List<XBAmountItem> m_list = entity.getData().getList();
						if (m_list == null) {

							m_list = new ArrayList<XBAmountItem>();
						}

						List<XBAmountItem> tmp = new ArrayList<XBAmountItem>();
						for (int i = 0; i < m_list.size(); i++) {

							XBAmountItem m_itemLvItem = m_list.get(i);
							tmp.add(m_itemLvItem);
						}
						// With tt 0, refresh completion is signalled and the old rows are dropped;
						// with tt 1, load-more completion is signalled and the new rows are
						// appended.
						if (tt == 0) {
							lstv.onRefreshComplete();
							list.clear();
						} else {
							lstv.onLoadComplete();
						}

						list.addAll(tmp);
						// Passes the number of rows received to the list, for example 0 for an
						// empty page.
						lstv.setResultSize(tmp.size());
						adapter.notifyDataSetChanged();
					} else if ((entity.getErrorCode()) == -512) {
						MyToast.show(
								self,
								"你的账号可能在其他地方登陆了请从新登陆",
								Toast.LENGTH_SHORT);
					} else {
						MyToast.show(self, entity.getMsg(),
								Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					// Any parse or processing failure, including a null data object, is reported
					// with the same timeout toast used for network errors.
					e.printStackTrace();
					MyToast.show(self, "网络链接超时",
							Toast.LENGTH_SHORT);
				}
			}
		}
	};

	private Response.ErrorListener errorLister = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			if (getActivity() != null && !getActivity().isFinishing()) {
				MyToast.show(self, R.string.net_time_out,
						Toast.LENGTH_SHORT);
			}
		}
	};

	@Override
	public void onRefresh() {

		loadData(0);
	}

	@Override
	public void onLoad() {

		loadData(1);
	}

	/**
	 * Mode 0 resets to page 1 as a refresh and mode 1 moves to the next page as a load-more; any
	 * other value leaves both fields unchanged before the request is sent.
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

}
