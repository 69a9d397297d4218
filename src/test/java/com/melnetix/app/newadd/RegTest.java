/*
 * Drives RegF, whose "type" extra picks the mode (1 registers a card, 2 recovers a password),
 * along with password recovery through FindAllPWDActivity and UpdatePwdSecond. The tab helper
 * waits for the pager to build a tab's view, and askCode requests an SMS code and waits for its
 * toast. Codes are read back with sms, and signIn proves each new card or password works. The last
 * test closes the screen before the reply arrives and still expects its toast.
 */
package com.melnetix.app.newadd;

import static com.melnetix.app.newadd.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melnetix.app.Backend;
import com.melnetix.app.R;
import com.melnetix.common.utils.UserInfoSharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class RegTest {
	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	/** The view of the RegF tab, once the pager has made it. */
	static View tab(RegF f, int index) throws Exception {
		ViewPager p = (ViewPager) f.findViewById(R.id.vPager);
		// The pager builds its pages after layout, so the fragment's view can be null right after
		// start.
		Backend.waitFor(() -> ((FragmentPagerAdapter) p.getAdapter()).getItem(index).getView() != null);
		return ((FragmentPagerAdapter) p.getAdapter()).getItem(index).getView();
	}

	static void askCode(View v, String mobile) throws Exception {
		type(v, R.id.qql_yewu_regin_phone, mobile);
		click(v, R.id.getyzm);
		waitToast("验证码发送成功");
	}

	@Test
	public void registersAShanxiCardThatCanThenLogIn() throws Exception {
		RegF f = start(RegF.class, new Intent().putExtra("type", 1));
		View v = tab(f, 0);
		type(v, R.id.qql_yewu_regin_phone, "1390000");
		click(v, R.id.getyzm);
		waitToast("请输入11位手机号码");
		askCode(v, "13900000009");
		// Submit stays disabled until the agreement box is ticked.
		assertFalse(v.findViewById(R.id.login_submit).isEnabled());
		((CheckBox) v.findViewById(R.id.reg_checked)).setChecked(true);
		click(v, R.id.login_submit);
		waitToast("请输入你的真实姓名");
		type(v, R.id.qql_yewu_regin_username, "王五");
		type(v, R.id.qql_yewu_regin_phone_yzm, "x");
		click(v, R.id.login_submit);
		// The checks run name first, then card number, and only after both is the code compared.
		waitToast("请输入你的善喜卡卡号");
		type(v, R.id.qql_yewu_regin_shanxi_card, "3600000009");
		type(v, R.id.qql_yewu_regin_shanxi_pwd, "111111");
		click(v, R.id.login_submit);
		waitToast("验证码错误");
		type(v, R.id.qql_yewu_regin_phone_yzm, sms("13900000009"));
		click(v, R.id.login_submit);
		waitToast("激活成功");
		// A successful activation closes the form, and the new card then logs in with its
		// password.
		assertTrue(f.isFinishing());
		signIn("3600000009", "111111");
		assertTrue(new UserInfoSharedPreferences(f).isLoginQQL());
	}

	@Test
	public void registersAXiLianCardAndIsLoggedIn() throws Exception {
		// Entry 1 shows the xibi_reg button, which opens RegF for result on its second tab.
		LoginActivity a = login(1);
		click(a.getWindow().getDecorView(), R.id.xibi_reg);
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		RegF f = start(RegF.class, r.intent);
		View v = tab(f, 1);
		askCode(v, "13900000010");
		((CheckBox) v.findViewById(R.id.reg_checked)).setChecked(true);
		type(v, R.id.qql_yewu_regin_username, "赵六");
		type(v, R.id.qql_yewu_regin_phone_yzm, sms("13900000010"));
		click(v, R.id.login_submit);
		waitToast("请输入你的星河卡卡号");
		type(v, R.id.qql_yewu_regin_shanxi_card, "3600000010");
		type(v, R.id.qql_yewu_regin_shanxi_pwd, "222222");
		click(v, R.id.login_submit);
		waitToast("注册成功");
		UserInfoSharedPreferences u = new UserInfoSharedPreferences(a);
		// Registering here logs in to both the XB and X systems.
		assertTrue(u.getIsXBLogin() && u.getIsXLogin());
		assertEquals("3600000010", u.getXBMemberCardNo());
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
		// Even a cancelled result closes the login screen once registration has logged the user
		// in.
		assertTrue(a.isFinishing());
		// Logs out first, so the sign-in below starts from no session.
		u.isLoginOut(a);
		signIn("3600000010", "222222");
		assertTrue(u.getIsXBLogin() && u.getIsXLogin());
		// This card logs in to both XB and X but not to QQL.
		assertFalse(u.isLoginQQL());
	}

	@Test
	public void agreementOpensFromTheRegisterForm() throws Exception {
		RegF f = start(RegF.class, new Intent().putExtra("type", 1));
		click(tab(f, 0), R.id.reg_xiexi);
		RegXieXi x = next(f, RegXieXi.class);
		assertEquals("星河", ((TextView) x.findViewById(R.id.qql_head_min_content)).getText().toString());
		click(x.getWindow().getDecorView(), R.id.btnback);
		assertTrue(x.isFinishing());
	}

	@Test
	public void recoversAPasswordBySmsAndLogsInWithIt() throws Exception {
		LoginActivity a = login(11);
		click(a.getWindow().getDecorView(), R.id.xb_pwd);
		FindAllPWDActivity find = next(a, FindAllPWDActivity.class);
		View v = find.getWindow().getDecorView();
		askCode(v, "13800000001");
		click(v, R.id.login_submit);
		waitToast("请输入验证码");
		type(v, R.id.qql_yewu_regin_phone_yzm, sms("13800000001"));
		click(v, R.id.login_submit);
		Backend.started(find, UpdatePwdSecond.class);
		ShadowActivity.IntentForResult r = shadowOf(find).getNextStartedActivityForResult();
		assertEquals(1, r.requestCode);
		UpdatePwdSecond up = start(UpdatePwdSecond.class, r.intent);
		View w = up.getWindow().getDecorView();
		TextView two = (TextView) up.findViewById(R.id.two);
		type(w, R.id.pwd_new, "1234");
		click(w, R.id.ok);
		// Under six digits, the form shows the error in the two field.
		assertEquals("密码必须为6位", two.getText().toString());
		type(w, R.id.pwd_new, "777777");
		type(w, R.id.pwd_sure, "777778");
		click(w, R.id.ok);
		assertEquals("两次输入的新密码不一致", two.getText().toString());
		type(w, R.id.pwd_sure, "777777");
		click(w, R.id.ok);
		// The success dialog comes after a server reply and has a single confirm button.
		Backend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_button_true_only) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_button_true_only).performClick();
		assertTrue(up.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(up).getResultCode());
		// Returning RESULT_OK to the recovery screen closes it as well.
		shadowOf(find).receiveResult(r.intent, Activity.RESULT_OK, null);
		assertTrue(find.isFinishing());
		signIn("3600000001", "777777");
	}

	@Test
	public void shanxiCardRecoveryTabSendsANewPassword() throws Exception {
		RegF f = start(RegF.class, new Intent().putExtra("type", 2));
		View v = tab(f, 0);
		askCode(v, "13800000002");
		type(v, R.id.qql_yewu_regin_shanxi_card, "3600000002");
		type(v, R.id.qql_yewu_regin_phone_yzm, "000000x");
		click(v, R.id.login_submit);
		waitToast("验证码错误");
		type(v, R.id.qql_yewu_regin_phone_yzm, sms("13800000002"));
		click(v, R.id.login_submit);
		waitToast("新密码已发送到您的手机");
		assertTrue(f.isFinishing());
		// The new password is the latest SMS sent to the number, so the code read back now serves
		// as the password.
		signIn("3600000002", sms("13800000002"));
	}

	@Test
	public void recoveryReplyAfterTheScreenClosedStillTellsTheUser() throws Exception {
		ActivityController<RegF> c = Robolectric.buildActivity(RegF.class,
				new Intent(RuntimeEnvironment.getApplication(), RegF.class).putExtra("type", 2)).setup();
		View v = tab(c.get(), 0);
		askCode(v, "13800000002");
		String code = sms("13800000002");
		type(v, R.id.qql_yewu_regin_shanxi_card, "3600000002");
		type(v, R.id.qql_yewu_regin_phone_yzm, code);
		click(v, R.id.login_submit);
		// Waits until the latest SMS differs from the code typed, meaning the server has sent the
		// new password. 500 rounds of 20 ms cap the wait at about ten seconds.
		for (int i = 0; sms("13800000002").equals(code); i++) {
			assertTrue(i < 500);
			Thread.sleep(20);
		}
		// Destroys the screen before the reply is handled; the toast must still appear afterwards.
		c.pause().stop().destroy();
		waitToast("新密码已发送到您的手机");
	}
}
