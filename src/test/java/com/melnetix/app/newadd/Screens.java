package com.melnetix.app.newadd;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.melnetix.app.Backend;

/** Small helpers for this area's tests. */
final class Screens {
	static <T extends Activity> T start(Class<T> type, Intent i) {
		return Robolectric.buildActivity(type, i.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** Starts the activity that the screen started last, with the intent it gave. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(type.getName(), i.getComponent().getClassName());
		return start(type, i);
	}

	static LoginActivity login(int loginType) {
		return start(LoginActivity.class, new Intent().putExtra("login_type", loginType));
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	static void waitToast(String text) throws Exception {
		Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String sms(String mobile) throws Exception {
		return Backend.get("/__sms?mobile=" + mobile);
	}

	/** Logs in with card and password from a fresh login screen and waits until it closes. */
	static void signIn(String card, String pwd) throws Exception {
		LoginActivity a = login(11);
		View v = a.getWindow().getDecorView();
		type(v, com.melnetix.app.R.id.login_username, card);
		type(v, com.melnetix.app.R.id.login_password, pwd);
		click(v, com.melnetix.app.R.id.login_submit);
		Backend.waitFor(a::isFinishing);
	}
}
