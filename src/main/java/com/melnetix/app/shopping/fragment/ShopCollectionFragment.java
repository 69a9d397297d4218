/*
 * A fragment that shows a pull-to-refresh list with a category filter checkbox. Checking the box
 * builds a drop-down grid of ten categories once, then reuses it; picking a cell closes the popup
 * and puts the category label on the box. Refresh and load-more go through loadData, which sets
 * page_index and tt before initGet cancels any pending request and sends a Volley GET. The
 * response listener parses the result and either replaces or extends list, depending on tt.
 * Touch-down events forwarded by ShopMainActivity close an open popup.
 */
package com.melnetix.app.shopping.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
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
import com.melnetix.app.shopping.ShopMainActivity;
import com.melnetix.app.shopping.adapter.GridViewAdapter;
import com.melnetix.app.shopping.adapter.ShopCollenctionListView;
import com.melnetix.app.xibi.entity.XBAmountItem;
import com.melnetix.app.xibi.entity.XBAmountList;
import com.melnetix.app.xibi.view.MyPopupWindow;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCollectionFragment extends BaseFragment implements
		OnRefreshListener, OnLoadListener {
	private LayoutInflater inflater;
	View mFragmentView;
	private ShopCollenctionListView adapter;

	Activity self;
	UserInfoSharedPreferences userinfo;
	private RadioButton button1, button2, button3, button4;
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	private boolean isloading;
	private RadioButton radioButton;
	private Button button;

	private RequestQueue mQueue;
	StringRequest request;

	private MyPopupWindow popupWindow;
	private View popupWindowView;
	private RadioGroup rg;
	private AutoListView lstv;

	private String waterIn;
	
	TextView et_birth,et_graduation;
	CheckBox cb_type;
	LinearLayout layout;
	/**
	 * Passed both to the list adapter and as the memberType query value in initGet.
	 */
	int type;
	LinearLayout ll;    
	GridView gridView;
	GridViewAdapter g_adapter;

    /**
     * initGet looks up chose_type here; a missing key leaves the type query value empty.
     */
    private  Map<String,String> map_type=new HashMap<String,String>();
	
	/**
	 * An empty string means no time bound; initGet also uses these to decide the filter checkbox
	 * colour.
	 */
	private String startTime = "";
	private String endTime = "";
	private String chose_type="";
	private String temp="";
	

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and kept, so the queue, listeners and touch registration are
		// set up only on the first call; later calls return the cached view.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(
					R.layout.shop_collection_fragment, container, false);
			self = getActivity();

			// One Volley queue per fragment; onDestroy stops it.
			mQueue = Volley.newRequestQueue(self);

			initView(mFragmentView);
			
			initLister();
			
			userinfo = new UserInfoSharedPreferences(getActivity());
			
			// The check listener is already attached by initLister, but it only acts on true, so
			// this does not open the popup.
			cb_type.setChecked(false);

			isPrepared = true;
			isloading = false;
			// lazyLoad returns at its guard unless isPrepared, isVisible and mHasLoadedOnce are
			// all true.
			lazyLoad();
			
			((ShopMainActivity) getActivity())
			.registerMyTouchListener(mTouchListener);
			
		}
		// A cached view may still be attached to the container of an earlier creation, and a view
		// with a parent cannot be added again.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}

	
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mQueue != null) {
			mQueue.stop();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mFragmentView != null) {
			ViewGroup parent = (ViewGroup) mFragmentView.getParent();
			// Detaches the cached view so the next onCreateView can hand it to a new container.
			parent.removeView(mFragmentView);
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
          // The list adapter starts with its own empty string list and the current type.
          adapter=new ShopCollenctionListView(self, list, type);
		  lstv.setAdapter(adapter);
		  
		  cb_type.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the checked transition opens the popup; every dismissal sets the box back
				// to unchecked, so the next tap checks it again.
				if(isChecked)
				{
					
					// The popup and its grid are built on the first check only and reused
					// afterwards.
					if (popupWindow == null) {
						inflater = (LayoutInflater) self
								.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
						popupWindowView = inflater.inflate(
								R.layout.shop_home_pop_type, null);
						popupWindow = new MyPopupWindow(popupWindowView,
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						popupWindow.setView(cb_type);
						popupWindow.setBackgroundDrawable(new BitmapDrawable());
						// Outside touches do not close the popup; mTouchListener closes it on a
						// touch down instead.
						popupWindow.setOutsideTouchable(false);
						
						gridView=(GridView) popupWindowView.findViewById(R.id.grid);
						
						
						// Ten fixed labels, each in its own map under the key "type". A grid
						// position indexes this order, so position 0 is the first label.
						List<Map<String,String>> list=new ArrayList<Map<String, String>>();
						Map<String,String> map=new HashMap<String,String>();
						map.put("type", "生活家居");
						list.add(map);
						Map<String,String> map1=new HashMap<String,String>();
						map1.put("type", "食品");
						list.add(map1);
						Map<String,String> map2=new HashMap<String,String>();
						map2.put("type", "母婴用品");
						list.add(map2);
						Map<String,String> map3=new HashMap<String,String>();
						map3.put("type", "运动休闲");
						list.add(map3);
						Map<String,String> map4=new HashMap<String,String>();
						map4.put("type", "服装");
						list.add(map4);
						Map<String,String> map5=new HashMap<String,String>();
						map5.put("type", "珠宝配饰");
						list.add(map5);
						Map<String,String> map6=new HashMap<String,String>();
						map6.put("type", "数码电器");
						list.add(map6);
						Map<String,String> map7=new HashMap<String,String>();
						map7.put("type", "保健品");
						list.add(map7);
						Map<String,String> map8=new HashMap<String,String>();
						map8.put("type", "箱包");
						list.add(map8);
						Map<String,String> map9=new HashMap<String,String>();
						map9.put("type", "其他");
						list.add(map9);
						
						
						g_adapter =new GridViewAdapter(self,list);
						gridView.setAdapter(g_adapter);
						gridView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
									// Acts only while the popup is showing. It closes the popup,
									// unchecks the box so it can reopen, highlights the chosen
									// cell and copies its label onto the checkbox.
									if (popupWindow != null && popupWindow.isShowing()) {
										popupWindow.dismiss();
										cb_type.setChecked(false);
										g_adapter.setSelectItem(arg2);
										cb_type.setText(g_adapter.getItem(arg2));
									}
							}
						});
						
						
						// A focusable popup receives key events such as Back.
						popupWindow.setFocusable(true);
					}

					// Refreshes the grid so the selection highlight is current, then shows the
					// popup below the layout found as bb.
					g_adapter.notifyDataSetChanged();
					popupWindow.showAsDropDown(layout);
					popupWindow.update();
					
				}
			}
		});

	}

	private void initView(View view) {
		lstv = (AutoListView) view.findViewById(R.id.lstv);
		
		layout=(LinearLayout) view.findViewById(R.id.bb);
		cb_type=(CheckBox) view.findViewById(R.id.cb_type);
		
	}

	private void selectRadioBtn() {

	}

	@SuppressLint("ResourceAsColor")
	private void initGet()
	{
		// A cancelled Volley request does not deliver its callback, so an older page cannot land
		// after a newer one.
		if (request != null) {
			request.cancel();
		}
		String url = Path.getXBMX();
		String t="";
		if(map_type.containsKey(chose_type)){
			 t=map_type.get(chose_type);
		}
		
		// Black means no filter is active. For example, startTime "", endTime "" and t "" give
		// black; any non-empty value gives red.
		if(startTime.equals("")&&endTime.equals("")&&t.equals("")){
			cb_type.setTextColor(getResources().getColor(R.color.qql_text_black));
		}else{
			cb_type.setTextColor(getResources().getColor(R.color.qql_red));
		}		
		
		
		Log.i("xibi", url);
		// Parameters are appended as plain text. With page_index 2 and type 0 the tail reads
		// "&page=2&memberType=0&startTime=&endTime=&type=".
		url += "?token=" + userinfo.getTokenXB() + "&cardNo="
				+ userinfo.getXBMemberCardNo() + "&pageSize="
				+ HttpUtils_2.getPagesize() + "&page=" + page_index
				+ "&memberType=" + type + "&startTime=" + startTime
				+ "&endTime=" + endTime + "&type=" + t;
		request = new StringRequest(Request.Method.GET, url, lister,
				errorLister);

		// 15-second timeout, zero retries, backoff multiplier 1.0.
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1.0f));
		mQueue.add(request);
		
	}
	
	private Response.Listener<String> lister = new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			// Responses that arrive after the activity is gone or finishing are dropped, so no
			// dead views are touched.
			if (getActivity() != null && !getActivity().isFinishing()) {
				Log.i("xibi", arg0.toString());
				try {
					// Removes every occurrence of the given character sequence from the body, then
					// maps the JSON to XBAmountList.
					XBAmountList entity = JSON.parseObject(arg0.replace("ï»¿",
							"").toString(), XBAmountList.class);
					// Error code 1 is success. -512 shows a fixed message about the account being
					// logged in elsewhere; any other code shows the server's msg.
					if (entity.getErrorCode() == 1) {
						List<XBAmountItem> result = entity.getData().getList();
						// A null page is treated as empty, so completion is still reported with
						// size 0.
						if (result == null) {
							result = new ArrayList<XBAmountItem>();
						}
						List<XBAmountItem> temp = new ArrayList<XBAmountItem>();
						for (int i = 0; i < result.size(); i++) {
							XBAmountItem item = result.get(i);
							temp.add(item);
						}
						// tt 0 (refresh) ends the refresh animation and clears list before adding;
						// tt 1 (load more) ends loading and appends.
						if (tt == 0) {
							lstv.onRefreshComplete();
							list.clear();
						} else {
							lstv.onLoadComplete();
						}
						list.addAll(temp);
						// Tells the list view how many items this page returned.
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
					// Any exception, such as malformed JSON or a null data object, ends here and
					// shows a network-timeout toast.
					e.printStackTrace();
					MyToast.show(self, "网络链接超时",
							Toast.LENGTH_SHORT);
				}
			}

		}
	};

	private Response.ErrorListener errorLister = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			// Covers Volley failures, including the 15-second timeout; nothing is shown once the
			// activity is finishing.
			if (getActivity() != null && !getActivity().isFinishing()) {
				MyToast.show(self, R.string.net_time_out,
						Toast.LENGTH_SHORT);
			}
		}
	};

	/**
	 * Accumulates the items of every page fetched since the last refresh.
	 */
	private List<XBAmountItem> list = new ArrayList<XBAmountItem>();
	/**
	 * The page is 1-based; loadData resets it to 1 on refresh.
	 */
	private int page_index = 1;
	/**
	 * Merge mode for the next response: 0 replaces list, 1 appends to it.
	 */
	int tt = 0;

	/**
	 * what 0 resets to page 1 in replace mode; what 1 moves to the next page in append mode. For
	 * example, refresh then two loads requests pages 1, 2 and 3. Any other value re-requests the
	 * current page with the previous mode.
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
	
	private ShopMainActivity.MyTouchListener mTouchListener=new ShopMainActivity.MyTouchListener() {
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Returns true, consuming the event, only when a touch down closed a showing popup; in
			// every other case it returns false.
			boolean b=false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(popupWindow!=null&&popupWindow.isShowing()){
					Log.i("dls", "dismiss");
					popupWindow.dismiss();
					cb_type.setChecked(false);
					b=true;
				}
			}
			return b;
		}
	};
	
}
