/*
 * Hosts two fragments in a ViewPager under two tab labels. When the launching intent's type extra
 * is 1 it shows the registration fragments, otherwise the password-recovery fragments, and the
 * header title follows the same choice. Tab clicks and page swipes both update the selected state
 * of the two labels, so the labels stay in step with the visible page. A result of RESULT_OK for
 * request code 1 closes the activity.
 */
package com.melnetix.app.newadd;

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

import java.util.ArrayList;
import java.util.List;

public class RegF extends FragmentActivity {
	private ViewPager viewPager;
	private TextView tab1;
	private TextView tab2;
	List<View> list_view;
	private List<Fragment> fragments;
	int type;
	int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.regtabwidget);
		// A missing extra gives 0, which selects the password-recovery pages and title.
		type = getIntent().getIntExtra("type", 0);
		list_view = new ArrayList<View>();
		// list_view must exist before this call, because InitTextView adds the tabs to it.
		initView();
		initNavView();
	}

	private void initView() {
		InitTextView();
		InitViewPager();
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		if (type == 1) {
			nav_text.setText("注册激活");
		} else {
			nav_text.setText("忘记密码");
		}
		nav_hom.setVisibility(View.GONE);
		Button set = (Button) findViewById(R.id.btnquxiao);
		set.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		fragments = new ArrayList<Fragment>();
		if (type == 1) {
			fragments.add(new RegActivity());
			fragments.add(new RegXLActivity());
		} else {
			fragments.add(new FindPwdActivity());
			fragments.add(new FindPwdXL());
		}
		viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(),
				fragments));
		// index keeps its default 0 in this class; the check sends any position past the last
		// fragment back to the first page.
		if (index > fragments.size() - 1) {
			index = 0;
		}
		viewPager.setCurrentItem(index, false);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化头标
	 */
	private void InitTextView() {
		tab1 = (TextView) findViewById(R.id.tab_1);
		tab2 = (TextView) findViewById(R.id.tab_2);
		tab1.setText("善喜卡");
		tab2.setText("囍联卡");
		list_view.add(tab1);
		list_view.add(tab2);
		// Marks the label whose position equals index as selected; position 0 is tab1.
		int i = 0;
		for (View v : list_view) {
			if (i == index) {
				v.setSelected(true);
			} else {
				v.setSelected(false);
			}
			i++;
		}

		// Each argument is the page position that label opens.
		tab1.setOnClickListener(new MyOnClickListener(0));
		tab2.setOnClickListener(new MyOnClickListener(1));
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 together with RESULT_OK closes the activity; other results are
		// ignored.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			finish();
		}
	}

	/**
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * The page position for this label, which hides the activity's own index field.
		 */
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
			// false switches pages without the scroll animation; the page listener then sets the
			// same selected states again.
			viewPager.setCurrentItem(index, false);
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int index) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Keeps the labels in step when the user swipes instead of tapping; positions other than 0
		 * and 1 change nothing.
		 */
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
			}
		}

	}

	/**
	 * Serves fragments straight from the list it is given, so page order matches the order they
	 * were added in InitViewPager.
	 */
	class myPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragmentList;

		public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		public Fragment getItem(int position) {
			// A null or empty list yields null here; otherwise the position must be below
			// getCount.
			return (fragmentList == null || fragmentList.size() == 0) ? null
					: fragmentList.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// No titles are given; the tab TextViews serve as the page labels.
			return null;
		}

		public int getCount() {
			return (fragmentList == null) ? 0 : fragmentList.size();
		}
	}

}
