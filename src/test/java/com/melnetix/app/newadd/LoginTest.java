/*
 * Covers LoginActivity opened through Screens.login with an entry number that picks its layout: 11
 * shows the xibi_reg button and 6 shows a banner. The tests check the order of input checks, the
 * preferences written after a login to both systems, the remembered card and password, a
 * wrong-password reply, and where the register and forgot buttons lead.
 */
package com.melnetix.app.newadd;

import static com.melnetix.app.newadd.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import android.view.View;
import android.widget.EditText;

import com.melnetix.app.Backend;
import com.melnetix.app.R;
import com.melnetix.common.utils.SharedPreUtil;
import com.melnetix.common.utils.UserInfoSharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	@Test
	public void logsInToBothSystemsAndRemembersTheCard() throws Exception {
		LoginActivity a = login(11);
		View v = a.getWindow().getDecorView();
		assertNotNull(a.findViewById(R.id.xibi_reg));
		// A single space counts as no user name.
		type(v, R.id.login_username, " ");
		click(v, R.id.login_submit);
		waitToast("请输入用户名");
		type(v, R.id.login_username, "3600000001");
		type(v, R.id.login_password, "");
		click(v, R.id.login_submit);
		waitToast("请输入密码");
		type(v, R.id.login_password, "123456");
		click(v, R.id.login_submit);
		// A good login closes the screen once both logins are stored.
		Backend.waitFor(a::isFinishing);
		UserInfoSharedPreferences u = new UserInfoSharedPreferences(a);
		assertTrue(u.isLoginQQL());
		assertEquals("qqltoken1", u.getToken());
		// Roles are kept as one string, each id followed by a comma.
		assertEquals("1,2,", u.getString("Roles", ""));
		assertTrue(u.getIsXBLogin());
		// The X flag stays false after a plain login; only the XB flag and token are set.
		assertFalse(u.getIsXLogin());
		assertEquals("xbtoken1", u.getTokenXB());
		assertEquals("张三", u.getXBMemberUsername());
		assertEquals("3600000001", SharedPreUtil.getInstance().getUser().getName());
		LoginActivity b = login(6);
		assertNotNull(b.findViewById(R.id.banner));
		// A new login screen is filled with the remembered password.
		assertEquals("123456", ((EditText) b.findViewById(R.id.login_password)).getText().toString());
	}

	@Test
	public void wrongPasswordShowsTheMessageAndForgetsTheCard() throws Exception {
		LoginActivity a = login(6);
		View v = a.getWindow().getDecorView();
		type(v, R.id.login_username, "3600000001");
		type(v, R.id.login_password, "000000");
		click(v, R.id.login_submit);
		waitToast("密码错误");
		assertFalse(a.isFinishing());
		assertFalse(new UserInfoSharedPreferences(a).isLoginQQL());
		// A failed login clears the remembered user name.
		assertEquals("", SharedPreUtil.getInstance().getUser().getName());
	}

	@Test
	public void registerAndForgotButtonsOpenTheirScreens() {
		LoginActivity a = login(6);
		click(a.getWindow().getDecorView(), R.id.login_zhucejihuo);
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(RegF.class.getName(), r.intent.getComponent().getClassName());
		// Register opens RegF for result with request code 101 and mode type 1.
		assertEquals(101, r.requestCode);
		assertEquals(1, r.intent.getIntExtra("type", 0));
		click(a.getWindow().getDecorView(), R.id.login_wangjimima);
		assertEquals(FindAllPWDActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
