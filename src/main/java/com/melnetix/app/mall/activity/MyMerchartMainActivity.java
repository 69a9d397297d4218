/*
 * Shows two merchant lists in a two-tab pager, with MerchartDetailFragment on the first page and
 * MerchartDetailSXTFragment on the second. Tab clicks move the pager to a page, and page changes
 * set each tab's selected state, so the tabs stay in step with the pager whichever way the page
 * changes. The first tab is marked selected at start because the page listener fires only on a
 * change.
 */
package com.melnetix.app.mall.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;
import com.melnetix.app.mall.fragment.MerchartDetailFragment;
import com.melnetix.app.mall.fragment.MerchartDetailSXTFragment;
import com.melnetix.app.quanquanle.view.NoScrollViewPager;

/**
 * 我分享的商家: the twin of MyUserMainActivity, with the coin-account merchants and the card-account
 * merchants in two tabs.
 */
@ContentView(R.layout.my_user_main_activity)
public class MyMerchartMainActivity extends FragmentActivity {
	@ViewInject(R.id.tab_1) private LinearLayout tab1;
	@ViewInject(R.id.tab_2) private LinearLayout tab2;
	@ViewInject(R.id.vPager) private NoScrollViewPager viewPager;
	/**
	 * Created with the activity and returned by index from getItem. After the activity is
	 * recreated, FragmentPagerAdapter can reuse the fragments it restored, and these new instances
	 * are then not shown.
	 */
	private final Fragment[] fragments = { new MerchartDetailFragment(), new MerchartDetailSXTFragment() };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before ViewUtils.inject, which sets the @ContentView layout, because a window
		// feature has to be requested before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		((TextView) findViewById(R.id.qql_head_min_content)).setText("我的商家");
		findViewById(R.id.btnnext).setVisibility(View.GONE);
		findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		// Page 0 selects tab1 and page 1 selects tab2, so exactly one of the two tabs is selected
		// at any time.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				tab1.setSelected(index == 0);
				tab2.setSelected(index == 1);
			}
		});
		tab1.setSelected(true);
		tab1.setOnClickListener(new TabClick(0));
		tab2.setOnClickListener(new TabClick(1));
	}

	/**
	 * One listener per tab, holding that tab's page index. Passing false makes the jump without
	 * the scroll animation.
	 */
	private class TabClick implements View.OnClickListener {
		private final int index;

		TabClick(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index, false);
		}
	}
}
