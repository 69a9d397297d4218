/*
 * Robolectric tests for the coin wallet flows, run against Backend after a sign-in before each
 * test: balance display, collecting by QR, paying, withdrawing, transferring, recharging and
 * record filters. The wallet shows its balance as digit images, so shown turns those images back
 * into text, and wallet waits until that text equals an expected balance. Some tests rewrite the
 * stored login through UserInfoSharedPreferences before building a screen, which decides whether
 * the wallet opens as a member or as a merchant. Balances carry across steps within a test: for
 * example, 800.00 before and 700.00 after a withdrawal of 100.
 */
package com.melnetix.app.xibi;

import static com.melnetix.app.Backend.next;
import static com.melnetix.app.Backend.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetix.app.Backend;
import com.melnetix.app.R;
import com.melnetix.app.mall.WebActivity;
import com.melnetix.app.quanquanle.QQLNavActivity;
import com.melnetix.app.quanquanle.QuanquanleTest;
import com.melnetix.app.xibi.adapter.XBMXAdapter;
import com.melnetix.common.utils.UserInfoSharedPreferences;
import com.zbar.lib.CaptureActivity;

@RunWith(RobolectricTestRunner.class)
public class XibiTest {

	@Before
	public void signIn() throws Exception {
		Backend.start();
		Backend.signIn(RuntimeEnvironment.getApplication());
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void toast(String s) throws Exception {
		// The toast comes after a server reply, so this waits for the latest toast text instead of
		// reading it once.
		Backend.waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Stores the coin login of seed user 2, an approved merchant. */
	static void asMerchant() {
		// This runs after the @Before sign-in and overwrites its tokens and card number. Call it
		// before building any screen that should see the merchant.
		UserInfoSharedPreferences u = new UserInfoSharedPreferences(RuntimeEnvironment.getApplication());
		u.setToken("qqltoken2");
		u.setTokenXB("xbtoken2");
		u.setXBMemberCardNo("3600000002");
		u.setMerchant(true);
		u.setMerchantState("2");
		u.setStoreName("李四餐厅");
	}

	/** The wallet home, once its balance has been drawn from the server's reply. */
	static XiBiMainActivity wallet(String balance) throws Exception {
		// The screen loads its balance from the server, so callers pass the balance they expect
		// and this waits until the drawn digits show it.
		XiBiMainActivity w = Robolectric.buildActivity(XiBiMainActivity.class).setup().get();
		Backend.waitFor(() -> balance.equals(shown(w)));
		return w;
	}

	/** The amount drawn as digit images. */
	static String shown(Activity a) {
		// Maps each child image's drawable resource id to text. q_dian becomes ".", and an id from
		// 0 to 9 above q_0 becomes that digit, which relies on q_0 to q_9 having consecutive ids.
		// Any other image adds nothing. For example, images q_7, q_0, q_0, q_dian, q_0, q_0 give
		// "700.00".
		ViewGroup g = (ViewGroup) a.findViewById(R.id.viewGroup);
		String s = "";
		for (int i = 0; i < g.getChildCount(); i++) {
			int id = shadowOf(((ImageView) g.getChildAt(i)).getDrawable()).getCreatedFromResId();
			// The int digit and the "." string both join s through string concatenation.
			s += id == R.drawable.q_dian ? "." : id - R.drawable.q_0 >= 0 && id - R.drawable.q_0 <= 9 ? id - R.drawable.q_0 : "";
		}
		return s;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	@Test
	public void userWalletShowsCoinsAndOpensShop() throws Exception {
		XiBiMainActivity w = wallet("700.00");
		// A plain member's wallet hides the merchant block. Its tixian button opens the web shop
		// page instead of a withdrawal screen.
		assertEquals(View.GONE, w.findViewById(R.id.xb_shanjia).getVisibility());
		assertEquals("线下囍币：500.00", text(w, R.id.xb_all));
		click(w, R.id.xb_tixian);
		Intent web = started(w, WebActivity.class);
		assertEquals("http://www.mall.example/m/goods/list", web.getStringExtra("url"));
	}

	@Test
	public void merchantCollectsByQrThatAMemberScansAndPays() throws Exception {
		asMerchant();
		XiBiMainActivity w = wallet("800.00");
		assertEquals("提现明细", text(w, R.id.btnquxiao));
		click(w, R.id.xb_shoukuan);
		XBShouKuanActivity sk = next(w, XBShouKuanActivity.class);
		assertEquals("李四餐厅", text(sk, R.id.xibi_shangjia_name));
		type(sk, R.id.xibi_money, "20");
		click(sk, R.id.xibi_sure);
		// A 20 collection is refused against the minimum of 30, and 100 is accepted.
		assertEquals("消费金额必须大于30", ShadowToast.getTextOfLatestToast());
		type(sk, R.id.xibi_money, "100");
		click(sk, R.id.xibi_sure);
		XBShouKuanIngActivity ing = next(sk, XBShouKuanIngActivity.class);
		// The order number is the waiting screen's text with its label prefix removed.
		String sn = text(ing, R.id.xibi_shangjia_ddno).replace("订单号：", "");
		// Signing in again switches the stored session back to the member, so the scan and payment
		// below are made as the payer, while the ing screen stays the merchant's.
		Backend.signIn(RuntimeEnvironment.getApplication());
		CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		type(scan, R.id.capture_text, sn);
		click(scan, R.id.capture_ok);
		XBZFIngActivity pay = next(scan, XBZFIngActivity.class);
		// The 100 order at a discount of 9.0 costs the member 100 × 0.9 = 90.00.
		assertEquals("￥90.00", text(pay, R.id.pay_money));
		click(pay, R.id.xb_zhifu);
		XiBiJXPWDActivity pwd = next(pay, XiBiJXPWDActivity.class);
		type(pwd, R.id.qql_tx_pwd, "123456");
		next(pwd, XBZFSucecssActivity.class);
		// The merchant's waiting screen moves on to success after the member pays, and the success
		// screen names the paying member.
		XBShouKuanSucessActivity done = next(ing, XBShouKuanSucessActivity.class);
		assertEquals("来自用户：3600000001", text(done, R.id.xibi_sj_lzyh));
		assertEquals("平台结算折扣：9.0折", text(done, R.id.xibi_sj_xbzfzk));
	}

	@Test
	public void merchantWithFixedQrSeesItsCode() throws Exception {
		// Only the merchant flags are set; the signed-in member's tokens stay. That member has a
		// 0.00 balance and a fixed code, so collecting shows a dialog instead of a new screen.
		UserInfoSharedPreferences u = new UserInfoSharedPreferences(RuntimeEnvironment.getApplication());
		u.setMerchant(true);
		u.setMerchantState("2");
		XiBiMainActivity w = wallet("0.00");
		click(w, R.id.xb_shoukuan);
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cancel) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.cancel).performClick();
		assertEquals(false, d.isShowing());
		// Cancel must close the dialog and start no screen.
		assertEquals(null, shadowOf(w).getNextStartedActivity());
	}

	@Test
	public void merchantWithdrawsToCardAndSeesTheRecord() throws Exception {
		asMerchant();
		XiBiMainActivity w = wallet("800.00");
		click(w, R.id.xb_tixian);
		XiBiTiXianActivity tx = next(w, XiBiTiXianActivity.class);
		// The withdrawal screen shows the bound card loaded for the merchant.
		assertEquals("中国工商银行 尾号1234", text(tx, R.id.qql_t_bank_type));
		type(tx, R.id.qql_tixian_je, "5");
		click(tx, R.id.qql_caiwu_tixian_next);
		// The checks go in order: 5 is below the minimum of 10, 900 is above the 800 balance, and
		// 100 passes.
		assertEquals("提现金额必须大于10", ShadowToast.getTextOfLatestToast());
		type(tx, R.id.qql_tixian_je, "900");
		click(tx, R.id.qql_caiwu_tixian_next);
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		type(tx, R.id.qql_tixian_je, "100");
		click(tx, R.id.qql_caiwu_tixian_next);
		XiBiJXPWDActivity pwd = next(tx, XiBiJXPWDActivity.class);
		type(pwd, R.id.qql_tx_pwd, "111111");
		// A wrong six-digit password only shows a toast. The correct one then moves on to success.
		toast("支付密码不正确");
		type(pwd, R.id.qql_tx_pwd, "654321");
		XBTXSucecssActivity done = next(pwd, XBTXSucecssActivity.class);
		// This success screen shows the amount with one decimal, 100.0.
		assertEquals("￥100.0", text(done, R.id.qql_tixian_money));
		assertEquals("预计到账时间：2个工作日", text(done, R.id.time));
		// The new wallet reads 800 − 100 = 700.00. The record list then has 3 rows, and row 0 is
		// the −100.00 withdrawal.
		XiBiMainActivity w2 = wallet("700.00");
		click(w2, R.id.btnquxiao);
		XBBankPresentRecordActivity rec = next(w2, XBBankPresentRecordActivity.class);
		ListView l = (ListView) rec.findViewById(R.id.lstv);
		Backend.waitFor(() -> l.getCount() == 3);
		assertEquals("-100.00", QuanquanleTest.money(l, 0));
	}

	@Test
	public void scanMerchantCodeAndPayWithVoucher() throws Exception {
		XiBiMainActivity w = wallet("700.00");
		click(w, R.id.xb_shoukuan);
		CaptureActivity scan = next(w, CaptureActivity.class);
		// Typing a code into the capture screen stands in for a camera scan. STORE2 opens that
		// merchant's pay screen.
		type(scan, R.id.capture_text, "STORE2");
		click(scan, R.id.capture_ok);
		XBZFIngMerchantActivity merchant = next(scan, XBZFIngMerchantActivity.class);
		assertEquals("李四餐厅", text(merchant, R.id.xibi_shangjia_name));
		type(merchant, R.id.edit_money, "100");
		click(merchant, R.id.xb_zhifu);
		XBZFIngActivity order = next(merchant, XBZFIngActivity.class);
		// The voucher field starts at 10.0. Typing 20 is brought back down to 10.00, so the amount
		// to pay is 100 − 10 = 90.00.
		assertEquals("10.0", text(order, R.id.edit_money));
		type(order, R.id.edit_money, "20");
		assertEquals("10.00", text(order, R.id.edit_money));
		assertEquals("￥90.00", text(order, R.id.pay_money));
		click(order, R.id.xb_zhifu);
		XiBiJXPWDActivity pwd = next(order, XiBiJXPWDActivity.class);
		type(pwd, R.id.qql_tx_pwd, "123456");
		XBZFSucecssActivity done = next(pwd, XBZFSucecssActivity.class);
		assertEquals("￥90.00", text(done, R.id.pay_money));
		assertEquals("￥10.00", text(done, R.id.q_money));
		// The wallet must drop from 700.00 to 610.00, the 90 paid in coin.
		wallet("610.00");
	}

	@Test
	public void aLoneDotAsAmountNeitherCrashesNorDeducts() throws Exception {
		XiBiMainActivity w = wallet("700.00");
		click(w, R.id.xb_shoukuan);
		CaptureActivity scan = next(w, CaptureActivity.class);
		type(scan, R.id.capture_text, "STORE2");
		click(scan, R.id.capture_ok);
		XBZFIngMerchantActivity merchant = next(scan, XBZFIngMerchantActivity.class);
		// A lone dot on the merchant screen is clicked with no assertion, so the screen only has
		// to survive it before 100 goes through.
		type(merchant, R.id.edit_money, ".");
		click(merchant, R.id.xb_zhifu);
		type(merchant, R.id.edit_money, "100");
		click(merchant, R.id.xb_zhifu);
		XBZFIngActivity order = next(merchant, XBZFIngActivity.class);
		type(order, R.id.edit_money, ".");
		// A dot as the voucher amount counts as no voucher, so the full 100.00 is charged.
		assertEquals("￥100.00", text(order, R.id.pay_money));
		click(order, R.id.xb_zhifu);
		// -1 as the default tells a missing extra apart from 0, and the delta of 0 requires
		// dedAmount to be exactly 0.
		assertEquals(0f, started(order, XiBiJXPWDActivity.class).getFloatExtra("dedAmount", -1), 0f);
	}

	@Test
	public void transferChecksThenAsksPassword() throws Exception {
		XBZhuanZhangActivity t = Robolectric.buildActivity(XBZhuanZhangActivity.class,
				new Intent().putExtra("money", "700.00")).setup().get();
		// With every field empty, the name is reported first. Then 50 is below the minimum of 100
		// and 150 goes through.
		click(t, R.id.xb_next);
		assertEquals("请填写收款人姓名", ShadowToast.getTextOfLatestToast());
		type(t, R.id.xb_name, "李四");
		type(t, R.id.xb_card_no, "3600000002");
		type(t, R.id.xb_money, "50");
		click(t, R.id.xb_next);
		assertEquals("转账金额必须大于100", ShadowToast.getTextOfLatestToast());
		type(t, R.id.xb_money, "150");
		click(t, R.id.xb_next);
		XiBiJXPWDActivity pwd = next(t, XiBiJXPWDActivity.class);
		type(pwd, R.id.qql_tx_pwd, "123456");
		XBZZSucecssActivity done = next(pwd, XBZZSucecssActivity.class);
		assertEquals("李四", text(done, R.id.qql_tixian_cardtype));
		assertEquals("150", text(done, R.id.qql_tixian_money));
	}

	@Test
	public void transferBelowTheMinimumWithCentsIsRefused() throws Exception {
		XBZhuanZhangActivity t = Robolectric.buildActivity(XBZhuanZhangActivity.class,
				new Intent().putExtra("money", "700.00")).setup().get();
		type(t, R.id.xb_name, "李四");
		type(t, R.id.xb_card_no, "3600000002");
		// 99.5 must also be refused, so an amount with cents just under 100 still counts as below
		// the minimum.
		type(t, R.id.xb_money, "99.5");
		click(t, R.id.xb_next);
		assertEquals("转账金额必须大于100", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rechargeAnswersUnpaid() throws Exception {
		XiBiMainActivity w = wallet("700.00");
		assertEquals("充值", text(w, R.id.btnquxiao));
		click(w, R.id.btnquxiao);
		XBCZActivity cz = next(w, XBCZActivity.class);
		type(cz, R.id.xb_cz_money, "100");
		click(cz, R.id.xb_cz_next);
		// The backend answers the recharge as unpaid, so only a toast appears and no screen is
		// started.
		toast("订单未支付");
		assertEquals(null, shadowOf(cz).getNextStartedActivity());
	}

	@Test
	public void detailsFilterStartsAtFirstPage() throws Exception {
		XiBiMainActivity w = wallet("700.00");
		click(w, R.id.xb_mingxi);
		MingxiActivity m = next(w, MingxiActivity.class);
		XBMXAdapter adapter = ReflectionHelpers.getField(m, "adapter");
		Backend.waitFor(() -> adapter.getCount() == 3);
		View row = adapter.getView(1, null, (ListView) m.findViewById(R.id.lstv));
		assertEquals("充值", ((TextView) row.findViewById(R.id.listview_item_gonggao_title)).getText().toString());
		// onLoad is called directly, as a scrolled list would, before the filter is set. The
		// filtered result must still be the one type 1 row.
		m.onLoad();
		((CheckBox) m.findViewById(R.id.mingxi_checkbox)).setChecked(true);
		View popup = ReflectionHelpers.getField(m, "popupWindowView");
		popup.findViewById(R.id.rb_2).performClick();
		popup.findViewById(R.id.queding).performClick();
		Backend.waitFor(() -> adapter.getCount() == 1 && adapter.getItem(0).getType() == 1);
	}

	@Test
	public void detailsFilterStaysWhenConfirmedAgain() throws Exception {
		XiBiMainActivity w = wallet("700.00");
		click(w, R.id.xb_mingxi);
		MingxiActivity m = next(w, MingxiActivity.class);
		XBMXAdapter adapter = ReflectionHelpers.getField(m, "adapter");
		Backend.waitFor(() -> adapter.getCount() == 3);
		CheckBox filter = (CheckBox) m.findViewById(R.id.mingxi_checkbox);
		filter.setChecked(true);
		View popup = ReflectionHelpers.getField(m, "popupWindowView");
		popup.findViewById(R.id.rb_2).performClick();
		popup.findViewById(R.id.queding).performClick();
		Backend.waitFor(() -> adapter.getCount() == 1);
		filter.setChecked(false);
		filter.setChecked(true);
		View again = ReflectionHelpers.getField(m, "popupWindowView");
		again.findViewById(R.id.queding).performClick();
		// Confirming the unchanged filter sends a request again. Waiting until that request has
		// had its response delivered makes the count check run after the reply.
		Backend.waitFor(() -> ((com.android.volley.Request<?>) ReflectionHelpers.getField(m, "request")).hasHadResponseDelivered());
		assertEquals(1, adapter.getCount());
		assertEquals(1, adapter.getItem(0).getType());
	}

	@Test
	public void vouchersAndTheirRecordsByCategory() throws Exception {
		XiBiMainActivity w = wallet("700.00");
		click(w, R.id.voucher);
		XiBiVoucherActivity v = next(w, XiBiVoucherActivity.class);
		// The voucher screen draws its own balance, 800.00, with the same digit images.
		Backend.waitFor(() -> "800.00".equals(shown(v)));
		click(v, R.id.xb_mingxi);
		XiBiVoucherDetailActivity d = next(v, XiBiVoucherDetailActivity.class);
		ListView l = (ListView) d.findViewById(R.id.lstv);
		Backend.waitFor(() -> l.getCount() == 4);
		((CheckBox) d.findViewById(R.id.mingxi_checkbox)).setChecked(true);
		android.widget.AbsListView grid = ReflectionHelpers.getField(d, "listviw");
		// Item 5 of the category grid, confirmed, narrows the record list from 4 rows to 3. The
		// request is checked to go out as an HTTPS GET.
		grid.performItemClick(null, 5, 5);
		View popup = ReflectionHelpers.getField(d, "popupWindowView");
		popup.findViewById(R.id.queding).performClick();
		Backend.waitFor(() -> l.getCount() == 3);
		assertTrue(Backend.get("/__seen?path=/api/balance/voucherRecord/list").startsWith("https GET "));
		// a choice cancelled by closing the filter is not applied when it is confirmed later
		((CheckBox) d.findViewById(R.id.mingxi_checkbox)).setChecked(true);
		((android.widget.AbsListView) ReflectionHelpers.getField(d, "listviw")).performItemClick(null, 0, 0);
		((android.widget.PopupWindow) ReflectionHelpers.getField(d, "popupWindow")).dismiss();
		((CheckBox) d.findViewById(R.id.mingxi_checkbox)).setChecked(true);
		((TextView) ReflectionHelpers.getField(d, "et_birth")).setText("2026-01-01");
		((View) ReflectionHelpers.getField(d, "popupWindowView")).findViewById(R.id.queding).performClick();
		// The later request must carry the start date, and it must still end with source=3, the
		// category confirmed earlier.
		Backend.waitFor(() -> Backend.get("/__seen?path=/api/balance/voucherRecord/list").contains("startDate=2026-01-01"));
		assertTrue(Backend.get("/__seen?path=/api/balance/voucherRecord/list").endsWith("&source=3"));
	}

	@Test
	public void sharedEarningsWithdrawalAsksPassword() throws Exception {
		// The password screen is built directly with the extras for a type 5 withdrawal. Six
		// digits lead to success, with the amount shown as ￥20.00 and the card text passed through
		// unchanged.
		XiBiJXPWDActivity pwd = Robolectric.buildActivity(XiBiJXPWDActivity.class, new Intent().putExtra("money", "20")
				.putExtra("card_type", "中国银行 尾号2222").putExtra("bankid", "1").putExtra("type", 5)
				.putExtra("sweep_type", 1)).setup().get();
		type(pwd, R.id.qql_tx_pwd, "123456");
		XBTXSucecssActivity done = next(pwd, XBTXSucecssActivity.class);
		assertEquals("￥20.00", text(done, R.id.qql_tixian_money));
		assertEquals("中国银行 尾号2222", text(done, R.id.qql_tixian_cardtype));
	}

	@Test
	public void memberLoginOpensWorkspace() throws Exception {
		NavXiBiActivity n = Robolectric.buildActivity(NavXiBiActivity.class).setup().get();
		// An empty submit asks for the name first. The member's card number and password then open
		// the QQL nav screen.
		click(n, R.id.login_submit);
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		type(n, R.id.login_username, "3600000001");
		type(n, R.id.login_password, "123456");
		click(n, R.id.login_submit);
		started(n, QQLNavActivity.class);
	}
}
