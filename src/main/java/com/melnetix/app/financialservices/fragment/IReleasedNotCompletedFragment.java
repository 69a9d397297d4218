/*
 * Shows a paged list of the user's vouchers queried with state=1, and can cancel one voucher by
 * its serial number. onCreateView builds and caches a single view, then lazyLoad starts the first
 * fetch once the fragment is prepared and visible. Pull-to-refresh and load-more on the
 * AutoListView both go through loadData, which sets the page and the tt mode flag before initGet
 * builds the query. The list instance is shared with the adapter: a refresh reply replaces its
 * contents and a load-more reply appends to them. A successful cancel reloads page one.
 */
package com.melnetix.app.financialservices.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.financialservices.adapter.IReleasedAdapter;
import com.melnetix.app.financialservices.bean.QueryItem;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.quanquanle.view.BaseFragment;
import com.melnetix.app.sweep.bean.BankItem;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class IReleasedNotCompletedFragment extends BaseFragment implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	/**
	 * Root view, inflated on the first onCreateView only and then reused each time the view is
	 * recreated.
	 */
	View mFragmentView;
	Activity self;

	IReleasedAdapter adapter;
	@ViewInject(R.id.lstv)
	private AutoListView lstv;
	/**
	 * Backing list handed to the adapter; it is changed in place so that notifyDataSetChanged
	 * shows the new rows.
	 */
	private List<QueryItem> list = new ArrayList<QueryItem>();
	/**
	 * Page number starting at 1; a failed load-more steps it back so the same page is asked for
	 * again.
	 */
	private int page_index = 1;

	/**
	 * Request mode read by the callbacks: 0 is a refresh, which clears the list and ends the
	 * refresh indicator; 1 is a load-more, which appends and ends the load indicator.
	 */
	int tt = 0;

	UserInfoSharedPreferences userinfo;

	/**
	 * Shown only while a cancel request is in flight.
	 */
	LoadingDialog loading;

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(
					R.layout.i_released_completed_fragment, container, false);

			self = getActivity();

			// Fills lstv, which initLister needs further down.
			ViewUtils.inject(this, mFragmentView);
			loading = new LoadingDialog(getActivity());
			loading.setIsclose(true);
			isPrepared = true;
			isloading = false;
			userinfo = new UserInfoSharedPreferences(self);
			isloading = false;
			lazyLoad();
			initLister();
		}

		// 缓存的mFragmentView需要判断是否已经被加载过一次，
		// 如果有就直接从父控件中移除，
		// 不然会发生重复加入父控件而报错的问题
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

	/**
	 * isPrepared turns true once the view exists; mHasLoadedOnce turns true after the first
	 * successful reply, so later lazyLoad calls do nothing.
	 */
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	private boolean isloading;

	/**
	 * 在这里实现Fragment数据的缓加载.
	 * */
	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}

		loadData(0);
	}

	/**
	 * Example: with page_index at 3, onLoad makes it 4 with tt=1, and onRefresh resets it to 1
	 * with tt=0. Any other value leaves both unchanged.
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

	public void initLister() {
		adapter = new IReleasedAdapter(getActivity(), list, 2);

		adapter.setFragment(this);

		lstv.setAdapter(adapter);
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);

	}

	@Override
	public void onLoad() {
		loadData(1);
	}

	@Override
	public void onRefresh() {
		loadData(0);
	}

	// trade/voucher/query/my
	private void initGet() {
		String url = "http://www.voucher-shop.example/api/trade/voucher/query/my";

		// Example query tail for the second page: "&page=2&state=1", after the token, card number
		// and page size.
		url += "?token=" + userinfo.getTokenXB();
		url += "&cardNo=" + userinfo.getXBMemberCardNo();
		url += "&pageSize=" + HttpUtils_2.getPagesize();
		url += "&page=" + page_index;
		url += "&state=1";

		OkHttpClientManager
				.getAsyn(
						url,
						new OkHttpClientManager.ResultCallback<BaseRequest<List<QueryItem>>>() {
							@Override
							public void onError(Request request, Exception e) {

								// Ends whichever indicator matches the mode, so a failed page 3
								// load-more sets page_index back to 2.
								if (tt == 0) {
									lstv.onRefreshComplete();
								} else {
									lstv.onLoadComplete();
									page_index--;
								}
								MyToast.show(self,
										self.getString(R.string.net_time_out));

							}

							@Override
							public void onResponse(
									BaseRequest<List<QueryItem>> response) {
								// Ignores replies that arrive after the activity is gone or
								// closing.
								if (self == null || self.isFinishing()) {
									return;
								}
								try {
									if (response.getErrorCode() == 1) {

										mHasLoadedOnce = true;
										List<QueryItem> result = response
												.getData();
										// Null data counts as an empty page, so setResultSize gets
										// 0.
										if (result == null)
											result = new ArrayList<QueryItem>();

										// 如果是加载刷新
										if (tt == 0) {
											lstv.onRefreshComplete();
											list.clear();
										} else {
											lstv.onLoadComplete();
										}

										list.addAll(result);
										lstv.setResultSize(result.size());
										adapter.notifyDataSetChanged();
									} else if (response.getErrorCode() == -512) {
										if (tt == 0) {
											lstv.onRefreshComplete();
										} else {
											lstv.onLoadComplete();
											page_index--;
										}

										MyToast.show(self, "你的账号可能在其他地方登陆了请从新登陆",
												0);
									} else {
										if (tt == 0) {
											lstv.onRefreshComplete();
										} else {
											lstv.onLoadComplete();
											page_index--;
										}
										MyToast.show(self, response.getMsg(), 0);
									}
								} catch (Exception e) {
									e.printStackTrace();
									MyToast.show(self, "网络链接超时", 0);
								}
							}
						});
	}

	/**
	 * The loading dialog opens in onBefore and closes in onAfter. On code 1, loadData(0) resets to
	 * page one in refresh mode, so the list is rebuilt without the cancelled voucher.
	 */
	public void getVoucherCancel(String sno) {
		String url = "http://www.voucher-shop.example/api/trade/voucher/cancel";

		url += "?token=" + userinfo.getTokenXB();
		url += "&cardNo=" + userinfo.getXBMemberCardNo();
		url += "&sn=" + sno;


		OkHttpClientManager
				.getAsyn(
						url,
						new OkHttpClientManager.ResultCallback<BaseRequest<BankItem>>() {

							@Override
							public void onAfter() {
								super.onAfter();
								if (loading != null && loading.isShowing())
									loading.dismiss();
							}

							@Override
							public void onBefore() {
								super.onBefore();
								if (loading != null && !loading.isShowing())
									loading.show();
							}

							@Override
							public void onError(Request request, Exception e) {
								MyToast.show(self,
										self.getString(R.string.net_time_out));

							}

							@Override
							public void onResponse(
									BaseRequest<BankItem> response) {
								Log.i("httpok", response.toString());
								if (response.getErrorCode() == 1) {
									loadData(0);
								} else {
									MyToast.show(getActivity(),
											response.getMsg());
								}
							}

						});

	}

}
