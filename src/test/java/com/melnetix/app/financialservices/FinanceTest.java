package com.melnetix.app.financialservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetix.app.Backend;
import com.melnetix.app.R;
import com.melnetix.app.financialservices.activity.CongratulationsOnWinningActivity;
import com.melnetix.app.financialservices.activity.LotteryRecordActivity;
import com.melnetix.app.financialservices.bean.OrderItem;
import com.melnetix.app.financialservices.cricle.CircleActivity;

@RunWith(RobolectricTestRunner.class)
public class FinanceTest {

	@Before
	public void signIn() throws Exception {
		Backend.start();
		Backend.signIn(RuntimeEnvironment.getApplication());
	}

	public static <T extends Activity> T next(Activity from, Class<T> c) throws Exception {
		Backend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void toast(String s) throws Exception {
		Backend.waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** The wheel: a spin that loses (its reply has no prize, survey C6) shows JPDialog and costs 10; the next wins. */
	@Test
	public void wheelLosesThenWins() throws Exception {
		MainActivity hub = Robolectric.buildActivity(MainActivity.class, new Intent("com.melnetix.intent.action.financialservices")).setup().get();
		hub.findViewById(R.id.jiang).performClick();
		CircleActivity wheel = next(hub, CircleActivity.class);
		ViewGroup frame = (ViewGroup) wheel.findViewById(R.id.Lottery);
		Backend.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return frame.getChildCount() == 3;
		});
		View point = frame.getChildAt(2).findViewById(R.id.img);
		point.performClick();
		Backend.waitFor(() -> dialog() != null && dialog().isShowing());
		assertEquals("很遗憾，没有中奖，再接再厉！", ((TextView) dialog().findViewById(R.id.content)).getText().toString());
		assertEquals("￥490.00", text(wheel, R.id.online_money));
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
		LotteryRecordActivity record = next(wheel, LotteryRecordActivity.class);
		ListView list = (ListView) record.findViewById(R.id.lstv);
		Backend.waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("张三 13800000001 南昌市", ((OrderItem) list.getAdapter().getItem(1)).getContact() + " "
				+ ((OrderItem) list.getAdapter().getItem(1)).getPhone() + " " + ((OrderItem) list.getAdapter().getItem(1)).getAddress());
	}
}
