/*
 * Opens QQLBeForLoginActivity through its intent action, first without a session and then with
 * one. With a session it loads two announcements into LoginActivity's static list, starts the news
 * page with type 2 and finishes. Two clicks on next on that page lead on to QQLNavActivity.
 */
package com.melnetix.app.newadd;

import static com.melnetix.app.newadd.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.melnetix.app.Backend;
import com.melnetix.app.R;
import com.melnetix.app.mall.WebQuanQuanLeActivity;
import com.melnetix.app.quanquanle.QQLNavActivity;
import com.melnetix.common.utils.MyIntentAction;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	@Test
	public void announcementsAfterLoginOpenTheNewsPages() throws Exception {
		// list_news is static and outlives earlier tests, so it is emptied first for the count
		// below to mean this run.
		LoginActivity.list_news.clear();
		Intent i = new Intent(MyIntentAction.QQL_BeFor_Login);
		QQLBeForLoginActivity q = start(QQLBeForLoginActivity.class, new Intent(i));
		// Without a session the screen asks for a new login and stays open.
		waitToast("请重新登录");
		assertFalse(q.isFinishing());
		Backend.signIn(q);
		// The action must resolve to this activity in the manifest.
		assertEquals(QQLBeForLoginActivity.class.getName(),
				q.getPackageManager().resolveActivity(i, 0).activityInfo.name);
		q = start(QQLBeForLoginActivity.class, new Intent(i));
		Backend.waitFor(q::isFinishing);
		assertEquals(2, LoginActivity.list_news.size());
		Intent web = shadowOf(q).getNextStartedActivity();
		assertEquals(2, web.getIntExtra("type", 0));
		WebQuanQuanLeActivity w = start(WebQuanQuanLeActivity.class, web);
		click(w.getWindow().getDecorView(), R.id.btn_next);
		click(w.getWindow().getDecorView(), R.id.btn_next);
		assertEquals(QQLNavActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
	}
}
