/*
 * Pages through the member list for the logged-in card, with pull-to-refresh, load-more, a
 * mobile-number search and a sort toggle over the rows already loaded. The view is inflated and
 * wired once in onCreateView, which also starts the first request through lazyLoad. Every load
 * passes through loadData, which fixes page_index and the mode flag tt, and then through initGet,
 * whose callback either replaces or extends the list shared with the adapter. Request values come
 * from UserInfoSharedPreferences, and the member count is written to user_num_sxt of the host
 * MyUserMainActivity. Tapping a row opens UserDetailActivity with type 2 when the max level allows
 * it.
 */
package com.melnetix.app.mall.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.mall.activity.MyUserMainActivity;
import com.melnetix.app.mall.activity.UserData;
import com.melnetix.app.mall.activity.UserDetailActivity;
import com.melnetix.app.mall.activity.UserDetailAdapter;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.quanquanle.view.BaseFragment;
import com.melnetix.app.shopping.adapter.GridViewAdapter;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员详情
 * 
 * ApiUrl: User/AppInterface/app_getnextcardmoneyfor
 * 
 * Method: GET
 * 
 * Param: token：会员token值 cardNo：会员卡号
 * pageSize：每页显示的条数 page 显示第几页
 * searchCardNo:用户卡号(根据卡号进行查询)，
 * searchMobile:联系电话
 * 
 * Description：根据用户卡号查询对应的下级会员
 * 
 */
public class UserSXTDetailFragment extends BaseFragment implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private AutoListView lstv;
	private UserDetailAdapter adapter;
	private List<UserData.UserItem> list = new ArrayList<UserData.UserItem>();
	/**
	 * Next page number: back to 1 on refresh, raised on load-more, and lowered again if that
	 * load-more fails.
	 */
	private int page_index = 1;
	Activity self;
	/**
	 * 0 for a refresh that replaces the rows, 1 for a load-more that appends; the callbacks read
	 * it when the response arrives, not when the request was sent.
	 */
	int tt = 0;

	View mFragmentView;
	// 数据加载成功
	boolean issucess = false;
	public int type;
	LinearLayout ll;

	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	private boolean isloading;

	TextView et_birth, et_graduation;

	MyUserMainActivity parent;

	GridViewAdapter g_adapter;
	GridView gridView;
	LinearLayout layout;
	/**
	 * Max level reported by the server; row taps do nothing unless it exceeds 1.
	 */
	int lev;
	TextView name, card;
	Drawable drawableup, drawabledown, drawablednormal;

	EditText edit_search;
	Button search;
	UserInfoSharedPreferences userinfo;
	TextView sort;
	String searchCardNo, searchMobile;
	/**
	 * Sort toggle state, cleared on each successful load when the neutral arrow is restored.
	 */
	boolean isup = false;
	LoadingDialog loading;

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation, listeners and the first fetch happen only while no view is cached;
		// re-creating the view reuses the earlier one and its rows.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.user_detail_fragment,
					container, false);
			self = getActivity();
			initView(mFragmentView);
			initLister();
			loading = new LoadingDialog(self);
			userinfo = new UserInfoSharedPreferences(getActivity());
			lstv.setOnRefreshListener(this);
			lstv.setOnLoadListener(this);
			isPrepared = true;
			isloading = false;
			// The member's own card number is used as the search card number for every request.
			searchCardNo = userinfo.getCardnum();
			bandData(null);
			lazyLoad();

			// The host activity has to be a MyUserMainActivity, since it is cast here and its
			// user_num_sxt view is updated on each successful response.
			parent = (MyUserMainActivity) getActivity();
			Log.i("data", type + "");

			lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int posiotn, long id) {
					try {
							// The first row position carries no data, so rows are shifted by one:
							// position 1 opens list item 0.
							if (posiotn >= 1 && lev > 1) {
								UserData.UserItem item = adapter.getItem(posiotn - 1);
								Intent intent = new Intent(getActivity(),
										UserDetailActivity.class);
								intent.putExtra("name", item.getRealName());
								intent.putExtra("card", item.getCardNo());
								intent.putExtra("lev", 2);
								intent.putExtra("type", 2);
								intent.putExtra("phone", item.getMobile());
								startActivity(intent);
							}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});


		}

		// The cached view can only sit in one container, so it is removed from an earlier parent
		// before being handed back.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Frees the cached view from its container so it can be returned again by onCreateView.
		if (mFragmentView != null) {
			ViewGroup parent = (ViewGroup) mFragmentView.getParent();
			parent.removeView(mFragmentView);
		}
	}

	@Override
	protected void lazyLoad() {
		// The first fetch waits until the view exists and the fragment is visible; after any
		// success, issucess blocks further automatic loads.
		if (!isPrepared || !isVisible || mHasLoadedOnce || issucess) {
			return;
		}
		loadData(0, false);
	}

	private void initLister() {
		adapter = new UserDetailAdapter(self, list);
		lstv.setAdapter(adapter);
	}

	private void initView(View view) {
		// 加载这个箭头
		drawablednormal = getResources().getDrawable(R.drawable.jt);
		drawableup = getResources().getDrawable(R.drawable.jt_up);
		drawabledown = getResources().getDrawable(R.drawable.jt_down);
		// Compound drawables are drawn with their own bounds, so each arrow is sized to its
		// minimum width and height.
		drawableup.setBounds(0, 0, drawableup.getMinimumWidth(),
				drawableup.getMinimumHeight());
		drawabledown.setBounds(0, 0, drawabledown.getMinimumWidth(),
				drawabledown.getMinimumHeight());
		drawablednormal.setBounds(0, 0, drawablednormal.getMinimumWidth(),
				drawablednormal.getMinimumHeight());

		sort = (TextView) view.findViewById(R.id.sort);
		lstv = (AutoListView) view.findViewById(R.id.lstv);
		layout = (LinearLayout) view.findViewById(R.id.bb);
		name = (TextView) view.findViewById(R.id.name);
		card = (TextView) view.findViewById(R.id.card);
		edit_search = (EditText) view.findViewById(R.id.edit_search);
		search = (Button) view.findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData(0, true);
			}
		});

		sort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips direction: after a load the first tap sorts with false and the
				// down arrow, the second with true and the up arrow.
				if (isup) {
					sort.setCompoundDrawables(null, null, drawableup, null);
					adapter.sort(true);
					isup = false;
				} else {
					isup = true;
					sort.setCompoundDrawables(null, null, drawabledown, null);
					adapter.sort(false);
				}

			}
		});
	}

	/**
	 * Writes the top member's name and mobile to the header, or clears both when top is null.
	 */
	private void bandData(UserData.Top top) { // 绑定数据

		if (top != null) {

			name.setText(top.getRealName());
			card.setText(top.getMobile());
		} else {
			name.setText("");
			card.setText("");
		}
	}

	private void initGet(final String searchCardNo, final String searchMobile,
			boolean issearch) {

		// Only searchMobile is URL-encoded; the other values go into the query unchanged, with
		// page taken from page_index at this moment.
		final String url = "http://www.member-service.example/User/AppInterface/app_getnextcardmoneyfor"
				+ "?token=" + userinfo.getToken() + "&cardNo="
				+ userinfo.getCardnum() + "&pageSize="
				+ HttpUtils_2.getPagesize() + "&page=" + page_index
				+ "&searchCardNo=" + searchCardNo + "&searchMobile="
				+ Uri.encode(searchMobile) + "";
		OkHttpClientManager
				.getAsyn(
						url,
						new OkHttpClientManager.ResultCallback<BaseRequest<UserData>>() {

							@Override
							public void onError(Request request, Exception e) {

								lstv.onRefreshComplete();
								lstv.onLoadComplete();
								// tt is 1 only after loadData raised the page, so stepping back
								// means a retry asks for the same page; a failed page 2 returns
								// page_index to 1.
								if (tt == 1)
									page_index--;
								// The timeout toast is skipped when the user cancelled the loading
								// dialog.
								if (loading != null
										&& !loading.isIscacelbyUser())
									MyToast.show(self,
											self.getString(R.string.net_time_out));
							}

							@Override
							public void onBefore() {
								super.onBefore();
								// Only searches show the blocking dialog; pull and scroll loads
								// rely on the list indicators.
								if (loading != null && !loading.isShowing()
										&& issearch)
									loading.show(url);
							}

							@Override
							public void onAfter() {
								super.onAfter();
								if (loading != null && loading.isShowing())
									loading.dismiss();
							}

							@Override
							public void onResponse(
									BaseRequest<UserData> response) {
								// Nothing is updated if the activity has gone or is finishing.
								if (self == null || self.isFinishing()) {// 如果activiy为空不执行
									return;
								}

								try {
									// Code 1 means success; -512 and any other code end both
									// indicators with zero results and a message.
									if (response.getErrorCode() == 1) {
										issucess = true;
										List<UserData.UserItem> result = null;
										if (response.getData() != null) {
											lev = response.getData()
													.getMaxLevel();
											result = response.getData()
													.getList();
											bandData(response.getData()
													.getTop());
											parent.user_num_sxt
													.setText("会员人数："
															+ response
																	.getData()
																	.getCount());

										}

										if (result == null) {
											result = new ArrayList<UserData.UserItem>();
										}
										// A refresh empties the list first; a load-more leaves
										// existing rows and adds the new page after them.
										if (tt == 0) {
											lstv.onRefreshComplete();
											list.clear();
										} else {
											lstv.onLoadComplete();
										}
										isup = false;
										sort.setCompoundDrawables(null, null, drawablednormal, null);
										list.addAll(result);
										// Gives the list the size of this page, 0 when the
										// response had no list.
										lstv.setResultSize(result.size());
										adapter.notifyDataSetChanged();

									} else if (response.getErrorCode() == -512) {
										lstv.onRefreshComplete();
										lstv.onLoadComplete();
										lstv.setResultSize(0);
										MyToast.show(self,
												"你的账号可能在其他地方登陆了请从新登陆", 0);
									} else {
										lstv.onRefreshComplete();
										lstv.onLoadComplete();
										lstv.setResultSize(0);
										MyToast.show(self,
												response.getMsg(), 0);
									}

								} catch (Exception e) {
										e.printStackTrace();
									// Failures while applying the response end both indicators and
									// show a timeout message.
									lstv.onLoadComplete();
									lstv.onRefreshComplete();
									lstv.setResultSize(0);
									MyToast.show(self, "网络链接超时", 0);
								}

							}
						});

	}

	private void loadData(int what, boolean issearch) {
		// 0 restarts at page 1 as a refresh, 1 advances one page as a load-more; other values
		// leave page and mode as they were.
		switch (what) {
		case 1:
			page_index++;
			tt = 1;
			break;
		case 0:
			tt = 0;
			page_index = 1;
			break;
		default:
			break;
		}
		// The current search text is read on each load, so paging keeps the filter the user has
		// typed.
		searchMobile = edit_search.getText().toString();
		initGet(searchCardNo, searchMobile, issearch);
	}

	@Override
	public void onRefresh() {
		loadData(0, false);
	}

	@Override
	public void onLoad() {
		loadData(1, false);
	}

}
