/*
 * Shows the shop home screen: a pull-to-refresh list whose header holds a countdown timer, a
 * horizontal strip and two checkboxes that open drop-down popups (a sort list and a category
 * grid). The view and its listeners are built once and cached, and later calls to onCreateView
 * only detach and return it. A touch listener registered with the hosting activity closes
 * whichever popup is open on a tap down. Refresh and load-more both go through loadData, which
 * sets the page and mode before initGet sends a Volley GET whose JSON reply is parsed and merged
 * into the list.
 */
package com.melnetix.app.shopping.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melnetix.app.R;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.quanquanle.view.BaseFragment;
import com.melnetix.app.shopping.ShopMainActivity;
import com.melnetix.app.shopping.adapter.GridViewAdapter;
import com.melnetix.app.shopping.adapter.HoriAdapter;
import com.melnetix.app.shopping.adapter.ShopHomeProductsListView;
import com.melnetix.app.shopping.view.HorizontialListView;
import com.melnetix.app.shopping.view.RushBuyCountDownTimerView;
import com.melnetix.app.xibi.entity.XBAmountItem;
import com.melnetix.app.xibi.entity.XBAmountList;
import com.melnetix.app.xibi.view.MyPopupWindow;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both AutoListView callbacks: onRefresh restarts from page 1, and onLoad asks for the
 * next page.
 */
public class ShopHomeFragment extends BaseFragment implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	/**
	 * Set true only after initView and initLister have bound the views; lazyLoad checks it with
	 * isVisible and mHasLoadedOnce before touching timerView.
	 */
	private boolean isPrepared;
	private boolean mHasLoadedOnce, isloading;
	Activity self;
	View mFragmentView;
	private ShopHomeProductsListView adapter;
	UserInfoSharedPreferences userinfo;
	StringRequest request;
	private RadioButton radioButton, button1, button2, button3, button4;
	private Button button;
	private LayoutInflater inflater;
	private View popupWindowView;
	private View popupWindowView_type;
	private MyPopupWindow popupWindow;
	private MyPopupWindow popupWindow_type;
	LinearLayout time_right;
	TextView et_birth, et_graduation;
	private RequestQueue mQueue;
	ListView listView;
	private RadioGroup rg;
	int type;
	LinearLayout ll;
	/**
	 * Looked up by chose_type to get the type query value; when the key is absent the request
	 * sends an empty type.
	 */
	private Map<String, String> map_type = new HashMap<String, String>();
	private String waterIn;
	/**
	 * Empty start and end times mean no date filter; together with an empty type they decide
	 * cb_sort's text colour in initGet.
	 */
	private String startTime = "";
	private String endTime = "";
	private String chose_type = "";
	private String temp = "";
	private List<XBAmountItem> list = new ArrayList<XBAmountItem>();
	private AutoListView lstv;
	/**
	 * 1-based page number sent as the page parameter; loadData resets it to 1 on refresh and adds
	 * one on load-more.
	 */
	private int page_index = 1;
	/**
	 * Mode of the last request: 0 makes the response clear the list and end the refresh, 1 makes
	 * it append and end the load.
	 */
	int tt = 0;
	private RushBuyCountDownTimerView timerView;
	CheckBox cb_type, cb_sort;
	HorizontialListView listview;
	GridViewAdapter g_adapter, l_adapter;
	LinearLayout layout;

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built only on the first call, so the listeners and popups survive the fragment's view
		// being recreated.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.shop_home_fragment,
					container, false);
			self = getActivity();
			mQueue = Volley.newRequestQueue(self);

			// initView must run before initLister and lazyLoad, because both use the views it
			// looks up; lazyLoad also needs isPrepared set first, or it returns at once.
			initView(mFragmentView);
			initLister();
			// The listeners are already attached here, but an unchecked box only reaches the log
			// line in its handler, so no popup opens.
			cb_sort.setChecked(false);
			cb_type.setChecked(false);
			isPrepared = true;
			isloading = false;
			userinfo = new UserInfoSharedPreferences(
					getActivity());
			lazyLoad();
			initData();
			((ShopMainActivity) getActivity())
					.registerMyTouchListener(mTouchListener);
		}

		// A view can have only one parent, so the cached view is detached from the old container
		// before it is returned; otherwise adding it again throws IllegalStateException.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;

	}

	private void initData() {
		HoriAdapter adapter = new HoriAdapter(getActivity(), null);
		listview.setAdapter(adapter);
	}

	/**
	 * Checks the sort popup first, then the type popup: the first one showing is dismissed, its
	 * checkbox is unchecked and the event is consumed. If neither is showing, false lets the event
	 * go on.
	 */
	private ShopMainActivity.MyTouchListener mTouchListener = new ShopMainActivity.MyTouchListener() {
		/**
		 * 按下时关闭正在显示的弹窗
		 * 
		 * @param event
		 * @return true消费 false下传
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) { // 点击
				if (popupWindow != null && popupWindow.isShowing()) {
					Log.i("dls", "dismiss");
					popupWindow.dismiss();
					cb_sort.setChecked(false);
					return true;
				}
				if (popupWindow_type != null && popupWindow_type.isShowing()) {
					Log.i("dls", "dismiss");
					popupWindow_type.dismiss();
					cb_type.setChecked(false);
					return true;
				}
			}
			return false;
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mFragmentView != null) { // 在销毁时,解除mFragmentView与父布局的绑定
			((ViewGroup) mFragmentView.getParent()).removeView(mFragmentView);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatchers once the fragment is destroyed, so queued requests are no
		// longer processed.
		if (mQueue != null) {
			mQueue.stop();
		}
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		// 限时抢购倒计时
		timerView.setTime(10, 0, 10);
		timerView.start();

	}

	private void initLister() {

		time_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyToast.show(self, "ss");
			}
		});

		// The product adapter starts on an empty string list and the current type, which is 0
		// unless it was set before this call.
		List<String> list = new ArrayList<String>();
		adapter = new ShopHomeProductsListView(self, list, type);
		lstv.setAdapter(adapter);

		// On the first check the sort popup is built and kept; every later check reuses it,
		// refreshes its adapter and shows it below the filter bar.
		cb_sort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Log.i("dls", "msg" + isChecked);
				if (isChecked) {
					// l_adapter is only assigned inside this branch, so the notifyDataSetChanged
					// call below relies on this branch having run on the first check.
					if (popupWindow == null) {
						inflater = (LayoutInflater) self
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						popupWindowView = inflater.inflate(
								R.layout.shop_home_pop_sort, null);
						// 创建popuwindow
						popupWindow = new MyPopupWindow(popupWindowView,
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);

						listView = (ListView) popupWindowView
								.findViewById(R.id.listview);
						// 设置事件监听
						popupWindow.setView(cb_sort);
						// 需要设置一下此参数，点击外边可消失
						popupWindow.setBackgroundDrawable(new BitmapDrawable());

						// Five sort options, each stored as a one-key map under "type" and passed
						// to GridViewAdapter.
						List<Map<String, String>> list = new ArrayList<Map<String, String>>();
						Map<String, String> map = new HashMap<String, String>();
						map.put("type", "默认排序");
						list.add(map);
						map = new HashMap<String, String>();
						map.put("type", "销量优先");
						list.add(map);
						map = new HashMap<String, String>();
						map.put("type", "价格 高-》低");
						list.add(map);
						map = new HashMap<String, String>();
						map.put("type", "价格 低-》高");
						list.add(map);
						map = new HashMap<String, String>();
						map.put("type", "最新上架");
						list.add(map);
						l_adapter = new GridViewAdapter(self, list);
						listView.setAdapter(l_adapter);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Acts only while the popup is showing: it closes the popup,
								// unchecks the box, marks the row as selected and puts its label
								// on the checkbox.
								if (popupWindow != null
										&& popupWindow.isShowing()) {
									popupWindow.dismiss();
									cb_sort.setChecked(false);
									l_adapter.setSelectItem(position);
									cb_sort.setText(l_adapter.getItem(position));
								}
							}
						});
						// Focusable, so the popup takes touches and key events while it is open.
						popupWindow.setFocusable(true);
					}
					l_adapter.notifyDataSetChanged();
					// Anchored under the header's filter bar (layout), so the list opens just
					// below both checkboxes.
					popupWindow.showAsDropDown(layout);
					popupWindow.update();
				}

			}
		});

		// Same lazy pattern as cb_sort, but with a grid of ten categories in a separate popup and
		// adapter.
		cb_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Log.i("dls", "msg" + isChecked);
				if (isChecked) {
					if (popupWindow_type == null) {
						inflater = (LayoutInflater) self
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						popupWindowView_type = inflater.inflate(
								R.layout.shop_home_pop_type, null);
						// 创建popuwindow
						popupWindow_type = new MyPopupWindow(
								popupWindowView_type,
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						// 设置事件监听
						popupWindow_type.setView(cb_type);
						// 需要设置一下此参数，点击外边可消失
						popupWindow_type.setBackgroundDrawable(new BitmapDrawable());

						GridView gridView = (GridView) popupWindowView_type
								.findViewById(R.id.grid);
						// Ten category entries in display order, each a one-key map under "type".
						List<Map<String, String>> list = new ArrayList<Map<String, String>>();
						Map<String, String> map = new HashMap<String, String>();
						map.put("type", "生活家居");
						list.add(map);
						map = new HashMap<String, String>();
						map.put("type", "食品");
						list.add(map);
						map = new HashMap<String, String>();
						map.put("type", "母婴用品");
						list.add(map);
						map = new HashMap<String, String>();
						map.put("type", "运动休闲");
						list.add(map);
						map = new HashMap<String, String>();
						map.put("type", "服装");
						list.add(map);
						map = new HashMap<String, String>();
						map.put("type", "珠宝配饰");
						list.add(map);
						map = new HashMap<String, String>();
						map.put("type", "数码电器");
						list.add(map);
						map = new HashMap<String, String>();
						map.put("type", "保健品");
						list.add(map);
						map = new HashMap<String, String>();
						map.put("type", "箱包");
						list.add(map);
						map = new HashMap<String, String>();
						map.put("type", "其他");
						list.add(map);
						g_adapter = new GridViewAdapter(self, list);
						gridView.setAdapter(g_adapter);
						gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								if (popupWindow_type != null
										&& popupWindow_type.isShowing()) {
									popupWindow_type.dismiss();
									cb_type.setChecked(false);
									cb_type.setText(g_adapter
											.getItem(position));
									g_adapter.setSelectItem(position);
								}
							}
						});
						popupWindow_type.setFocusable(true);
					}
					g_adapter.notifyDataSetChanged();
					popupWindow_type.showAsDropDown(layout);
					popupWindow_type.update();
				}

			}
		});
	}

	private void initView(View view) {

		lstv = (AutoListView) view.findViewById(R.id.lstv);

		// 将限时抢购的布局设为listview的头部--随着listview的刷新而滚动
		View headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.shop_home_time_limited_buying, null);
		// isSelectable false keeps the header from acting as a clickable list row.
		lstv.addHeaderView(headerView, null, false);
		time_right = (LinearLayout) headerView.findViewById(R.id.time_right);
		listview = (HorizontialListView) headerView
				.findViewById(R.id.hori_listview);
		timerView = (RushBuyCountDownTimerView) headerView
				.findViewById(R.id.timerView);
		layout = (LinearLayout) headerView.findViewById(R.id.bb);
		cb_type = (CheckBox) headerView.findViewById(R.id.cb_type);
		cb_sort = (CheckBox) headerView.findViewById(R.id.cb_sort);

	}

	private void selectRadioBtn() {

	}

	/**
	 * Cancels any request still in flight, so a reply to an older page cannot land after a newer
	 * one, then builds the query and queues the new request.
	 */
	@SuppressLint("ResourceAsColor")
	private void initGet() {
		if (request != null) {
			request.cancel();
		}
		String url = Path.getXBMX();
		String t = "";
		// t stays empty when chose_type has no entry in map_type.
		if (map_type.containsKey(chose_type)) {
			t = map_type.get(chose_type);
		}
		// Black text means no filter is set; any non-empty start time, end time or type turns
		// cb_sort red.
		if (startTime.equals("") && endTime.equals("") && t.equals("")) {
			cb_sort.setTextColor(getResources().getColor(R.color.qql_text_black));
		} else {
			cb_sort.setTextColor(getResources().getColor(R.color.qql_red));
		}

		Log.i("xibi", url);
		// Values are appended without encoding. For example, page_index 2, type 0 and no filters
		// end the URL with "&page=2&memberType=0&startTime=&endTime=&type=".
		url = url + "?token=" + userinfo.getTokenXB() + "&cardNo="
				+ userinfo.getXBMemberCardNo() + "&pageSize="
				+ HttpUtils_2.getPagesize() + "&page=" + page_index
				+ "&memberType=" + type + "&startTime=" + startTime
				+ "&endTime=" + endTime + "&type=" + t;

		request = new StringRequest(StringRequest.Method.GET, url, lister,
				errorLister);
		Log.i("xibi", request.getUrl());
		// 15000 ms timeout, zero retries and a backoff multiplier of 1, so a failed request goes
		// straight to errorLister.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(request);
	}

	private Response.Listener<String> lister = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			// Skips all work if the fragment is detached or the activity is finishing, since the
			// UI calls below would act on a dead screen.
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			Log.i("xibi", response.toString());
			try {
				// 去掉UTF-8 BOM
				XBAmountList entity = JSON.parseObject(response.replace("\u00ef\u00bb\u00bf",
						"").toString(), XBAmountList.class);
				// Error code 1 means success; -512 shows a message telling the user to log in
				// again, and any other code shows the server's msg.
				if (entity.getErrorCode() == 1) {
					List<XBAmountItem> result = entity.getData().getList();
					// A null list is treated as empty, so setResultSize below gets 0 instead of
					// throwing.
					if (result == null) {
						result = new ArrayList<XBAmountItem>();
					}
					List<XBAmountItem> temp = new ArrayList<XBAmountItem>();
					for (int i = 0; i < result.size(); i++) {
						XBAmountItem item = result.get(i);
						temp.add(item);
					}
					// tt, set by loadData, decides whether this page replaces the list (refresh)
					// or is added to it (load-more).
					if (tt == 0) {
						lstv.onRefreshComplete();
						list.clear();

					} else {
						lstv.onLoadComplete();
					}
					list.addAll(temp);
					// Passes this page's item count to lstv after the items have been merged.
					lstv.setResultSize(temp.size());
					adapter.notifyDataSetChanged();
				} else if (entity.getErrorCode() == -512) {
					MyToast.show(self, "你的账号可能在其他地方登陆了请从新登陆", 0);

				} else {
					MyToast.show(self, entity.getMsg(), 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				MyToast.show(self, "网络链接超时", 0);

			}
		}

	};

	/**
	 * Every Volley failure (timeout, no connection, HTTP error) shows the same timeout message; a
	 * destroyed screen is skipped first.
	 */
	private Response.ErrorListener errorLister = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			MyToast.show(self, R.string.net_time_out, 0);

		}

	};

	/**
	 * what 0 means refresh and what 1 means load-more; any other value keeps the page and mode and
	 * fetches again. Example: refresh sets page 1, two loads give page 3, and the next refresh
	 * goes back to 1.
	 */
	private void loadData(int what) {
		switch (what) {
		case 0:
			tt = 0;
			page_index = 1;
			break;
		case 1:
			page_index += 1;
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

	/**
	 * Formats the current date as yyyy-MM-dd using the default locale and time zone.
	 */
	public String getTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		return df.format(date);
	}

}
