/*
 * Shows two pages of order-detail fragments in a ViewPager under two tab labels, with a navigation
 * bar titled for transaction details. The tab selection and the shared type field, which holds the
 * current page index, are kept in step from both directions. Tapping a tab selects it and moves
 * the pager without animation, while swiping fires onPageSelected, which updates the tabs. hide
 * receives the index on every change, and the activity finishes itself when a started child
 * returns RESULT_OK.
 */
package com.melnetix.app.financialservices;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;
import com.melnetix.app.financialservices.fragment.BuyCompletedFragment;
import com.melnetix.app.financialservices.fragment.IReleasedCompletedFragment;
import com.melnetix.app.quanquanle.view.NoScrollViewPager;
import com.melnetix.common.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * [所有订单明细]
 * 
 */
@ContentView(R.layout.all_order_details_main_activity)
public class AllOrderDetailsMainActivity extends FragmentActivity {
	@ViewInject(R.id.tab_1)
	private TextView tab1;
	@ViewInject(R.id.tab_2)
	private TextView tab2;
	@ViewInject(R.id.vPager)
	private NoScrollViewPager viewPager;
	// 设置Fragment
	private List<Fragment> fragments;

	Button xq;

	private FragmentActivity self;
	List<View> list_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before ViewUtils.inject sets the content view from @ContentView, because
		// the platform rejects feature requests after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		self = this;
		// Injection binds the content view and the @ViewInject fields, so it must precede
		// initView, which uses tab1, tab2 and viewPager.
		ViewUtils.inject(self);// 注解生效
		initView();
		initNavView();
		// The type and hide(0) here match the first page that InitViewPager shows.
		type = 0;
		hide(type);

	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		// xq is kept in a field for its listener. It starts hidden, and nothing in this class
		// makes it visible.
		xq = (Button) findViewById(R.id.btnquxiao);
		nav_text.setText("交易明细");
		nav_hom.setVisibility(View.GONE);
		xq.setVisibility(View.GONE);
		xq.setText("清空记录");
		xq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This shows the current page index as a toast, for example "1" while the second
				// page is selected.
				MyToast.show(AllOrderDetailsMainActivity.this.self, type + "");
			}
		});
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AllOrderDetailsMainActivity.this.finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	private void initView() {
		InitTextView();
		InitViewPager();

	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		// 启用或禁用滑动 true为禁用，false为启用
		viewPager.setNoScroll(false);
		// 每页预加载0页

		viewPager.setOffscreenPageLimit(0);

		// 设置Fragment
		fragments = new ArrayList<Fragment>();

		// The list order defines the index used everywhere: 0 is the released-completed fragment
		// under tab1, and 1 is the buy-completed fragment under tab2.
		fragments.add(new IReleasedCompletedFragment());// 第一页
		fragments.add(new BuyCompletedFragment());// 第二页
		// 设置adpter
		viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(),
				fragments));

		// The first page is set before the listener is attached, so it does not go through
		// onPageSelected and the tab states are set directly instead.
		viewPager.setCurrentItem(0, false);
		tab1.setSelected(true);
		tab2.setSelected(false);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * 初始化头标
	 */
	private void InitTextView() {
		list_view = new ArrayList<View>();
		list_view.add(tab1);
		list_view.add(tab2);
		// 初始化单击的标签
		tab1.setOnClickListener(new MyOnClickListener(0));
		tab2.setOnClickListener(new MyOnClickListener(1));

	}

	int type = 0;

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// This fires when the page actually changes, whether by a swipe or by
			// MyOnClickListener moving the pager, which then reapplies the same state.
			type = index;
			hide(type);
			switch (index) {
			case 0:
				tab1.setSelected(true);
				tab2.setSelected(false);
				break;
			case 1:
				tab1.setSelected(false);
				tab2.setSelected(true);
				break;
			}

		}
	};

	public void hide(int index) {
	}

	/**
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {

		/**
		 * index is the page position fixed when the listener is created. Tapping the tab that is
		 * already selected sets the same state again without changing the page.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			switch (index) {
			case 0:

				tab1.setSelected(true);
				tab2.setSelected(false);
				break;
			case 1:
				tab1.setSelected(false);
				tab2.setSelected(true);
				break;
			}
			type = index;
			hide(type);
			viewPager.setCurrentItem(index, false);
		}

	}

	class myPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragmentList;

		public myPagerAdapter(FragmentManager fm, List<Fragment> _fragmentList) {
			super(fm);
			this.fragmentList = _fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			// This returns null for an empty list, but getCount is then 0, so the pager does not
			// request items.
			return fragmentList == null || fragmentList.size() == 0 ? null
					: fragmentList.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}

	}

}
