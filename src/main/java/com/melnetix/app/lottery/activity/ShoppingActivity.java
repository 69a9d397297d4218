/*
 * Shows a paged grid of shop products loaded from a product endpoint, and lets the user pick a
 * sort order and request a product. Pulling down calls loadData(0), pulling up calls loadData(1),
 * and the sort popup calls loadData(0) after setting type. loadData must set tt and page_index
 * before initGet builds the URL, because initGet and its callback read those shared fields and
 * fill the list that the adapter displays. Tapping a product opens a detail dialog whose button
 * posts to the add endpoint. The back key, the nav back button and an OK result from
 * MyProgressiveActivity all finish this screen with RESULT_OK.
 */
package com.melnetix.app.lottery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.lottery.adapter.ShoppingAdapter;
import com.melnetix.app.lottery.adapter.ShoppingPopAdapter;
import com.melnetix.app.lottery.entity.ShoppingItem;
import com.melnetix.app.lottery.view.ShoppingDetailDialog;
import com.melnetix.app.lottery.view.TipInfoDialog;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.bean.HotItem;
import com.melnetix.app.xibi.view.MyPopupWindow;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.OkHttpClientManager.ResultCallback;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.shopping_activity)
public class ShoppingActivity extends Activity {

	Activity self;
	@ViewInject(R.id.pull_refresh_grid)
	PullToRefreshGridView gridview;
	ShoppingDetailDialog dialog;
	ShoppingAdapter adapter;
	ShoppingPopAdapter c_adapter;

	/**
	 * Load mode: 0 replaces the list with the response, 1 appends it. It also decides whether a
	 * failed request rolls page_index back.
	 */
	int tt = 0;

	/**
	 * One-based page sent as the page parameter. For example, with page 2 shown, a pull-up sets 3,
	 * and a failed response sets it back to 2 so the next pull asks for page 3 again.
	 */
	int page_index = 1;

	/**
	 * Sent as the order parameter; set from the chosen popup item's id (0, 1 or 2).
	 */
	int type = 0;

	/**
	 * Shared with the adapter and changed in place, so notifyDataSetChanged shows new data;
	 * reassigning it would detach the grid.
	 */
	List<ShoppingItem> list = new ArrayList<ShoppingItem>();

	LoadingDialog loading;

	UserInfoSharedPreferences userinfo;
	@ViewInject(R.id.checkbox)
	CheckBox checkbox;

	@ViewInject(R.id.layout)
	LinearLayout layout;

	private LayoutInflater inflater;
	private View popupWindowView;

	private MyPopupWindow popupWindow;

	private GridView mGridView;

	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before ViewUtils.inject, which sets the layout from @ContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Fills the @ViewInject fields; gridview and checkbox are null until this runs.
		ViewUtils.inject(this);
		self = this;
		loading = new LoadingDialog(self);
		loading.setIsclose(true);
		userinfo = new UserInfoSharedPreferences(self);

		adapter = new ShoppingAdapter(self, list);
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText("数据加载中...");
		// This text shows whenever the list is empty, including after a first page that returns no
		// items.
		gridview.setEmptyView(tv);
		gridview.setAdapter(adapter);
		initNavView();

		initLister();

		mGridView = gridview.getRefreshableView();

		gridview.setOnRefreshListener(new OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				loadData(0);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				loadData(1);
			}
		});
		// First load uses the defaults tt = 0 and page_index = 1.
		initGet();
	}

	public void initLister() {

		checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecking does nothing here, so the setChecked(false) call in the item handler
				// does not reopen the popup.
				if (isChecked) {
					// The popup and its adapter are built once, on the first check, and reused on
					// every later check.
					if (popupWindow == null) {
						inflater = (LayoutInflater) self
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						popupWindowView = inflater.inflate(
								R.layout.listview_shopping, null);
						popupWindow = new MyPopupWindow(popupWindowView,
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						listView = (ListView) popupWindowView
								.findViewById(R.id.listview);
						popupWindow.setView(checkbox);
						popupWindow.setBackgroundDrawable((new BitmapDrawable()));

						// Local list that shadows the field; each item's id becomes the order
						// value sent to the server.
						List<HotItem> list = new ArrayList<HotItem>();

						HotItem item = new HotItem(0, "全部");
						list.add(item);
						HotItem item1 = new HotItem(1, "金币由低到高");
						list.add(item1);
						HotItem item2 = new HotItem(2, "金币由高到低");
						list.add(item2);

						c_adapter = new ShoppingPopAdapter(self, list);

						listView.setAdapter(c_adapter);

						listView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Acts only while the popup is visible.
								if (popupWindow != null
										&& popupWindow.isShowing()) {
									popupWindow.dismiss();
									checkbox.setChecked(false);

									c_adapter.setSelectItem(position);
									checkbox.setText(c_adapter.getItem(position)
											.getName());

									// The new order takes effect through loadData(0), which
									// restarts from page 1 and replaces the grid contents.
									type = c_adapter.getItem(position).getId();

									loadData(0);
								}

							}
						});

						popupWindow.setFocusable(true);

					}
					// Refreshes the adapter before showing the popup again.
					c_adapter.notifyDataSetChanged();
					popupWindow.showAsDropDown(checkbox);
					popupWindow.update();
				}
			}
		});

	}

	@OnClick({ R.id.jc })
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.jc: {
			// Request code 1 is the one onActivityResult checks before finishing this screen.
			startActivityForResult(new Intent(self,
					MyProgressiveActivity.class), 1);
			break;
		}
		}
	}

	@OnItemClick(R.id.gridview)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Takes the product from the grid's adapter at the tapped position; nothing opens if it is
		// null.
		final ShoppingItem item = (ShoppingItem) parent
				.getItemAtPosition(position);
		if (item != null) {
			dialog = new ShoppingDetailDialog(self, item,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Closes the detail dialog, then posts the request for this product's
							// id.
							dialog.show.cancel();
							add(item.getProduct_id());
						}
					}, true);
		}
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);

		Button detail = (Button) findViewById(R.id.btnquxiao);
		detail.setText("进入商城");
		// Hidden, so its click toast is not reachable from this layout.
		detail.setVisibility(View.GONE);
		detail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyToast.show(self, "你点击了进入商城");
			}
		});
		nav_text.setText("奖品商城");
		nav_hom.setVisibility(View.GONE);

		nav_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reports RESULT_OK to the caller, the same result as the back key.
				setResult(RESULT_OK);
				finish();
			}
		});

	}

	/**
	 * Sends a GET with the lottery token and product id, then toasts the server's message. The
	 * loading dialog is shown in onBefore and dismissed in onAfter.
	 */
	private void add(int productId) {

		String url = "http://shop.example/Home/Api/shakepooladd";

		url += "?token=" + userinfo.getTokenLottery() + "&productId=" + productId;

		OkHttpClientManager.getAsyn(url,
				new ResultCallback<BaseRequest<String>>() {
					@Override
					public void onError(Request request, Exception e) {
						MyToast.show(getApplicationContext(),
								getString(R.string.net_time_out));
					}

					@Override
					public void onResponse(BaseRequest<String> response) {
						// Drops the response if the screen is already closing.
						if (self == null || self.isFinishing()) {
							return;
						}
						try {
							MyToast.show(self, response.getMsg(),
									Toast.LENGTH_SHORT);
						} catch (Exception e) {
							e.printStackTrace();
							MyToast.show(self, "网络链接超时",
									Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onBefore() {
						super.onBefore();

						if (loading != null && !loading.isShowing()) {
							loading.show();
						}
					}

					@Override
					public void onAfter() {
						super.onAfter();

						if (loading != null && loading.isShowing()) {
							loading.dismiss();
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Chains the close: when MyProgressiveActivity returns OK for request 1, this screen also
		// finishes with OK.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	/**
	 * Builds the URL from page_index and type as they are when called. The callbacks read tt when
	 * the response arrives.
	 */
	private void initGet() {

		String url = "http://shop.example/Home/Api/product";

		url += "?token=" + userinfo.getTokenLottery() + "&pageSize="
				+ HttpUtils_2.getPagesize() + "&page=" + page_index + "&order="
				+ type;

		OkHttpClientManager.getAsyn(url,
				new ResultCallback<BaseRequest<List<ShoppingItem>>>() {
					@Override
					public void onError(Request request, Exception e) {
						// Undoes the increment from a pull-up so the failed page can be fetched
						// again.
						if (tt == 1) {
							page_index--;
						}
						MyToast.show(getApplicationContext(),
								getString(R.string.net_time_out));
					}

					@Override
					public void onResponse(
							BaseRequest<List<ShoppingItem>> response) {
						if (self == null || self.isFinishing()) {
							return;
						}
						try {
							// An error code of 1 means success; any other code goes to the else
							// branch.
							if (response.getErrorCode() == 1) {
								List<ShoppingItem> result = response.getData();
								// A null data field counts as an empty page. On a refresh the list
								// is then cleared, and the grid shows its empty text.
								if (result == null) {
									result = new ArrayList<ShoppingItem>();
								}

								if (tt == 0) {
									list.clear();
								}

								list.addAll(result);

								adapter.notifyDataSetChanged();
							} else {
								if (tt == 1) {
									page_index--;
								}
								// -512 gets a fixed message asking the user to log in again; other
								// codes show the server's message.
								if (response.getErrorCode() == -512) {
									MyToast.show(self, "你的账号可能在其他地方登陆了请从新登陆",
											Toast.LENGTH_SHORT);
								} else {
									MyToast.show(self, response.getMsg(),
											Toast.LENGTH_SHORT);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							MyToast.show(self, "网络链接超时",
									Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onAfter() {
						super.onAfter();
						// Stops the pull-to-refresh indicator after the request finishes.
						gridview.onRefreshComplete();
					}
				});
	}

	/**
	 * 0 resets to page 1 in replace mode, and 1 advances one page in append mode. Any other value
	 * keeps the current state and reloads it.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key finishes the screen, but the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
		}
		return false;
	}

	/**
	 * Fetches a notice. On success it builds a TipInfoDialog with the message and clears the
	 * first-show flag, so later resumes skip the request. Errors and exceptions are ignored.
	 */
	private void initGetInfo() {

		String url = "http://shop.example/Home/Api/infomation";

		url += "?token=" + userinfo.getTokenLottery();

		OkHttpClientManager.getAsyn(url,
				new ResultCallback<BaseRequest<String>>() {
					@Override
					public void onError(Request request, Exception e) {

					}

					@Override
					public void onResponse(BaseRequest<String> response) {
						if (self == null || self.isFinishing()) {
							return;
						}
						try {
							if (response.getErrorCode() == 1) {

								TipInfoDialog dialog = new TipInfoDialog(self,
										response.getMsg());

								userinfo.setIsFirstShow(false);
							}
						} catch (Exception e) {
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The notice is requested on each resume while the flag stays true.
		if (userinfo.getIsFirstShow()) {
			initGetInfo();
		}

	}
}
