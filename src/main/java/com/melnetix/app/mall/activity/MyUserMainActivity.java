/*
 * Shows two user-list fragments in a pager, with two tab layouts whose selected state follows the
 * current page. onCreate injects the views and sets the layout, then wires the tabs and builds the
 * pager, then sets up the title bar. A tab click and a swipe both end up setting the same `type`
 * field and the same tab selection, so the two input paths leave the tabs and the page in step.
 * Tab index 0 and 1 must match the order in which the fragments are added to the pager.
 */
package com.melnetix.app.mall.activity;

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
import com.melnetix.app.mall.fragment.UserDetailFragment;
import com.melnetix.app.mall.fragment.UserSXTDetailFragment;
import com.melnetix.app.quanquanle.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.my_user_main_activity)
public class MyUserMainActivity extends FragmentActivity {
	private FragmentActivity self;
	@ViewInject(R.id.tab_1)  private LinearLayout tab1;
	@ViewInject(R.id.tab_2)  private LinearLayout tab2;
	@ViewInject(R.id.vPager)  private NoScrollViewPager  viewPager ;
	private List<Fragment> fragments;
    List<View> list_view ;//tab容器
    int type = 0;
    Button xq;
    @ViewInject(R.id.user_num)  public TextView user_num;
    @ViewInject(R.id.user_num_sxt)  public TextView user_num_sxt;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before the content view is set, and ViewUtils.inject below is what sets
		// it, so the two calls must stay in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		self=MyUserMainActivity.this;	
		// Sets the layout named in @ContentView and fills the @ViewInject fields; initView needs
		// tab1, tab2 and viewPager, so it must come after this call.
		ViewUtils.inject(self);	
		initView();
		initNavView();
		// Matches page 0, which InitViewPager selects without animation.
		type=0;
	}
	private void initNavView() {
		RelativeLayout layout= (RelativeLayout)findViewById(R.id.nav_r);
		LinearLayout nav_back=(LinearLayout)findViewById(R.id.btnback);
		TextView nav_text=(TextView)findViewById(R.id.qql_head_min_content);
		Button nav_hom=(Button)findViewById(R.id.btnnext);
		xq=(Button)findViewById(R.id.btnquxiao);
		nav_text.setText("我的用户");
		nav_hom.setVisibility(View.GONE);
		xq.setVisibility(View.GONE);
		xq.setText("激活订单");
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initView(){
		InitTextView();		
		InitViewPager();
	}
	private void InitViewPager() {
		viewPager.setNoScroll(false);
		viewPager.setOffscreenPageLimit(0);
		fragments=new ArrayList<Fragment>();
		// Position 0 is UserDetailFragment and position 1 is UserSXTDetailFragment, the same
		// indices the tab listeners pass to setCurrentItem.
		fragments.add(new UserDetailFragment());
		fragments.add(new UserSXTDetailFragment());
		viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), fragments));
		// The tabs are marked by hand here because the page-change listener is only attached
		// afterwards and so is not told about this first selection.
		viewPager.setCurrentItem(0,false);
		tab1.setSelected(true);
		tab2.setSelected(false);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
	}

	private void InitTextView() {
		list_view=new ArrayList<View>();
		list_view.add(tab1);
		list_view.add(tab2);
		tab1.setOnClickListener(new MyOnClickListener(0));
		tab2.setOnClickListener(new MyOnClickListener(1));
	}
	/**
	 * Each tab gets its own fixed index. A click marks that tab, records the index in `type` and
	 * jumps to that page without animation; an index other than 0 or 1 changes no tab state but
	 * still sets `type` and the page.
	 */
	private class MyOnClickListener implements View.OnClickListener {	
		private int index = 0;
		public MyOnClickListener(int position) {
			index = position;
		}
		@Override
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
			type=index;
			viewPager.setCurrentItem(index,false);
		}
	}
	/**
	 * Keeps the tabs and `type` in step when the page changes by swiping. It also fires after a
	 * tab click changes the page, and it sets the same state the click already set.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
			
		}

		@Override
		public void onPageSelected(int index) {
			type=index;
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
	}
	/**
	 * Serves fragments from the list passed in. With a null or empty list getCount returns 0, so
	 * the pager never asks getItem for a page, and getPageTitle returns no titles.
	 */
	class myPagerAdapter extends FragmentPagerAdapter{
		   private List<Fragment> fragmentList;
		   public myPagerAdapter(FragmentManager fm,List<Fragment> fragmentList) {
	            super(fm);
	            this.fragmentList=fragmentList;
	        }		 
	        @Override
	        public Fragment getItem(int position) {
	        	if(fragmentList!=null&&fragmentList.size()!=0){
					return fragmentList.get(position);
				}else{
					return null;
				}       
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
}
