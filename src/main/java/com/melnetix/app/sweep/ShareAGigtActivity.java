/*
 * Shows a two-tab screen in which each tab pages to its own fragment: the first tab shows
 * ShopEffectiveOederAFragment and the second shows MyShareOfEarningsFragment. onCreate injects the
 * layout and views through xUtils. It then sets the tab labels and click listeners, and only after
 * that builds the pager and its adapter. Tab clicks and page changes both update the two tabs'
 * selected flags, so the highlighted tab follows the visible page whichever way the user moves.
 */
package com.melnetix.app.sweep;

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
import com.melnetix.app.quanquanle.view.NoScrollViewPager;
import com.melnetix.app.shopping.fragment.ShopEffectiveOederAFragment;
import com.melnetix.app.sweep.fragment.MyShareOfEarningsFragment;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.sweep_share_a_gift_activity)
public class ShareAGigtActivity extends FragmentActivity{

	private FragmentActivity self;
	@ViewInject(R.id.tab_1)
	private TextView tab1;
	@ViewInject(R.id.tab_2)
	private TextView tab2;
	
	@ViewInject(R.id.vPager)
	private NoScrollViewPager viewPager;
	
	List<View> list_view;
	
	private List<Fragment> fragments;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must be requested before ViewUtils.inject, because inject sets the content view
		// from @ContentView, and a window feature has to be requested before any content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		self = this;
		// Fills tab1, tab2 and viewPager from their @ViewInject ids; every later setup step
		// dereferences these fields, so injection has to come first.
		ViewUtils.inject(self);
		initView();
		initNavView();
	}
	
	/**
	 * Sets the shared header: a title, a hidden right-hand button, and a back area that closes
	 * this activity.
	 */
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("分享有礼");
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}

	private void initView() {
		InitTextView();
		InitViewPager();
	}

	private void InitViewPager() {
		viewPager.setNoScroll(false);
		viewPager.setOffscreenPageLimit(0);
		// The order of this list fixes the page indexes: 0 is the first tab and 1 is the second.
		// These are the same indexes that MyOnClickListener and MyOnPageChangeListener switch on.
		fragments = new ArrayList<Fragment>();
		fragments.add(new ShopEffectiveOederAFragment());
		fragments.add(new MyShareOfEarningsFragment());
		viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(),fragments));
		// The page-change listener is attached only after this jump, so it does not report page 0;
		// that is why the tab flags are set by hand right after.
		viewPager.setCurrentItem(0,false);
		tab1.setSelected(true);
		tab2.setSelected(false);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/**
	 * Serves pages straight from the list it is given. A null list gives a count of 0, and an
	 * empty list makes getItem return null.
	 */
	class myPagerAdapter extends FragmentPagerAdapter{
		private List<Fragment> fragmentList;

		public myPagerAdapter(FragmentManager fm,List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList=fragmentList;
		}

		@Override
		public Fragment getItem(int arg0) {
			return (fragmentList == null || fragmentList.size() == 0) ? null: fragmentList.get(arg0);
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

	/**
	 * Each tab gets its own instance holding a fixed index. A click sets the tab flags and jumps
	 * to that page without smooth scrolling. An index other than 0 or 1 leaves the flags alone but
	 * is still passed to setCurrentItem.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			switch (index) {
			case 0:
				tab1.setSelected(true);
				tab2.setSelected(false);
				break;
			case 1:
				tab2.setSelected(true);
				tab1.setSelected(false);
				break;

			default:
				break;
			}
					
			viewPager.setCurrentItem(index,false);
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int index) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Keeps the highlight in step with swipes; for example, moving from page 0 to page 1
		 * selects tab2 and clears tab1.
		 */
		@Override
		public void onPageSelected(int index) {
			switch (index) {
			case 0:
				tab1.setSelected(true);
				tab2.setSelected(false);
				break;
			case 1:
				tab2.setSelected(true);
				tab1.setSelected(false);
				break;

			default:
				break;
			}	
		}
	}
	
	/**
	 * Sets both tab labels and gives the first tab index 0 and the second index 1, so each click
	 * opens the matching page.
	 */
	private void InitTextView() {
		tab1.setText("我的会员明细");
		tab2.setText("我的分享收益");
		list_view = new ArrayList<View>();
		list_view.add(tab1);
		list_view.add(tab2);
		tab1.setOnClickListener(new MyOnClickListener(0));
		tab2.setOnClickListener(new MyOnClickListener(1));
	}
	
}
