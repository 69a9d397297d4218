/*
 * Walks the voucher trading, purchase, sale, return and prize-wheel screens against Backend, which
 * is started and signed in before every test. Helpers shared with other test classes cover the
 * common steps. text reads a TextView, toast waits for a toast's text, and dialog and confirm
 * reach the latest alert dialog. tab switches a pager screen to a page and waits for its list to
 * fill, and rowButton presses a row's button and confirms. Backend.get on a __seen path checks how
 * a request reached the server, and Backend.next and started follow the screens each click
 * launches.
 */
package com.melnetix.app.financialservices;

import static com.melnetix.app.Backend.next;
import static com.melnetix.app.Backend.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetix.app.Backend;
import com.melnetix.app.R;
import com.melnetix.app.financialservices.activity.BuyActivity;
import com.melnetix.app.financialservices.activity.BuyConfirmationOfOrderActivity;
import com.melnetix.app.financialservices.activity.CongratulationsOnWinningActivity;
import com.melnetix.app.financialservices.activity.LotteryRecordActivity;
import com.melnetix.app.financialservices.activity.ReturnAllDetailActivity;
import com.melnetix.app.financialservices.activity.ReturnDetailActivity;
import com.melnetix.app.financialservices.activity.ReturnSystemActivity;
import com.melnetix.app.financialservices.activity.ShellActivity;
import com.melnetix.app.financialservices.activity.ShellSucessActivity;
import com.melnetix.app.financialservices.bean.OrderItem;
import com.melnetix.app.financialservices.bean.QueryItem;
import com.melnetix.app.financialservices.bean.VoucherItem;
import com.melnetix.app.financialservices.cricle.CircleActivity;
import com.melnetix.app.sweep.activity.BankCardSelectActivity;
import com.melnetix.app.sweep.activity.BankPresentRecordActivity;
import com.melnetix.common.utils.UserInfoSharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class FinanceTest {

	@Before
	public void signIn() throws Exception {
		Backend.start();
		Backend.signIn(RuntimeEnvironment.getApplication());
	}

	/**
	 * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
	 * is absent from the layout.
	 */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void toast(String s) throws Exception {
		// Waits rather than reading once, because the toast follows an answer that arrives from
		// Backend.
		Backend.waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static AlertDialog dialog() {
		// Returns the most recent alert dialog Robolectric has seen, or null before any, in which
		// case confirm fails.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static void confirm() {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The list of page i of a tab screen, once it holds n rows. */
	static ListView tab(FragmentActivity a, int i, int n) throws Exception {
		// The page index picks one of three tab ids, so anything outside 0 to 2 throws.
		a.findViewById(new int[] { R.id.tab_1, R.id.tab_2, R.id.tab_3 }[i]).performClick();
		// Idling the main looper runs the click's page switch, so the page's fragment exists
		// before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// FragmentPagerAdapter tags each page as android:switcher, then the pager id, then the
		// position; this finds the page's fragment without holding the adapter, and a page not yet
		// created gives null here.
		ListView list = (ListView) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + i)
				.getView().findViewById(R.id.lstv);
		// The adapter counts two entries beyond the data rows, with a pull-to-refresh header at
		// position 0, so the first data row is position 1; for example, one row is reached when
		// the count is 3.
		Backend.waitFor(() -> list.getAdapter().getCount() == n + 2);
		return list;
	}

	/** Clicks the button of the list's first row. */
	static void rowButton(ListView list) {
		// getView builds a fresh view for position 1, the first data row, so the button works only
		// if its listener is bound there; the click raises a dialog that confirm accepts.
		list.getAdapter().getView(1, null, list).findViewById(R.id.reased).performClick();
		confirm();
	}

	/** Jobs 8 and 1: the hub's first row opens the trading platform, whose buttons lead on. */
	@Test
	public void hubOpensTradingPlatform() throws Exception {
		MainActivity hub = Robolectric.buildActivity(MainActivity.class, new Intent("com.melnetix.intent.action.financialservices")).setup().get();
		// The card text is the signed-in member's card number after NO.
		assertEquals("NO.3600000001", text(hub, R.id.card));
		((ListView) hub.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		FinancialServicesMainActivity trade = next(hub, FinancialServicesMainActivity.class);
		// The balances arrive from Backend, so the first one is waited for and the others are read
		// once it is there.
		Backend.waitFor(() -> "500.00".equals(text(trade, R.id.online_money)));
		assertEquals("300.00", text(trade, R.id.onoff_money));
		assertEquals("120.00", text(trade, R.id.sell_money));
		trade.findViewById(R.id.sell).performClick();
		// The sell button opens a choice dialog; its onoff entry opens the sale for the balance
		// shown as 300.00, which the sale screen repeats.
		dialog().findViewById(R.id.onoff).performClick();
		ShellActivity sell = next(trade, ShellActivity.class);
		assertEquals("300.00", text(sell, R.id.has_money));
		assertEquals("温馨提示：交易成功后，系统将收取5%的平台服务费。", text(sell, R.id.info));
		trade.findViewById(R.id.buy).performClick();
		started(trade, BuyActivity.class);
		trade.findViewById(R.id.withdrawals).performClick();
		// Withdrawal and record both reach shared bank screens, each passing 3 under its own extra
		// name.
		assertEquals(3, started(trade, BankCardSelectActivity.class).getIntExtra("sweep_type", 0));
		trade.findViewById(R.id.record).performClick();
		assertEquals(3, started(trade, BankPresentRecordActivity.class).getIntExtra("type", 0));
		trade.findViewById(R.id.btnquxiao).performClick();
		AllOrderDetailsMainActivity all = next(trade, AllOrderDetailsMainActivity.class);
		// Each tab holds one row: the first order page shows V3 and the second shows D5.
		assertEquals("V3", ((QueryItem) tab(all, 0, 1).getAdapter().getItem(1)).getSn());
		assertEquals("D5", ((QueryItem) tab(all, 1, 1).getAdapter().getItem(1)).getSn());
	}

	/** Job 2: filter the list, buy a voucher, and the confirmation's payment answers unpaid. */
	@Test
	public void buyEndsUnpaid() throws Exception {
		BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
		ListView list = (ListView) buy.findViewById(R.id.lstv);
		// Four entries are two voucher rows plus the two extra entries.
		Backend.waitFor(() -> list.getAdapter().getCount() == 4);
		((android.widget.CheckBox) buy.findViewById(R.id.checkbox)).setChecked(true);
		// Checking the box opens a filter popup; grid entry 2 is picked and queding confirms it,
		// leaving one row whose type is 2.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((android.widget.GridView) pop.findViewById(R.id.gridview)).performItemClick(null, 2, 0);
		pop.findViewById(R.id.queding).performClick();
		Backend.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals(2, ((VoucherItem) list.getAdapter().getItem(1)).getType());
		// Row 1 is the remaining voucher, and its purchase dialog is confirmed before the
		// confirmation screen opens.
		list.performItemClick(null, 1, 0);
		confirm();
		BuyConfirmationOfOrderActivity order = next(buy, BuyConfirmationOfOrderActivity.class);
		assertEquals("￥180.00", text(order, R.id.sell_money));
		// Both the list call and the order call must have reached Backend as https GET.
		assertTrue(Backend.get("/__seen?path=/api/trade/voucher/list").startsWith("https GET "));
		assertTrue(Backend.get("/__seen?path=/api/trade/voucher/order/generate").startsWith("https GET "));
		order.findViewById(R.id.pay).performClick();
		toast("支付未完成，订单未支付");
		// An unpaid answer leaves the order screen open, so payment can be tried again.
		assertFalse(order.isFinishing());
		// a sort cancelled by closing the filter is not applied when it is confirmed later
		((android.widget.CheckBox) buy.findViewById(R.id.checkbox)).setChecked(true);
		pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) pop.findViewById(R.id.listview)).performItemClick(null, 1, 0);
		// Dismissing the popup cancels the sort picked in its list.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		((android.widget.CheckBox) buy.findViewById(R.id.checkbox)).setChecked(true);
		pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((TextView) pop.findViewById(R.id.et_birth)).setText("100");
		pop.findViewById(R.id.queding).performClick();
		Backend.waitFor(() -> Backend.get("/__seen?path=/api/trade/voucher/list").contains("&min=100"));
		// An empty sort value between two ampersands shows that the cancelled pick was not sent
		// along with the later minimum.
		assertTrue(Backend.get("/__seen?path=/api/trade/voucher/list").contains("&sort=&"));
	}

	/** Job 3: the sale's checks in order, then the voucher is published, in my list and in another member's buy list. */
	@Test
	public void sellPublishes() throws Exception {
		// The sale opens with a balance of 500 and a fee rate of 0.05.
		ShellActivity sell = Robolectric.buildActivity(ShellActivity.class, new Intent().putExtra("type", 1)
				.putExtra("money", 500f).putExtra("counterFee", 0.05f)).setup().get();
		TextView q = (TextView) sell.findViewById(R.id.q_money), price = (TextView) sell.findViewById(R.id.sell_money);
		// Each step gives the amount, the price and the expected toast, in the order the checks
		// run: missing amount, missing price, then a price of 40 on an amount of 100, outside the
		// range the toast names.
		String[][] steps = { { "", "", "请输入你要销售的抵用券金额" }, { "100", "", "请输入你抵用券销售的金额" }, { "100", "40", "请输入销售金额(5-9折)" } };
		for (String[] step : steps) {
			q.setText(step[0]);
			price.setText(step[1]);
			sell.findViewById(R.id.next).performClick();
			assertEquals(step[2], ShadowToast.getTextOfLatestToast());
		}
		price.setText("80");
		sell.findViewById(R.id.next).performClick();
		confirm();
		ShellSucessActivity done = next(sell, ShellSucessActivity.class);
		// The seller receives the price less the fee: 80 × (1 − 0.05) = 76.00.
		assertEquals("￥76.00", text(done, R.id.real_money));
		sell.findViewById(R.id.btnquxiao).performClick();
		IReleasedMainActivity mine = next(sell, IReleasedMainActivity.class);
		// The new voucher heads the second page of my list, which now has two rows, and is matched
		// by the serial the success screen showed.
		assertEquals(text(done, R.id.sno), ((QueryItem) tab(mine, 1, 2).getAdapter().getItem(1)).getSn());
		// Swapping the token and card number in the preferences makes the next screen act as
		// another member.
		UserInfoSharedPreferences other = new UserInfoSharedPreferences(sell);
		other.setTokenXB("xbtoken2");
		other.setXBMemberCardNo("3600000002");
		ListView list = (ListView) Robolectric.buildActivity(BuyActivity.class).setup().get().findViewById(R.id.lstv);
		Backend.waitFor(() -> list.getAdapter().getCount() == 4);
		// That member's buy list has two rows, and its first row's seller is the first member's
		// name.
		assertEquals("张三", ((VoucherItem) list.getAdapter().getItem(1)).getSeller());
	}

	/** Job 4: revoking moves a voucher to the revoked tab; republishing it keeps the fee (survey C5). */
	@Test
	public void revokeThenRepublish() throws Exception {
		// counterFee 0.05 is passed in, so a republished voucher can carry it on to the sale
		// screen.
		IReleasedMainActivity mine = Robolectric.buildActivity(IReleasedMainActivity.class, new Intent().putExtra("counterFee", 0.05f))
				.setup().get();
		assertEquals("李四", ((QueryItem) tab(mine, 0, 1).getAdapter().getItem(1)).getBuyer());
		// My list request must have gone to the shop host over https GET.
		assertTrue(Backend.get("/__seen?path=www.shop.example/api/trade/voucher/query/my").startsWith("https GET "));
		// Revoking the only row of page 1 leaves that page empty, which tab(mine, 1, 0) waits for;
		// page 2 then has two rows, with V7 first.
		rowButton(tab(mine, 1, 1));
		tab(mine, 1, 0);
		ListView revoked = tab(mine, 2, 2);
		assertEquals("V7", ((QueryItem) revoked.getAdapter().getItem(1)).getSn());
		rowButton(revoked);
		// Republishing starts a sale prefilled with the voucher's amount of 30.
		Intent again = started(mine, ShellActivity.class);
		assertEquals(30f, again.getFloatExtra("q_money", 0), 0);
		ShellActivity sell = Robolectric.buildActivity(ShellActivity.class, again).setup().get();
		// The 5% in the tip comes from the 0.05 fee carried through the republish intent.
		assertEquals("温馨提示：交易成功后，系统将收取5%的平台服务费。", text(sell, R.id.info));
	}

	/** Job 5: my purchases; an unpaid one opens its payment again. */
	@Test
	public void purchasesPayAgain() throws Exception {
		TransactionDetailsMainActivity buys = Robolectric.buildActivity(TransactionDetailsMainActivity.class).setup().get();
		// Page 0 holds the paid purchase D5, and page 1 holds one unpaid row whose button reopens
		// payment for D6.
		assertEquals("D5", ((QueryItem) tab(buys, 0, 1).getAdapter().getItem(1)).getSn());
		rowButton(tab(buys, 1, 1));
		assertTrue(Backend.get("/__seen?path=/api/trade/voucher/order/list").startsWith("https GET "));
		BuyConfirmationOfOrderActivity order = next(buys, BuyConfirmationOfOrderActivity.class);
		assertEquals("D6", text(order, R.id.sno));
		// A second purchases screen presses the same button and is then destroyed while its
		// request is still out.
		ActivityController<TransactionDetailsMainActivity> left = Robolectric.buildActivity(TransactionDetailsMainActivity.class).setup();
		rowButton(tab(left.get(), 1, 1));
		android.support.v4.app.Fragment unpaid = left.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":1");
		left.pause().stop().destroy();
		// The loading dialog is read from the fragment's loading field, and it must stop showing
		// even though its screen is gone.
		Backend.waitFor(() -> !((android.app.Dialog) ReflectionHelpers.getField(unpaid, "loading")).isShowing());
	}

	/** Job 6: the return system's figures, its detail lists and its withdrawal. */
	@Test
	public void returnSystem() throws Exception {
		ReturnSystemActivity rs = Robolectric.buildActivity(ReturnSystemActivity.class, new Intent("com.melnetix.intent.action.returnsystemactivity"))
				.setup().get();
		// Waiting on the balance makes sure the figures have loaded before the others are read.
		Backend.waitFor(() -> "150.00".equals(text(rs, R.id.has_money)));
		assertEquals("350.00", text(rs, R.id.back_money));
		assertEquals("1.20", text(rs, R.id.todayReturned_online));
		rs.findViewById(R.id.l_3).performClick();
		// Each detail list shows two rows plus its two extra entries.
		ListView days = (ListView) next(rs, ReturnDetailActivity.class).findViewById(R.id.lstv);
		Backend.waitFor(() -> days.getAdapter().getCount() == 4);
		rs.findViewById(R.id.l_2).performClick();
		ReturnAllDetailActivity all = next(rs, ReturnAllDetailActivity.class);
		ListView list = (ListView) all.findViewById(R.id.lstv);
		Backend.waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("囍联便利店", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name)).getText().toString());
		rs.findViewById(R.id.tx).performClick();
		// The withdrawal carries the balance shown, 150.00, as a float extra.
		assertEquals(150f, started(rs, BankCardSelectActivity.class).getFloatExtra("has_money", 0), 0);
	}

	/** Job 6: a pull on the return details that the server refuses (signed in elsewhere) ends the refresh. */
	@Test
	public void returnDetailsRefusedRefreshEnds() throws Exception {
		ListView list = (ListView) Robolectric.buildActivity(ReturnAllDetailActivity.class).setup().get().findViewById(R.id.lstv);
		Backend.waitFor(() -> list.getAdapter().getCount() == 4);
		// Changing the token after the first load makes the next request come back refused.
		new UserInfoSharedPreferences(list.getContext()).setTokenXB("xbtoken0");
		// A press at y 0, a move to y 400 and a release there, all at x 10, drag the list down far
		// enough to start a pull refresh.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		}
		toast("你的账号可能在其他地方登陆了请从新登陆");
		// The header back on its pull-down label shows that the refresh ended after the refusal.
		assertEquals("下拉刷新", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
	}

	/**
	 * Job 7: a spin that loses (its reply has no prize: survey C6) shows JPDialog and costs 10; the next wins. The
	 * wheel's thread ends with the screen (survey C1).
	 */
	@Test
	public void wheelLosesThenWins() throws Exception {
		MainActivity hub = Robolectric.buildActivity(MainActivity.class, new Intent("com.melnetix.intent.action.financialservices")).setup().get();
		hub.findViewById(R.id.jiang).performClick();
		CircleActivity wheel = next(hub, CircleActivity.class);
		ViewGroup frame = (ViewGroup) wheel.findViewById(R.id.Lottery);
		// The wheel builds its views through posted work, so each check idles the main looper 100
		// ms until the frame holds three children; the third one holds the spin button.
		Backend.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return frame.getChildCount() == 3;
		});
		View point = frame.getChildAt(2).findViewById(R.id.img);
		point.performClick();
		Backend.waitFor(() -> dialog() != null && dialog().isShowing());
		assertEquals("很遗憾，没有中奖，再接再厉！", ((TextView) dialog().findViewById(R.id.content)).getText().toString());
		// The losing spin cost 10, taking the balance from 500.00 to 490.00.
		assertEquals("￥490.00", text(wheel, R.id.online_money));
		assertTrue(Backend.get("/__seen?path=/api/lottery/doPlay").startsWith("https GET "));
		point.performClick();
		CongratulationsOnWinningActivity win = next(wheel, CongratulationsOnWinningActivity.class);
		assertEquals("50元抵用券", text(win, R.id.name));
		((TextView) win.findViewById(R.id.contact)).setText("张三");
		((TextView) win.findViewById(R.id.phone)).setText("13800000001");
		((TextView) win.findViewById(R.id.address)).setText("南昌市");
		win.findViewById(R.id.submit).performClick();
		toast("领取成功");
		assertTrue(win.isFinishing());
		wheel.findViewById(R.id.btnquxiao).performClick();
		ListView list = (ListView) next(wheel, LotteryRecordActivity.class).findViewById(R.id.lstv);
		Backend.waitFor(() -> list.getAdapter().getCount() == 4);
		// The address entered on the claim appears on the first prize record.
		assertEquals("南昌市", ((OrderItem) list.getAdapter().getItem(1)).getAddress());
		wheel.finish();
		// Scans every live thread's stack for a frame of a class ending in Circleview, so this
		// wait ends only once the wheel's thread has left.
		Backend.waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
				.noneMatch(e -> e.getClassName().endsWith("Circleview")));
	}
}
