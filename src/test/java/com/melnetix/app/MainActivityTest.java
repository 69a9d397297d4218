/*
 * Robolectric tests of MainActivity's tab host. The first test checks the five tab labels and the
 * home tab, then runs the splash screen until it closes. The second test opens the third tab,
 * follows each of its rows to its page, and checks that back returns to the first tab.
 */
package com.melnetix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnetix.app.common.LoadingActivity;
import com.melnetix.app.mall.HomeActivity;
import com.melnetix.app.newadd.QYWHActivity;
import com.melnetix.app.newadd.QiYeActivity;
import com.melnetix.app.newadd.SDSXActivity;
import com.melnetix.app.newadd.XLJJActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launchShowsTabsAndClosesTheSplash() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tabs);
		String[] titles = { "首页", "超返营销", "企业文化", "我的囯联", "更多" };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
		}
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof HomeActivity);
		// The first activity MainActivity starts at launch is the LoadingActivity splash.
		Intent splash = shadowOf(main).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), splash.getComponent().getClassName());
		ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, splash).setup();
		// Advances the main looper by three seconds of simulated time, after which the splash must
		// be finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(loading.get().isFinishing());
	}

	@Test
	public void companyTabOpensItsPagesAndBackGoesHome() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Consumes the splash intent started at launch; this test does not use it.
		shadowOf(main).getNextStartedActivity();
		((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(2).performClick();
		// Index 2 is the third tab, which must host QiYeActivity.
		QiYeActivity qiye = (QiYeActivity) main.getLocalActivityManager().getCurrentActivity();
		Class<?>[] pages = { XLJJActivity.class, QYWHActivity.class, SDSXActivity.class };
		int[] rows = { R.id.ll_1, R.id.ll_2, R.id.ll_3 };
		for (int i = 0; i < rows.length; i++) {
			qiye.findViewById(rows[i]).performClick();
			Intent next = shadowOf(qiye).getNextStartedActivity();
			assertEquals(pages[i].getName(), next.getComponent().getClassName());
			// Each started page is also built and set up, so a page that cannot start fails this
			// test.
			Robolectric.buildActivity(pages[i].asSubclass(android.app.Activity.class), next).setup();
		}
		qiye.findViewById(R.id.btnback).performClick();
		// The back button on QiYeActivity must switch main back to tab 0.
		assertEquals(0, main.getCurrentTab());
	}
}
