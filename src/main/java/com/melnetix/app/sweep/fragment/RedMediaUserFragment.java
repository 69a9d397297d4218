/*
 * Shows a user's share-income card (card number, name and income) loaded by a type-1 query. Once
 * that data is in info, it offers three actions: activate, view details or share. Sharing is a
 * two-step chain. getUser asks the server for permission, and only a success reply calls
 * getShareInfo, whose data is handed to the invitation screen; a refused permission sends the user
 * to merchant selection instead. Both steps share one LoadingDialog, which the first step leaves
 * open on success so the second can reuse it. Data loads through lazyLoad on creation and again on
 * each visible resume.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.util.Utils;
import com.melnetix.app.quanquanle.view.BaseFragment;
import com.melnetix.app.sweep.SelectMerchantActivity;
import com.melnetix.app.sweep.ShareTheInvitationActivity;
import com.melnetix.app.sweep.activity.UserActivationChoiceActivity;
import com.melnetix.app.sweep.activity.UserIncomeDetailActivity;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.bean.QueryInfo;
import com.melnetix.app.sweep.bean.ShareInfoItem;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

public class RedMediaUserFragment extends BaseFragment {

	/**
	 * The root view is cached so inflation and injection happen once per fragment instance.
	 */
	View mFragmentView;
	Activity self;
	@ViewInject(R.id.name)
	TextView name;
	@ViewInject(R.id.money)
	TextView money;
	@ViewInject(R.id.card)
	TextView card;
	@ViewInject(R.id.share)
	ImageButton share;
	@ViewInject(R.id.jh)
	Button jh;
	@ViewInject(R.id.mx)
	Button mx;
	private boolean isPrepared;
	/* 是否已被加载过一次，第二次就不再去请求数据了 */
	private boolean mHasLoadedOnce;
	/**
	 * Data from the last successful query; it stays null until then, and both initData and onclick
	 * skip their work while it is null.
	 */
	QueryInfo info;
	UserInfoSharedPreferences userinfo;
	/**
	 * Shared by getUser and getShareInfo; getQueryInfo never shows it.
	 */
	LoadingDialog loading;
	/**
	 * Set when the permission check succeeds, so that getUser's onAfter leaves the dialog open for
	 * getShareInfo; it is reset at the start of each check.
	 */
	boolean isfirst_secusess;
	/**
	 * Guards getQueryInfo only; the share requests do not check it.
	 */
	private boolean isloading;

	public RedMediaUserFragment() {

	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call builds and injects the view; later calls return the cached one.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.red_media_user_fragment,
					container, false);
			self = getActivity();
			loading = new LoadingDialog(getActivity());
			ViewUtils.inject(this, mFragmentView);
			userinfo = new UserInfoSharedPreferences(getActivity());
			isPrepared = true;
			isloading = false;
			lazyLoad();
		}
		// A reused view may still belong to its old container, and attaching a view that has a
		// parent throws, so it is detached here.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}

	public void initData() {
		if (info != null) {
			// The card number gets a NO. prefix, so card 123 reads NO.123.
			card.setText("NO." + info.getCardNo());
			name.setText(info.getUsername());
			money.setText(info.getIncome() + "");
		}
	}

	@OnClick({ R.id.jh, R.id.share, R.id.mx })
	public void onclick(View view) {
		// Clicks are ignored until a query has succeeded, since each action depends on the loaded
		// data.
		if (info != null) {
			switch (view.getId()) {
			case R.id.jh:
				Intent in = new Intent(getActivity(),
						UserActivationChoiceActivity.class);
				in.putExtra("has_money", info.getIncome());
				// Request code 1 routes the result back to onActivityResult.
				startActivityForResult(in, 1);
				break;
			case R.id.share:
				// Sharing starts with the permission check; getShareInfo runs only if it succeeds.
				getUser();
				break;
			case R.id.mx:
				Intent intent = new Intent(getActivity(),
						UserIncomeDetailActivity.class);
				intent.putExtra("money", info.getIncome());
				// Type 1 matches the user query type in getQueryInfo, where the merchant fragment
				// uses 2.
				intent.putExtra("type", 1);
				startActivity(intent);
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();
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
		// Needs injected views and visibility, so a fragment created while hidden waits for a
		// later call.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		getQueryInfo(1);

	}

	public void getQueryInfo(final int type) {
		// Drops the call while an earlier query is still in flight.
		if (isloading) {
			return;
		}
		// The sign is the MD5 of a fixed prefix plus the member card number, which is also sent as
		// cardNo.
		String url = "http://www.appserver.example/api/share/query/info?"
				+ "sign="
				+ Utils.md5("YOUR_SIGN_SALT"
						+ userinfo.getXBMemberCardNo())
				+ "&cardNo=" + userinfo.getXBMemberCardNo()
				+ "&type=" + type;
		OkHttpClientManager
				.getAsyn(
						url,
						new OkHttpClientManager.ResultCallback<BaseRequest<QueryInfo>>() {
							@Override
							public void onError(Request request, Exception e) {
								// Returns early if the fragment is detached or the activity is
								// finishing, since the toast needs a live context.
								if (getActivity() == null || getActivity().isFinishing())
									return;
								MyToast.show(getActivity(),
										getString(R.string.net_time_out));
							}

							@Override
							public void onAfter() {
								super.onAfter();
								isloading = false;
							}

							@Override
							public void onBefore() {
								super.onBefore();
								isloading = true;
							}

							@Override
							public void onResponse(BaseRequest<QueryInfo> response) {
								if (getActivity() == null || getActivity().isFinishing())
									return;
								Log.i("httpok", response.toString());
								// A failed reply keeps the old fields on screen and shows the
								// server's message instead of clearing the view.
								if (response.getErrorCode() == 1) {
									info = response.getData();
									initData();
								} else {
									MyToast.show(getActivity(),
											response.getMsg());
								}
							}
						});
	}

	public void getUser() {
		// Uses the same sign scheme as the query, but against the permission endpoint with type
		// fixed at 1.
		final String url = "http://www.appserver.example/api/share/checkPermission?"
				+ "sign="
				+ Utils.md5("YOUR_SIGN_SALT"
						+ userinfo.getXBMemberCardNo())
				+ "&cardNo=" + userinfo.getXBMemberCardNo()
				+ "&type=" + 1;
		OkHttpClientManager
				.getAsyn(
						url,
						new OkHttpClientManager.ResultCallback<BaseRequest<ShareInfoItem>>() {
							@Override
							public void onError(Request request, Exception e) {
								if (getActivity() == null || getActivity().isFinishing())
									return;
								// The timeout toast is skipped if the user cancelled the dialog
								// themselves.
								if (loading != null
										&& !loading.isIscacelbyUser()) {
									MyToast.show(getActivity(),
											getString(R.string.net_time_out));
								}
							}

							@Override
							public void onAfter() {
								super.onAfter();
								// If onResponse has already set isfirst_secusess, the dialog stays
								// up for getShareInfo to reuse; otherwise it closes here.
								if (loading != null && loading.isShowing()) {
									if (!isfirst_secusess)
										loading.dismiss();
								}
							}

							@Override
							public void onBefore() {
								super.onBefore();
								// Reset so that a success from an earlier tap cannot keep the
								// dialog open after this check.
								isfirst_secusess = false;
								if (loading != null) {
									loading.show(url);
								}
							}

							@Override
							public void onResponse(
									BaseRequest<ShareInfoItem> response) {
								if (getActivity() == null || getActivity().isFinishing())
									return;
								Log.i("httpok", response.toString());
								if (response.getErrorCode() == 1) {
									// Set before getShareInfo is called, so this request's onAfter
									// does not dismiss the dialog that the next step reuses.
									isfirst_secusess = true;
									getShareInfo();
								} else {
									MyToast.show(getActivity(),
											response.getMsg());
									// A refused check shows the server's reason and then opens
									// merchant selection.
									Intent i = new Intent(getActivity(),
											SelectMerchantActivity.class);
									startActivity(i);
								}
							}
						});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the card on every resume while visible, independent of mHasLoadedOnce.
		if (isPrepared && isVisible)
			getQueryInfo(1);
	}

	public void getShareInfo() {
		final String url = "http://www.appserver.example/api/share/getInfo?"
				+ "sign="
				+ Utils.md5("YOUR_SIGN_SALT"
						+ userinfo.getXBMemberCardNo())
				+ "&cardNo=" + userinfo.getXBMemberCardNo() + "&type=" + 1;
		OkHttpClientManager
				.getAsyn(
						url,
						new OkHttpClientManager.ResultCallback<BaseRequest<ShareInfoItem>>() {
							@Override
							public void onError(Request request, Exception e) {
								if (getActivity() == null || getActivity().isFinishing())
									return;
								if (loading != null
										&& !loading.isIscacelbyUser()) {
									MyToast.show(getActivity(),
											getString(R.string.net_time_out));
								}
							}

							@Override
							public void onBefore() {
								super.onBefore();
								if (loading != null) {
									// If getUser's dialog is still open, it is retagged with this
									// URL instead of being shown again.
									if (!loading.isShowing()) {
										loading.show(url);
									} else {
										loading.setTag(url);
									}
								}
							}

							@Override
							public void onAfter() {
								super.onAfter();
								// This step ends the share chain, so it closes the dialog if it is
								// still showing.
								if (loading != null && loading.isShowing()) {
									loading.dismiss();
								}
							}

							@Override
							public void onResponse(
									BaseRequest<ShareInfoItem> response) {
								if (getActivity() == null || getActivity().isFinishing())
									return;
								Log.i("httpok", response.toString());
								if (response.getErrorCode() == 1) {
									Intent i1 = new Intent(getActivity(),
											ShareTheInvitationActivity.class);
									// The reply data travels as a Serializable under the key
									// shareinfoitem.
									Bundle b = new Bundle();
									b.putSerializable("shareinfoitem",
											response.getData());
									i1.putExtras(b);
									startActivity(i1);
								} else {
									MyToast.show(getActivity(),
											response.getMsg());
								}
							}
						});
	}
}
