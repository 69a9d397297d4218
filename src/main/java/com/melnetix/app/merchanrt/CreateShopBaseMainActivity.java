/*
 * Runs a three-step shop creation flow as three fragments in a pager, with page changes driven
 * through onclickitem rather than by swiping. A serialized StoreItem under the "data" extra is
 * loaded and isedit set to true; without it a fresh StoreItem is used, and both are public fields
 * along with the TypeItem data. The title-bar back button and the hardware back key share one
 * rule: step back one page, or finish from the first page.
 */
package com.melnetix.app.merchanrt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.bean.StoreItem;
import com.melnetix.app.merchanrt.bean.TypeItem;
import com.melnetix.app.merchanrt.fragment.CreateShopFragment;
import com.melnetix.app.merchanrt.fragment.CreateShopSecondFragment;
import com.melnetix.app.merchanrt.fragment.CreateShopThirdFragment;
import com.melnetix.app.quanquanle.view.NoScrollViewPager;
import com.melnetix.common.location.MyLocationProvider;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.create_shop_base_main_activity)
public class CreateShopBaseMainActivity extends BaseActivity{
	@ViewInject(R.id.vPager)
	private NoScrollViewPager viewPager; 
	/**
	 * Page index equals list position: 0 first step, 1 second, 2 third.
	 */
	private List<Fragment> fragments;
	private MyLocationProvider myLocationProvider;
	private int currIndex = 0;  
	public boolean isedit;
	public StoreItem item;
	public TypeItem data=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 ViewUtils.inject(this);
		 if(getIntent().hasExtra("data")){
			 item=(StoreItem)getIntent().getSerializableExtra("data");
			 isedit=true;
		 }else{
			 item=new StoreItem();
		 }
		 viewPager.setNoScroll(true);
		 // Must follow ViewUtils.inject, since viewPager is only assigned by the injection and
		 // would be null before it.
		 initView();
		 setListener();
		 initNavView();
	}

	/**
	 * Jumps straight to the given page index, passing false so the change is not animated.
	 */
	public void onclickitem(int data){
		Log.i("data", data+"");
		viewPager.setCurrentItem(data, false);
	}


	private void initNavView() {
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout)findViewById(R.id.btnback);
		TextView nav_text = (TextView)findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button)findViewById(R.id.btnnext);
		nav_hom.setVisibility(View.GONE);
		nav_text.setText("创建店铺");
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Page 2 goes to 1, page 1 goes to 0, and page 0 or any other index closes the
				// activity.
				switch (viewPager.getCurrentItem()) {
					case 0:
						finish();
						break;
					case 1:
						onclickitem(0);
						break;
					case 2:
						onclickitem(1);
						break;
					default:
						finish();
						break;
				}
			}
		});
	}

	private void setListener(){
	}
	
	private void initView(){
		InitViewPager();
	}
	
	private void InitViewPager(){
		// ViewPager treats limits below 1 as 1, so one neighbouring page on each side is still
		// kept alive.
		viewPager.setOffscreenPageLimit(0);
		fragments = new ArrayList<Fragment>();
		fragments.add(new CreateShopFragment());
		fragments.add(new CreateShopSecondFragment());
		fragments.add(new CreateShopThirdFragment());
		viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), fragments));
		// The flow always opens on the first step, even when an existing StoreItem was passed in
		// for editing.
		viewPager.setCurrentItem(0,false);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener { 

        @Override
        public void onPageSelected(int position) { 

        } 

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { 

        } 

        @Override
        public void onPageScrollStateChanged(int state) { 

        } 
    } 

	/**
	 * Gets the shared provider on the application context, asks it to update between two reads,
	 * and returns the result of the second read.
	 */
	private MyLocationProvider.MyLocationInfo getLocationInfo(){

		myLocationProvider = MyLocationProvider.getSingleLocationProvider(getApplicationContext());
		myLocationProvider.getLocation();
		myLocationProvider.updateLocation();
		return myLocationProvider.getLocation();
	}


	
	
	class myPagerAdapter extends FragmentPagerAdapter{
		private List<Fragment> fragmentList;
		public myPagerAdapter(FragmentManager fm,List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}
	
		@Override
		public Fragment getItem(int position) {
			// Returns null for an empty or missing list; with getCount at 0 the pager has no
			// positions to ask for.
			return fragmentList==null||fragmentList.size()==0?null:fragmentList.get(position);
		}
	
		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}
	
		@Override
		public int getCount() {
			return fragmentList==null?0:fragmentList.size();
		}
		
	}

	/**
	 * Never calls super and returns false for every key, including back.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back key steps to the previous page instead of closing at once
		if (keyCode==KeyEvent.KEYCODE_BACK){
			switch (viewPager.getCurrentItem()) {
				case 0:
					finish();
					break;
				case 1:
					onclickitem(0);
					break;
				case 2:
					onclickitem(1);
					break;
				default:
					finish();
					break;
			}
		}
		return false;
	}
}
