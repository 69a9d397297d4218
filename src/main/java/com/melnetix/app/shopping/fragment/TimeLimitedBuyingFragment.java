/*
 * Shows a product list in a pull-to-refresh, load-more AutoListView, with a sort checkbox that
 * opens a drop-down popup. The refresh and load callbacks go through loadData, which sets mode tt
 * and page_index; initGet then builds a GET query from the stored token and card number, page
 * size, page, member type, time range and a type filter looked up in map_type. It also colors the
 * sort checkbox to show whether any filter is set. The shared listener parses the reply into
 * XBAmountList and clears or appends the item list according to tt. The view, adapter, preferences
 * and request queue are created once per fragment instance.
 */
package com.melnetix.app.shopping.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.melnetix.app.quanquanle.view.BaseFragment;
import com.melnetix.app.shopping.adapter.ShopHomeProductsListView;
import com.melnetix.app.xibi.entity.XBAmountItem;
import com.melnetix.app.xibi.entity.XBAmountList;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeLimitedBuyingFragment extends BaseFragment implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener{
	
	/** The m has loaded once. */
	private boolean mHasLoadedOnce;
	View mFragmentView;
	private AutoListView lstv;
	private ShopHomeProductsListView adapter;

	private RequestQueue mQueue;
	Activity self;
	//选择会员模式数字
	int type;
	//type 分类条件 在initGet() type="number";
	private String waterIn ;
	/**
	 * Maps the chosen type label to the value sent as the type parameter; a label with no entry
	 * sends an empty type.
	 */
	private Map<String, String> map_type = new HashMap<String, String>();
	private String startTime = "";// 开始时间
	private String endTime = "";// 结束时间
	private String chose_type = "";// 所选类型
	private String temp = "";
	private List<XBAmountItem> list = new ArrayList<XBAmountItem>();
	private LayoutInflater inflater;
	private PopupWindow popupWindow;
	private View popupWindowView;
	private RadioGroup rg;
	private RadioButton button1,button2,button3,button4,radioButton;
	private Button button;
	CheckBox cb_sort, cb_type;
	TextView et_birth, et_graduation;
	LinearLayout layout, ll;
	/**
	 * Page number sent as page; starts at 1, is reset to 1 on refresh and grows by one per
	 * load-more.
	 */
	private int page_index = 1;
	int tt = 0;// 0下拉刷新1加载更多
	private boolean isPrepared;
	private boolean isloading;
	UserInfoSharedPreferences userinfo;
	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.shop_home_time_limited_buying, container,
					false);
			self = getActivity();
			mQueue = Volley.newRequestQueue(self);
			initView(mFragmentView);
			initLister();
			cb_sort.setChecked(false);// 设置初始时为未选中
			cb_type.setChecked(false);
			// userinfo is created here and read by initGet for the token and card number, so
			// initGet must not run before onCreateView.
			userinfo= new UserInfoSharedPreferences(getActivity());
			isPrepared = true;
			isloading = false;
			lazyLoad();
		}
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
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
	}

	@SuppressWarnings("deprecation")
	private void initLister() {
		// 初始化适配器
		List<String> list = new ArrayList<String>();
		// type still holds its default 0 here, as nothing in this class assigns it, so the adapter
		// and the memberType parameter both get 0.
		adapter = new ShopHomeProductsListView(self, list,type);
		lstv.setAdapter(adapter);

	
		// Every change, checking or unchecking, inflates a new popup and shows it below layout,
		// giving it a background drawable and focus.
		cb_sort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				inflater = (LayoutInflater) self
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				popupWindowView = inflater.inflate(R.layout.shop_home_pop_sort, null);
				popupWindow = new PopupWindow(popupWindowView,
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.showAsDropDown(layout);// 在某控件的下方显示
				popupWindow.setFocusable(true);
				popupWindow.update();
			}
		});
		
	}

	private void initView(View view) {
		lstv = (AutoListView) view.findViewById(R.id.lstv);
		layout = (LinearLayout) view.findViewById(R.id.bb);
		cb_type = (CheckBox) view.findViewById(R.id.cb_type);
		cb_sort = (CheckBox) view.findViewById(R.id.cb_sort);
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
		String t = "";
		// When chose_type is empty or not a key of map_type, t stays "".
		if (map_type.containsKey(chose_type)) {
			t = map_type.get(chose_type);
		}
		
		// With no start time, end time or type filter the sort checkbox text is black; any one of
		// them set turns it red.
		if (startTime.equals("") && endTime.equals("") && t.equals("")) {
			cb_sort.setTextColor(getResources().getColor(
					R.color.qql_text_black));
		} else {
			cb_sort.setTextColor(getResources().getColor(R.color.qql_red));
		}
		Log.i("xibi", url);
		// Parameters are appended as plain text; e.g. page_index 2 with empty times and type ends
		// the URL with page=2&memberType=0&startTime=&endTime=&type=.
		url = url + "?token=" + userinfo.getTokenXB() + "&cardNo="+userinfo.getXBMemberCardNo()+"&pageSize="
				+ HttpUtils_2.getPagesize() + "&page=" + page_index+ "&memberType="+type
				+ "&startTime=" + startTime + "&endTime=" + endTime
				+ "&type=" + t;
		
		// 网络请求
		request = new StringRequest(Request.Method.GET, url, lister,
				errorLister);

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
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			MyToast.show(self, R.string.net_time_out, 0);
		}
	};

	/**
	 * what 0 selects refresh mode and page 1; what 1 selects load mode and the next page, e.g. 3
	 * after 2. Any other value resends the current page in the current mode.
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
