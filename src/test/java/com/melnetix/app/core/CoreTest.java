/*
 * Drives the agent, about and web-page screens through clicks, chaining each step by taking the
 * intent the last click queued and building the screen it names. The helper next consumes that
 * intent, asserts its class and sets the new screen up, while clickRow fires a list item click by
 * position. The tests check which rows start screens and the review checkboxes' exclusive states.
 * They also check a page's title and loaded address, and that closing finishes the screen.
 */
package com.melnetix.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.android.controller.ActivityController;

import com.melnetix.app.R;
import com.melnetix.app.agent.AgentMainActivity;
import com.melnetix.app.agent.ExamineActivity;
import com.melnetix.app.agent.ExamineDetailsActivity;
import com.melnetix.app.agent.SearchDetailsActivity;
import com.melnetix.app.agent.SearchDetailsSecondsActivity;
import com.melnetix.app.agent.SearchMainActivity;
import com.melnetix.app.common.WebViewActivity;
import com.melnetix.app.more.BBJSActivity;
import com.melnetix.app.more.GuanYuActivity;
import com.melnetix.app.more.LXWMActivity;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	/** Starts the screen that the last click started, checking its class. */
	private static <T extends Activity> T next(Activity from, Class<T> c) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
		// next start; if nothing was started it returns null and the next line fails.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		// The new screen is built with the same intent, so its extras reach onCreate as they would
		// on a device.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static void clickRow(Activity a, int listId, int position) {
		ListView l = (ListView) a.findViewById(listId);
		// No row view is passed, and the position doubles as the row id.
		l.performItemClick(null, position, position);
	}

	@Test
	public void agentSearchesUsersAndReviewsApplications() {
		AgentMainActivity main = Robolectric.buildActivity(AgentMainActivity.class).setup().get();
		main.findViewById(R.id.search_user).performClick();
		SearchMainActivity search = next(main, SearchMainActivity.class);
		clickRow(search, R.id.lstv, 0);
		// Row 0 of the search list starts nothing, so the queue stays empty.
		assertEquals(null, shadowOf(search).getNextStartedActivity());
		clickRow(search, R.id.lstv, 1);
		SearchDetailsActivity details = next(search, SearchDetailsActivity.class);
		clickRow(details, R.id.lstv, 1);
		SearchDetailsSecondsActivity seconds = next(details, SearchDetailsSecondsActivity.class);
		clickRow(seconds, R.id.lstv, 2);
		// Row 2 of the second-level details opens another screen of the same class.
		next(seconds, SearchDetailsSecondsActivity.class);

		main.findViewById(R.id.examine).performClick();
		ExamineActivity examine = next(main, ExamineActivity.class);
		clickRow(examine, R.id.listView, 0);
		ExamineDetailsActivity review = next(examine, ExamineDetailsActivity.class);
		CheckBox sure = (CheckBox) review.findViewById(R.id.ck_sure);
		CheckBox error = (CheckBox) review.findViewById(R.id.ck_error);
		View info = review.findViewById(R.id.error_info);
		// The error details start hidden; choosing error reveals them, and choosing sure unchecks
		// error and hides them again, so the two boxes act as one choice.
		assertEquals(View.GONE, info.getVisibility());
		review.findViewById(R.id.error).performClick();
		assertTrue(error.isChecked());
		assertEquals(View.VISIBLE, info.getVisibility());
		review.findViewById(R.id.sure).performClick();
		assertTrue(sure.isChecked());
		assertFalse(error.isChecked());
		assertEquals(View.GONE, info.getVisibility());
	}

	@Test
	public void aboutShowsVersionAndContactPage() {
		GuanYuActivity about = Robolectric.buildActivity(GuanYuActivity.class).setup().get();
		about.findViewById(R.id.ll_1).performClick();
		BBJSActivity version = next(about, BBJSActivity.class);
		assertEquals("Copyright ©示例科技 版本号V3.00", ((TextView) version.findViewById(R.id.bbh)).getText().toString());
		about.findViewById(R.id.ll_2).performClick();
		LXWMActivity contact = next(about, LXWMActivity.class);
		assertEquals("http://www.mall.example/m/aboutUs",
				shadowOf((WebView) contact.findViewById(R.id.webview)).getLastLoadedUrl());
		contact.findViewById(R.id.btnback).performClick();
		assertTrue(contact.isFinishing());
	}

	@Test
	public void webPageShowsTitleLoadsUrlAndCloses() {
		Intent i = new Intent().putExtra("showHeader", true).putExtra("url", "http://www.mall.example/m/aboutUs")
				.putExtra("title", "关于我们");
		ActivityController<WebViewActivity> c = Robolectric.buildActivity(WebViewActivity.class, i).setup();
		WebViewActivity web = c.get();
		assertEquals("关于我们", ((TextView) web.findViewById(R.id.appWebViewTitle)).getText().toString());
		assertEquals("http://www.mall.example/m/aboutUs",
				shadowOf((WebView) web.findViewById(R.id.appWebView)).getLastLoadedUrl());
		web.findViewById(R.id.appWebViewClose).performClick();
		assertTrue(web.isFinishing());
		// Closing finishes the page and leaves this result code for its caller.
		assertEquals(4096, shadowOf(web).getResultCode());
	}

	@Test
	public void closeClosesTheWebPageItIsOn() {
		Intent i = new Intent().putExtra("showHeader", true).putExtra("url", "http://www.mall.example/m/aboutUs");
		WebViewActivity first = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
		WebViewActivity second = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
		// Two pages are built from the same intent and the newer one is closed first; the older
		// page's own close button must then still finish the older page.
		second.findViewById(R.id.appWebViewClose).performClick();
		first.findViewById(R.id.appWebViewClose).performClick();
		assertTrue(first.isFinishing());
	}
}
