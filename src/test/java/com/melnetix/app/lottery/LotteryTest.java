/*
 * Walks the gold-coin lottery screens against Backend, which is started and signed in before each
 * test. It reuses FinanceTest's text, toast and dialog helpers and Backend's next and started. The
 * hub test obtains the lottery token itself, while the other tests write it into the preferences
 * directly so that each screen can be built on its own. list waits for a screen's list to hold a
 * given number of rows.
 */
package com.melnetix.app.lottery;

import static com.melnetix.app.Backend.next;
import static com.melnetix.app.Backend.started;
import static com.melnetix.app.financialservices.FinanceTest.dialog;
import static com.melnetix.app.financialservices.FinanceTest.text;
import static com.melnetix.app.financialservices.FinanceTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.melnetix.app.Backend;
import com.melnetix.app.R;
import com.melnetix.app.lottery.activity.CongratulationsOnWinningActivity;
import com.melnetix.app.lottery.activity.LotteryDetailActivity;
import com.melnetix.app.lottery.activity.LotteryRecordActivity;
import com.melnetix.app.lottery.activity.MyProgressiveActivity;
import com.melnetix.app.lottery.activity.ShoppingActivity;
import com.melnetix.app.lottery.entity.OrderData;
import com.melnetix.common.utils.UserInfoSharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

	@Before
	public void signIn() throws Exception {
		Backend.start();
		Backend.signIn(RuntimeEnvironment.getApplication());
	}

	static ListView list(android.app.Activity a, int rows) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.lstv);
		// The list counts two entries beyond its data rows, so rows + 2 is awaited and the first
		// data row is position 1.
		Backend.waitFor(() -> list.getAdapter().getCount() == rows + 2);
		return list;
	}

	/** Job 9: the hub gets the lottery token, shows the user, signs in, and a VIP purchase ends unpaid. */
	@Test
	public void hubSignsInAndBuysVipUnpaid() throws Exception {
		MainActivity hub = Robolectric.buildActivity(MainActivity.class, new Intent("com.melnetix.intent.action.lottery")).setup().get();
		// The balance arrives from Backend, so it is waited for before anything else is read.
		Backend.waitFor(() -> "100.0金币".equals(text(hub, R.id.money)));
		// The stored lottery token is the prefix lottery followed by the member's card number.
		assertEquals("lottery3600000001", new UserInfoSharedPreferences(hub).getTokenLottery());
		assertEquals("1星会员", text(hub, R.id.level));
		hub.findViewById(R.id.sign).performClick();
		Backend.waitFor(() -> dialog() != null);
		assertEquals("签到成功，获得10金币", ((TextView) dialog().findViewById(R.id.content)).getText().toString());
		// The sign-in reward of 10 takes the balance from 100.0 to 110.0.
		Backend.waitFor(() -> "110.0金币".equals(text(hub, R.id.money)));
		ListView levels = (ListView) hub.findViewById(R.id.listview);
		Backend.waitFor(() -> levels.getCount() == 3);
		// Position 2 is the last of the three levels, and buying it ends with an unpaid toast.
		levels.performItemClick(null, 2, 0);
		hub.findViewById(R.id.buy).performClick();
		toast("支付未完成，会员未开通");
		// The two arrays are parallel: the button at index i must start the screen at the same
		// index.
		int[] buttons = { R.id.detail, R.id.shopping, R.id.record };
		Class<?>[] screens = { LotteryDetailActivity.class, ShoppingActivity.class, LotteryRecordActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			hub.findViewById(buttons[i]).performClick();
			started(hub, screens[i]);
		}
	}

	/** Job 10: the gold-coin statement and its filter. */
	@Test
	public void coinStatementFilters() throws Exception {
		new UserInfoSharedPreferences(RuntimeEnvironment.getApplication()).setTokenLottery("lottery3600000001");
		LotteryDetailActivity detail = Robolectric.buildActivity(LotteryDetailActivity.class).setup().get();
		// The statement starts with two rows; picking filter entry 1 leaves one, and the filter
		// box then shows the chosen label.
		ListView rows = list(detail, 2);
		((CheckBox) detail.findViewById(R.id.checkbox)).setChecked(true);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) pop.findViewById(R.id.listview)).performItemClick(null, 1, 0);
		Backend.waitFor(() -> rows.getAdapter().getCount() == 3);
		assertEquals("增加", text(detail, R.id.checkbox));
	}

	/** Job 10: the prize mall's tip, detail and pool; shaking in my jackpot loses, then wins a prize to claim. */
	@Test
	public void mallPoolAndJackpot() throws Exception {
		new UserInfoSharedPreferences(RuntimeEnvironment.getApplication()).setTokenLottery("lottery3600000001");
		ShoppingActivity mall = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
		// The mall opens with a tip dialog, which is waited for because it shows after loading.
		Backend.waitFor(() -> dialog() != null && dialog().isShowing());
		assertEquals("欢迎来到奖品商城：把喜欢的奖品加入奖池，再到我的奖池中摇奖赢取奖品。",
				((TextView) dialog().findViewById(R.id.content)).getText().toString());
		GridView grid = ((PullToRefreshGridView) mall.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		// This grid counts only its items: three, with no extra entries.
		Backend.waitFor(() -> grid.getCount() == 3);
		grid.performItemClick(null, 0, 0);
		// Adding the first item asks for confirmation before it joins the pool.
		dialog().findViewById(R.id.dialog_item_button_true).performClick();
		toast("已加入我的奖池");
		mall.findViewById(R.id.jc).performClick();
		MyProgressiveActivity pool = next(mall, MyProgressiveActivity.class);
		GridView prizes = (GridView) pool.findViewById(R.id.grid);
		Backend.waitFor(() -> prizes.getCount() == 2);
		prizes.performItemClick(null, 1, 0);
		// The first shake loses with a toast, and the second wins and opens the claim screen for
		// that prize.
		pool.findViewById(R.id.shake).performClick();
		toast("很遗憾，没有摇中");
		pool.findViewById(R.id.shake).performClick();
		CongratulationsOnWinningActivity win = next(pool, CongratulationsOnWinningActivity.class);
		assertEquals("保温杯（价值50.0金币）", text(win, R.id.name));
		((TextView) win.findViewById(R.id.contact)).setText("张三");
		((TextView) win.findViewById(R.id.phone)).setText("13800000001");
		((TextView) win.findViewById(R.id.address)).setText("南昌市");
		win.findViewById(R.id.submit).performClick();
		toast("提货申请已提交");
		assertTrue(win.isFinishing());
	}

	/** Job 10: a prize record without an address opens the claim screen for that order. */
	@Test
	public void recordWithoutAddressOpensClaim() throws Exception {
		new UserInfoSharedPreferences(RuntimeEnvironment.getApplication()).setTokenLottery("lottery3600000001");
		LotteryRecordActivity record = Robolectric.buildActivity(LotteryRecordActivity.class).setup().get();
		// Row 1 is the only record and has no address; the claim screen receives it as a
		// serializable extra with order id 1.
		list(record, 1).performItemClick(null, 1, 0);
		Intent claim = started(record, CongratulationsOnWinningActivity.class);
		assertEquals(1, ((OrderData) claim.getSerializableExtra("entity")).getOrder_id());
	}
}
