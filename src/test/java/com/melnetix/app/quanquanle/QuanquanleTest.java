package com.melnetix.app.quanquanle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetix.app.Backend;
import com.melnetix.app.R;
import com.melnetix.app.quanquanle.view.QqlWebActivity;

@RunWith(RobolectricTestRunner.class)
public class QuanquanleTest {

	@Before
	public void signIn() throws Exception {
		Backend.start();
		Backend.signIn(RuntimeEnvironment.getApplication());
	}

	/** Waits for the screen that the last action started, checks its class and starts it. */
	static <T extends Activity> T next(Activity from, Class<T> c) throws Exception {
		Backend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The member hub, then the workspace through the hub's tile. */
	static QQLMainActivity workspace(int tile) throws Exception {
		QQLNavActivity nav = Robolectric.buildActivity(QQLNavActivity.class).setup().get();
		nav.findViewById(tile).performClick();
		return next(nav, QQLMainActivity.class);
	}

	/** The view of page i of the pager inside root. */
	static View page(View root, int i) throws Exception {
		ViewPager vp = (ViewPager) root.findViewById(R.id.vPager);
		vp.setCurrentItem(i, false);
		Backend.waitFor(() -> ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView() != null);
		return ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView();
	}

	static View page(Activity a, int i) throws Exception {
		return page(a.getWindow().getDecorView(), i);
	}

	static void type(View root, int id, String s) {
		((TextView) root.findViewById(id)).setText(s);
	}

	static void type(Activity a, int id, String s) {
		type(a.getWindow().getDecorView(), id, s);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static void toast(String s) throws Exception {
		Backend.waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	static ListView rows(View root, int n) throws Exception {
		ListView l = (ListView) root.findViewById(R.id.lstv);
		Backend.waitFor(() -> l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount() == n);
		return l;
	}

	static void click(ListView l, int row) {
		l.performItemClick(null, row + l.getHeaderViewsCount(), 0);
	}

	@Test
	public void hubOpensTheWorkspaceOnTheTappedTab() throws Exception {
		QQLMainActivity main = workspace(R.id.qql_nav_shanyuantu);
		assertEquals(5, ((ViewPager) main.findViewById(R.id.vPager)).getCurrentItem());
		assertTrue(main.findViewById(R.id.tab_6).isSelected());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btnquxiao).getVisibility());
		main.findViewById(R.id.tab_3).performClick();
		assertEquals(2, ((ViewPager) main.findViewById(R.id.vPager)).getCurrentItem());
		assertEquals(View.GONE, main.findViewById(R.id.btnquxiao).getVisibility());
	}

	@Test
	public void systemNoticeOpensItsPage() throws Exception {
		QQLMainActivity main = workspace(R.id.qql_nav_gonggao);
		ListView l = rows(page(main, 0), 2);
		assertEquals("系统升级通知", ((TextView) l.getAdapter().getView(1, null, l).findViewById(R.id.listview_item_gonggao_title)).getText().toString());
		click(l, 1);
		QqlWebActivity web = next(main, QqlWebActivity.class);
		assertEquals("http://www.agency.example/news/2.html",
				shadowOf((WebView) web.findViewById(R.id.appWebView)).getLastLoadedUrl());
	}

	@Test
	public void inboxMessageIsMarkedReadAndAnswered() throws Exception {
		QQLMainActivity main = workspace(R.id.qql_nav_xinxi);
		ListView inbox = rows(page(page(main, 1), 0), 1);
		click(inbox, 0);
		QQLXinXiDeailActivity detail = next(main, QQLXinXiDeailActivity.class);
		assertEquals("欢迎加入善喜大家庭", text(detail, R.id.qql_gonggao_detail_content));
		assertTrue(Backend.get("/User/AppInterface/app_useracceptinfo?token=qqltoken1").contains("\"userinfo_status\":2"));
		detail.findViewById(R.id.btnquxiao).performClick();
		XXXActivity reply = next(detail, XXXActivity.class);
		assertEquals("3600000002", text(reply, R.id.qql_xinxi_xxx_sjrzh));
		reply.findViewById(R.id.qql_xxx_submit).performClick();
		assertEquals(reply.getString(R.string.qql_xinxi_xxx_title_tp), ShadowToast.getTextOfLatestToast());
		type(reply, R.id.qql_xinxi_xxx_title, "回复：你好");
		type(reply, R.id.xinxi_content, "谢谢");
		reply.findViewById(R.id.qql_xxx_submit).performClick();
		toast("发送成功");
		assertTrue(Backend.get("/User/AppInterface/app_useracceptinfo?token=qqltoken2").contains("回复：你好"));
	}
}
