/*
 * Robolectric tests that drive single screens of the mall area against the backend that setUp
 * starts and signs into: the notice list, the balance ledger, the share and member lists, the
 * profile and password forms, the news pages, and the page script bridge. Each test reaches its
 * activity either through the tab host or directly with start, then clicks views and waits on list
 * row counts, texts or started intents through the Tabs helpers. Started intents are read from the
 * application's queue, where last keeps only the newest and drops the rest, so each check must
 * follow the click that caused it.
 */
package com.melnetix.app.mall;

import static com.melnetix.app.mall.Tabs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.melnetix.app.Backend;
import com.melnetix.app.R;
import com.melnetix.app.mall.activity.BalanceDetailActivity;
import com.melnetix.app.mall.activity.MyMerchartMainActivity;
import com.melnetix.app.mall.activity.MyUserMainActivity;
import com.melnetix.app.mall.activity.ShareNextMainDetailActivity;
import com.melnetix.app.mall.activity.UpdatePwd;
import com.melnetix.app.mall.activity.UserDetailActivity;
import com.melnetix.app.mall.activity.UserInfoModification;
import com.melnetix.app.mall.web.WebJavaScript;
import com.melnetix.app.newadd.LoginActivity;
import com.melnetix.common.utils.UserInfoSharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Runs before each test, so every test here begins after Backend.signIn; start must come first
	 * so the sign-in has a backend to reach.
	 */
	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.signIn(RuntimeEnvironment.getApplication());
	}

	/**
	 * Content of the popup window shown most recently in the application; the filter menus these
	 * screens open on a click come up as popups, so this reads whichever one the last click
	 * raised.
	 */
	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/**
	 * Clicks a row of the screen's list with id lstv, passing no view, so only the position
	 * reaches the listener. Position 0 is the list's header, so the first data row is position 1.
	 */
	private static void row(Activity a, int position) {
		ListView l = (ListView) a.findViewById(R.id.lstv);
		l.performItemClick(null, position, 0);
	}

	@Test
	public void noticesMarkTheOneReadAndFilterTheUnread() throws Exception {
		// Tab 0 is the home tab; since setUp signed in, its login view starts the notice list
		// rather than the login screen.
		Activity home = open(0);
		click(home, R.id.login);
		GonggaoActivity notices = next(GonggaoActivity.class);
		// Three notices at first; rows does not count the header and footer the list adds.
		rows(notices, R.id.lstv, 3);
		// Position 2 is the second notice; its page opens in WebActivity with the notice id, 2, in
		// the url query and a fixed title.
		row(notices, 2);
		// waitLast waits until some start shows up instead of reading the queue once, as the page
		// may be started after the click returns.
		Intent page = waitLast().intent;
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.mall-api.example/api/member/notice/view?artId=2", page.getStringExtra("url"));
		assertEquals("公告", page.getStringExtra("title"));
		// btnquxiao opens a popup whose wd entry narrows the list to a single row.
		click(notices, R.id.btnquxiao);
		popup().findViewById(R.id.wd).performClick();
		rows(notices, R.id.lstv, 1);
		row(notices, 1);
		assertNotNull(waitLast());
		// A new notice screen lists all three again, so the narrowing is not kept between screens;
		// the backend's list for state=1 then has an empty data array.
		rows(start(GonggaoActivity.class, new Intent()), R.id.lstv, 3);
		assertTrue(Backend.get("/api/member/notice/list?token=xbtoken1&cardNo=3600000001&state=1").contains("\"data\":[]"));
	}

	@Test
	public void balanceLedgerFiltersByTypeAndOpensTheWithdrawal() throws Exception {
		// The stored amount, 50, is what the money field shows as 50.0 and what the withdrawal
		// intent carries as has_money.
		new UserInfoSharedPreferences(RuntimeEnvironment.getApplication()).setXBVoucherAmount(50f);
		BalanceDetailActivity b = start(BalanceDetailActivity.class, new Intent());
		rows(b, R.id.lstv, 3);
		assertEquals("50.0", text(b, R.id.money));
		((CheckBox) b.findViewById(R.id.mingxi_checkbox)).setChecked(true);
		ListView types = (ListView) popup().findViewById(R.id.listview);
		types.performItemClick(null, 1, 0);
		rows(b, R.id.lstv, 1);
		ListView l = (ListView) b.findViewById(R.id.lstv);
		// getView(1) is the first data row, since position 0 is the header.
		View first = l.getAdapter().getView(1, null, l);
		assertEquals("提现", ((android.widget.TextView) first.findViewById(R.id.name)).getText().toString());
		assertEquals("- 100.00", ((android.widget.TextView) first.findViewById(R.id.money)).getText().toString());
		// Here btnquxiao starts the bank card selection with sweep_type 3 and the stored amount.
		click(b, R.id.btnquxiao);
		Intent w = last().intent;
		assertEquals("com.melnetix.app.sweep.activity.BankCardSelectActivity", w.getComponent().getClassName());
		assertEquals(3, w.getIntExtra("sweep_type", 0));
		assertEquals(50f, w.getFloatExtra("has_money", 0), 0);
	}

	@Test
	public void sharesListMyUsersAndMyMerchants() throws Exception {
		MyShareActivity share = start(MyShareActivity.class, new Intent());
		// ll_2 starts the member list; ll_1, clicked further down on the same share screen, starts
		// the merchant list.
		click(share, R.id.ll_2);
		MyUserMainActivity users = next(MyUserMainActivity.class);
		rows(users, R.id.lstv, 2);
		// The member count text fills apart from the rows, so it is waited on by itself.
		Backend.waitFor(() -> text(users, R.id.user_num).equals("会员人数：2"));
		((EditText) users.findViewById(R.id.edit_search)).setText("13800000012");
		click(users, R.id.search);
		rows(users, R.id.lstv, 1);
		row(users, 1);
		Intent drill = last().intent;
		assertEquals("3600000012", drill.getStringExtra("card"));
		assertEquals(1, drill.getIntExtra("type", 0));
		// The drill intent is reused with another card number to open that member's detail, which
		// lists one row.
		UserDetailActivity second = start(UserDetailActivity.class, drill.putExtra("card", "3600000011"));
		rows(second, R.id.lstv, 1);

		click(share, R.id.ll_1);
		MyMerchartMainActivity merchants = next(MyMerchartMainActivity.class);
		rows(merchants, R.id.lstv, 1);
		row(merchants, 1);
		ShareNextMainDetailActivity detail = next(ShareNextMainDetailActivity.class);
		rows(detail, R.id.lstv, 2);
		((CheckBox) detail.findViewById(R.id.mingxi_checkbox)).setChecked(true);
		View filter = popup();
		((android.widget.TextView) filter.findViewById(R.id.et_birth)).setText("2023-11-20");
		filter.findViewById(R.id.queding).performClick();
		rows(detail, R.id.lstv, 1);
	}

	@Test
	public void cardTabListsTheMembersOfTheCardNotOfTheCoinAccount() throws Exception {
		// Only the stored card number changes, to 8600000001; tab_2 must show that card's member
		// count, two, in user_num_sxt.
		new UserInfoSharedPreferences(RuntimeEnvironment.getApplication()).setXBMemberCardNo("8600000001");
		MyUserMainActivity users = start(MyUserMainActivity.class, new Intent());
		click(users, R.id.tab_2);
		Backend.waitFor(() -> text(users, R.id.user_num_sxt).equals("会员人数：2"));
	}

	@Test
	public void profileSavesAndPasswordChecksInOrderThenChanges() throws Exception {
		// The form loads the name and sex from the backend; opening a second form and seeing the
		// new name and the gril button shows the save reached the backend rather than staying in
		// the first screen.
		UserInfoModification p = start(UserInfoModification.class, new Intent());
		Backend.waitFor(() -> text(p, R.id.name).equals("张三"));
		assertEquals(R.id.boy, ((RadioGroup) p.findViewById(R.id.sex)).getCheckedRadioButtonId());
		((EditText) p.findViewById(R.id.name)).setText("张三丰");
		click(p, R.id.gril);
		click(p, R.id.btn);
		toast("修改成功");
		UserInfoModification again = start(UserInfoModification.class, new Intent());
		Backend.waitFor(() -> text(again, R.id.name).equals("张三丰"));
		assertEquals(R.id.gril, ((RadioGroup) again.findViewById(R.id.sex)).getCheckedRadioButtonId());

		click(again, R.id.update_pwd);
		UpdatePwd pwd = next(UpdatePwd.class);
		// Each step fills the three password fields and must put the matching message in view two:
		// empty old, empty new, new of five characters too short, empty confirmation, mismatched
		// confirmation. Each step fixes the previous problem, so the order of the checks is part
		// of what is tested.
		String[][] steps = { { "", "", "" }, { "123456", "", "" }, { "123456", "12345", "" }, { "123456", "654321", "" },
				{ "123456", "654321", "654320" } };
		int[] messages = { R.string.qql_pwd_update_old_tp, R.string.qql_pwd_update_new_tp, R.string.qql_pwd_update_b_length,
				R.string.qql_pwd_update_a_new_tp, R.string.qql_pwd_update_b_tp };
		for (int i = 0; i < steps.length; i++) {
			((EditText) pwd.findViewById(R.id.pwd_old)).setText(steps[i][0]);
			((EditText) pwd.findViewById(R.id.pwd_new)).setText(steps[i][1]);
			((EditText) pwd.findViewById(R.id.pwd_sure)).setText(steps[i][2]);
			click(pwd, R.id.queding);
			assertEquals(pwd.getString(messages[i]), text(pwd, R.id.two));
		}
		((EditText) pwd.findViewById(R.id.pwd_sure)).setText("654321");
		click(pwd, R.id.queding);
		Backend.waitFor(pwd::isFinishing);
		assertTrue(Backend.get("/api/member/doLogin?cardNo=3600000001&password=654321").contains("\"errorCode\":1"));
	}

	@Test
	public void newsPagesAfterLoginEndInTheMemberHub() throws Exception {
		// list_news is a static list on LoginActivity, so it is cleared first; pages left by an
		// earlier test would otherwise be loaded.
		LoginActivity.list_news.clear();
		LoginActivity.list_news.add("http://www.agency.example/info/1.html");
		WebQuanQuanLeActivity news = start(WebQuanQuanLeActivity.class, new Intent().putExtra("type", 2));
		assertEquals("http://www.agency.example/info/1.html",
				shadowOf((WebView) news.findViewById(R.id.appWebView)).getLastLoadedUrl());
		// With one page in the list, next after it starts the hub activity.
		click(news, R.id.btn_next);
		assertEquals("com.melnetix.app.quanquanle.QQLNavActivity", started());
	}

	@Test
	public void newsPageWithAnApkLinkStaysUpWithoutTheStockBrowser() throws Exception {
		// checkActivities(true) makes starting an activity that nothing resolves throw, so the
		// test fails if the apk url is handed to an outside viewer.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		LoginActivity.list_news.clear();
		LoginActivity.list_news.add("http://www.agency.example/info/1.html");
		WebQuanQuanLeActivity news = start(WebQuanQuanLeActivity.class, new Intent().putExtra("type", 2));
		WebView view = (WebView) news.findViewById(R.id.appWebView);
		// Calls the page client directly as if an apk url began loading; the screen must still be
		// open afterwards.
		shadowOf(view).getWebViewClient().onPageStarted(view, "http://www.agency.example/app.apk", null);
		assertFalse(news.isFinishing());
	}

	@Test
	public void pageBridgeDialsAndAsksForGpsFromItsOwnThread() throws Exception {
		WebActivity page = start(WebActivity.class, new Intent().putExtra("url", "http://www.mall.example/m"));
		WebView view = (WebView) page.findViewById(R.id.appWebView);
		// The bridge is built by hand over the page's WebView so its methods can be called from
		// the test.
		WebJavaScript bridge = new WebJavaScript(page, view);
		bridge.call("4000000000");
		Intent dial = last().intent;
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		// isGpsOpen runs on its own thread as page script would; what it posts reaches the main
		// looper only on idle, so the looper is idled before the dialog is read and again after
		// the positive click, when the view loads the initMap script.
		Thread js = new Thread(bridge::isGpsOpen);
		js.start();
		js.join();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:initMap();", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void bridgeIsOfferedToTheAppsOwnPagesAlone() throws Exception {
		WebActivity page = start(WebActivity.class, new Intent().putExtra("url", "http://www.mall.example/m"));
		WebView view = (WebView) page.findViewById(R.id.appWebView);
		// The interface named jAndroid is present for the app's own url and gone once the client
		// is asked to load a page on an outside host.
		assertNotNull(shadowOf(view).getJavascriptInterface("jAndroid"));
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://mp.weixin.qq.com/s?id=1");
		assertNull(shadowOf(view).getJavascriptInterface("jAndroid"));
	}

	@Test
	public void screensOnlyAndroidStartsComeUp() {
		// Screens that no other test reaches are only started, with a url and an id extra, and
		// checked to have a window, so setup of each must not throw.
		Class<?>[] screens = { CopyOfWebActivity.class, RegionActivity.class, StoreListActivity.class, TouSuYiJianActivity.class,
				com.melnetix.app.mall.activity.ShareNextDetailActivity.class, com.melnetix.app.wxapi.WXEntryActivity.class };
		for (Class<?> c : screens) {
			Activity a = start(c.asSubclass(Activity.class), new Intent().putExtra("url", "http://www.mall.example/m").putExtra("id", "1"));
			assertNotNull(a.getWindow());
		}
	}
}
