/*
 * Robolectric tests that drive the shopping screens through their real views. Each test builds
 * ShopMainActivity, clicks tabs or buttons, and follows each started intent into the next screen
 * with next, which checks the target class before building it. Private fields such as the
 * fragments array and the popup views are read by name with ReflectionHelpers, so renaming those
 * fields breaks these tests. Timers move forward by idling the main looper, not by real waiting.
 */
package com.melnetix.app.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnetix.app.Backend;
import com.melnetix.app.R;
import com.melnetix.app.shopping.activity.ShopOrderToBePaidActivity;
import com.melnetix.app.shopping.activity.ShopOrderToBeShippedDetailActivity;
import com.melnetix.app.shopping.activity.ShopOrderToBeShippedListActivity;
import com.melnetix.app.shopping.activity.ShopSearchActivity;
import com.melnetix.app.shopping.activity.ShopSearchDetail;
import com.melnetix.app.shopping.activity.ShoppingCartActivity;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	/**
	 * Pops the next intent recorded as started by from, asserts that it names class c, and builds
	 * and sets up c with that same intent so its extras reach the new screen. If from started
	 * nothing, the null intent makes the component lookup throw.
	 */
	static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the popup's root view from the field named popup on owner, finds the AdapterView with
	 * the given id inside it, and clicks the item at position. The row view passed is null and the
	 * row id is 0.
	 */
	static void pick(Object owner, String popup, int id, int position) {
		View v = ReflectionHelpers.getField(owner, popup);
		((AdapterView<?>) v.findViewById(id)).performItemClick(null, position, 0);
	}

	/**
	 * The first tab's countdown, the sort and type popups, closing a popup by touch, and the kind
	 * grid on the second tab.
	 */
	@Test
	public void homeCountdownFiltersAndTouchClosesPopup() {
		ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
		Fragment[] tabs = ReflectionHelpers.getField(shop, "fragments");
		View home = tabs[0].getView();
		assertEquals("10:00:10", text(home, R.id.timerView));
		// Idling the main looper for two seconds runs the pending timer ticks, so the display goes
		// from 10:00:10 to 10:00:08.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("10:00:08", text(home, R.id.timerView));
		CheckBox sort = (CheckBox) home.findViewById(R.id.cb_sort);
		// Checking the sort box opens its popup list, and picking position 2 must change the box's
		// label.
		sort.setChecked(true);
		pick(tabs[0], "popupWindowView", R.id.listview, 2);
		assertEquals("价格 高-》低", sort.getText().toString());
		CheckBox type = (CheckBox) home.findViewById(R.id.cb_type);
		type.setChecked(true);
		PopupWindow pop = ReflectionHelpers.getField(tabs[0], "popupWindow_type");
		assertTrue(pop.isShowing());
		// Any touch on the activity must be consumed, close the open type popup and uncheck its
		// box.
		assertTrue(shop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
		assertFalse(pop.isShowing());
		assertFalse(type.isChecked());
		shop.findViewById(R.id.tab_2).performClick();
		CheckBox kind = (CheckBox) tabs[1].getView().findViewById(R.id.cb_type);
		kind.setChecked(true);
		// The second tab's type popup uses a grid, so the pick targets R.id.grid, not
		// R.id.listview.
		pick(tabs[1], "popupWindowView", R.id.grid, 1);
		assertEquals("食品", kind.getText().toString());
	}

	static long volleyThreads() {
		// Counts every live thread in the process whose class is a Volley class, such as its
		// dispatcher threads. Threads left by earlier tests are counted as well, which is why
		// callers compare against a baseline.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
	}

	/** The home and collection tabs' request threads end with the screen. */
	@Test
	public void shopThreadsEndWithTheScreen() throws Exception {
		// The baseline is taken before the screen exists because threads from earlier tests may
		// still be running.
		long before = volleyThreads();
		ActivityController<ShopMainActivity> c = Robolectric.buildActivity(ShopMainActivity.class).setup();
		assertTrue(volleyThreads() > before);
		c.pause().stop().destroy();
		// After destroy, the count must come back to exactly the baseline. Any queue the screen
		// leaves running keeps this condition false.
		Backend.waitFor(() -> volleyThreads() == before);
	}

	@Test
	public void ordersHubListsAndDetailByType() {
		ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
		shop.findViewById(R.id.tab_3).performClick();
		// Index 2 of the fragments array is the fragment behind tab_3, the orders hub.
		View orders = ((Fragment[]) ReflectionHelpers.getField(shop, "fragments"))[2].getView();
		orders.findViewById(R.id.ll_2).performClick();
		ShopOrderToBeShippedListActivity list = next(shop, ShopOrderToBeShippedListActivity.class);
		assertEquals("待发货", text(list.getWindow().getDecorView(), R.id.qql_head_min_content));
		((ListView) list.findViewById(R.id.lstv)).performItemClick(null, 1, 0);
		ShopOrderToBeShippedDetailActivity detail = next(list, ShopOrderToBeShippedDetailActivity.class);
		View d = detail.getWindow().getDecorView();
		// Row 1 of the to-be-shipped list opens a detail screen whose bottom text and button match
		// the shipped-but-paid state.
		assertEquals("已付款 待发货", text(d, R.id.order_bottom_text_info));
		assertEquals("申请退款", text(d, R.id.shop_order_boottom_btn));
		orders.findViewById(R.id.ll_1).performClick();
		ShopOrderToBePaidActivity unpaid = next(shop, ShopOrderToBePaidActivity.class);
		Fragment effective = unpaid.getSupportFragmentManager().getFragments().get(0);
		((ListView) effective.getView().findViewById(R.id.lstv)).performItemClick(null, 1, 0);
		Intent i = shadowOf(unpaid).getNextStartedActivity();
		// Row 1 of the unpaid screen's first fragment must start a screen with order_type 1. The
		// default of 0 means that a missing extra fails the check.
		assertEquals(1, i.getIntExtra("order_type", 0));
	}

	@Test
	public void searchKeepsHistoryNewestFirst() {
		ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
		shop.findViewById(R.id.search).performClick();
		ActivityController<ShopSearchActivity> c = Robolectric.buildActivity(ShopSearchActivity.class,
				shadowOf(shop).getNextStartedActivity()).setup();
		ShopSearchActivity s = c.get();
		ListView history = (ListView) s.findViewById(R.id.search_listview);
		for (String q : new String[] { "手机", "耳机", "手机" }) {
			((TextView) s.findViewById(R.id.search_edittexts)).setText(q);
			s.findViewById(R.id.button_search).performClick();
			// Consumes the detail intent started by the search so the next round checks its own
			// intent.
			next(s, ShopSearchDetail.class);
			// The pause and resume cycle stands in for returning from the detail screen, after
			// which the history list is shown again.
			c.pause().resume();
		}
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("手机", ((com.melnetix.app.shopping.entities.SearchEntity) history.getAdapter().getItem(0)).getText());
		s.findViewById(R.id.search_delete).performClick();
		assertEquals(0, history.getAdapter().getCount());
	}

	@Test
	public void cartEditModeSwitchesRows() {
		ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
		shop.findViewById(R.id.btnnext).performClick();
		ShoppingCartActivity cart = next(shop, ShoppingCartActivity.class);
		View edit = cart.findViewById(R.id.tv_edit);
		// Edit mode relabels the button, shows delete-all and shows each row's edit layout. Row 1
		// is built fresh through getView so it reflects the current mode. A second click returns
		// the label.
		edit.performClick();
		assertEquals("完成", ((TextView) edit).getText().toString());
		assertEquals(View.VISIBLE, cart.findViewById(R.id.tv_delete_all).getVisibility());
		ListView rows = (ListView) cart.findViewById(R.id.lstv);
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals(View.VISIBLE, row.findViewById(R.id.layout_edit).getVisibility());
		edit.performClick();
		assertEquals("编辑", ((TextView) edit).getText().toString());
	}
}
