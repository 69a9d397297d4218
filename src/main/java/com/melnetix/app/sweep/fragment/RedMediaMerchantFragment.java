/*
 * Shows a merchant's share-income summary. The view is built once, its chart area is sized to the
 * screen, and then a type-2 query fills in the name, icon, totals and a pie chart. Loading starts
 * from lazyLoad on first creation and again from onResume whenever the fragment is prepared and
 * visible, and the isloading flag keeps those calls from overlapping. A successful reply is kept
 * in info, which the two buttons read to open the withdrawal and detail screens. Any other error
 * code switches to the empty view.
 */
package com.melnetix.app.sweep.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.util.Utils;
import com.melnetix.app.quanquanle.view.BaseFragment;
import com.melnetix.app.sweep.activity.BankCardSelectActivity;
import com.melnetix.app.sweep.activity.UserIncomeDetailActivity;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.bean.QueryInfo;
import com.melnetix.app.sweep.view.PieChart;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

public class RedMediaMerchantFragment extends BaseFragment {

	/**
	 * The root view is cached across onCreateView calls, so the layout is inflated and injected
	 * only once per fragment instance.
	 */
	View mFragmentView;
	Activity self;
	@ViewInject(R.id.name)
	TextView name;
	@ViewInject(R.id.num)
	TextView num;
	@ViewInject(R.id.money)
	TextView money;
	@ViewInject(R.id.icon)
	private RoundedImageView icon;
	@ViewInject(R.id.chartArea)
	LinearLayout chartArea;
	@ViewInject(R.id.ylq)
	TextView ylq;
	@ViewInject(R.id.wlq)
	TextView wlq;
	@ViewInject(R.id.empty)
	View empty;
	@ViewInject(R.id.has_data)
	LinearLayout has_data;
	@ViewInject(R.id.mx)
	Button mx;
	@ViewInject(R.id.tx)
	Button tx;
	/**
	 * Set once views are injected; lazyLoad and onResume both refuse to fetch before this.
	 */
	private boolean isPrepared;
	/* 是否已被加载过一次，第二次就不再去请求数据了 */
	private boolean mHasLoadedOnce;
	/**
	 * True from onBefore until onAfter of a query, so a getQueryInfo call made in between does
	 * nothing.
	 */
	private boolean isloading;
	/**
	 * Data from the last successful reply; it is null until then, and initData and the click
	 * handler do nothing while it is null.
	 */
	QueryInfo info;
	LoadingDialog loading;
	/**
	 * Becomes true on the first reply of any error code, after which later refreshes no longer
	 * show the loading dialog.
	 */
	private boolean is_sucess_first;
	UserInfoSharedPreferences userinfo;

	public RedMediaMerchantFragment() {
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call builds the view; later calls reuse the cached tree.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(
					R.layout.red_media_merchant_fragment, container, false);
			self = getActivity();
			ViewUtils.inject(this, mFragmentView);
			isPrepared = true;
			loading = new LoadingDialog(getContext());
			loading.setIsclose(true);
			isloading = false;
			is_sucess_first = false;
			// The params object is changed in place and applied by setLayoutParams further down.
			// For example, on a 1080-pixel-wide display the chart area becomes 1080 wide and 540
			// high.
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) chartArea
					.getLayoutParams(); // 取控件chartArea当前的布局参数
			linearParams.height = getWidth() / 2;
			// Hides both the data panel and the empty view until the first reply decides which one
			// to show.
			initView(1);
			linearParams.width = getWidth();
			userinfo = new UserInfoSharedPreferences(getActivity());
			chartArea.setLayoutParams(linearParams);
			lazyLoad();
		}
		// A cached view may still be attached to its previous container, and adding a view that
		// already has a parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}

	/**
	 * 1：显示空白，2数据，3空view
	 * 
	 * @param type
	 */
	public void initView(int type) {
		// Any type other than 1, 2 or 3 leaves visibility unchanged.
		switch (type) {
		case 1:
			empty.setVisibility(View.GONE);
			has_data.setVisibility(View.GONE);
			break;
		case 2:
			empty.setVisibility(View.GONE);
			has_data.setVisibility(View.VISIBLE);
			break;
		case 3:
			empty.setVisibility(View.VISIBLE);
			has_data.setVisibility(View.GONE);
			break;
		}
	}

	public void initData() {

		if (info != null) {
			initView(2);
			// The icon value is a path appended to the server base. The default merchant drawable
			// shows while loading and on failure.
			Picasso.with(self)
					.load("http://www.appserver.example" + info.getIcon()).fit()
					.error(R.drawable.default_merchart)
					.placeholder(R.drawable.default_merchart).into(icon);
			// The chart is rebuilt from the WL and used counts on every refresh. Old views are
			// cleared first, so the area holds only the newest chart.
			View pieChart = new PieChart().execute(getActivity(), info.getWL(),
					info.getUsed());
			chartArea.removeAllViews();
			chartArea.addView(pieChart);
			name.setText(info.getShopName());
			money.setText(info.getIncome() + "");
			num.setText(info.getTotal() + "");
			wlq.setText(info.getWL() + "");
			ylq.setText(info.getUsed() + "");

		}

	}

	@OnClick({ R.id.tx, R.id.mx })
	public void onclick(View view) {
		// Clicks before a successful reply are ignored, since both targets need the income value.
		if (info != null) {
			switch (view.getId()) {
			case R.id.tx:
				Intent i = new Intent(getActivity(),
						BankCardSelectActivity.class);
				i.putExtra("has_money", info.getIncome());
				// Type 2 here matches the merchant query type used by getQueryInfo.
				i.putExtra("sweep_type", 2);
				startActivity(i);
				break;
			case R.id.mx:
				Intent in = new Intent(getActivity(),
						UserIncomeDetailActivity.class);
				in.putExtra("money", info.getIncome());
				in.putExtra("type", 2);
				startActivity(in);
				break;
			}
		}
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
		// Both the prepared and visible checks must pass, so a fragment created while hidden
		// fetches only on a later call.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		getQueryInfo(2);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes on every visible resume, with no mHasLoadedOnce check.
		if (isPrepared && isVisible)
			getQueryInfo(2);
	}

	/**
	 * Returns the default display width in pixels, used to size the chart area.
	 */
	public int getWidth() {
		WindowManager wm = (WindowManager) getActivity().getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		return width;
	}

	public void getQueryInfo(final int type) {
		if (!isloading) {

			// The sign parameter is the MD5 of a fixed prefix joined to the member card number,
			// and the same card number is also sent as cardNo.
			String url = "http://www.appserver.example/api/share/query/info?"
					+ "sign="
					+ Utils.md5("YOUR_SIGN_SALT"
							+ userinfo.getXBMemberCardNo())
					+ "&cardNo="
					+ userinfo.getXBMemberCardNo()
					+ "&type=" + type;
			OkHttpClientManager
					.getAsyn(
							url,
							new OkHttpClientManager.ResultCallback<BaseRequest<QueryInfo>>() {
								@Override
								public void onError(Request request, Exception e) {
									// Skips UI work when the fragment is detached or its activity
									// is closing, since getString and toasts need a live context.
									if (getActivity() == null || getActivity().isFinishing())
										return;
									MyToast.show(
											getActivity(),
											getString(R.string.net_time_out));
								}

								@Override
								public void onResponse(
										BaseRequest<QueryInfo> response) {
									if (getActivity() == null || getActivity().isFinishing())
										return;
									Log.i("httpok", response.toString());
									// Set before the code is checked, so even an error reply stops
									// the dialog from showing on later refreshes.
									is_sucess_first = true;
									if (response.getErrorCode() == 1) {
										info = response.getData();
										initData();
									} else {
										initView(3);
									}
								}

								@Override
								public void onAfter() {
									super.onAfter();
									isloading = false;
									if (loading != null
											&& loading.isShowing()) {
										loading.dismiss();
									}
								}

								@Override
								public void onBefore() {
									super.onBefore();
									// Marks the request as in flight; onAfter clears it.
									isloading = true;
									// Only loads before the first reply show the blocking dialog;
									// later refreshes run silently.
									if (!is_sucess_first) {
										if (loading != null
												&& !loading
														.isShowing()) {
											loading.show();
										}
									}
								}
							});
		}
	}
}
