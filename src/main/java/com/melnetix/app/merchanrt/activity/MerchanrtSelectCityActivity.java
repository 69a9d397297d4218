/*
 * Presents a city picker whose list is parsed from the "city" asset JSON, with a header holding a
 * GPS-located city button and a grid of hot cities fetched from the server. A tap on a list row, a
 * hot-city cell or the located city returns that city's name and id through setResult(RESULT_OK)
 * and finishes. Typing in the search box filters the adapter's full list and hides the side bar
 * and the header container, and clearing the box restores the full list. Touching a side-bar
 * letter shows a floating letter overlay and jumps the list to the first city with that key. The
 * adapter and the header holder are shared by all of these paths, so onCreate builds them before
 * any listener or data load can use them.
 */
package com.melnetix.app.merchanrt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.sweep.bean.HotItem;
import com.melnetix.app.sweep.adapter.SelectCityAdapter;
import com.melnetix.app.sweep.adapter.SelectCityGridViewAdapter;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.bean.CityItem;
import com.melnetix.app.sweep.bean.GPSData;
import com.melnetix.app.sweep.view.MyGridView;
import com.melnetix.app.sweep.view.SideBar;
import com.melnetix.app.sweep.view.XEditText;
import com.melnetix.common.location.MyLocationProvider;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.sweep_select_city_activity)
public class MerchanrtSelectCityActivity extends Activity implements
		SideBar.onTouchingLetterChangedLister {
	@ViewInject(R.id.city_list)
	ListView city_list;
	@ViewInject(R.id.city_sidebar)
	SideBar sidebar;
	@ViewInject(R.id.edit_search)
	XEditText edit_search;
	SelectCityGridViewAdapter g_adapter;
	List<HotItem> list;
	ViewHolder holder;
	private TextView mOverlayView; // 一个标记窗口，标记当前是哪个首字母在滤动
	private WindowManager windowManager;
	private Handler mOverlayHandler = new Handler();
	private OverlayThread overlayThread;

	View header;
	List<CityItem> data; // 数据源
	SelectCityAdapter adapter;
	Drawable drawableright;
	Drawable drawablleleft;
	public static String[] sideBar = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };
	private MyLocationProvider myLocationProvider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Has to come before ViewUtils.inject, which applies the @ContentView layout, because
		// Android throws if a window feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		ViewUtils.inject(this); // 自动寻找视图

		initData();
		drawablleleft = getResources().getDrawable(R.drawable.icon_search);
		drawableright = getResources().getDrawable(
				R.drawable.button_search_clear);
		// setCompoundDrawables draws nothing for a drawable without bounds, so both icons get
		// bounds equal to their minimum size here.
		drawablleleft.setBounds(0, 0, drawablleleft.getMinimumWidth(),
				drawablleleft.getMinimumHeight());
		drawableright.setBounds(0, 0, drawableright.getMinimumWidth(),
				drawableright.getMinimumHeight());
		// addheader runs before setAdapter because ListView requires header views to be added
		// first on older platforms. The header also needs the holder that addheader creates before
		// any text change touches holder.item_container.
		adapter = new SelectCityAdapter(this, data);
		addheader();
		city_list.setAdapter(adapter);
		sidebar.setOnTouchingLetterChangedLister(this);
		overlayThread = new OverlayThread();
		initOverlay(); // 初始化覆盖视图
		// 初始化导航条
		initNavView();
		// 默认右边没有图标
		edit_search.setCompoundDrawables(drawablleleft, null, null, null);
		city_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The keyboard is hidden only when the user starts dragging the list, not on
				// flings or programmatic scrolls.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					Hide(edit_search);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		edit_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Concatenating with "" turns the Editable into a String. Trimming makes
				// whitespace-only input count as empty, which restores the full list.
				String str = "" + s;
				str = str.trim();
				if (TextUtils.isEmpty(str)) {
					sidebar.setVisibility(View.VISIBLE);
					edit_search.setCompoundDrawables(drawablleleft, null, null,
							null);
					holder.item_container.setVisibility(View.VISIBLE);
					adapter.isSearch = false;
					adapter.setList(adapter.getAlllist());
					adapter.notifyDataSetChanged();

					// Position 0 is the header, so this scrolls back to the top with the located
					// and hot cities visible.
					city_list.setSelection(0);
				} else {
					edit_search.setCompoundDrawables(drawablleleft, null,
							drawableright, null);
					sidebar.setVisibility(View.GONE);
					holder.item_container.setVisibility(View.GONE);
					StartSearch(str);
				}

			}
		});
		// 右侧图标点击监听
		edit_search.setDrawableRightListener(new XEditText.DrawableRightListener() {

			@Override
			public void onDrawableRightClick(View view) {
				edit_search.setText("");
			}
		});

		city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// parent.getAdapter() is the header-wrapping adapter, so position already counts
				// the header. The header was added as non-selectable, so this cast only ever sees
				// CityItem rows.
				CityItem item = (CityItem) parent.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.putExtra("name", item.getName());
				intent.putExtra("id", item.getId());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}

		});
		getCities();
	}

	public void getHot() {
		OkHttpClientManager
		.getAsyn(
				"http://api.shop-host.example/api/app/hotCity/query",
				new OkHttpClientManager.ResultCallback<BaseRequest<List<HotItem>>>() {

					@Override
					public void onError(Request request, Exception e) {
						MyToast.show(getApplicationContext(), "失败");
					}

					@Override
					public void onResponse(BaseRequest<List<HotItem>> response) {
						// The server's list replaces the field, and the grid adapter receives the
						// same reference.
						list = response.getData();
						g_adapter.refershData(list);
					}
				}
				);
	}

	/**
	 * Runs synchronously on the main thread: it reads the whole asset with readStream, closes the
	 * stream, parses it with Gson into CityListResponse and hands the data list to the adapter.
	 * The adapter keeps that list as the full list used by search and findIndex.
	 */
	public void getCities() {
		InputStream is = null;
		try {
			// 读取资产文件
			is = this.getAssets().open("city");
		} catch (IOException e) {
			e.printStackTrace();
		}
		String searchTypeJson = readStream(is);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		Gson mGson = new Gson();
		CityListResponse messageDTO = mGson.fromJson(searchTypeJson,
				CityListResponse.class);
		adapter.refershData(messageDTO.getData());

	}

	/*
	 * 开始查询
	 */
	public void StartSearch(String searchStr) {
		//处理搜索数据
		List<CityItem> temp = new ArrayList<CityItem>();
		if (!TextUtils.isEmpty(searchStr)) {
			// The query is uppercased before matching, so input "bj" is compared as "BJ" against
			// the name, full and letter fields.
			searchStr = searchStr.toUpperCase();
			adapter.isSearch = true;
			List<CityItem> alllist = adapter.getAlllist();
			for (CityItem item : alllist) {
				if (item.getName().contains(searchStr)
						|| item.getFull().contains(searchStr)
						|| item.getLetter().contains(searchStr)) {
					temp.add(item);
				}

			}

			adapter.setList(temp);
			adapter.notifyDataSetChanged();

			// Position 1 is the first filtered row, because the hidden header still occupies
			// position 0.
			city_list.setSelection(1);
		} else {
			//这里处理取消搜索得数据
			adapter.setList(temp);
			adapter.notifyDataSetChanged();
		}

	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);

		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("选择城市");
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

	}

	/**
	 * 隐藏键盘
	 */
	public void Hide(final View view) {
		// The 200 ms delay lets the current touch or scroll event finish before the keyboard is
		// dismissed.
		view.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}, 200);
	}

	/**
	 * 增加listview头部数据
	 */
	public void addheader() {
		header = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.select_city_header, null);
		// Passing false makes the header non-selectable, so the list's item click listener never
		// fires for it.
		city_list.addHeaderView(header, null, false);
		holder = new ViewHolder();
		// Fills the ViewHolder fields from views inside the header rather than the activity
		// layout.
		ViewUtils.inject(holder, header);
		list = new ArrayList<HotItem>();
		g_adapter = new SelectCityGridViewAdapter(MerchanrtSelectCityActivity.this, list);
		g_adapter.setSelectItem(-1);
		holder.gridView.setAdapter(g_adapter);
		// getCity writes into holder.btn_content_city, so it has to run after the holder is
		// injected.
		getCity();
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HotItem item = (HotItem) parent.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.putExtra("name", item.getName());
				intent.putExtra("id", item.getCode());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		holder.btn_content_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The placeholder text blocks selection until getInfoByGPS has set both the name
				// and the id tag.
				if (!holder.btn_content_city.getText().equals("正在定位...")) {
					Intent intent = new Intent();
					intent.putExtra("name", holder.btn_content_city.getText()
							.toString());
					// The tag holds the province id stored by getInfoByGPS alongside the name.
					intent.putExtra("id", holder.btn_content_city
							.getTag().toString());
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
		// The hot-city request is sent only after g_adapter exists, because onResponse refreshes
		// it.
		getHot();

	}

	public void addheaderData() {

	}

	/*
	 * 初始化数据
	 */
	private void initData() {
	}

	private void initOverlay() {
		mOverlayView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay, null);
		mOverlayView.setVisibility(View.INVISIBLE);
		// The letter bubble is its own window, flagged not touchable and not focusable so it never
		// intercepts list touches or steals focus from the search box.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(mOverlayView, lp);
	}

	@Override
	protected void onDestroy() {
		// Removing the overlay view keeps the separately added window from outliving the activity.
		if (windowManager != null && mOverlayView != null) {
			windowManager.removeView(mOverlayView);
		}
		super.onDestroy();
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		Log.i("data", s);
		mOverlayView.setText(s);
		mOverlayView.setVisibility(View.VISIBLE);
		// Cancelling the pending hide before posting a new one restarts the 700 ms timer, so while
		// the finger keeps sliding across letters the overlay stays up until 700 ms after the last
		// change.
		mOverlayHandler.removeCallbacks(overlayThread);
		mOverlayHandler.postDelayed(overlayThread, 700);
		Hide(edit_search);
		// The lookup always uses the unfiltered list, so letter positions match what the list
		// shows only when no search is active.
		city_list.setSelection(findIndex(adapter.getAlllist(), s));

	}

	// 返回首字母对应的列表位置（已计入头部），找不到返回-1
	public int findIndex(List<CityItem> list, String key) {
		int size = -1;
		if (key.equals("当前")) {
			size = 0;
		} else {
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					CityItem item = list.get(i);
					Log.i("data", item.getKey() + key);
					if (key.equals(item.getKey())) {
						size = i;
						if (size != list.size()) {
							size++;
							return size;
						} else {
							return size;
						}
					}
				}
			} else {
				MyToast.show(getApplicationContext(), "暂无信息");
			}
		}

		return size;
	}

	/**
	 * A Runnable posted on mOverlayHandler, so it runs on the main thread and can touch the
	 * overlay view directly.
	 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			mOverlayView.setVisibility(View.GONE);
		}
	}

	/**
	 * Holds the header layout's views, filled by ViewUtils.inject(holder, header) in addheader.
	 */
	public class ViewHolder {
		@ViewInject(R.id.item_container)
		LinearLayout item_container;
		@ViewInject(R.id.select_city_header_hot_city)
		View hot;
		@ViewInject(R.id.grid)
		MyGridView gridView;
		@ViewInject(R.id.btn_content_city)
		Button btn_content_city;
		@ViewInject(R.id.select_city_header_content_city)
		View content;

	}

	/**
	 * 获取GPS信息
	 */
	private MyLocationProvider.MyLocationInfo getLocationInfo() {
		// The result of the first getLocation call is discarded. The value returned is whatever
		// the provider reports after updateLocation is requested.
		myLocationProvider = MyLocationProvider
				.getSingleLocationProvider(getApplicationContext());
		myLocationProvider.getLocation();
		myLocationProvider.updateLocation();
		return myLocationProvider.getLocation();

	}

	/**
	 * 显示正在定位
	 */
	public void getCity() {

		holder.btn_content_city.setText("正在定位...");
		getInfoByGPS(getLocationInfo());
	}

	/**
	 * 根据GPS获取信息
	 */
	public void getInfoByGPS(MyLocationProvider.MyLocationInfo myLocationInfo) {
		String url = "http://api.shop-host.example/api/share/region/gps2region";
		// Longitude and latitude go straight into the query string as lng and lat.
		url = url + "?lng=" + myLocationInfo.longitude + "&lat="
				+ myLocationInfo.latitude;
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<BaseRequest<GPSData>>() {

					@Override
					public void onError(Request request, Exception e) {
						MyToast.show(getApplicationContext(),
								getString(R.string.net_time_out));
					}
					@Override
					public void onResponse(BaseRequest<GPSData> response) {
						Log.i("httpok", response.toString());
						// An error code of 1 is treated as success. Any other code leaves the
						// placeholder text in place, which keeps the located-city button from
						// returning a result.
						if(response.getErrorCode()==1){

							holder.btn_content_city.setText(response.getData().getProvince()
									.getName());
							holder.btn_content_city.setTag(response.getData().getProvince()
									.getId());
						}else{
							MyToast.show(getApplicationContext(),
									response.getMsg());
						}
					}
					@Override
					public void onAfter() {
						super.onAfter();
					}

					@Override
					public void onBefore() {
						super.onBefore();
					}
				});

	}

	/**
	 * Gson target for the asset JSON: the field name data matches the top-level key whose array
	 * becomes the city list.
	 */
	class CityListResponse {

		List<CityItem> data;

		public List<CityItem> getData() {
			return data;
		}

		public void setData(List<CityItem> data) {
			this.data = data;
		}

		@Override
		public String toString() {
			return "AA [data=" + data + "]";
		}

	}

	/**
	 * Copies the stream one byte at a time, then decodes the bytes with the platform default
	 * charset. If a read throws, out is still "", so an empty string is returned instead of
	 * partial data.
	 */
	public String readStream(InputStream inStream) {
		String out = "";
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			int i = inStream.read();
			while (i != -1) {
				bo.write(i);
				i = inStream.read();
			}
			out = bo.toString();
			return out;
		} catch (IOException e) {

		}
		return out;
	}
}
