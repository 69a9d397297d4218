/*
 * City picker that lists cities from a server request and lets the user pick one to return to the
 * caller. The caller receives the city's name and id as the activity result. A ListView header
 * holds the located city, filled from the device position through a GPS lookup, and a grid of hot
 * cities from another request. A search box filters the adapter's full list, and a letter sidebar
 * jumps to a letter and briefly shows that letter in a floating window overlay. onCreate builds
 * the header before it sets the list adapter, and it attaches the overlay before any sidebar touch
 * can use it.
 */
package com.melnetix.app.sweep;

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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.sweep.adapter.SelectCityAdapter;
import com.melnetix.app.sweep.adapter.SelectCityGridViewAdapter;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.bean.CitiesData;
import com.melnetix.app.sweep.bean.CityItem;
import com.melnetix.app.sweep.bean.GPSData;
import com.melnetix.app.sweep.bean.HotItem;
import com.melnetix.app.sweep.view.MyGridView;
import com.melnetix.app.sweep.view.SideBar;
import com.melnetix.app.sweep.view.XEditText;
import com.melnetix.common.location.MyLocationProvider;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.sweep_select_city_activity)
public class SelectCityActivity extends Activity implements
		SideBar.onTouchingLetterChangedLister {
	public static String[] sideBar = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };
	@ViewInject(R.id.city_list)
	ListView city_list;// 主列表
	/**
	 * The adapter keeps two lists: the full list returned by getAlllist and the list it currently
	 * shows, set by setList. isSearch marks which of the two is being shown.
	 */
	SelectCityAdapter adapter;// 主适配器
	@ViewInject(R.id.city_sidebar)
	SideBar sidebar;

	List<CityItem> data;
	SelectCityGridViewAdapter g_adapter;
	/**
	 * Runnable posted on mOverlayHandler; it hides the letter overlay when it runs.
	 */
	private OverlayThread overlayThread;
	private TextView mOverlayView;
	private WindowManager windowManager;
	private Handler mOverlayHandler = new Handler();

	@ViewInject(R.id.edit_search)
	XEditText edit_search;
	Drawable drawablleleft;
	Drawable drawableright;
	View header;
	/**
	 * Views of the list header, filled by ViewUtils.inject in addheader.
	 */
	ViewHolder holder;
	List<HotItem> list;
	private MyLocationProvider myLocationProvider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Must run before ViewUtils.inject sets the content view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(SelectCityActivity.this);

		initData();

		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
		// here to each drawable's minimum size.
		drawablleleft = getResources().getDrawable(R.drawable.icon_search);
		drawableright = getResources().getDrawable(
				R.drawable.button_search_clear);
		drawablleleft.setBounds(0, 0, drawablleleft.getMinimumWidth(),
				drawablleleft.getMinimumHeight());
		drawableright.setBounds(0, 0, drawableright.getMinimumWidth(),
				drawableright.getMinimumHeight());

		adapter = new SelectCityAdapter(SelectCityActivity.this,
				data);
		// The header is added before setAdapter, which older ListView versions require for header
		// views.
		addheader();
		city_list.setAdapter(adapter);
		sidebar.setOnTouchingLetterChangedLister(this);

		overlayThread = new OverlayThread();
		// onTouchingLetterChanged and onDestroy use mOverlayView and windowManager, so the overlay
		// is attached before the sidebar can report a touch.
		initOverlay();
		initNavView();

		edit_search.setCompoundDrawables(drawablleleft, null, null, null);
		city_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The keyboard is hidden only when the user starts dragging the list, not on
				// flings or idle.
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
				// Empty or blank text restores the sidebar, the header content, the search icon
				// and the full list, then scrolls to the top. Any other text shows the clear icon,
				// hides the sidebar and header content, and filters the list.
				String str = ("" + s).trim();
				if (TextUtils.isEmpty(str)) {
					sidebar.setVisibility(View.VISIBLE);
					edit_search.setCompoundDrawables(drawablleleft, null, null,
							null);
					holder.item_container.setVisibility(View.VISIBLE);
					adapter.isSearch = false;
					adapter.setList(adapter.getAlllist());
					adapter.notifyDataSetChanged();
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
		edit_search.setDrawableRightListener(new XEditText.DrawableRightListener() {

			@Override
			public void onDrawableRightClick(View view) {
				// Clearing the text runs afterTextChanged with empty text, which restores the full
				// list.
				edit_search.setText("");
			}
		});

		city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With a header view present, parent.getAdapter returns the header-wrapping
				// adapter, so position counts the header and getItem maps it to the right city.
				CityItem item = (CityItem) parent.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.putExtra("name", item.getName());
				// The city id is held as a string and parsed here; a non-numeric id throws
				// NumberFormatException.
				intent.putExtra("id", Integer.parseInt(item.getId()));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// The city list stays empty until this asynchronous request answers.
		getCities();

	}

	/**
	 * 获取热门城市
	 */
	public void getHot() {
		OkHttpClientManager.getAsyn("http://www.shop-app.example/api/share/region/hot",
				new OkHttpClientManager.ResultCallback<BaseRequest<List<HotItem>>>() {

					@Override
					public void onError(Request request, Exception e) {
						MyToast.show(getApplicationContext(), "失败");
					}

					@Override
					public void onResponse(BaseRequest<List<HotItem>> response) {
						// Replaces the list field, which the grid adapter was created with, and
						// hands the new data to that adapter.
						list = response.getData();
						g_adapter.refershData(list);
					}

				});
	}

	public void getCities() {
		OkHttpClientManager.getAsyn("http://www.shop-app.example/api/share/region/cities",
				new OkHttpClientManager.ResultCallback<BaseRequest<List<CitiesData>>>() {

					@Override
					public void onError(Request request, Exception e) {
						MyToast.show(getApplicationContext(), "失败");
					}

					@Override
					public void onResponse(BaseRequest<List<CitiesData>> response) {
						List<CityItem> all = new ArrayList<CityItem>();
						// Flattens the server's groups into one list in response order; the
						// positions findIndex computes depend on this order.
						for (CitiesData c : response.getData()) all.addAll(c.getList());
						adapter.refershData(all);
					}

				});
	}

	public void StartSearch(String search) {// /开始搜索
		List<CityItem> temp = new ArrayList<CityItem>();
		if (!TextUtils.isEmpty(search)) {
			// The query is upper-cased and then matched as a substring of name, full or letter.
			// For example "b" becomes "B" and keeps every city whose letter field contains "B".
			search = search.toUpperCase();
			adapter.isSearch = true;
			// /全列表信息
			List<CityItem> alllist = adapter.getAlllist();
			for (CityItem info : alllist) {
				if (info.getName().contains(search)
						|| info.getFull().contains(search)
						|| info.getLetter().contains(search)) {
					temp.add(info);
				}
			}
			adapter.setList(temp);
			adapter.notifyDataSetChanged();
			// Position 1 is the first row after the header.
			city_list.setSelection(1);
		} else {
			// Reached only when called with empty text; it shows an empty list.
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

	public void Hide(final View view) {
		// The keyboard is hidden 200 ms later, on the view's own thread.
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}, 200);

	}

	public void addheader() {
		header = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.select_city_header, null);
		// Passing false for isSelectable keeps taps on the header from reaching the list's item
		// click listener.
		city_list.addHeaderView(header, null, false);
		holder = new ViewHolder();
		ViewUtils.inject(holder, header);
		list = new ArrayList<HotItem>();

		g_adapter = new SelectCityGridViewAdapter(SelectCityActivity.this, list);
		g_adapter.setSelectItem(-1);
		holder.gridView.setAdapter(g_adapter);
		// Shows the placeholder text and starts the GPS lookup; the button keeps the placeholder
		// until that lookup succeeds.
		getCity();
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				HotItem item = (HotItem) parent.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.putExtra("name", item.getName());
				intent.putExtra("id", item.getId());
				setResult(RESULT_OK, intent);
				finish();
			}

		});
		holder.btn_content_city.setOnClickListener(new View.OnClickListener() {
			/**
			 * 回当前定位城市
			 */
			@Override
			public void onClick(View v) {
				// While the placeholder text is shown, a click does nothing. The tag is only set
				// once the lookup succeeds, so the parse below never reads a missing tag.
				if (!holder.btn_content_city.getText().equals("正在定位...")) {
					Intent intent = new Intent();
					intent.putExtra("name", holder.btn_content_city.getText()
							.toString());
					// The tag holds the province id stored by getInfoByGPS, turned back into an
					// int.
					intent.putExtra("id", Integer.parseInt(holder.btn_content_city.getTag().toString()));
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		getHot();
	}

	public class ViewHolder {// 用于显示热门城市
		@ViewInject(R.id.select_city_header_content_city)
		View content;
		@ViewInject(R.id.btn_content_city)
		Button btn_content_city;
		@ViewInject(R.id.select_city_header_hot_city)
		View hot;
		@ViewInject(R.id.grid)
		MyGridView gridView;
		@ViewInject(R.id.item_container)
		LinearLayout item_container;
	}

	public void addheaderData() {
	}

	private void initData() {

	}

	private void initOverlay() {
		mOverlayView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay, null);
		mOverlayView.setVisibility(View.INVISIBLE);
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
		// The pending hide is removed first, and then the overlay is removed from the window
		// manager. Without this, the view added in initOverlay would outlive the activity's
		// window.
		mOverlayHandler.removeCallbacks(overlayThread);
		windowManager.removeView(mOverlayView);
		super.onDestroy();
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		Log.i("data", s);
		mOverlayView.setText(s);
		mOverlayView.setVisibility(View.VISIBLE);
		// Each new letter cancels the pending hide and restarts the 700 ms delay, so during a drag
		// the overlay stays until 700 ms after the last letter.
		mOverlayHandler.removeCallbacks(overlayThread);
		// 延迟后执行，让overlay为不可见
		mOverlayHandler.postDelayed(overlayThread, 700);
		Hide(edit_search);
		// findIndex returns a position that already counts the header row.
		city_list.setSelection(findIndex(adapter.getAlllist(), s));
	}

	/*
	 * 
	 * @param list where to find
	 * 
	 * @param key which one to find
	 * 
	 * @return position in the list, or -1 if not found
	 */
	public int findIndex(List<CityItem> list, String key) {
		// The current-location key maps to 0, the header row. Any other key finds the first city
		// whose key equals it and adds 1 for the header: a match at i = 3 returns 4. If no city
		// matches, the method returns -1. A null list shows a toast and also returns -1.
		int index = -1;
		if (key.equals("当前")) {
			index = 0;
		} else {
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					CityItem info = list.get(i);
					Log.i("data", info.getKey() + key);
					if (key.equals(info.getKey())) {
						index = i;
						if (index != list.size()) {
							index++;
						}
						break;
					}
				}
			} else {
				MyToast.show(getApplicationContext(), "暂无信息");
			}
		}
		return index;
	}

	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			mOverlayView.setVisibility(View.GONE);
		}

	}

	private MyLocationProvider.MyLocationInfo getLocationInfo() {
		// Gets the shared provider, asks it to update, and returns the location read after that
		// update.
		myLocationProvider = MyLocationProvider
				.getSingleLocationProvider(getApplicationContext());
		myLocationProvider.getLocation();
		myLocationProvider.updateLocation();
		return myLocationProvider.getLocation();
	}

	public void getCity() {
		holder.btn_content_city.setText("正在定位...");
		getInfoByGPS(getLocationInfo());
	}

	public void getInfoByGPS(MyLocationProvider.MyLocationInfo info) {
		String url = "http://www.shop-app.example/api/share/region/gps2region";
		// Longitude and latitude are appended as query parameters in that order.
		url += "?lng=" + info.longitude + "&lat=" + info.latitude;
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
						// An error code of 1 counts as success. The button shows the province name
						// and keeps the province id in its tag for the click handler; any other
						// code shows the server's message.
						if (response.getErrorCode() == 1) {
							holder.btn_content_city.setText(response.getData()
									.getProvince().getName());
							holder.btn_content_city.setTag(response.getData()
									.getProvince().getId());
						} else {
							MyToast.show(getApplicationContext(),
									response.getMsg());
						}
					}

					public void onAfter() {
						super.onAfter();
					}

					public void onBefore() {
						super.onBefore();
					};
				});
	}
}
