/*
 * Shows a paged, pull-to-refresh list of merchant items fetched with the stored token and member
 * card number, and opens a detail screen for a tapped item. onCreateView builds the view once,
 * binds the adapter to the shared list and registers this fragment as refresh and load listener;
 * lazyLoad then asks for the first page. loadData sets page_index and the tt mode flag and initGet
 * fetches that page. The callback either replaces the list (tt 0) or appends to it (tt 1), then
 * reports the page size to AutoListView. Every failure path ends in error(), which closes both
 * loading states.
 */
package com.melnetix.app.mall.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.mall.activity.MercharItem;
import com.melnetix.app.mall.activity.ShareDetailAdapter;
import com.melnetix.app.mall.activity.ShareNextMainDetailActivity;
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

public class MerchartDetailFragment extends BaseFragment implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	GridViewAdapter g_adapter;
	LinearLayout ll;
	UserInfoSharedPreferences userinfo;
	private ShareDetailAdapter adapter;
	Activity self;
	private boolean isloading;
	/**
	 * Set true on the first successful response; from then on lazyLoad returns early, and only
	 * refresh or load-more fetch again.
	 */
	boolean issucess=false;
	private boolean mHasLoadedOnce;
	/**
	 * Becomes true only after the views and listeners exist, so lazyLoad cannot fetch into null
	 * views.
	 */
	private boolean isPrepared;
	View mFragmentView;
	LoadingDialog loading;
	LinearLayout layout;
	GridView gridView;
	TextView sort;
	public int type;

	private AutoListView lstv;
	/**
	 * The adapter holds this same list object, so responses change it in place and then notify the
	 * adapter.
	 */
	private List<MercharItem> list = new ArrayList<MercharItem>();
	/**
	 * 1-based page number sent to the server.
	 */
	private int page_index = 1;
	/**
	 * Mode of the pending request: 0 is refresh (clear, then add) and 1 is load-more (append). The
	 * callback reads it when the response arrives.
	 */
	int tt=0;
	boolean isup=false;

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view re-creation, so inflation, listener setup and
		// lazyLoad run only on the first call.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.share_next_detail_activity, container, false);
			self = getActivity();
			initView(mFragmentView);
			initLister();
			loading = new LoadingDialog(self);
			userinfo = new UserInfoSharedPreferences(getActivity());
			lstv.setOnRefreshListener(this);
			lstv.setOnLoadListener(this);
			isPrepared = true;
			isloading = false;
			lazyLoad();
			lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// position 0 is the list header
					if (position >= 1) {
						try {
							// Subtracts one to skip the header: a tap at position 3 opens adapter
							// item 2.
							MercharItem item = adapter.getItem(position-1);
							Intent intent = new Intent(getActivity(),
									ShareNextMainDetailActivity.class);
							// The id is sent as a String extra by concatenating it with "".
							intent.putExtra("id", item.getId() + "");
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
		// The cached view may still belong to the previous container; a view can have only one
		// parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}



	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(mFragmentView!=null){
			((ViewGroup) mFragmentView.getParent()).removeView(mFragmentView);
		}
	}

	@Override
	protected void lazyLoad() {
		// isVisible comes from BaseFragment; any of these conditions skips the fetch.
		if (!isPrepared || !isVisible || mHasLoadedOnce || issucess) {
			return;
		}
		loadData(0);
	}

	private void initLister() {
		adapter = new ShareDetailAdapter(self, list);
		lstv.setAdapter(adapter);
	}

	private void initView(View view) {
		lstv = (AutoListView) view.findViewById(R.id.lstv);
		layout=(LinearLayout)view.findViewById(R.id.bb);
		layout.setVisibility(View.GONE);
	}

	/**
	 * A what of 0 resets to page 1 in refresh mode. A what of 1 moves to the next page in append
	 * mode, so two loads after a refresh request page 3. Other values refetch with page and mode
	 * unchanged.
	 */
	private void loadData(int what) {
		// 确认加载状态
		switch (what) {
			case 0:
				this.tt=0;
				page_index=1;
				break;
			case 1:
				this.page_index++;
				tt=1;
				break;
			default:
				break;
		}

		initGet();
	}
	/** 获取商户列表 */

	private void initGet() {
		String url = "http://www.shop-app.example/api/statistics/my/merchant";
		// The query carries the token, the member card number, the page size from HttpUtils_2, and
		// the current page.
		url = url + "?token=" + userinfo.getTokenXB() + "&cardNo="
				+ userinfo.getXBMemberCardNo() + "&pageSize="
				+ HttpUtils_2.getPagesize() + "&page=" + page_index;
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<BaseRequest<List<MercharItem>>>() {

					@Override
					public void onError(Request request, Exception e) {
						lstv.onRefreshComplete();
						MyToast.show(self,
								self.getString(R.string.net_time_out));
						error();
					}

					@Override
					public void onResponse(
							BaseRequest<List<MercharItem>> response) {
						// Drops the response once the host activity is gone, so no toast or list
						// update reaches a finishing screen.
						if (self == null || self.isFinishing()) {
							return;
						}
						try {
							// Only error code 1 counts as success; each other code goes through
							// error().
							if (response.getErrorCode() == 1) {
								issucess=true;
								List<MercharItem> result = response.getData();
								// Null data is treated as an empty page, so the list view is told
								// zero results.
								if (result == null) {
									result = new ArrayList<MercharItem>();
								}
								if (tt != 0) {
									lstv.onLoadComplete();
								} else {
									lstv.onRefreshComplete();
									list.clear();
								}
								list.addAll(result);
								lstv.setResultSize(result.size());
								adapter.notifyDataSetChanged();
							} else if (response.getErrorCode() == -512) {
								error();
								MyToast.show(self,
										"你的账号可能在其他地方登陆了请从新登陆", 0);
							} else {
								MyToast.show(self, response.getMsg(), 0);
								error();
							}
						} catch (Exception e) {
							e.printStackTrace();
							MyToast.show(self, "网络链接超时", 0);
							error();
						}
					}
				});
	}

	/**
	 * Both refresh and load states are closed because the failed request could have been either,
	 * and a result size of 0 is reported.
	 */
	private void error() {
		if (lstv != null) {
			lstv.onRefreshComplete();
			lstv.onLoadComplete();
			lstv.setResultSize(0);
		}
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
