/*
 * Robolectric tests for the main tab host and what its tabs start: the home tiles with and without
 * login, the news badge and news pages, the more tab's rows and the update download, the feedback
 * form, the account tab before and after login, and the marketing tab's invite. Tabs are opened
 * through Tabs.open, which keeps the host in Tabs.main so result can feed onActivityResult back to
 * it. Most checks read the class name or action of the last started intent, so each check must
 * come right after the click it belongs to.
 */
package com.melnetix.app.mall;

import static com.melnetix.app.mall.Tabs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetix.app.Backend;
import com.melnetix.app.R;
import com.melnetix.app.mall.activity.ShareData;
import com.melnetix.app.mall.activity.ShareQRCodeActivity;
import com.melnetix.app.merchanrt.UpdateMerchartStateActivity;
import com.melnetix.app.newadd.LoginActivity;
import com.melnetix.common.utils.UserInfoSharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	/**
	 * Class name of the login screen, compared as a string against started intents.
	 */
	private static final String LOGIN = "com.melnetix.app.newadd.LoginActivity";
	/**
	 * Prefix of the custom actions some tiles start instead of a named class.
	 */
	private static final String ACTION = "com.melnetix.intent.action.";

	@Before
	public void setUp() throws Exception {
		// No signIn here, unlike ScreensTest; each test signs in only where it checks the
		// logged-in path.
		Backend.start();
	}

	/**
	 * Clicks the i-th child of the home grid, counting from 0 in layout order.
	 */
	private static void tile(Activity home, int i) {
		((ViewGroup) home.findViewById(R.id.gridview_main)).getChildAt(i).performClick();
	}

	@Test
	public void homeTilesOpenTheirFeaturesBehindTheLogins() throws Exception {
		Activity home = open(0);
		// Tiles 0 and 3 open without login; tile 3 passes its own position, 3, as the index extra.
		tile(home, 0);
		assertEquals("com.melnetix.app.merchanrt.UnionMerchantMainActivity", started());
		tile(home, 3);
		Intent web = last().intent;
		assertEquals("http://www.mall.example/m/goods/list", web.getStringExtra("url"));
		assertEquals(3, web.getIntExtra("index", 0));
		// Tile 8 shows a toast that the other app is not installed and then starts a download page
		// through the url extra.
		tile(home, 8);
		toast("你还没有下载海尔洗衣,请先进行下载。");
		assertEquals("http://uhome.haier.net/download/app/washcall/index.html", last().intent.getStringExtra("url"));
		// Tiles 1 and 6 need login: each starts the login screen with its tile position as the
		// request code.
		for (int i : new int[] { 1, 6 }) {
			tile(home, i);
			IntentForResult r = last();
			assertEquals(LOGIN, r.intent.getComponent().getClassName());
			assertEquals(i, r.requestCode);
		}
		// Before sign-in the login view also starts the login screen, with request code 6.
		click(home, R.id.login);
		assertEquals(6, last().requestCode);
		// After sign-in tiles 6 and 7 start custom actions, and tile 5 starts the circle screen
		// only after a backend call, hence waitStarted.
		Backend.signIn(home);
		tile(home, 6);
		assertEquals(ACTION + "qqlbeforlogin", started());
		tile(home, 7);
		assertEquals(ACTION + "lottery", started());
		tile(home, 5);
		assertEquals("com.melnetix.app.financialservices.cricle.CircleActivity", waitStarted());
		// The backend's /__seen path answers how a path was requested; the lottery index must have
		// been fetched with GET over https.
		assertTrue(Backend.get("/__seen?path=/api/lottery/index").startsWith("https GET "));
		click(home, R.id.login);
		assertEquals(GonggaoActivity.class.getName(), started());
		// A single back press shows the exit prompt toast instead of closing.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		toast("再按一次退出程序");
	}

	@Test
	public void cardUserGetsTheCoinLoginAndThenTheTileHeTapped() throws Exception {
		Activity home = open(0);
		UserInfoSharedPreferences u = new UserInfoSharedPreferences(home);
		// A card user marked with setIsXLogin is refused tile 6 with a toast; tile 2 then stores
		// the coin token xbtoken1 and starts the returnsystemactivity action.
		u.setCardnum("3600000001");
		u.setIsXLogin(true);
		tile(home, 6);
		toast("\u4f60\u662f\u56cd\u8054\u5361\u7528\u6237\uff0c\u6ca1\u6709\u6743\u9650\u8fdb\u5165\u4eba\u8109\u5de5\u5177\u3002");
		tile(home, 2);
		assertEquals(ACTION + "returnsystemactivity", waitStarted());
		assertEquals("xbtoken1", u.getTokenXB());
	}

	@Test
	public void newsBadgeAndTheNewsPagesBeforeLogin() throws Exception {
		Activity home = open(0);
		// The connectivity broadcast leads home to fetch news; once the stored has-message flag is
		// true, tile 6's icon uses the badged drawable.
		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Backend.waitFor(() -> new UserInfoSharedPreferences(home).getIsHasMsg());
		ImageView icon = (ImageView) ((ViewGroup) home.findViewById(R.id.gridview_main)).getChildAt(6)
				.findViewById(R.id.home_icon);
		assertEquals(R.drawable.main_2_has_msg, shadowOf(icon.getBackground()).getCreatedFromResId());
		// Type 1 pages through two news pages; next on the last one finishes the screen and starts
		// login.
		WebQuanQuanLeActivity news = start(WebQuanQuanLeActivity.class, new Intent().putExtra("type", 1));
		android.webkit.WebView page = (android.webkit.WebView) news.findViewById(R.id.appWebView);
		assertEquals("http://www.agency.example/news/1.html", shadowOf(page).getLastLoadedUrl());
		click(news, R.id.btn_next);
		assertEquals("http://www.agency.example/news/2.html", shadowOf(page).getLastLoadedUrl());
		click(news, R.id.btn_next);
		assertTrue(news.isFinishing());
		assertEquals(LOGIN, started());
	}

	@Test
	public void moreTabSharesHelpsAndDownloadsTheUpdate() throws Exception {
		Activity more = open(4);
		// ll_1 opens a share list dialog with five entries, dismissed so later dialogs can be told
		// apart from it.
		click(more, R.id.ll_1);
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(5, share.getListView().getAdapter().getCount());
		share.dismiss();
		int[] rows = { R.id.ll_6, R.id.ll_11, R.id.ll_7, R.id.ll_8, R.id.ll_4 };
		String[] screens = { "com.melnetix.app.more.GuanYuActivity", "com.melnetix.app.newadd.BusinessCooperationGuide",
				"com.melnetix.app.sweep.SelectMerchantActivity", "com.melnetix.app.merchanrt.UnionMerchantMainActivity",
				SuggestionActivity.class.getName() };
		for (int i = 0; i < rows.length; i++) {
			click(more, rows[i]);
			assertEquals(screens[i], started());
		}
		// ll_2 opens the help screen, whose first row opens the offline payment guide page with
		// its own title and url.
		click(more, R.id.ll_2);
		UseHelpActivity help = next(UseHelpActivity.class);
		click(help, R.id.ll_1);
		WebActivity page = next(WebActivity.class);
		assertEquals("线下支付操作指南", text(page, R.id.app_webview_title_text));
		assertEquals("http://www.mall.example/api/loop/content/showFlash",
				shadowOf((android.webkit.WebView) page.findViewById(R.id.appWebView)).getLastLoadedUrl());

		// With no newer version ll_5 only toasts and raises no dialog, so the latest dialog is
		// still the share dialog.
		click(more, R.id.ll_5);
		toast("暂无更新");
		assertSame(share, ShadowAlertDialog.getLatestAlertDialog());
		// Lowering the installed versionCode to 299 makes ll_5 on a freshly opened tab offer an
		// update dialog.
		shadowOf(more.getPackageManager()).getInternalMutablePackageInfo(more.getPackageName()).versionCode = 299;
		more = open(4);
		click(more, R.id.ll_5);
		Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != share);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting starts DownloadActivity with request code 0; driven by hand, it finishes with
		// result code 2 and dir and fileName extras naming a 20000-byte file.
		IntentForResult r = waitLast();
		assertEquals(0, r.requestCode);
		DownloadActivity download = start(DownloadActivity.class, r.intent);
		Backend.waitFor(download::isFinishing);
		Intent done = shadowOf(download).getResultIntent();
		assertEquals(2, shadowOf(download).getResultCode());
		assertEquals(20000, new File(done.getStringExtra("dir"), done.getStringExtra("fileName")).length());
		// Result 2 with that intent makes the host start the package installer view; result 4
		// returns the host to tab 0.
		result(0, 2, done);
		Intent install = last().intent;
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		result(0, 4, null);
		assertEquals(0, main.getCurrentTab());
	}

	/**
	 * onActivityResult is protected, so it is called by reflection on the host Tabs.open kept.
	 */
	private static void result(int request, int result, Intent data) {
		ReflectionHelpers.callInstanceMethod(main, "onActivityResult", ClassParameter.from(int.class, request),
				ClassParameter.from(int.class, result), ClassParameter.from(Intent.class, data));
	}

	@Test
	public void feedbackChecksTheCategoryAndContentThenSubmits() throws Exception {
		SuggestionActivity s = start(SuggestionActivity.class, new Intent());
		// Submit checks the category first, then the content; ll_5 in the category dialog is the
		// technical problem entry, which fills sug_name.
		click(s, R.id.btnquxiao);
		toast("请选择问题类型");
		click(s, R.id.type1);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ll_5).performClick();
		assertEquals("技术问题", text(s, R.id.sug_name));
		click(s, R.id.btnquxiao);
		toast("请输入内容");
		((android.widget.EditText) s.findViewById(R.id.sug_content)).setText("扫码后没有反应");
		click(s, R.id.btnquxiao);
		toast("提交成功");
		// After a successful submit the content field is emptied.
		assertEquals("", text(s, R.id.sug_content));
	}

	@Test
	public void accountTabShowsTheSummaryAndOpensItsScreens() throws Exception {
		// Before login the account tab shows the login label, ll_6 only toasts, and ll_11 starts
		// login with request code 6.
		Activity me = open(3);
		assertEquals("登录", text(me, R.id.login));
		assertEquals("请先登录", text(me, R.id.type));
		click(me, R.id.ll_6);
		toast("请先登录");
		click(me, R.id.ll_11);
		IntentForResult login = last();
		assertEquals(LOGIN, login.intent.getComponent().getClassName());
		assertEquals(6, login.requestCode);

		Backend.signIn(me);
		// The tab is reopened after sign-in; balance and name arrive from the backend later, hence
		// the wait.
		me = open(3);
		Activity a = me;
		Backend.waitFor(() -> text(a, R.id.xibi_money).equals("￥50.00") && text(a, R.id.name).equals("张三"));
		assertEquals("￥700.00", text(me, R.id.jj_money));
		assertEquals("退出登录", text(me, R.id.login));
		// Each row starts its screen; one of these clicks also leaves a not-yet-open toast,
		// checked after the loop.
		int[] rows = { R.id.money_1, R.id.money_2, R.id.money_3, R.id.ll_5, R.id.ll_6, R.id.ll_8, R.id.ll_9 };
		String[] screens = { "com.melnetix.app.mall.activity.BalanceDetailActivity", "com.melnetix.app.xibi.XiBiMainActivity",
				"com.melnetix.app.xibi.XiBiVoucherActivity", "com.melnetix.app.newadd.VoiceCallsActivity",
				MyShareActivity.class.getName(), "com.melnetix.app.mall.activity.UserInfoModification2",
				"com.melnetix.app.agent.AgentMainActivity" };
		for (int i = 0; i < rows.length; i++) {
			click(me, rows[i]);
			assertEquals(screens[i], started());
		}
		toast("暂未开放");
		// ll_7 starts the phone update with request code 11; ll_11 now logs out, restores the
		// login label and clears the coin login flag.
		click(me, R.id.ll_7);
		IntentForResult up = last();
		assertEquals("com.melnetix.app.merchanrt.UpdateMerchartPhoneActivity", up.intent.getComponent().getClassName());
		assertEquals(11, up.requestCode);
		click(me, R.id.ll_11);
		toast("退出成功");
		assertEquals("登录", text(me, R.id.login));
		assertFalse(new UserInfoSharedPreferences(me).getIsXBLogin());
	}

	@Test
	public void applicantSeesTheReviewStateAfterLoggingIn() throws Exception {
		// Logging in through the login form, not Backend.signIn, stores the store name and review
		// state; the tab then shows the failed review and ll_7 starts the merchant state screen
		// instead of the phone update.
		click(open(3), R.id.ll_11);
		Activity login = start(LoginActivity.class, last().intent);
		((TextView) login.findViewById(R.id.login_username)).setText("3600000001");
		((TextView) login.findViewById(R.id.login_password)).setText("123456");
		click(login, R.id.login_submit);
		Backend.waitFor(login::isFinishing);
		Activity me = open(3);
		Backend.waitFor(() -> "审核失败".equals(text(me, R.id.state)));
		assertEquals("张三小店", new UserInfoSharedPreferences(me).getStoreName());
		click(me, R.id.ll_7);
		assertEquals(UpdateMerchartStateActivity.class.getName(), started());
	}

	@Test
	public void cardLoginUserIsToldVoiceCallsAreForCardUsers() throws Exception {
		Activity me = open(3);
		Backend.signIn(me);
		UserInfoSharedPreferences u = new UserInfoSharedPreferences(me);
		// Flags set after sign-in turn the voice calls row into a toast for this kind of login.
		u.setIsLoginQQL(false);
		u.setIsXLogin(true);
		click(me, R.id.ll_5);
		toast("对不起，该功能暂时只对善囯卡用户开放。");
	}

	@Test
	public void marketingTabInvitesWithTheShareKeyQr() throws Exception {
		// Before login btn_merchant toasts and starts login with request code 11; after sign-in it
		// starts the share action carrying ShareData with key key1.
		Activity tab = open(1);
		click(tab, R.id.btn_merchant);
		toast("请先登录后才能进行操作");
		assertEquals(11, last().requestCode);
		Backend.signIn(tab);
		click(tab, R.id.btn_merchant);
		Intent invite = waitLast().intent;
		assertEquals("com.action.fenxiang1", invite.getAction());
		assertEquals("key1", ((ShareData) invite.getSerializableExtra("entity")).getKey());
		start(ShareQRCodeActivity.class, invite);
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		// Starting the QR screen shows a dialog at once; the backend's log file under target is
		// read until the registration of key1 with status 200 appears.
		Backend.waitFor(() -> new String(java.nio.file.Files.readAllBytes(new File("target/stub-server.log").toPath()), "UTF-8")
				.contains("/api/ex/member/mer/qrcode/regist {key=key1} -> 200"));
	}
}
