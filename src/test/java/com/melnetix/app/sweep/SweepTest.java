package com.melnetix.app.sweep;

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

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetix.app.Backend;
import com.melnetix.app.R;
import com.melnetix.app.sweep.activity.ActivationOrderActivity;
import com.melnetix.app.sweep.activity.BankPresentRecordActivity;
import com.melnetix.app.sweep.activity.UserActivationChoiceActivity;

@RunWith(RobolectricTestRunner.class)
public class SweepTest {

	@Before
	public void signIn() throws Exception {
		Backend.start();
		Backend.signIn(RuntimeEnvironment.getApplication());
	}

	static <T extends Activity> T next(Activity from, Class<T> c) throws Exception {
		Backend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void toast(String s) throws Exception {
		Backend.waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void hubTabsAndUserCard() throws Exception {
		Intent red = new Intent("com.melnetix.intent.action.red");
		assertEquals(RedMediaMainActivity.class.getName(),
				red.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
		RedMediaMainActivity hub = Robolectric.buildActivity(RedMediaMainActivity.class, red).setup().get();
		Backend.waitFor(() -> "NO.3600000001".equals(text(hub, R.id.card)));
		assertEquals("12.5", text(hub, R.id.money));
		hub.findViewById(R.id.btnquxiao).performClick();
		next(hub, ActivationOrderActivity.class);
		hub.findViewById(R.id.tab_2).performClick();
		assertEquals("提现记录", text(hub, R.id.btnquxiao));
		hub.findViewById(R.id.btnquxiao).performClick();
		assertEquals(2, next(hub, BankPresentRecordActivity.class).getIntent().getIntExtra("type", 0));
		hub.findViewById(R.id.tab_1).performClick();
		hub.findViewById(R.id.jh).performClick();
		UserActivationChoiceActivity choice = next(hub, UserActivationChoiceActivity.class);
		assertEquals("12.5", text(choice, R.id.has_money));
	}
}
