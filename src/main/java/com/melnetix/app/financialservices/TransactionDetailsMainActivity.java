/*
 * Shows two fragment pages, bought-completed and bought-not-completed, under two tab labels and
 * keeps the tab marks, the pager position and the type field in step. A tab click goes through
 * MyOnClickListener, which marks the tab, records the index in type, calls hide and moves the
 * pager without animation. A swipe goes through MyOnPageChangeListener, which does the same from
 * the pager side. Views are filled by ViewUtils.inject in onCreate, so that call must come before
 * initView.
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
import com.melnetix.app.financialservices.fragment.BuyNotCompletedFragment;
import com.melnetix.app.quanquanle.view.NoScrollViewPager;
import com.melnetix.common.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易明细
 */
@ContentView(R.layout.transaction_details_main_activity)
public class TransactionDetailsMainActivity extends FragmentActivity   {


	
	/**
	 * These fields stay null until ViewUtils.inject runs.
	 */
	@ViewInject(R.id.tab_1)private TextView tab1;
	@ViewInject(R.id.tab_2)private TextView tab2;
	@ViewInject(R.id.vPager)private NoScrollViewPager viewPager;

	List<View> list_view;

	/**
	 * Position here equals tab index: 0 completed, 1 not completed.
	 */
	private List<Fragment> fragments;// Tab页面列表


	private FragmentActivity self;// 当前上下文


	Button xq;

	/**
	 * Current page index, 0 or 1, written by both listeners and shown by the xq button's toast.
	 */
	int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to stay before inject, which sets the content view from @ContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		self = this;
		ViewUtils.inject(self);


		// 初始化一下布局导航
		initView();
		initNavView();

		type = 0;


		// 显示哪个界面
		hide(type);
	}
	
		
	// 补充导航菜单
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		xq = (Button) findViewById(R.id.btnquxiao);

		nav_text.setText("交易明细");
		nav_hom.setVisibility(View.GONE);

		// Hidden, so the toast handler below runs only if the button is shown later.
		xq.setVisibility(View.GONE);
		xq.setText("清空记录");

		xq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toasts the current page index, for example "0" on the first tab.
				MyToast.show(self, type + "");
			}
		});

		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				self.finish();
			}
		});

	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	private void initView() {
		InitTextView();
		InitViewPager();
	}

	private void InitViewPager() {
		// Swiping is allowed, so MyOnPageChangeListener must keep the tabs in step.
		viewPager.setNoScroll(false);
		viewPager.setOffscreenPageLimit(0);

		fragments = new ArrayList<Fragment>();

		fragments.add(new BuyCompletedFragment());
		fragments.add(new BuyNotCompletedFragment());

		viewPager
				.setAdapter(new myPagerAdapter(getSupportFragmentManager(),
						fragments));
		// The listener is attached only after this call, so tab1 is marked by hand to match page
		// 0.
		viewPager.setCurrentItem(0, false);
		tab1.setSelected(true);
		tab2.setSelected(false);
		

		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void InitTextView() {
		list_view = new ArrayList<View>();
		list_view.add(tab1);
		list_view.add(tab2);
		tab1.setOnClickListener(new MyOnClickListener(0));
		tab2.setOnClickListener(new MyOnClickListener(1));
		
	}


	/**
	 * Called with the page index from onCreate (0) and from both listeners.
	 */
	public void hide(int type) {

	}

	
	private class MyOnClickListener implements View.OnClickListener  {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// An index other than 0 or 1 leaves the tab marks alone but still sets type and the
			// pager.
			switch (index) {
			case 0:
				tab1.setSelected(true);
				tab2.setSelected(false);
				break;
			case 1:
				tab1.setSelected(false);
				tab2.setSelected(true);

				break;
			default:
				break;
			}

			type = index;
			hide(type);
			// A real page change here also fires onPageSelected, which repeats these updates.
			viewPager.setCurrentItem(index, false);
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int index) {
			// Handles swipes and tab clicks that change the page.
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
			default:
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		
	}

	class myPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragmentList;

		public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int arg0) {
			// Returns the prebuilt fragment for the position, or null when the list is null or
			// empty.
			return fragmentList == null || fragmentList.size() == 0 ? null
					: fragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			// A null list reports zero pages.
			return fragmentList == null ? 0 : fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}
	}

}
