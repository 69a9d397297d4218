package com.melnetix.app.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.view.NoScrollViewPager;
import com.melnetix.app.shopping.activity.ShopSearchActivity;
import com.melnetix.app.shopping.activity.ShoppingCartActivity;
import com.melnetix.app.shopping.fragment.ShopCollectionFragment;
import com.melnetix.app.shopping.fragment.ShopHomeFragment;
import com.melnetix.app.shopping.fragment.ShopOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 超返购物：首页、收藏、订单三页，标题栏进入搜索和购物车。触摸事件先交给各页登记的监听（用于关闭弹窗）
 */
public class ShopMainActivity extends FragmentActivity {

	public interface MyTouchListener {
		boolean onTouchEvent(MotionEvent e);
	}

	private final List<MyTouchListener> touchListeners = new ArrayList<MyTouchListener>();
	private final Fragment[] fragments = { new ShopHomeFragment(), new ShopCollectionFragment(), new ShopOrderFragment() };
	private TextView[] tabs;
	private NoScrollViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_main_activity);
		((TextView) findViewById(R.id.qql_head_min_content)).setText("超返购物");
		TextView cart = (TextView) findViewById(R.id.btnnext);
		cart.setText("购物车");
		cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ShopMainActivity.this, ShoppingCartActivity.class));
			}
		});
		findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ShopMainActivity.this, ShopSearchActivity.class));
			}
		});
		tabs = new TextView[] { (TextView) findViewById(R.id.tab_1), (TextView) findViewById(R.id.tab_2),
				(TextView) findViewById(R.id.tab_3) };
		viewPager = (NoScrollViewPager) findViewById(R.id.vPager);
		viewPager.setNoScroll(true);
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
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < tabs.length; i++) {
					tabs[i].setSelected(i == position);
				}
			}
		});
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index, false);
				}
			});
		}
		tabs[0].setSelected(true);
	}

	public void registerMyTouchListener(MyTouchListener listener) {
		touchListeners.add(listener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		for (MyTouchListener l : touchListeners) {
			if (l.onTouchEvent(ev)) {
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
