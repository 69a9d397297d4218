/*
 * Drives the business cooperation screens through the Screens helpers (start, next, click): the
 * guide slides, the cooperation list and its web and detail pages, and the guide video. The checks
 * look at which screen starts next and at the URL each WebView last loaded. loaded reads that URL
 * through the WebView's shadow.
 */
package com.melnetix.app.newadd;

import static com.melnetix.app.newadd.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetix.app.Backend;
import com.melnetix.app.R;
import com.melnetix.common.utils.Path;

@RunWith(RobolectricTestRunner.class)
public class CooperationTest {
	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	static String loaded(android.app.Activity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	@Test
	public void slidesLeadToTheCooperationListAndItsPages() throws Exception {
		BusinessCooperationGuide g = start(BusinessCooperationGuide.class, new Intent());
		((ViewPager) g.findViewById(R.id.guide_viewpager)).setCurrentItem(4);
		assertEquals(View.VISIBLE, g.findViewById(R.id.go).getVisibility());
		click(g.getWindow().getDecorView(), R.id.go);
		SYHZActivity s = next(g, SYHZActivity.class);
		ListView list = (ListView) s.findViewById(R.id.lstv);
		// The list comes from the server and holds two entries.
		Backend.waitFor(() -> list.getAdapter().getCount() == 2);
		shadowOf(list).performItemClick(0);
		SYHZWeb web = next(s, SYHZWeb.class);
		assertEquals("区域联创合伙人招募", ((TextView) web.findViewById(R.id.qql_head_min_content)).getText().toString());
		assertEquals("http://www.mall.example/newadd/page?list=syhz&id=0", loaded(web, R.id.webView1));
		click(s.getWindow().getDecorView(), R.id.ll_1);
		SYHZDetail d = next(s, SYHZDetail.class);
		assertEquals("区域联创合伙人", ((TextView) d.findViewById(R.id.qql_head_min_content)).getText().toString());
		click(s.getWindow().getDecorView(), R.id.ll_7);
		SYHZ_WebViewActivity agent = next(s, SYHZ_WebViewActivity.class);
		assertEquals("file:///android_asset/dls.html", loaded(agent, R.id.webView1));
		click(agent.getWindow().getDecorView(), R.id.ll_phone);
		// The phone button starts a dial intent with a tel: Uri.
		assertEquals("tel:4000000000", shadowOf(agent).getNextStartedActivity().getDataString());
		click(s.getWindow().getDecorView(), R.id.btnquxiao);
		assertEquals(Path.getXYDown(), loaded(next(s, XYWeb.class), R.id.appWebView));
	}

	@Test
	public void guideVideoLeavesFullScreenOnBack() {
		WebFActivity w = start(WebFActivity.class, new Intent());
		WebView web = (WebView) w.findViewById(R.id.video_webview);
		assertEquals("http://www.app-host.example/api/loop/content/showFlash", shadowOf(web).getLastLoadedUrl());
		// Entering full screen is simulated with a bare view and a no-op callback; the activity
		// must switch to landscape.
		shadowOf(web).getWebChromeClient().onShowCustomView(new View(w), () -> {});
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, w.getRequestedOrientation());
		// Back while in full screen must leave full screen and restore the WebView, not close the
		// activity.
		w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(0, ((ViewGroup) w.findViewById(R.id.video_view)).getChildCount());
		assertFalse(w.isFinishing());
	}
}
