/*
 * Robolectric tests for the sweep screens, run against a Backend that is started and signed into
 * before each test. Screens fill their views from server replies, so the checks go through
 * Backend.waitFor on adapter counts or view text instead of asserting right away. Lists are
 * reached through private adapter fields by name with ReflectionHelpers, and rows are rendered by
 * calling getView directly. Moves between screens use Backend.next or the shadow's started
 * intents. Results of screens started for a result are handed back by hand with receiveResult.
 */
package com.melnetix.app.sweep;

import static com.melnetix.app.Backend.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetix.app.Backend;
import com.melnetix.app.R;
import com.melnetix.app.sweep.activity.ActivationOrderActivity;
import com.melnetix.app.sweep.activity.BankCardBoundActivity;
import com.melnetix.app.sweep.activity.BankCardSelectActivity;
import com.melnetix.app.sweep.activity.BankPresentRecordActivity;
import com.melnetix.app.sweep.activity.BankWithdrawalsActivity;
import com.melnetix.app.sweep.activity.InvestmentDetailActivity;
import com.melnetix.app.sweep.activity.UserActivationChoiceActivity;
import com.melnetix.app.sweep.activity.UserActivationSureActivity;
import com.melnetix.app.sweep.activity.UserIncomeDetailActivity;
import com.melnetix.app.xibi.XBTXSucecssActivity;
import com.melnetix.app.xibi.XiBiJXPWDActivity;
import com.melnetix.common.location.MyLocationProvider;
import com.melnetix.common.view.NoteScroll;

@RunWith(RobolectricTestRunner.class)
public class SweepTest {

	@Before
	public void signIn() throws Exception {
		// The backend is started before the sign-in, which registers a session on the application
		// context so that every screen opens as a signed-in user.
		Backend.start();
		Backend.signIn(RuntimeEnvironment.getApplication());
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		// Searches the decor view, so ids anywhere in the window are found, not only those in the
		// content layout.
		return text(a.getWindow().getDecorView(), id);
	}

	static void toast(String s) throws Exception {
		// Toasts appear after a reply arrives, so this waits on the latest toast text instead of
		// reading it once. A toast with the same text shown earlier would also satisfy it.
		Backend.waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The list's adapter (without the AutoListView header), once it holds n rows. */
	static BaseAdapter rows(Activity a, String field, int n) throws Exception {
		// The adapter is fetched once, so later waits on the returned object still see rows that
		// were reloaded into it. The count must equal n exactly: both more rows and fewer rows
		// keep the wait going.
		BaseAdapter adapter = ReflectionHelpers.getField(a, field);
		Backend.waitFor(() -> adapter.getCount() == n);
		return adapter;
	}

	static View row(Adapter adapter, int i) {
		// There is no recycled view and no parent, so each call builds a new row from the
		// adapter's current data. Callers re-call this after each change instead of keeping an old
		// row.
		return adapter.getView(i, null, null);
	}

	/** Lets the screen switch finish (what drawing frames would do). */
	static void settle(NoteScroll screens) {
		// Two seconds of looper time lets the scroller finish. computeScroll then applies its
		// position, because no frames are drawn in this test environment.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		screens.computeScroll();
	}

	static RedMediaMainActivity hub() throws Exception {
		// Resolving the implicit action first proves that the manifest maps it to
		// RedMediaMainActivity. The hub is then built with that same intent.
		Intent red = new Intent("com.melnetix.intent.action.red");
		assertEquals(RedMediaMainActivity.class.getName(),
				red.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
		return Robolectric.buildActivity(RedMediaMainActivity.class, red).setup().get();
	}

	@Test
	public void hubTabsAndUserCard() throws Exception {
		RedMediaMainActivity hub = hub();
		// The card number arrives from the server, so the wait on it also makes sure the balance
		// on the next line is filled in.
		Backend.waitFor(() -> "NO.3600000001".equals(text(hub, R.id.card)));
		assertEquals("12.5", text(hub, R.id.money));
		hub.findViewById(R.id.btnquxiao).performClick();
		next(hub, ActivationOrderActivity.class);
		hub.findViewById(R.id.tab_2).performClick();
		// On tab 2, the same btnquxiao button is relabelled and opens the withdrawal records with
		// type extra 2. The default of 0 means a missing extra fails.
		assertEquals("提现记录", text(hub, R.id.btnquxiao));
		hub.findViewById(R.id.btnquxiao).performClick();
		assertEquals(2, next(hub, BankPresentRecordActivity.class).getIntent().getIntExtra("type", 0));
		hub.findViewById(R.id.tab_1).performClick();
		hub.findViewById(R.id.mx).performClick();
		UserIncomeDetailActivity mx = next(hub, UserIncomeDetailActivity.class);
		assertEquals("12.5", text(mx, R.id.money));
		hub.findViewById(R.id.jh).performClick();
		// Activation goes through the choice screen; the online option leads to the confirm screen
		// with its amount to pay.
		UserActivationChoiceActivity choice = next(hub, UserActivationChoiceActivity.class);
		choice.findViewById(R.id.online).performClick();
		UserActivationSureActivity sure = next(choice, UserActivationSureActivity.class);
		assertEquals("20.83", text(sure, R.id.pay_money));
	}

	@Test
	public void merchantAndInvestorTabsKeepOneChart() throws Exception {
		ActivityController<RedMediaMainActivity> c = Robolectric.buildActivity(RedMediaMainActivity.class).setup();
		RedMediaMainActivity hub = c.get();
		// The hub keeps its tab fragments in a List named fragments, read by name. Index 1 is the
		// merchant tab and index 2 is the investor tab.
		List<Fragment> tabs = ReflectionHelpers.getField(hub, "fragments");
		hub.findViewById(R.id.tab_2).performClick();
		View merchant = tabs.get(1).getView();
		Backend.waitFor(() -> "张三小店".equals(text(merchant, R.id.name)));
		assertEquals("80.0", text(merchant, R.id.money));
		assertEquals("14", text(merchant, R.id.wlq));
		// The pause and resume after each tab has loaded makes the resume path run again. The
		// later chart-area counts check that this does not add a second chart.
		c.pause().resume();
		hub.findViewById(R.id.tab_3).performClick();
		View investor = tabs.get(2).getView();
		Backend.waitFor(() -> "4".equals(text(investor, R.id.ylq)));
		assertEquals("6", text(investor, R.id.wlq));
		c.pause().resume();
		Backend.waitFor(() -> true);
		// Each chart area must hold exactly one child after two resume cycles.
		assertEquals(1, ((android.view.ViewGroup) merchant.findViewById(R.id.chartArea)).getChildCount());
		assertEquals(1, ((android.view.ViewGroup) investor.findViewById(R.id.chartArea)).getChildCount());
		investor.findViewById(R.id.tx).performClick();
		// The investor tab's withdraw button opens card selection with sweep_type 1.
		assertEquals(1, next(hub, BankCardSelectActivity.class).getIntent().getIntExtra("sweep_type", 0));
		investor.findViewById(R.id.tzxq).performClick();
		InvestmentDetailActivity cards = next(hub, InvestmentDetailActivity.class);
		rows(cards, "adapter", 2);
		((CheckBox) cards.findViewById(R.id.checkbox)).setChecked(true);
		ListView pop = ReflectionHelpers.getField(cards, "listView");
		pop.performItemClick(null, 2, 0);
		Backend.waitFor(() -> "未激活".equals(text(row(rows(cards, "adapter", 1), 0), R.id.type)));
		hub.findViewById(R.id.tab_2).performClick();
		// The hub is destroyed while the merchant tab is current. Its isloading flag must still
		// end up false, so a load in progress is not left marked as running.
		c.pause().resume().pause().stop().destroy();
		Backend.waitFor(() -> !(Boolean) ReflectionHelpers.getField(tabs.get(1), "isloading"));
	}

	@Test
	public void incomeDetailsFilterByKindAndDate() throws Exception {
		// Type 3 and money 36f are the extras this detail screen is opened with. The list starts
		// with 2 rows.
		UserIncomeDetailActivity mx = Robolectric.buildActivity(UserIncomeDetailActivity.class,
				new Intent().putExtra("type", 3).putExtra("money", 36f)).setup().get();
		rows(mx, "adapter", 2);
		CheckBox filter = (CheckBox) mx.findViewById(R.id.mingxi_checkbox);
		filter.setChecked(true);
		View pop = ReflectionHelpers.getField(mx, "popupWindowView");
		((ListView) pop.findViewById(R.id.listview)).performItemClick(null, 3, 0);
		pop.findViewById(R.id.queding).performClick();
		Backend.waitFor(() -> "首次消费".equals(text(row(rows(mx, "adapter", 1), 0), R.id.type)));
		filter.setChecked(false);
		filter.setChecked(true);
		// The popup field is read again after toggling the box, because reopening the filter may
		// replace the popup view.
		pop = ReflectionHelpers.getField(mx, "popupWindowView");
		ListView kinds = (ListView) pop.findViewById(R.id.listview);
		int red = mx.getResources().getColor(R.color.qql_red);
		// The kind picked last time must still be drawn in qql_red when the filter is reopened.
		assertEquals(red, ((TextView) row(kinds.getAdapter(), 3).findViewById(R.id.name)).getCurrentTextColor());
		// Item 0 plus a date range must leave one row whose money reads + 6.00.
		kinds.performItemClick(null, 0, 0);
		((TextView) pop.findViewById(R.id.et_birth)).setText("2023-12-01");
		((TextView) pop.findViewById(R.id.et_graduation)).setText("2023-12-31");
		pop.findViewById(R.id.queding).performClick();
		Backend.waitFor(() -> text(row(rows(mx, "adapter", 1), 0), R.id.money).equals("+ 6.00"));
	}

	@Test
	public void activationOrdersRevokeAndPay() throws Exception {
		ActivationOrderActivity a = Robolectric.buildActivity(ActivationOrderActivity.class).setup().get();
		BaseAdapter orders = rows(a, "adapter", 2);
		// The revoke button on row 0 asks for confirmation. After confirming, the list shrinks
		// from 2 rows to 1.
		row(orders, 0).findViewById(R.id.cx_jh).performClick();
		confirm();
		rows(a, "adapter", 1);
		// Row 0 is now the remaining order. Its activate button opens the confirm screen showing
		// that order's number.
		row(orders, 0).findViewById(R.id.jh).performClick();
		UserActivationSureActivity sure = next(a, UserActivationSureActivity.class);
		assertEquals("HB20231208002", text(sure, R.id.sno));
		sure.findViewById(R.id.next).performClick();
		// The backend answers the payment check for this order as not paid, which produces this
		// toast.
		toast("订单未支付");
	}

	@Test
	public void withdrawToCardThenCancelTheRecord() throws Exception {
		BankCardSelectActivity select = Robolectric.buildActivity(BankCardSelectActivity.class,
				new Intent().putExtra("sweep_type", 2).putExtra("has_money", 80f)).setup().get();
		rows(select, "adapter", 1);
		ListView cards = (ListView) select.findViewById(R.id.lstv);
		// The first click enters delete mode and relabels the button. A second click with no card
		// picked only shows a toast.
		select.findViewById(R.id.operationcard).performClick();
		assertEquals("删除", text(select, R.id.operationcard));
		select.findViewById(R.id.operationcard).performClick();
		assertEquals("请先选择要删除的银行卡", ShadowToast.getTextOfLatestToast());
		// In delete mode, back leaves the mode and restores the label, and it must not finish the
		// screen.
		select.findViewById(R.id.btnback).performClick();
		assertEquals("管理银行卡", text(select, R.id.operationcard));
		assertFalse(select.isFinishing());
		// populateItems lays out the ListView's child rows so that the shadow's performItemClick
		// has a row to click.
		shadowOf(cards).populateItems();
		shadowOf(cards).performItemClick(0);
		BankWithdrawalsActivity w = next(select, BankWithdrawalsActivity.class);
		assertEquals("80.0", text(w, R.id.has_money));
		((TextView) w.findViewById(R.id.withdrawals_money)).setText("30");
		w.findViewById(R.id.next).performClick();
		XiBiJXPWDActivity pwd = next(w, XiBiJXPWDActivity.class);
		assertEquals("中国银行（尾号2222）", pwd.getIntent().getStringExtra("card_type"));
		((TextView) pwd.findViewById(R.id.qql_tx_pwd)).setText("123456");
		// Entering six digits is enough to move to the success screen; no button is clicked. The
		// 30 is shown with two decimals.
		assertEquals("￥30.00", text(next(pwd, XBTXSucecssActivity.class), R.id.qql_tixian_money));
		// The backend's seen record for the apply path must start with "https GET ".
		assertTrue(Backend.get("/__seen?path=/api/withdraw/apply").startsWith("https GET "));
		select.findViewById(R.id.btnquxiao).performClick();
		BankPresentRecordActivity rec = next(select, BankPresentRecordActivity.class);
		BaseAdapter records = rows(rec, "adapter", 2);
		View pending = row(records, 0);
		// Row 0 of the records is the new pending withdrawal. Its operation button cancels it
		// after confirmation.
		assertEquals("等待审核", text(pending, R.id.state));
		pending.findViewById(R.id.operation).performClick();
		confirm();
		Backend.waitFor(() -> "已取消".equals(text(row(records, 0), R.id.state)));
		// Once cancelled, the row's state changes and its operation button is gone. The row is
		// rebuilt each time so it shows the new data.
		assertEquals(View.GONE, row(records, 0).findViewById(R.id.operation).getVisibility());
		// The cash query for type 2 must again contain 80.0, so the cancelled 30 does not stay
		// deducted.
		assertTrue(Backend.get("/api/member/query/cash?token=xbtoken1&cardNo=3600000001&type=2").contains("80.0"));
	}

	@Test
	public void bindCardChecksInOrderThenDeleteIt() throws Exception {
		BankCardSelectActivity select = Robolectric.buildActivity(BankCardSelectActivity.class,
				new Intent().putExtra("sweep_type", 1)).setup().get();
		rows(select, "adapter", 1);
		select.findViewById(R.id.addcard).performClick();
		BankCardBoundActivity bind = next(select, BankCardBoundActivity.class);
		// The wait lasts until the screen has loaded adapter_id. Next is still disabled at that
		// point, because the agreement box is not yet checked.
		Backend.waitFor(() -> ReflectionHelpers.getField(bind, "adapter_id") != null);
		assertFalse(bind.findViewById(R.id.next).isEnabled());
		((CheckBox) bind.findViewById(R.id.reg_checked)).setChecked(true);
		String[][] steps = { { "请先填写银行卡号", "card", "6222000033334444" }, { "请先填写开户行地址", "address", "北京中关村支行" },
				{ "请先填写姓名", "name", "张三" }, { "请先填写证件号码", "id_number", "110100199001010011" } };
		// Each click reports the first empty field, in the order card, address, name, id_number.
		// Each step then fills that field, so the next click reports the following one.
		for (String[] s : steps) {
			bind.findViewById(R.id.next).performClick();
			assertEquals(s[0], ShadowToast.getTextOfLatestToast());
			((TextView) bind.findViewById(bind.getResources().getIdentifier(s[1], "id", bind.getPackageName()))).setText(s[2]);
		}
		bind.findViewById(R.id.next).performClick();
		// With all fields filled, the click ends by finishing the bind screen.
		Backend.waitFor(bind::isFinishing);
		// The intent the select screen started for a result is answered with RESULT_OK and no
		// data. The select screen then reloads and has 2 cards.
		shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		BaseAdapter cards = rows(select, "adapter", 2);
		// The new row 1 shows the last four digits, 4444, of the card number entered above.
		assertEquals("中国银行（尾号4444）", text(row(cards, 1), R.id.card));
		// Delete mode, then card 1 is picked, then a second click asks for confirmation. After
		// confirming, one card remains.
		select.findViewById(R.id.operationcard).performClick();
		ListView list = (ListView) select.findViewById(R.id.lstv);
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(1);
		select.findViewById(R.id.operationcard).performClick();
		confirm();
		rows(select, "adapter", 1);
	}

	@Test
	public void advertiserListFiltersAndCityPicker() throws Exception {
		// The bd.location property is set, updateLocation is called and the looper is idled before
		// the screen is built, so the provider has this location when the screen asks for it.
		System.setProperty("bd.location", "32.06,118.8,南京市");
		MyLocationProvider.getSingleLocationProvider(RuntimeEnvironment.getApplication()).updateLocation();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		SelectMerchantActivity sel = Robolectric.buildActivity(SelectMerchantActivity.class).setup().get();
		BaseAdapter m = rows(sel, "adapter", 3);
		// The one-element array lets the anonymous observer count notifications. The first
		// popularity click must cause exactly one change.
		int[] changes = { 0 };
		m.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		sel.findViewById(R.id.tv_popularity).performClick();
		Backend.waitFor(() -> changes[0] == 1);
		// A second click on popularity must reorder the list so that a specific shop comes first.
		sel.findViewById(R.id.tv_popularity).performClick();
		Backend.waitFor(() -> "京城书店".equals(text(row(m, 0), R.id.tv_name)));
		sel.findViewById(R.id.btnnext).performClick();
		View search = ReflectionHelpers.getField(sel, "popupWindowView_search");
		((TextView) search.findViewById(R.id.search_edittexts)).setText("李四");
		search.findViewById(R.id.button_search).performClick();
		// Searching by name narrows the list to one row. The empty search below must bring all 3
		// rows back.
		Backend.waitFor(() -> m.getCount() == 1 && "李四餐厅".equals(text(row(m, 0), R.id.tv_name)));
		((TextView) search.findViewById(R.id.search_edittexts)).setText("");
		search.findViewById(R.id.button_search).performClick();
		rows(sel, "adapter", 3);
		((CheckBox) sel.findViewById(R.id.cb_type)).setChecked(true);
		View city = ReflectionHelpers.getField(sel, "popupWindowView");
		// The city popup shows the province for the set location. Its district grid must hold 2
		// entries, and picking the first one narrows the list to one shop.
		Backend.waitFor(() -> "江苏省".equals(text(city, R.id.city_name)));
		android.widget.GridView districts = (android.widget.GridView) city.findViewById(R.id.grid);
		Backend.waitFor(() -> districts.getAdapter() != null && districts.getAdapter().getCount() == 2);
		districts.performItemClick(null, 0, 0);
		Backend.waitFor(() -> m.getCount() == 1 && "金陵饭店".equals(text(row(m, 0), R.id.tv_name)));
		((CheckBox) sel.findViewById(R.id.cb_type)).setChecked(true);
		city.findViewById(R.id.l_select_city).performClick();
		SelectCityActivity pick = next(sel, SelectCityActivity.class);
		Backend.waitFor(() -> "江苏省".equals(text(pick, R.id.btn_content_city)));
		ListView cities = (ListView) pick.findViewById(R.id.city_list);
		Backend.waitFor(() -> cities.getAdapter().getCount() == 4);
		((TextView) pick.findViewById(R.id.edit_search)).setText("sz");
		// Typing sz filters the 4 loaded cities down to 2.
		assertEquals(2, cities.getAdapter().getCount());
		cities.performItemClick(null, 1, 0);
		// Clicking row 1 of the filtered list sets a result whose id extra is checked. The default
		// of 0 means a missing extra fails.
		assertEquals(394, shadowOf(pick).getResultIntent().getIntExtra("id", 0));
		// The picker's result intent is handed to the merchant list by hand. After that, the list
		// shows the one shop in the picked city.
		shadowOf(sel).receiveResult(shadowOf(sel).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(pick).getResultIntent());
		Backend.waitFor(() -> m.getCount() == 1 && "李四餐厅".equals(text(row(m, 0), R.id.tv_name)));
		// The property is cleared and the provider updated again so that later tests do not
		// inherit this location.
		System.clearProperty("bd.location");
		MyLocationProvider.getSingleLocationProvider(RuntimeEnvironment.getApplication()).updateLocation();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void shareNeedsAnAdvertiserThenShowsTheInvitation() throws Exception {
		// A first hub has share clicked and is then destroyed right away.
		ActivityController<RedMediaMainActivity> left = Robolectric.buildActivity(RedMediaMainActivity.class).setup();
		Backend.waitFor(() -> "12.5".equals(text(left.get(), R.id.money)));
		left.get().findViewById(R.id.share).performClick();
		Fragment user = ((List<Fragment>) ReflectionHelpers.getField(left.get(), "fragments")).get(0);
		left.pause().stop().destroy();
		// The user tab's loading dialog must end up hidden even though its screen was destroyed
		// while the request was running.
		Backend.waitFor(() -> !((android.app.Dialog) ReflectionHelpers.getField(user, "loading")).isShowing());
		RedMediaMainActivity hub = hub();
		Backend.waitFor(() -> "12.5".equals(text(hub, R.id.money)));
		hub.findViewById(R.id.share).performClick();
		// With no advertiser chosen yet, share shows this toast and opens the merchant picker.
		toast("您还没有广告商，请先选择广告商");
		SelectMerchantActivity sel = next(hub, SelectMerchantActivity.class);
		rows(sel, "adapter", 3);
		((ListView) sel.findViewById(R.id.lstv)).performItemClick(null, 1, 0);
		confirm();
		toast("已选择金陵饭店为您的广告商");
		assertTrue(sel.isFinishing());
		hub.findViewById(R.id.share).performClick();
		// Once an advertiser is set, share opens the invitation page with a serializable
		// shareinfoitem extra.
		ShareTheInvitationActivity page = next(hub, ShareTheInvitationActivity.class);
		assertTrue(page.getIntent().getSerializableExtra("shareinfoitem") != null);
		NoteScroll screens = (NoteScroll) page.findViewById(R.id.notescroll);
		// The Action_Show broadcast must scroll the NoteScroll down one full height, and hide must
		// scroll it back to 0.
		page.sendBroadcast(new Intent(ShareTheInvitationActivity.Action_Show));
		settle(screens);
		// Requiring a height above 0 keeps this check from passing when both values are 0.
		assertTrue(screens.getScrollY() == screens.getHeight() && screens.getHeight() > 0);
		page.findViewById(R.id.hide).performClick();
		settle(screens);
		assertEquals(0, screens.getScrollY());
		// The gift screen's second tab has its label, and clicking it selects it.
		ShareAGigtActivity gift = Robolectric.buildActivity(ShareAGigtActivity.class).setup().get();
		assertEquals("我的分享收益", text(gift, R.id.tab_2));
		gift.findViewById(R.id.tab_2).performClick();
		assertTrue(gift.findViewById(R.id.tab_2).isSelected());
	}
}
