/*
 * Presents five order tabs, each a LinearLayout, and handles their clicks as the single click
 * listener. onCreateView inflates the layout once, finds the tabs, then attaches the listener, and
 * caches the view for reuse. Clicking the first tab opens ShopOrderToBePaidActivity; the second
 * and third open ShopOrderToBeShippedListActivity with an order_type extra of 2 or 3; the fourth
 * and fifth only show a toast with their number.
 */
package com.melnetix.app.shopping.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.view.BaseFragment;
import com.melnetix.app.shopping.activity.ShopOrderToBePaidActivity;
import com.melnetix.app.shopping.activity.ShopOrderToBeShippedListActivity;
import com.melnetix.common.utils.MyToast;

public class ShopOrderFragment extends BaseFragment implements View.OnClickListener {

	/** The mHasLoadedOnce. */
	private boolean mHasLoadedOnce;
	View mFragmentView;
	Activity self;
	private boolean isPrepared;
	private boolean isloading;
	LinearLayout orderTab1, orderTab2, orderTab3, orderTab4, orderTab5;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.shop_order_fragment,
					container, false);
			self = getActivity();
			// initView must run first, since initLister calls setOnClickListener on the tab fields
			// it fills.
			initView(mFragmentView);
			initLister();
			isPrepared = true;
			isloading = false;
			lazyLoad();
		}
		// The cached view may still sit in a previous container, so it is detached before being
		// returned again.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}

		return mFragmentView;
	}

	private void initLister() {
		orderTab1.setOnClickListener(this);
		orderTab2.setOnClickListener(this);
		orderTab3.setOnClickListener(this);
		orderTab4.setOnClickListener(this);
		orderTab5.setOnClickListener(this);

	}

	private void initView(View view) {
		orderTab1 = (LinearLayout) view.findViewById(R.id.ll_1);
		orderTab2 = (LinearLayout) view.findViewById(R.id.ll_2);
		orderTab3 = (LinearLayout) view.findViewById(R.id.ll_3);
		orderTab4 = (LinearLayout) view.findViewById(R.id.ll_4);
		orderTab5 = (LinearLayout) view.findViewById(R.id.ll_5);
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
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id, so each tab id in the layout must match one of these cases or
		// the click does nothing.
		switch (v.getId()) {
		case R.id.ll_1:
			Intent intent = new Intent(self,
					ShopOrderToBePaidActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_2:
			intentHelper(2);
			break;
		case R.id.ll_3:
			intentHelper(3);
			break;
		case R.id.ll_4:
			MyToast.show(self, "4");
			break;
		case R.id.ll_5:
			MyToast.show(self, "5");
			break;
		}
	}
	/**
	 * Builds the intent shared by tabs 2 and 3, passing type as the int extra "order_type".
	 */
	private void intentHelper(int type){
		Intent intent = new Intent(self,
				ShopOrderToBeShippedListActivity.class);
		intent.putExtra("order_type", type);
		startActivity(intent);
	}
}
