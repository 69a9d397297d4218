/*
 * Shows the user's merchants as a paged list, fetched from an HTTP endpoint, with pull-to-refresh,
 * load-more and a popup for picking start and end dates. loadData sets page_index and the mode
 * flag tt, then initGet sends the request. On success the callback replaces the list when tt is 0
 * and appends to it when tt is 1; on failure completeLoading ends the spinner and undoes the page
 * step. Tapping a row opens ShareNextMainDetailActivity with that item's id.
 */
package com.melnetix.app.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.xibi.view.DateTimePickDialogUtil;
import com.melnetix.app.xibi.view.MyPopupWindow;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShareNextDetailActivity extends Activity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private AutoListView lstv;
	Activity self;
	UserInfoSharedPreferences userinfo;
	private ShareDetailAdapter adapter;
	private RequestQueue mQueue;
	StringRequest request;
	LinearLayout layout;
	private List<MercharItem> list = new ArrayList<MercharItem>();
	private int page_index = 1;
	int tt = 0;// 0刷新1加载更多
	private LayoutInflater inflater;
	LinearLayout ll;
	int type;
	private MyPopupWindow popupWindow;
	CheckBox checkbox;
	private Button button;
	private View popupWindowView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_next_detail_activity);
		userinfo = new UserInfoSharedPreferences(getApplicationContext());
		self = ShareNextDetailActivity.this;
		mQueue = Volley.newRequestQueue(self);
		// Defaults to 1 when the starting intent has no "type" extra.
		type=this.getIntent().getIntExtra("type", 1);
		initNavView();
		// Cleared before initView, because the popup fills its date fields from these values when
		// it opens.
		startTime="";
		endTime="";
		initView();
		initGet();
		initLister();
		checkbox.setChecked(false);
		loadData(0);
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);	
		lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions are offset by one. Position 0 is ignored, and position 3, for
				// example, reads adapter item 2.
				if (position >= 1) {
					try {
					MercharItem item=adapter.getItem(position - 1);
					Intent intent = new Intent(ShareNextDetailActivity.this, ShareNextMainDetailActivity.class);
					// The id is joined with an empty string so the extra is passed as a String.
					intent.putExtra("id", item.getId()+"");
					startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	private void initLister() {
		adapter = new ShareDetailAdapter(self, list);
		lstv.setAdapter(adapter);
		// Hides the card column on this screen. The adapter reads the flag when it creates each
		// row, and the list starts empty.
		adapter.isshowcard=true;
	}

	private void initView() {
		lstv = (AutoListView) findViewById(R.id.lstv);
		layout = (LinearLayout) findViewById(R.id.bb);
		layout.setVisibility(View.GONE);
		checkbox = (CheckBox) findViewById(R.id.mingxi_checkbox);
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Only checking the box does anything. Each check builds a new popup, and
				// unchecking does not close it.
				if (arg1) {
					inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					popupWindowView = inflater.inflate(R.layout.popupwindow,
							null);
					popupWindow = new MyPopupWindow(popupWindowView,
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					popupWindow.setView(checkbox);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.showAsDropDown(layout);
					popupWindow.setFocusable(true);
					popupWindow.update();
					ll = (LinearLayout) popupWindowView.findViewById(R.id.ll);
					// Cleared each time the popup opens; the confirm button copies it into
					// chose_type.
					temp = "";
					button = (Button) popupWindowView
							.findViewById(R.id.queding);
					button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Confirming saves both date texts, closes the popup and sets tt to 0
							// so the response replaces the list. page_index is left as it is.
							startTime = et_birth.getText().toString();
							endTime = et_graduation.getText().toString();
							popupWindow.dismiss();
							tt = 0;
							chose_type = temp;
							initGet();
						}
					});
					ll.setVisibility(View.GONE);
					et_birth = (TextView) popupWindowView
							.findViewById(R.id.et_birth);
					// Reopening the popup shows the dates last confirmed.
					et_birth.setText(startTime);
					et_graduation = (TextView) popupWindowView
							.findViewById(R.id.et_graduation);
					et_graduation.setText(endTime);
					et_birth.setOnClickListener(new ButtonsOnClickListener());
					et_graduation
							.setOnClickListener(new ButtonsOnClickListener());
				}
			}
		});
	}

	TextView et_birth, et_graduation;
	private String startTime = "";
	private String endTime = "";

	private String chose_type = "";
	private String temp = "";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press while the popup is showing only closes it and unchecks the box; otherwise
		// the screen finishes. In both cases super.onKeyDown still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				checkbox.setChecked(false);
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private class ButtonsOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.et_birth) {
				// An empty field starts the picker at today's date from getTime; otherwise the
				// picker starts at the date already shown.
				String t = et_birth.getText().toString().equals("") ? getTime()
						: et_birth.getText().toString();
				DateTimePickDialogUtil dialog = new DateTimePickDialogUtil(
						ShareNextDetailActivity.this, t);
				dialog.dateTimePicKDialog(et_birth);

			}
			if (v.getId() == R.id.et_graduation) {
				String t = et_graduation.getText().toString().equals("") ? getTime()
						: et_graduation.getText().toString();
				DateTimePickDialogUtil dialog = new DateTimePickDialogUtil(
						ShareNextDetailActivity.this, t);
				dialog.dateTimePicKDialog(et_graduation);
			}
		}
	}

	/**
	 * 0：刷新（回到第一页），1：加载下一页，然后请求商家列表
	 **/
	private void loadData(int what) {
		// For example, load-more from page 3 asks for page 4 with tt 1, while a refresh goes back
		// to page 1 with tt 0.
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

	private void initGet() {
		// The query carries the stored token, the member card number, the page size from
		// HttpUtils_2 and the current page_index.
		String url = "http://www.mall-service.example/api/statistics/my/merchant";
		url += "?token=" + userinfo.getTokenXB() + "&" + "cardNo="
				+ userinfo.getXBMemberCardNo() + "&pageSize="
				+ HttpUtils_2.getPagesize() + "&page=" + page_index;
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<BaseRequest<List<MercharItem>>>() {
					@Override
					public void onError(Request request, Exception e) {
						completeLoading();
						MyToast.show(getApplicationContext(),
								getString(R.string.net_time_out));
					}

					@Override
					public void onResponse(
							BaseRequest<List<MercharItem>> response) {
						// Drops responses that arrive after the screen has finished or is
						// finishing.
						if (self == null || self.isFinishing()) {
							return;
						}
						try {
							// Code 1 is success and -512 shows a "logged in elsewhere" message.
							// Any other code shows the server's message. An exception while
							// handling the response is caught and shown as a network timeout
							// toast.
							if (response.getErrorCode().intValue() == 1) {					
								List<MercharItem> result = response.getData();
								// Null data counts as an empty page, so the list is cleared or
								// left as is and the result size is set to 0.
								if(result==null){
									result=new ArrayList<MercharItem>();
								}
								// The mode flag chooses which list gesture to end and whether old
								// rows are dropped before the new page is added.
								if (tt == 0) {
									lstv.onRefreshComplete();// 谁去刷新这里调用
									list.clear();
								} else {
									lstv.onLoadComplete();
									
								}
								list.addAll(result);
								lstv  .setResultSize(result.size());
								adapter.notifyDataSetChanged();
							} else if (response.getErrorCode().intValue() == -512) {
								completeLoading();
								MyToast.show(self, "你的账号可能在其他地方登陆了请从新登陆",
										Toast.LENGTH_SHORT);
							} else {
								completeLoading();
								MyToast.show(self, response.getMsg(),
										Toast.LENGTH_SHORT);
							}
						} catch (Exception e) {
							e.printStackTrace();
							MyToast.show(self, "网络链接超时", Toast.LENGTH_SHORT);
						}
					}
				});
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("我的商家");
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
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
		// Stops the Volley queue created in onCreate.
		mQueue.stop();
		super.onDestroy();
	}

	/**
	 * Ends whichever loading gesture is running. For load-more it also takes page_index back one
	 * step, so a failed request for page 4 returns it to 3 and the next load-more asks for page 4
	 * again.
	 */
	private void completeLoading() {
		if (tt == 0) {
			lstv.onRefreshComplete();
		} else {
			page_index -= 1;
			lstv.onLoadComplete();
		}
	}

	/**
	 * Gives today's date in yyyy-MM-dd form, as the picker's starting value.
	 */
	public String getTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(new Date());
	}
}
