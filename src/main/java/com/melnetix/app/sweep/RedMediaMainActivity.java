/*
 * Three-tab screen that shows the user, merchant and investor fragments in a pager. The tab text
 * views and page swipes both go through the same steps: they mark one tab selected, store its
 * index in type, and relabel the header button through hide. A click on the header button reads
 * type to choose which activity to open. onCreate must inject the views first, then build the
 * pager and tabs, then wire the header, because hide dereferences the header button.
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
import com.melnetix.app.sweep.activity.ActivationOrderActivity;
import com.melnetix.app.sweep.activity.BankPresentRecordActivity;
import com.melnetix.app.sweep.fragment.RedMediaInvestorsFragment;
import com.melnetix.app.sweep.fragment.RedMediaMerchantFragment;
import com.melnetix.app.sweep.fragment.RedMediaUserFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewUtils.inject in onCreate reads this annotation to set the layout and fill the ViewInject
 * fields, so nothing here calls setContentView directly.
 */
@ContentView(R.layout.red_media_main_activity)
public class RedMediaMainActivity extends FragmentActivity {
	@ViewInject(R.id.vPager)
    private NoScrollViewPager viewPager;
    @ViewInject(R.id.tab_1)
    private TextView tab1;
    @ViewInject(R.id.tab_2)
    private TextView tab2;
    @ViewInject(R.id.tab_3)
    private TextView tab3;
    /**
     * Header button, found in initNavView; hide keeps its label in step with type.
     */
    Button xq;
    /**
     * Index of the selected tab, 0 to 2, written by both tab clicks and page changes and read by
     * the header button's click.
     */
    int type=0;
    
    private FragmentActivity self;
	List<View> list_view;
	private List<Fragment> fragments;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the content view is set, which happens inside ViewUtils.inject on the
		// next lines.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		self = this;
		ViewUtils.inject(self);
		// initView needs the injected fields, and initNavView must come before hide because xq
		// stays null until initNavView assigns it.
		initView();//初始化界面
		initNavView();
		type=0;
		hide(type);
	}
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
	    TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
	    Button nav_hom = (Button) findViewById(R.id.btnnext);
	    xq=(Button) findViewById(R.id.btnquxiao);
	    nav_text.setText("红包传媒");
	    nav_hom.setVisibility(View.GONE);
	    xq.setVisibility(View.VISIBLE);
	    xq.setText("激活订单");
	    xq.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Tab 0 opens the activation order screen; any other tab opens the record screen
				// with extra type set to 3-type, so tab 1 sends 2 and tab 2 sends 1.
				if(type==0){
			       Intent i =new Intent(RedMediaMainActivity.this,ActivationOrderActivity.class);
			       startActivity(i);
				}else{
				   Intent i =new Intent(RedMediaMainActivity.this,BankPresentRecordActivity.class);
				   i.putExtra("type", 3-type);
				   startActivity(i);
				}
			}
		}); 
	    nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}
	private void initView() {
		InitTextView();
		InitViewPager();
	}
	/** 
     * 初始化Viewpager页
     */  
    private void InitViewPager() {
    	viewPager.setNoScroll(false);
        viewPager.setOffscreenPageLimit(0); 
        fragments = new ArrayList<Fragment>();
        Fragment user=new RedMediaUserFragment();
        Fragment merchant=new RedMediaMerchantFragment();
        Fragment investors=new RedMediaInvestorsFragment();
        fragments.add(user);
        fragments.add(merchant);
        fragments.add(investors);
        // Fragment positions 0, 1 and 2 line up with tab1, tab2 and tab3, which the click and page
        // listeners rely on.
        viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), fragments));
        // The starting page is set without animation, and the tab states are set by hand to match
        // it.
        viewPager.setCurrentItem(0,false);
        tab1.setSelected(true);
        tab2.setSelected(false);
        tab3.setSelected(false);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 初始化头标
     */ 
    private void InitTextView() {
    	list_view = new ArrayList<View>();
    	list_view.add(tab1);
		list_view.add(tab2);
		list_view.add(tab3);
        // Each listener keeps its own tab index, which becomes both the page number and the new
        // type.
        tab1.setOnClickListener(new MyOnClickListener(0));
        tab2.setOnClickListener(new MyOnClickListener(1));
        tab3.setOnClickListener(new MyOnClickListener(2));
    }

    /**
     * 头标点击监听 
     */ 
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
        	switch(index){
        	case 0:
        		tab1.setSelected(true);
        		tab2.setSelected(false);
        		tab3.setSelected(false);
        		break;
        	case 1:
        		tab1.setSelected(false);
        		tab2.setSelected(true);
        		tab3.setSelected(false);
        		break;
        	case 2:
        		tab1.setSelected(false);
        		tab2.setSelected(false);
        		tab3.setSelected(true);
        		break;
        	}
        	// type changes before hide so the label matches the new tab. setCurrentItem then fires
        	// onPageSelected if the page actually changes, which repeats the same selection and
        	// label update.
        	type=index;
        	hide(type);
            viewPager.setCurrentItem(index,false);
        }     
    };
    /** 
     * 为Viewpager设置适配器
     *
     */
    class myPagerAdapter extends FragmentPagerAdapter {
    	private List<Fragment> fragmentList = null;

		public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int arg0) {
			// Returns null only for a missing or empty list, in which case getCount reports 0 and
			// the pager asks for no items.
			return (fragmentList == null || fragmentList.size() == 0) ? null
					: fragmentList.get(arg0);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}
    };
    /**
     * OnPageChangeListener
     * 页面切换时同步头标
     *
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
    	public void onPageScrollStateChanged(int arg0) {}
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		/**
		 * Swipe path: it keeps type, the header label and the tab selection in step with the page
		 * now shown.
		 */
		public void onPageSelected(int arg0){
			type=arg0;
			hide(type);
			switch(arg0){
			case 0:
        		tab1.setSelected(true);
        		tab2.setSelected(false);
        		tab3.setSelected(false);
        		break;
        	case 1:
        		tab1.setSelected(false);
        		tab2.setSelected(true);
        		tab3.setSelected(false);
        		break;
        	case 2:
        		tab1.setSelected(false);
        		tab2.setSelected(false);
        		tab3.setSelected(true);
        		break;
			}
		}
    }
	/**
	 * Relabels the button for tab 0 with one text and for tabs 1 and 2 with the other; it changes
	 * no visibility.
	 */
	public void hide(int index) {
		if(index==0){
			xq.setText("激活订单");
		}else{
			xq.setText("提现记录");
		}
	}
}
