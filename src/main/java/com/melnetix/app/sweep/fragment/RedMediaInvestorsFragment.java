/*
 * Shows a share account summary: a pie chart of activated and not-yet-activated counts, the user
 * name, income, totals and card number, plus buttons for withdrawal, investment detail and income
 * detail. The view is built once and cached. lazyLoad and onResume both call getQueryInfo(3),
 * which sends an OkHttp GET whose callbacks toggle isloading and a loading dialog. A response with
 * error code 1 stores the QueryInfo and initData fills the views; other codes switch to the empty
 * panel.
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
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.util.Utils;
import com.melnetix.app.quanquanle.view.BaseFragment;
import com.melnetix.app.sweep.activity.BankCardSelectActivity;
import com.melnetix.app.sweep.activity.InvestmentDetailActivity;
import com.melnetix.app.sweep.activity.UserIncomeDetailActivity;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.bean.QueryInfo;
import com.melnetix.app.sweep.view.PieChart;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

public class RedMediaInvestorsFragment extends BaseFragment {

	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	View mFragmentView;
	private boolean isloading;
	Activity self;
	LoadingDialog loading;
	@ViewInject(R.id.chartArea)
	LinearLayout chartArea;

	@ViewInject(R.id.name)
	TextView name;

	@ViewInject(R.id.num)
	TextView num;
	@ViewInject(R.id.ylq)
	TextView ylq;
	@ViewInject(R.id.wlq)
	TextView wlq;
	@ViewInject(R.id.money)
	TextView money;
	@ViewInject(R.id.card)
	TextView card;

	@ViewInject(R.id.tx)
	Button tx;

	@ViewInject(R.id.mx)
	Button mx;

	@ViewInject(R.id.has_data)
	LinearLayout has_data;

	@ViewInject(R.id.empty)
	View empty;

	QueryInfo info;

	UserInfoSharedPreferences userinfo;
	/**
	 * Stays false until the first response arrives, so the loading dialog appears only for
	 * requests sent before then.
	 */
	private boolean is_sucess_first;

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// On the first call only, inflates the layout, injects the views, creates the dialog and
		// sizes the chart area before asking for data.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(
					R.layout.red_media_investors_fragment, container, false);
			self = getActivity();
			ViewUtils.inject(this, mFragmentView);
			isPrepared = true;
			isloading = false;
			userinfo = new UserInfoSharedPreferences(self);
			loading = new LoadingDialog(getContext());
			loading.setIsclose(true);
			isloading = false;
			is_sucess_first = false;
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) chartArea
					.getLayoutParams(); // 取控件chartArea当前的布局参数

			// The chart area is as wide as the screen and half as tall; for example, 1080 px wide
			// gives 540 px high.
			linearParams.height = (int) (getWidth()) / 2;// 设置控件的高度

			linearParams.width = getWidth();// 控件宽度
			// Hides both the data and empty panels until a response decides which one to show.
			initView(1);
			chartArea.setLayoutParams(linearParams);

			lazyLoad();
		}

		ViewGroup parent = (ViewGroup) mFragmentView.getParent();

		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}

	@OnClick({ R.id.tx, R.id.tzxq, R.id.mx })
	public void onclick(View view) {
		// Clicks do nothing until a summary has loaded, since the withdrawal and detail screens
		// receive its income.
		if (info != null) {
			switch (view.getId()) {
			case R.id.tx:
				Intent i = new Intent(getActivity(), BankCardSelectActivity.class);
				// Passes the income float as has_money, with sweep_type 1, to the bank card
				// screen.
				i.putExtra("has_money", info.getIncome());
				i.putExtra("sweep_type", 1);
				startActivity(i);
				break;
			case R.id.tzxq:
				startActivity(new Intent(getActivity(),
						InvestmentDetailActivity.class));
				break;
			case R.id.mx:
				Intent in = new Intent(getActivity(),
						UserIncomeDetailActivity.class);
				in.putExtra("money", info.getIncome());
				in.putExtra("type", 3);
				startActivity(in);
				break;
			default:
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
	public void onResume() {
		super.onResume();
		// Fetches again on each resume once the view exists and the fragment is visible; isloading
		// drops the call if a request is already running.
		if (isPrepared && isVisible) {
			getQueryInfo(3);
		}
	}

	@Override
	protected void lazyLoad() {

		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		} else {
			getQueryInfo(3);
		}

	}

	/**
	 * Screen width in pixels from the default display; the fragment must be attached to an
	 * activity.
	 */
	public int getWidth() {
		WindowManager wm = getActivity().getWindowManager();
		return wm.getDefaultDisplay().getWidth();
	}

	/**
	 * 1加载中 2有数据 3没有数据
	 * 
	 * @param type
	 */
	public void initView(int type) {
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
		default:
			break;
		}

	}

	public void initData() {
		if (info != null) {
			initView(2);
			// Passes total minus activated and the activated count to PieChart; with total 169 and
			// activated 0, these are 169 and 0.
			View pieChart = new PieChart().execute(getActivity(), info.getWJH(),
					info.getActivated());
			chartArea.removeAllViews();
			chartArea.addView(pieChart);

			name.setText(info.getUsername());
			money.setText(info.getIncome() + "");
			num.setText(info.getTotal() + "");
			wlq.setText(info.getWJH() + "");
			ylq.setText(info.getActivated() + "");
			card.setText("NO." + info.getCardNo());
		}
	}

	public void getQueryInfo(int type) {
		if (!isloading) {

			// The sign is the MD5 of a fixed key string joined with the member card number; the
			// card number and type are also sent as query parameters.
			String url = "http://www.sharing-service.example/api/share/query/info?sign="
					+ Utils.md5("YOUR_ACCESS_KEY"
							+ userinfo.getXBMemberCardNo()) + "&cardNo="
					+ userinfo.getXBMemberCardNo() + "&type=" + type;
			OkHttpClientManager.getAsyn(url,
					new OkHttpClientManager.ResultCallback<BaseRequest<QueryInfo>>() {

						@Override
						public void onError(Request request, Exception e) {
							if (getActivity() != null
									&& !getActivity().isFinishing()) {
								MyToast.show(getActivity(),
										getString(R.string.net_time_out));
							}
						}

						@Override
						public void onResponse(BaseRequest<QueryInfo> response) {
							if (getActivity() != null
									&& !getActivity().isFinishing()) {
								try {
									Log.i("httpok", response.toString());
									// Set before the code is checked, so any delivered response,
									// successful or not, stops later requests from showing the
									// dialog.
									is_sucess_first = true;
									if (response.getErrorCode() == 1) {
										info = response.getData();
										initData();
									} else {
										initView(3);

									}

								} catch (Exception e) {

								}
							}
						}

						@Override
						public void onAfter() {
							// Runs once the request has finished, clearing isloading so the next
							// resume or lazyLoad can fetch again, and closing the dialog.
							super.onAfter();
							isloading = false;
							if (loading != null && loading.isShowing()) {
								loading.dismiss();
							}
						}

						@Override
						public void onBefore() {
							super.onBefore();
							isloading = true;
							if (!is_sucess_first) {
								if (loading != null && !loading.isShowing()) {
									loading.show();
								}
							}
						}

					});
		}
	}

}
