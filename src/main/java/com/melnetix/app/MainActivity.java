/*
 * Hosts the app's five main screens as child activities of an ActivityGroup. onCreate builds a tab
 * bar, registers each title with its activity class, opens tab 0, and shows a splash activity that
 * is closed after SPLASH_MILLIS. A tap on a tab starts its child through the LocalActivityManager
 * and swaps that window's decor view into the content frame. Results delivered to the group are
 * passed on to the current tab if it implements OnTabActivityResultListener.
 */
package com.melnetix.app;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetix.app.common.LoadingActivity;
import com.melnetix.app.listener.OnTabActivityResultListener;
import com.melnetix.app.mall.ContactUsActivity;
import com.melnetix.app.mall.HomeActivity;
import com.melnetix.app.mall.MoreActivity;
import com.melnetix.app.mall.SuperBackMarketing;
import com.melnetix.app.newadd.QiYeActivity;

/**
 * The launcher: a tab host holding the app's main screens, each run as a child activity of this
 * group. The tabs reach it through getParent().
 */
public class MainActivity extends ActivityGroup {
	/** How long the splash stays over the tab host. */
	private static final int SPLASH_MILLIS = 2000;

	private FrameLayout content;
	private LinearLayout tabBar;
	/**
	 * Maps tab index to activity class. Positions here match the child order of the TextViews in
	 * tabBar, which setCurrentTab relies on when it colours the titles.
	 */
	private final List<Class<? extends Activity>> tabs = new ArrayList<Class<? extends Activity>>();
	/**
	 * Stays -1 until setHomeTab runs in onCreate. onActivityResult uses it as an index into tabs.
	 */
	private int currentTab = -1;
	/** Set by the tabs while a request that a tap started is running. */
	public boolean isclick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// The splash is started before the tabs are built, so it sits above the tab host while the
		// home tab loads.
		startActivity(new Intent(this, LoadingActivity.class));
		content = (FrameLayout) findViewById(R.id.main_content);
		tabBar = (LinearLayout) findViewById(R.id.main_tabs);
		addTab("首页", HomeActivity.class);
		addTab("超返营销", SuperBackMarketing.class);
		addTab("企业文化", QiYeActivity.class);
		addTab("我的囯联", ContactUsActivity.class);
		addTab("更多", MoreActivity.class);
		setHomeTab();
		// Closes the splash 2000 ms later through the static LoadingActivity.instance. The null
		// check skips the close when no instance is set.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (LoadingActivity.instance != null) {
					LoadingActivity.instance.close();
				}
			}
		}, SPLASH_MILLIS);
	}

	private void addTab(String title, Class<? extends Activity> activity) {
		// Read before the add, so index equals this tab's position in tabs. For example, the third
		// addTab call gets 2.
		final int index = tabs.size();
		tabs.add(activity);
		TextView tab = new TextView(this);
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setPadding(0, 24, 0, 24);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentTab(index);
			}
		});
		// Width 0 with weight 1 lets the five titles share the bar's width equally.
		tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}

	public void setCurrentTab(int index) {
		currentTab = index;
		Class<? extends Activity> activity = tabs.get(index);
		// The class name is the child's id in the LocalActivityManager. onActivityResult looks the
		// child up by the same id.
		Window w = getLocalActivityManager().startActivity(activity.getName(), new Intent(this, activity));
		// Only the selected tab's window is attached, so the previous decor view is removed first.
		content.removeAllViews();
		content.addView(w.getDecorView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		w.getDecorView().requestFocus();
		// Every child of tabBar is a TextView added by addTab in tab order, so index i here is tab
		// i.
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			((TextView) tabBar.getChildAt(i)).setTextColor(getResources().getColor(
					i == index ? R.color.tab_title_pressed_color : R.color.tab_title_normal_color));
		}
	}

	public int getCurrentTab() {
		return currentTab;
	}

	public void setHomeTab() {
		setCurrentTab(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for activities started from a child land in the group. This finds the current
		// tab's child by its class-name id and hands the result on.
		Activity current = getLocalActivityManager().getActivity(tabs.get(currentTab).getName());
		if (current instanceof OnTabActivityResultListener) {
			((OnTabActivityResultListener) current).onTabActivityResult(requestCode, resultCode, data);
		}
	}
}
