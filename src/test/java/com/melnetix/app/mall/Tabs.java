package com.melnetix.app.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetix.app.Backend;
import com.melnetix.app.MainActivity;

/** Small helpers for this area's tests: the tab host and what its screens start. */
final class Tabs {
	static MainActivity main;

	/** Starts the app and opens the tab at index; returns the tab's activity. */
	static Activity open(int index) {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.setCurrentTab(index);
		last();
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** The activity started last (intent and request code), or null; forgets the earlier ones. */
	static IntentForResult last() {
		IntentForResult r, last = null;
		while ((r = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
			last = r;
		}
		return last;
	}

	/** Waits for a screen to be started and returns its class name (or action). */
	static String waitStarted() throws Exception {
		return name(waitLast());
	}

	static IntentForResult waitLast() throws Exception {
		IntentForResult[] r = new IntentForResult[1];
		Backend.waitFor(() -> (r[0] = last()) != null);
		return r[0];
	}

	static String started() {
		return name(last());
	}

	private static String name(IntentForResult r) {
		return r.intent.getComponent() == null ? r.intent.getAction() : r.intent.getComponent().getClassName();
	}

	static <T extends Activity> T start(Class<T> type, Intent i) {
		return Robolectric.buildActivity(type, i.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** Starts the screen started last, checking its class. */
	static <T extends Activity> T next(Class<T> type) {
		Intent i = last().intent;
		assertEquals(type.getName(), i.getComponent().getClassName());
		return start(type, i);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void toast(String text) throws Exception {
		Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until the AutoListView shows n rows (besides its header and footer). */
	static void rows(Activity a, int id, int n) throws Exception {
		ListView l = (ListView) a.findViewById(id);
		Backend.waitFor(() -> l.getAdapter().getCount() - 2 == n);
	}
}
