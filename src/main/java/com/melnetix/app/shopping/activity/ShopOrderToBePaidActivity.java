/*
 * Shows a two-tab screen in which each tab switches a pager between two order-list fragments.
 * onCreate inflates the layout and runs initView before initNavView, which fills the header.
 * Inside initView, InitTextView must run before InitViewPager because the pager setup writes to
 * tab1 and tab2. Tab clicks and page changes both call setSelected on the two tabs, so the
 * highlighted tab follows the visible page however the page changes.
 */
package com.melnetix.app.shopping.activity;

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

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.view.NoScrollViewPager;
import com.melnetix.app.shopping.fragment.ShopEffectiveOederAFragment;
import com.melnetix.app.shopping.fragment.ShopNoEffectiveOederAFragment;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderToBePaidActivity extends FragmentActivity {
	private FragmentActivity self;
	private NoScrollViewPager viewPager;
	private List<Fragment> fragments;
	private TextView tab1, tab2;
	/**
	 * Holds the two tab views in tab order; filled in InitTextView.
	 */
	List<View> list_view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_order_to_be_paid_activity);
		self = this;
		initView();
		initNavView();
	}
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("待付款");
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShopOrderToBePaidActivity.this.finish();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initView() {
		// The tab views must be found first, because InitViewPager marks tab1 selected and would
		// otherwise hit null fields.
		InitTextView();
		InitViewPager();
	}

	private void InitViewPager() {
		viewPager = (NoScrollViewPager) findViewById(R.id.vPager);
		viewPager.setNoScroll(false);
		viewPager.setOffscreenPageLimit(0);
		fragments = new ArrayList<Fragment>();
		// List order fixes the page indices: position 0 is the first tab and position 1 the
		// second. Both listeners below switch on these same indices.
		fragments.add(new ShopEffectiveOederAFragment());
		fragments.add(new ShopNoEffectiveOederAFragment());
	
		viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(),
				fragments));
		// Passing false jumps without a scroll animation. The page listener is attached only
		// afterwards, so the starting tab state is set by hand on the next lines.
		viewPager.setCurrentItem(0, false);
		tab1.setSelected(true);
		tab2.setSelected(false);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	private void InitTextView() {
		tab1 = (TextView) findViewById(R.id.tab_1);
		tab2 = (TextView) findViewById(R.id.tab_2);
		tab1.setText("有效订单");
		tab2.setText("无效订单");
		list_view = new ArrayList<View>();
		list_view.add(tab1);
		list_view.add(tab2);
		tab1.setOnClickListener(new MyOnClickListener(0));
		tab2.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * Each instance captures one tab index. A click highlights that tab and moves the pager to the
	 * same index, e.g. index 1 selects tab2 and shows the second fragment.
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
			}
			// When this call changes the page, MyOnPageChangeListener also fires and sets the same
			// selection again.
			viewPager.setCurrentItem(index, false);
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {  
	  
	    @Override  
	    public void onPageSelected(int arg0) {  
	        // Keeps the highlight in step when the page changes by swiping; any index other than 0
	        // or 1 leaves both tabs as they are.
	        switch (arg0) {  
	        case 0:  
	            tab1.setSelected(true);
				tab2.setSelected(false);
	            break;  
	        case 1:  
	        	tab2.setSelected(true);
				tab1.setSelected(false);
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
	
	/**
	 * Serves fragments from the list it is given. getCount returns 0 for a null list, so getItem
	 * is only asked for positions inside the list.
	 */
	class myPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragmentList;

		public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			if (fragmentList == null || fragmentList.size() == 0) {
				return null;
			}
			return fragmentList.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// No page titles are supplied; the tab labels come from tab1 and tab2 instead.
			return null;
		}

		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}
	}
}
