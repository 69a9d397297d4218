/*
 * Shows the paged list of voucher orders requested with state 0, and checks an order against the
 * expired endpoint before opening its confirmation screen. Loading follows one path: onCreateView
 * builds the view once, and lazyLoad and the list's refresh and load-more callbacks call loadData,
 * which sets loadMode and page_index before initGet fetches and merges a page. orderExpired sends
 * the order's sn and card number while a loading dialog is shown. On success it opens the
 * confirmation screen with an OrderData copied from the item. The adapter is started after it is
 * attached and stopped in onDestroy.
 */
package com.melnetix.app.financialservices.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.financialservices.activity.BuyConfirmationOfOrderActivity;
import com.melnetix.app.financialservices.adapter.IReleasedAdapter;
import com.melnetix.app.financialservices.bean.OrderData;
import com.melnetix.app.financialservices.bean.QueryItem;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.quanquanle.view.BaseFragment;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class BuyNotCompletedFragment extends BaseFragment implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	IReleasedAdapter adapter;

	private boolean isPrepared;
	private boolean isloading;
	@ViewInject(R.id.lstv)
	private AutoListView lstv;

	View mFragmentView;
	private boolean mHasLoadedOnce;
	Activity self;
	UserInfoSharedPreferences userinfo;
	private List<QueryItem> list = new ArrayList<QueryItem>();
	private int page_index = 1;
	int loadMode = 0;
	LoadingDialog loading;

	@Override
	@SuppressLint("ResourceAsColor")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(
					R.layout.i_released_completed_fragment, container, false);

			self = getActivity();
			ViewUtils.inject(this, mFragmentView);
			isPrepared = true;
			isloading = false;
			userinfo = new UserInfoSharedPreferences(self);
			isloading = false;
			// The dialog is created once along with the view and is shown and dismissed only by
			// orderExpired's request callbacks.
			loading = new LoadingDialog(getActivity());
			loading.setIsclose(true);

			// The first request goes out before initLister sets adapter; onResponse needs adapter
			// to be set by the time it runs.
			lazyLoad();
			initLister();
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
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		} else {
			loadData(0);
		}
	}

	private void finishFailed() {
		if (loadMode == 0) {
			lstv.onRefreshComplete();
		} else {
			lstv.onLoadComplete();
			// Reverts the page step of a failed load-more: if page 3 fails, page_index stays at 2
			// and the next attempt requests page 3 again.
			page_index--;
		}
	}

	private void loadData(int what) {
		switch (what) {
		// refresh
		case 0:
			loadMode = 0;
			page_index = 1;
			break;
		// load more
		case 1:
			page_index++;
			loadMode = 1;
			break;
		}

		initGet();

	}

	public void initLister() {
		adapter = new IReleasedAdapter(getActivity(), list, 5);
		adapter.setFragment(this);
		lstv.setAdapter(adapter);
		// start is paired with stop in onDestroy; because the view is cached, the adapter lives as
		// long as the fragment instance.
		adapter.start();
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

	private void initGet() {
		String url = "https://www.shop.example/api/trade/voucher/order/list";
		url = url + "?token=" + userinfo.getTokenXB();
		url += "&cardNo=" + userinfo.getXBMemberCardNo();
		url += "&pageSize=" + HttpUtils_2.getPagesize();
		url += "&page=" + page_index;
		// Same endpoint as the completed order list; only the state value of 0 differs.
		url += "&state=" + 0;

		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<BaseRequest<List<QueryItem>>>() {

					@Override
					public void onError(Request request, Exception e) {
						finishFailed();
						MyToast.show(self ,self.getString(R.string.net_time_out));

					}

					@Override
					public void onResponse(BaseRequest<List<QueryItem>> response) {
						if (self == null || self.isFinishing()) {
							return;
						}
						Log.i("httpok", response.toString());
						try {
							if (response.getErrorCode() == 1) {
								// Set only on success, so a failed first load is retried by the
								// next lazyLoad.
								mHasLoadedOnce = true;
								List<QueryItem> result = response.getData();
								if (result == null) {
									result = new ArrayList<QueryItem>();
								}
								if (loadMode == 0) {
									lstv.onRefreshComplete();
									list.clear();

								} else {
									lstv.onLoadComplete();
								}
								list.addAll(result);
								lstv.setResultSize(result.size());
								adapter.notifyDataSetChanged();
							}else if (response.getErrorCode() == -512) {
								finishFailed();
								MyToast.show(self,  "你的账号可能在其他地方登陆了请从新登陆",0);
							} else {
								finishFailed();
								MyToast.show(self, response.getMsg(),0);
							}
						} catch (Exception e) {
							e.printStackTrace();
							MyToast.show(self, "网络链接超时",0);
						}
					}

				});

	}
	/**
	 * The request carries only the card number and the order sn, with no token; on error only a
	 * toast is shown and no screen is opened.
	 */
	public void orderExpired(final QueryItem item) {
		String url = "http://www.shop.example/api/trade/voucher/order/expired";

		url += "?cardNo=" + userinfo.getXBMemberCardNo();
		url += "&sn=" + item.getSn();
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<BaseRequest<OrderData>>() {
					@Override
					public void onError(Request request, Exception e) {
						MyToast.show(self , self.getString(R.string.net_time_out));
					}

					@Override
					public void onResponse(BaseRequest<OrderData> response) {
						if (getActivity() == null || getActivity().isFinishing()) {
							return;
						}
						Log.i("httpok", response.toString());
						if (response.getErrorCode() == 1) {
							// Copies only the sn, sale price, voucher amount and expiry from the
							// list item into the extra sent to the confirmation screen.
							OrderData entity = new OrderData();
							entity.setSn(item.getSn());
							entity.setSalePrice(item.getSalePrice());
							entity.setVoucherAmount(item.getVoucherAmount());
							entity.setExpired(item.getExpired());

							Intent intent = new Intent(getActivity(),
									BuyConfirmationOfOrderActivity.class);
							intent.putExtra("entity", entity);
							// Started through the Activity, so the result with request code 1 is
							// delivered to the Activity's onActivityResult, not to this
							// fragment's.
							getActivity().startActivityForResult(intent, 1);
						} else {
							MyToast.show(getActivity(), response.getMsg());
						}
					}

					@Override
					public void onAfter() {
						super.onAfter();
						// onBefore and onAfter bracket the request, and the isShowing checks keep
						// the dialog from being shown twice or dismissed when already closed.
						if (loading != null && loading.isShowing()) {
							loading.dismiss();
						}
					}

					@Override
					public void onBefore() {
						super.onBefore();
						if (loading != null && !loading.isShowing()) {
							loading.show();
						}
					}

				});

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(adapter!=null){
			adapter.stop();
		}
	}
}
