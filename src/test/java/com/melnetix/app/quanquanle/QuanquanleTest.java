/*
 * Exercises the member workspace screens end to end under Robolectric, with Backend answering the
 * app's requests and extra query paths such as /__seen and /__sms. Each test signs in, opens the
 * hub, taps a tile to reach QQLMainActivity on a tab, then walks nested pager pages, lists,
 * dialogs and follow-up activities through small helpers. The helpers wait on Backend.waitFor for
 * views, row counts and toasts, since screen data arrives after the click. Assertions check both
 * the UI and Backend's stored state. asUser2 has to run before workspace so the screens read the
 * second member's credentials.
 */
package com.melnetix.app.quanquanle;

import static com.melnetix.app.Backend.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetix.app.Backend;
import com.melnetix.app.R;
import com.melnetix.app.quanquanle.fragment.YeWuLKMXFragment;
import com.melnetix.app.quanquanle.jyzd.DLSActivity;
import com.melnetix.app.quanquanle.jyzd.DLSNextActivity;
import com.melnetix.app.quanquanle.view.QqlWebActivity;
import com.melnetix.app.quanquanle.view.SelectPicPopupWindow;
import com.melnetix.common.utils.UserInfoSharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class QuanquanleTest {

	@Before
	public void signIn() throws Exception {
		Backend.start();
		// Tests that need the second member replace the stored token, card number and roles
		// afterwards through asUser2.
		Backend.signIn(RuntimeEnvironment.getApplication());
	}

	/** The member hub, then the workspace through the hub's tile. */
	static QQLMainActivity workspace(int tile) throws Exception {
		// Builds the hub fresh and taps the tile. Backend.next then checks that the hub's next
		// started intent targets QQLMainActivity and starts it with that intent, so the tile's
		// extras, such as the chosen tab, carry over.
		QQLNavActivity nav = Robolectric.buildActivity(QQLNavActivity.class).setup().get();
		nav.findViewById(tile).performClick();
		return next(nav, QQLMainActivity.class);
	}

	/** Page i of the pager inside root, shown. */
	static Fragment fragment(View root, int i) throws Exception {
		// Looks up R.id.vPager under whatever root it gets, so passing a page's view reaches a
		// pager nested inside that page.
		ViewPager vp = (ViewPager) root.findViewById(R.id.vPager);
		// Switching without smooth scroll selects the page at once. The wait below covers the
		// fragment's view being created before callers search inside it.
		vp.setCurrentItem(i, false);
		Fragment f = ((FragmentPagerAdapter) vp.getAdapter()).getItem(i);
		Backend.waitFor(() -> f.getView() != null);
		return f;
	}

	static Fragment fragment(Activity a, int i) throws Exception {
		return fragment(a.getWindow().getDecorView(), i);
	}

	/**
	 * Nested calls such as page(page(main, 1), 0) pick a tab of the workspace, then a page of the
	 * pager shown on that tab.
	 */
	static View page(View root, int i) throws Exception {
		return fragment(root, i).getView();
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

	/**
	 * Only the latest toast is compared, so a later toast replaces the one awaited. Tests use this
	 * where the toast follows a Backend reply, and a plain assert where the check happens right on
	 * the click.
	 */
	static void toast(String s) throws Exception {
		Backend.waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	static ListView rows(View root, int n) throws Exception {
		ListView l = (ListView) root.findViewById(R.id.lstv);
		// Counts data rows only. For example, an adapter reporting 3 with one header and one
		// footer has 1 row.
		Backend.waitFor(() -> l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount() == n);
		return l;
	}

	/** The signed amount that a finance row shows. */
	public static String money(ListView l, int row) {
		// Adapter positions include header views, so data row 0 under one header is fetched at
		// position 1.
		return text(l.getAdapter().getView(row + l.getHeaderViewsCount(), null, l), R.id.qql_cw_szmx_listview_item_money);
	}

	static void click(ListView l, int row) {
		// Shifts the row past headers the same way and passes no view and id 0 to the item click
		// listener.
		l.performItemClick(null, row + l.getHeaderViewsCount(), 0);
	}

	/** Signs in as the second seed member instead. */
	static void asUser2() {
		// Overwrites token, card number and roles in the stored user info, which screens built
		// afterwards read instead of the first member's.
		UserInfoSharedPreferences u = new UserInfoSharedPreferences(RuntimeEnvironment.getApplication());
		u.setToken("qqltoken2");
		u.setCardnum("3600000002");
		u.setRoles(new int[] { 1 });
	}

	/** The view of the dialog shown last, once its id shows the text. */
	static View dialog(int id, String s) throws Exception {
		// Both conditions are needed because the dialog can exist before the given view shows its
		// text.
		Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& s.equals(text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), id)));
		return ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
	}

	@Test
	public void hubOpensTheWorkspaceOnTheTappedTab() throws Exception {
		// The tree tile selects pager index 5, which the tab ids number as tab_6. The extra button
		// is shown only on that tab and hides on tab_3 (index 2).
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
		// The notice's web page is confirmed through the URL the web view loaded last.
		QqlWebActivity web = next(main, QqlWebActivity.class);
		assertEquals("http://www.agency.example/news/2.html",
				shadowOf((WebView) web.findViewById(R.id.appWebView)).getLastLoadedUrl());
	}

	@Test
	public void inboxMessageIsMarkedReadAndAnswered() throws Exception {
		QQLMainActivity main = workspace(R.id.qql_nav_xinxi);
		// The messages tab holds its own pager. Across these tests, its pages are the inbox (0),
		// sent messages (1) and a write form (2).
		ListView inbox = rows(page(page(main, 1), 0), 1);
		click(inbox, 0);
		QQLXinXiDeailActivity detail = next(main, QQLXinXiDeailActivity.class);
		assertEquals("欢迎加入善喜大家庭", text(detail, R.id.qql_gonggao_detail_content));
		// Opening the message changes its userinfo_status to 2 on Backend.
		assertTrue(Backend.get("/User/AppInterface/app_useracceptinfo?token=qqltoken1").contains("\"userinfo_status\":2"));
		detail.findViewById(R.id.btnquxiao).performClick();
		XXXActivity reply = next(detail, XXXActivity.class);
		// The reply form opens with the sender's card number filled in as recipient.
		assertEquals("3600000002", text(reply, R.id.qql_xinxi_xxx_sjrzh));
		reply.findViewById(R.id.qql_xxx_submit).performClick();
		// An empty title is rejected on the click, so the resource text is compared without
		// waiting.
		assertEquals(reply.getString(R.string.qql_xinxi_xxx_title_tp), ShadowToast.getTextOfLatestToast());
		type(reply, R.id.qql_xinxi_xxx_title, "回复：你好");
		type(reply, R.id.xinxi_content, "谢谢");
		reply.findViewById(R.id.qql_xxx_submit).performClick();
		toast("发送成功");
		// Read with the second member's token, which shows the reply reached the other account.
		assertTrue(Backend.get("/User/AppInterface/app_useracceptinfo?token=qqltoken2").contains("回复：你好"));
	}

	@Test
	public void sentMessageIsDeletedOnLongPressWithoutOpeningIt() throws Exception {
		QQLMainActivity main = workspace(R.id.qql_nav_xinxi);
		View box = page(page(main, 1), 1);
		ListView sent = rows(box, 1);
		// Calls the long-press listener directly at position 1. Its true result means the press
		// was consumed, and the test later confirms that no detail screen was started.
		assertTrue(sent.getOnItemLongClickListener().onItemLongClick(sent, null, 1, 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("删除成功");
		// Waits until the deleted message is gone from the list.
		rows(box, 0);
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void writtenMessageNeedsAKnownTenDigitCard() throws Exception {
		View write = page(page(workspace(R.id.qql_nav_xinxi), 1), 2);
		// Six digits fail the length check on the click. A ten-digit card later passes it but is
		// rejected by Backend, and the typed title stays.
		type(write, R.id.qql_xinxi_xxx_sjrzh, "360000");
		type(write, R.id.qql_xinxi_xxx_title, "问候");
		type(write, R.id.xinxi_content, "你好");
		write.findViewById(R.id.qql_xxx_submit).performClick();
		assertEquals(write.getContext().getString(R.string.qql_xinxi_xxx_card_length_tp), ShadowToast.getTextOfLatestToast());
		type(write, R.id.qql_xinxi_xxx_sjrzh, "3600000009");
		write.findViewById(R.id.qql_xxx_submit).performClick();
		toast("收件人卡号不存在");
		assertEquals("问候", text(write, R.id.qql_xinxi_xxx_title));
	}

	@Test
	public void personalNoticeIsPosted() throws Exception {
		QQLMainActivity main = workspace(R.id.qql_nav_shanyuantu);
		// On the tree tab the extra button opens XXXActivity for posting a notice, and the l1
		// section is hidden in that mode.
		main.findViewById(R.id.btnquxiao).performClick();
		XXXActivity post = next(main, XXXActivity.class);
		assertEquals(View.GONE, post.findViewById(R.id.l1).getVisibility());
		type(post, R.id.qql_xinxi_xxx_title, "招募");
		type(post, R.id.xinxi_content, "本周末活动");
		post.findViewById(R.id.qql_xxx_submit).performClick();
		toast("公告发布成功");
		assertTrue(post.isFinishing());
	}

	@Test
	public void profileIsEditedAndSaved() throws Exception {
		View p = page(workspace(R.id.qql_nav_huiyuan), 2);
		// The profile fills in asynchronously, so the name is awaited before anything else is
		// read.
		Backend.waitFor(() -> "张三".equals(text(p, R.id.qql_xinxi_name)));
		assertEquals("3000.00", text(p, R.id.xinxi_chengxinjin));
		assertEquals(View.VISIBLE, p.findViewById(R.id.ll_1).getVisibility());
		// The first click only switches to edit mode, relabelling the button and enabling fields.
		// The second click saves the change, and the label returns after success.
		p.findViewById(R.id.qql_xinxi_updateinfo).performClick();
		assertEquals("保存修改", text(p, R.id.qql_xinxi_updateinfo));
		assertTrue(p.findViewById(R.id.qql_xinxi_qq).isEnabled());
		type(p, R.id.qql_xinxi_qq, "20002");
		p.findViewById(R.id.qql_xinxi_updateinfo).performClick();
		toast("修改成功");
		assertEquals("修改信息", text(p, R.id.qql_xinxi_updateinfo));
		assertTrue(Backend.get("/User/AppInterface/app_userinfo?token=qqltoken1").contains("20002"));
	}

	@Test
	public void profileEditSurvivesATabSwitch() throws Exception {
		QQLMainActivity main = workspace(R.id.qql_nav_huiyuan);
		View p = page(main, 2);
		Backend.waitFor(() -> "张三".equals(text(p, R.id.qql_xinxi_name)));
		p.findViewById(R.id.qql_xinxi_updateinfo).performClick();
		type(p, R.id.qql_xinxi_qq, "20002");
		// Leaving the tab and coming back must not reset edit mode or the typed value in the same
		// view.
		page(main, 0);
		page(main, 2);
		assertEquals("保存修改", text(p, R.id.qql_xinxi_updateinfo));
		assertTrue(p.findViewById(R.id.qql_xinxi_qq).isEnabled());
		assertEquals("20002", text(p, R.id.qql_xinxi_qq));
	}

	@Test
	public void loginPasswordChangeChecksItsFields() throws Exception {
		QQLMainActivity main = workspace(R.id.qql_nav_huiyuan);
		page(main, 2).findViewById(R.id.qql_xinxi_updatepwd_1).performClick();
		UpdatePasswordActivity a = next(main, UpdatePasswordActivity.class);
		// Each row gives old password, new password, confirmation and the R.string name of the
		// expected toast. Rows run in order: a wrong old password, a five-digit new one, a
		// mismatched confirmation, then a valid change. After the valid change the stored password
		// is 654321.
		String[][] steps = { { "111111", "", "", "qql_pwd_update_r_old_tp" }, { "123456", "12345", "", "qql_pwd_update_b_length_q" },
				{ "123456", "654321", "654320", "qql_pwd_update_b_tp" }, { "123456", "654321", "654321", "submit_success" } };
		for (String[] s : steps) {
			type(a, R.id.qql_update_password_old, s[0]);
			type(a, R.id.qql_update_password_new, s[1]);
			type(a, R.id.qql_update_password_new_agian, s[2]);
			a.findViewById(R.id.qql_update_updatepwd).performClick();
			// The string id is resolved by field name through reflection on R.string.
			toast(a.getString(ReflectionHelpers.<Integer>getStaticField(R.string.class, s[3])));
		}
		assertEquals("654321", new UserInfoSharedPreferences(a).getPwd());
	}

	@Test
	public void paymentPasswordIsSetThenChanged() throws Exception {
		// As the second member, the payment-password button first opens AddCFPwd. After a password
		// is added, the same button opens UpdateCFPwd.
		asUser2();
		QQLMainActivity main = workspace(R.id.qql_nav_huiyuan);
		View p = page(main, 2);
		p.findViewById(R.id.qql_xinxi_updatepwd).performClick();
		AddCFPwd add = next(main, AddCFPwd.class);
		type(add, R.id.qql_update_password_new, "112233");
		type(add, R.id.qql_update_password_new_agian, "112233");
		add.findViewById(R.id.qql_update_updatepwd).performClick();
		toast("新增密码成功");
		// /__seen echoes the request Backend received on that path, which shows it was a POST.
		assertEquals("http POST http://www.agency.example/User/AppInterface/app_addpaypass",
				Backend.get("/__seen?path=/User/AppInterface/app_addpaypass"));
		p.findViewById(R.id.qql_xinxi_updatepwd).performClick();
		UpdateCFPwd change = next(main, UpdateCFPwd.class);
		type(change, R.id.qql_update_password_old, "000000");
		type(change, R.id.qql_update_password_new, "445566");
		type(change, R.id.qql_update_password_new_agian, "445566");
		change.findViewById(R.id.qql_update_updatepwd).performClick();
		toast("原密码错误");
		type(change, R.id.qql_update_password_old, "112233");
		change.findViewById(R.id.qql_update_updatepwd).performClick();
		toast("密码修改成功");
		assertEquals("http POST http://www.agency.example/User/AppInterface/app_xgpaypass",
				Backend.get("/__seen?path=/User/AppInterface/app_xgpaypass"));
	}

	@Test
	public void depositRefundIsRequestedOncePerMonth() throws Exception {
		// For the second member, the refund button first shows the confirmation dialog. A second
		// request in the same month shows the reason view and the l_only section.
		asUser2();
		View p = page(workspace(R.id.qql_nav_huiyuan), 2);
		p.findViewById(R.id.back).performClick();
		View d = dialog(R.id.dialog_item_title, "系统初审已通过！");
		assertEquals("确认提交", text(d, R.id.dialog_item_button_true));
		d.findViewById(R.id.dialog_item_button_true).performClick();
		toast("诚信金退还申请已提交，请保持手机畅通");
		p.findViewById(R.id.back).performClick();
		d = dialog(R.id.yuanyin, "距离上一次申请时间不满一个月");
		assertEquals(View.VISIBLE, d.findViewById(R.id.l_only).getVisibility());
	}

	@Test
	public void cardHolderIsRegisteredWithTheSmsCode() throws Exception {
		// The business tab's pager page 3 holds another pager, whose page 0 is the card
		// registration form.
		View reg = page(page(workspace(R.id.qql_nav_yewu), 3), 0);
		// Ten digits fail the phone check before any code is sent.
		type(reg, R.id.qql_yewu_regin_phone, "1390000000");
		reg.findViewById(R.id.getyzm).performClick();
		assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.qql_yewu_regin_phone, "13900000009");
		reg.findViewById(R.id.getyzm).performClick();
		toast("验证码发送成功");
		type(reg, R.id.qql_yewu_regin_username, "王五");
		type(reg, R.id.qql_yewu_regin_shanxi_card, "3600000101");
		type(reg, R.id.qql_yewu_regin_shanxi_pwd, "111111");
		type(reg, R.id.qql_yewu_regin_phone_yzm, "000000");
		reg.findViewById(R.id.login_submit).performClick();
		// A wrong code is rejected without waiting. /__sms then returns the code Backend issued
		// for that number.
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.qql_yewu_regin_phone_yzm, Backend.get("/__sms?mobile=13900000009"));
		reg.findViewById(R.id.login_submit).performClick();
		toast("注册激活成功");
		// A successful registration clears the card field, and Backend lists the card with
		// card_status 4.
		assertEquals("", text(reg, R.id.qql_yewu_regin_shanxi_card));
		assertTrue(Backend.get("/User/AppInterface/app_nextcard?token=qqltoken1").contains("\"card_status\":\"4\",\"user_cardnum\":\"3600000101\""));
	}

	@Test
	public void dealerUpgradeGoesThroughProvinceAndCity() throws Exception {
		QQLMainActivity main = workspace(R.id.qql_nav_yewu);
		page(page(main, 3), 1).findViewById(R.id.qql_yewu_update_type_dls).performClick();
		QQLYWUpdateActivity grade = next(main, QQLYWUpdateActivity.class);
		// With the intent this tile gives, the grade step leads to province and then city lists
		// before the payment screen.
		grade.findViewById(R.id.qql_ye_update_radiobutton_shij).performClick();
		grade.findViewById(R.id.qql_next).performClick();
		QQLUpdateChoseShen province = next(grade, QQLUpdateChoseShen.class);
		click(rows(province.getWindow().getDecorView(), 2), 1);
		QQLUpdateChosecity city = next(province, QQLUpdateChosecity.class);
		click(rows(city.getWindow().getDecorView(), 1), 0);
		QQLYWUpdateThird pay = next(city, QQLYWUpdateThird.class);
		assertEquals("100000", text(pay, R.id.qql_je));
		pay.findViewById(R.id.qql_je_next).performClick();
		toast("升级成功");
		// The payment screen reports RESULT_OK, and Backend's grade 2 agent list then includes the
		// chosen city.
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		assertTrue(Backend.get("/User/AppInterface/app_getagentslist?searchgrade=2").contains("长沙市"));
	}

	@Test
	public void refusedRefundLeadsToThePartnerUpgrade() throws Exception {
		QQLMainActivity main = workspace(R.id.qql_nav_huiyuan);
		page(main, 2).findViewById(R.id.back).performClick();
		dialog(R.id.yuanyin, "旗下100张善喜卡没有注册完毕。").findViewById(R.id.dialog_item_button_true).performClick();
		QQLYWUpdateActivity grade = next(main, QQLYWUpdateActivity.class);
		// The refusal dialog's button starts the grade screen with type 9. With that type the same
		// radio button leads to QQLYWUpdateSecond instead of the province list.
		assertEquals(9, grade.getIntent().getIntExtra("type", 0));
		grade.findViewById(R.id.qql_ye_update_radiobutton_shij).performClick();
		grade.findViewById(R.id.qql_next).performClick();
		QQLYWUpdateSecond agents = next(grade, QQLYWUpdateSecond.class);
		click(rows(agents.getWindow().getDecorView(), 1), 0);
		QQLYWUpdateThird share = next(agents, QQLYWUpdateThird.class);
		assertEquals("1000", text(share, R.id.qql_je));
		share.findViewById(R.id.qql_je_add).performClick();
		share.findViewById(R.id.qql_je_next).performClick();
		AdressActivity address = next(share, AdressActivity.class);
		// Submitting the empty address form first shows a name prompt, and the upgrade succeeds
		// once name, phone and address are filled.
		address.findViewById(R.id.login_submit).performClick();
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(address, R.id.name, "张三");
		type(address, R.id.phone, "13800000001");
		type(address, R.id.address, "广州市天河区");
		address.findViewById(R.id.login_submit).performClick();
		toast("升级成功");
		assertTrue(Backend.get("/User/AppInterface/app_getinfo?token=qqltoken1").contains("\"vipbail_paymoney\":\"12000"));
	}

	@Test
	public void merchantUpgradeNeedsShopNameAndAddress() throws Exception {
		// Built directly with the extras the screen reads, skipping the steps before it. Shop name
		// is checked before shop address.
		ShangJiaDetailActivity shop = Robolectric.buildActivity(ShangJiaDetailActivity.class, new Intent().putExtra("maxmoney", "5000")
				.putExtra("type", 6).putExtra("user_province", "湖南省").putExtra("user_city", "长沙市").putExtra("user_area", "岳麓区"))
				.setup().get();
		shop.findViewById(R.id.login_submit).performClick();
		assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
		type(shop, R.id.name, "五福超市");
		shop.findViewById(R.id.login_submit).performClick();
		assertEquals("请输入店铺地址", ShadowToast.getTextOfLatestToast());
		type(shop, R.id.address, "岳麓大道1号");
		shop.findViewById(R.id.login_submit).performClick();
		toast("升级成功");
	}

	@Test
	public void statementsFollowTheStoredRoles() throws Exception {
		QQLMainActivity main = workspace(R.id.qql_nav_yewu);
		View jx = page(page(main, 3), 2);
		// l2 is refused for the first member's stored roles, while l1 opens DLSActivity.
		jx.findViewById(R.id.l2).performClick();
		assertEquals("你还不是团购商，请先去升级。", ShadowToast.getTextOfLatestToast());
		jx.findViewById(R.id.l1).performClick();
		DLSActivity dls = next(main, DLSActivity.class);
		Backend.waitFor(() -> "广州市".equals(text(dls, R.id.dlqy)));
		assertEquals("1", text(dls, R.id.wjh));
		dls.findViewById(R.id.l2).performClick();
		DLSNextActivity nextAgents = next(dls, DLSNextActivity.class);
		rows(nextAgents.getWindow().getDecorView(), 1);
		assertEquals("1", text(nextAgents, R.id.all));
	}

	@Test
	public void bankCardIsBoundThenMoneyWithdrawn() throws Exception {
		QQLMainActivity main = workspace(R.id.qql_nav_caiwu);
		// The balance and bank controls live in the fragment's headerView field, read through
		// reflection.
		View top = ReflectionHelpers.getField(fragment(main, 4), "headerView");
		Backend.waitFor(() -> "￥200000.00".equals(text(top, R.id.qql_cw_cwye)));
		top.findViewById(R.id.qql_cw_tx).performClick();
		// Withdrawal is refused until a bank card is bound.
		assertEquals("前先绑定银行卡", ShadowToast.getTextOfLatestToast());
		top.findViewById(R.id.qql_caiwu_wbd_bank).performClick();
		BindBankActivity bind = next(main, BindBankActivity.class);
		assertEquals("张三", text(bind, R.id.qql_caiwu_bank_username));
		type(bind, R.id.qql_caiwu_bank_card, "6222020000001234");
		type(bind, R.id.qql_caiwu_bank_address, "天河支行");
		type(bind, R.id.qql_caiwu_bank_sfz, "440000199001011234");
		bind.findViewById(R.id.qql_caiwu_banl_submit).performClick();
		Backend.waitFor(bind::isFinishing);
		// Robolectric does not pass results between activities, so the bind screen's result is
		// handed to the workspace. The workspace then shows the masked card.
		shadowOf(main).receiveResult(bind.getIntent(), Activity.RESULT_OK, shadowOf(bind).getResultIntent());
		Backend.waitFor(() -> "**** **** **** 1234".equals(text(top, R.id.qql_caiwu_bank_card)));
		top.findViewById(R.id.qql_cw_tx).performClick();
		QQLCaiWuTiXianActivity tx = next(main, QQLCaiWuTiXianActivity.class);
		assertEquals("工商银行 尾号1234", text(tx, R.id.qql_t_bank_type));
		type(tx, R.id.qql_tixian_je, "5");
		tx.findViewById(R.id.qql_caiwu_tixian_next).performClick();
		// Five is below the minimum and is refused on the click.
		assertEquals("提现金额必须大于10元", ShadowToast.getTextOfLatestToast());
		type(tx, R.id.qql_tixian_je, "100");
		tx.findViewById(R.id.qql_caiwu_tixian_next).performClick();
		QQLCaiWuTiXianPWDActivity pwd = next(tx, QQLCaiWuTiXianPWDActivity.class);
		type(pwd, R.id.qql_tx_pwd, "000000");
		pwd.findViewById(R.id.qql_caiwu_tixian_next).performClick();
		toast("提现密码错误");
		type(pwd, R.id.qql_tx_pwd, "123456");
		pwd.findViewById(R.id.qql_caiwu_tixian_next).performClick();
		QQLCaiWuTiXianSucecssActivity done = next(pwd, QQLCaiWuTiXianSucecssActivity.class);
		assertEquals("100", text(done, R.id.qql_tixian_money));
		// The balance drops from 200000 to 199900 after withdrawing 100.
		assertTrue(Backend.get("/User/AppInterface/app_accountOne?token=qqltoken1").contains("\"allmoney\":199900"));
		tx.findViewById(R.id.btnquxiao).performClick();
		QQLCWTXDetailActivity details = next(tx, QQLCWTXDetailActivity.class);
		ListView l = rows(details.getWindow().getDecorView(), 1);
		// The flag records that the adapter was notified after onLoad requests more records. The
		// count minus 2 extra adapter rows must still be one record.
		boolean[] answered = { false };
		l.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				answered[0] = true;
			}
		});
		details.onLoad();
		Backend.waitFor(() -> answered[0]);
		assertEquals(1, l.getAdapter().getCount() - 2);
	}

	@Test
	public void financeFiltersCoinsAndRecharge() throws Exception {
		QQLMainActivity main = workspace(R.id.qql_nav_caiwu);
		View top = ReflectionHelpers.getField(fragment(main, 4), "headerView");
		View list = page(main, 4);
		ListView l = rows(list, 2);
		// Rows show signed amounts. The ll_3 option in the type dialog narrows the list to one
		// row.
		assertEquals("-2000.00", money(l, 0));
		assertEquals("+202000.00", money(l, 1));
		top.findViewById(R.id.szlx).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.ll_3).performClick();
		rows(list, 1);
		top.findViewById(R.id.qql_cu_xbjh).performClick();
		QQLCaiWuXBJHActivity coins = next(main, QQLCaiWuXBJHActivity.class);
		type(coins, R.id.qql_cw_jh_money, "100");
		coins.findViewById(R.id.qql_caiwu_tixian_next).performClick();
		// Entering 100 coins leads to a success screen showing ￥50.0.
		assertEquals("￥50.0", text(next(coins, QQLCaiWuXBJHSucecssActivity.class), R.id.text_1));
		top.findViewById(R.id.qql_cw_xbtx).performClick();
		rows(next(main, QQLXBMX.class).getWindow().getDecorView(), 2);
		top.findViewById(R.id.qql_cw_cz).performClick();
		QQLCaiWuCZActivity cz = next(main, QQLCaiWuCZActivity.class);
		cz.findViewById(R.id.qql_je_add).performClick();
		cz.findViewById(R.id.qql_je_next).performClick();
		assertEquals("2000", ShadowToast.getTextOfLatestToast());
		// Both down and up events are sent so the activity handles back and finishes.
		cz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		cz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(cz.isFinishing());
	}

	@Test
	public void rechargeAmountCanBeClearedAndRetyped() throws Exception {
		QQLCaiWuCZActivity cz = Robolectric.buildActivity(QQLCaiWuCZActivity.class).setup().get();
		type(cz, R.id.qql_je, "");
		// Clearing the amount hides the minus button, and add from empty gives 1000.
		assertEquals(View.GONE, cz.findViewById(R.id.qql_je_jian).getVisibility());
		cz.findViewById(R.id.qql_je_add).performClick();
		assertEquals("1000", text(cz, R.id.qql_je));
	}

	@Test
	public void relationshipTreeExpandsAndCallsAMember() throws Exception {
		QQLMainActivity main = workspace(R.id.qql_nav_shanyuantu);
		View p = page(main, 5);
		ListView tree = (ListView) p.findViewById(R.id.id_tree);
		// The tree starts with two nodes. Tapping the first expands it to three, and tapping again
		// collapses it.
		Backend.waitFor(() -> tree.getAdapter().getCount() == 2);
		tree.getAdapter().getView(0, null, tree).performClick();
		Backend.waitFor(() -> tree.getAdapter().getCount() == 3);
		assertEquals("钱七", text(tree.getAdapter().getView(1, null, tree), R.id.label));
		tree.getAdapter().getView(0, null, tree).performClick();
		assertEquals(2, tree.getAdapter().getCount());
		tree.getAdapter().getView(1, null, tree).findViewById(R.id.lxt).performClick();
		// The popup is read from the adapter's menuWindow field and is read again after reopening,
		// because the field is set anew.
		SelectPicPopupWindow pop = ReflectionHelpers.getField(tree.getAdapter(), "menuWindow");
		pop.getContentView().findViewById(R.id.call).performClick();
		assertEquals("tel:13800000003", shadowOf(main).getNextStartedActivity().getDataString());
		tree.getAdapter().getView(1, null, tree).findViewById(R.id.lxt).performClick();
		pop = ReflectionHelpers.getField(tree.getAdapter(), "menuWindow");
		pop.getContentView().findViewById(R.id.yuyin).performClick();
		assertEquals("没开放", ShadowToast.getTextOfLatestToast());
		((CheckBox) p.findViewById(R.id.qiehuan)).setChecked(false);
		// With the switch off, the tab shows a list, and its first row opens QQLSYTItem.
		click(rows(p, 2), 0);
		rows(next(main, QQLSYTItem.class).getWindow().getDecorView(), 1);
	}

	@Test
	public void contactsStayHiddenWithoutServiceFee() throws Exception {
		asUser2();
		View p = page(workspace(R.id.qql_nav_shanyuantu), 5);
		((CheckBox) p.findViewById(R.id.qiehuan)).setChecked(false);
		ListView l = rows(p, 1);
		View row = l.getAdapter().getView(1, null, l);
		// The second member sees masked phone numbers, and calling is refused for lack of a
		// service fee.
		assertEquals("电话：138*****004", text(row, R.id.listview_item_syt_phone_));
		row.findViewById(R.id.l2).performClick();
		// This list's adapter is wrapped in HeaderViewListAdapter, so the popup field is read from
		// the wrapped adapter.
		SelectPicPopupWindow pop = ReflectionHelpers.getField(((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter(), "menuWindow");
		pop.getContentView().findViewById(R.id.call).performClick();
		assertEquals("你还未缴纳服务费,暂时无法使用该功能", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void soldCardIsRegisteredFromTheCardList() throws Exception {
		QQLMainActivity main = workspace(R.id.qql_nav_yewu);
		View cards = page(page(main, 3), 3);
		Backend.waitFor(() -> "SC20231114001".equals(text(cards, R.id.qql_yewu_lkmx_no)));
		ListView l = rows(cards, 2);
		View row = l.getAdapter().getView(1, null, l);
		// An unregistered card's row links to RegDetialActivity, which opens with the card number
		// filled in.
		assertEquals("去注册", text(row, R.id.time));
		row.findViewById(R.id.time).performClick();
		RegDetialActivity reg = next(main, RegDetialActivity.class);
		assertEquals("3600000101", text(reg, R.id.qql_yewu_regin_shanxi_card));
		type(reg, R.id.qql_yewu_regin_username, "王五");
		type(reg, R.id.qql_yewu_regin_phone, "13900000008");
		reg.findViewById(R.id.getyzm).performClick();
		toast("验证码发送成功");
		type(reg, R.id.qql_yewu_regin_phone_yzm, Backend.get("/__sms?mobile=13900000008"));
		reg.findViewById(R.id.login_submit).performClick();
		toast("注册激活成功");
		// A successful registration sets the fragment's static issuecc flag.
		assertTrue(YeWuLKMXFragment.issuecc);
	}
}
