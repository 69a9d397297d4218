/*
 * Drives the merchant screens under Robolectric against the local Backend. The flows covered are
 * phone verification and the upgrade application form, the review-result screen for refused and
 * accepted states, and three-step store creation in CreateShopBaseMainActivity's fragments. The
 * standalone third-step activity and the my-store screen with its QR codes are covered as well.
 * Before each test, setUp starts Backend and fixes the device location. Shared helpers type into
 * fields, wait for activities started for result, choose cascading region spinners in order, and
 * build image-picker results from small cache files. Each test checks toasts and started intents,
 * then asks Backend what the server recorded.
 */
package com.melnetix.app.merchanrt;

import static com.melnetix.app.merchanrt.MerchantDirectoryTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnetix.app.Backend;
import com.melnetix.app.R;
import com.melnetix.app.mall.activity.UserUpdateMerchartSucessActivity;
import com.melnetix.app.merchanrt.bean.StateData;
import com.melnetix.app.merchanrt.bean.StoreItem;
import com.melnetix.app.merchanrt.fragment.CreateShopFragment;
import com.melnetix.app.merchanrt.fragment.CreateShopSecondFragment;
import com.melnetix.app.merchanrt.fragment.CreateShopThirdFragment;
import com.melnetix.common.utils.UserInfoSharedPreferences;

/** Merchant upgrade, review result, store creation and my store. */
@RunWith(RobolectricTestRunner.class)
public class MerchantUpgradeTest {
	/**
	 * Application context shared by every test for preferences and for building explicit intents.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Backend.start();
		// Fixes the location before each test; the store-list queries later use the same lat and
		// lng.
		MerchantDirectoryTest.locate("28.68,115.86,南昌市");
	}

	/**
	 * The id must name a TextView or subclass such as EditText, otherwise the cast throws
	 * ClassCastException.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Same as the Activity overload, for fragment views and decor views that have no Activity of
	 * their own.
	 */
	static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Polls until the activity has started something for result and returns that request.
	 */
	static IntentForResult nextForResult(Activity a) throws Exception {
		// A one-element array lets the lambda store what it found, since a lambda cannot assign a
		// captured local.
		IntentForResult[] r = new IntentForResult[1];
		// Robolectric removes the entry it returns, so the request found while polling must be
		// kept here rather than fetched a second time.
		Backend.waitFor(() -> (r[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
		return r[0];
	}

	/** Selects the spinner entry with the text and waits for the region below to load. */
	static void region(View root, int id, String name, int below) throws Exception {
		// Region spinners cascade, so call this top-down: province first, then city, each waiting
		// for the level below to fill.
		Spinner s = (Spinner) root.findViewById(id);
		// The adapter is filled by a server reply, so the entries may not exist yet when the
		// screen opens.
		Backend.waitFor(() -> s.getAdapter() != null && s.getAdapter().getCount() > 0);
		// Scans every entry without stopping, so with duplicate names the last match ends up
		// selected; with no match the selection is left as it was.
		for (int i = 0; i < s.getAdapter().getCount(); i++) {
			if (s.getAdapter().getItem(i).equals(name)) {
				s.setSelection(i);
			}
		}
		Spinner next = (Spinner) root.findViewById(below);
		// The spinner below loads only after this selection is handled, so the wait needs both the
		// selection and a non-empty adapter below.
		Backend.waitFor(() -> name.equals(s.getSelectedItem()) && next != null && next.getAdapter().getCount() > 0);
	}

	/**
	 * Builds the result a multi-image picker returns: one file per name in the cache dir, each
	 * holding three bytes, with the paths under "select_result". Reusing a name overwrites the
	 * earlier file.
	 */
	static Intent picked(String... names) throws Exception {
		ArrayList<String> paths = new ArrayList<String>();
		for (String n : names) {
			File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), n);
			try (FileOutputStream out = new FileOutputStream(f)) {
				out.write(new byte[] { 1, 2, 3 });
			}
			paths.add(f.getPath());
		}
		return new Intent().putStringArrayListExtra("select_result", paths);
	}

	/** Lets replies that nothing on screen waits for come in. */
	static void settle() throws Exception {
		// 40 rounds of idling the main looper and sleeping 50 ms give background replies about two
		// seconds to arrive and be handled on the main thread.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/**
	 * Writes a merchant session straight into preferences instead of logging in. The token and
	 * card differ from those of Backend.signIn, which the upgrade tests use.
	 */
	static void signInAsMerchant(Context c) {
		UserInfoSharedPreferences u = new UserInfoSharedPreferences(c);
		u.setTokenXB("xbtoken2");
		u.setXBMemberCardNo("3600000002");
		u.setIsXBLogin(true);
	}

	@Test
	public void upgradeVerifiesThePhoneThenTakesTheApplication() throws Exception {
		Backend.signIn(app);
		UpdateMerchartPhoneActivity phone = Robolectric.buildActivity(UpdateMerchartPhoneActivity.class).setup().get();
		type(phone, R.id.phone, "1380000000");
		phone.findViewById(R.id.getyzm).performClick();
		// Ten digits are rejected before any request is sent.
		assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
		type(phone, R.id.phone, "13800000001");
		phone.findViewById(R.id.getyzm).performClick();
		Backend.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// The code is read from the Backend's SMS log for this number.
		type(phone, R.id.yzm, Backend.get("/__sms?mobile=13800000001"));
		phone.findViewById(R.id.next).performClick();
		IntentForResult form = nextForResult(phone);

		// The form is built from the intent the phone screen requested, so data passed between the
		// two screens comes along.
		UserUpdateMerchartActivity f = Robolectric.buildActivity(UserUpdateMerchartActivity.class, form.intent).setup().get();
		View root = f.getWindow().getDecorView();
		f.findViewById(R.id.next).performClick();
		assertEquals("请先填写商家名称", ShadowToast.getTextOfLatestToast());
		type(f, R.id.name, "王五小吃");
		type(f, R.id.realname, "王五");
		type(f, R.id.card, "360102199202021234");
		type(f, R.id.address, "八一大道5号");
		// Province must be chosen before city, because the city list loads from the province
		// selection.
		region(root, R.id.shen, "江西省", R.id.city);
		region(root, R.id.city, "南昌市", R.id.qu);
		f.findViewById(R.id.next).performClick();
		assertEquals("请先上传商家图片", ShadowToast.getTextOfLatestToast());

		f.findViewById(R.id.img2).performClick();
		// No wait is needed: the click starts the picker at once, and the request must allow only
		// one image.
		IntentForResult pick = shadowOf(f).getNextStartedActivityForResult();
		assertEquals(1, pick.intent.getIntExtra("max_select_count", 0));
		shadowOf(f).receiveResult(pick.intent, Activity.RESULT_OK, picked("licence.jpg"));
		// The upload runs behind a loading dialog; pressing next before it closes would find no
		// image yet.
		Backend.waitFor(() -> !f.loading.isShowing());
		f.findViewById(R.id.next).performClick();
		assertEquals("请先同意商家注册协议", ShadowToast.getTextOfLatestToast());
		((CheckBox) f.findViewById(R.id.reg_checked)).setChecked(true);
		f.findViewById(R.id.next).performClick();
		IntentForResult done = nextForResult(f);
		assertEquals(UserUpdateMerchartSucessActivity.class.getName(), done.intent.getComponent().getClassName());
		// The card is that of the user from Backend.signIn, and the server query below uses the
		// same card.
		assertEquals("3600000001", done.intent.getStringExtra("card"));
		// /__seen reports the scheme and method of the last call to a path: the image upload is a
		// POST and the save is a GET.
		assertTrue(Backend.get("/__seen?path=/api/app/upgrade/upload/BLImages").startsWith("https POST "));
		assertTrue(Backend.get("/__seen?path=/api/app/upgrade/save").startsWith("https GET "));
		String state = Backend.get("/api/app/upgrade/queryMerchantInfo?token=xbtoken1&cardNo=3600000001");
		// merState 0 is the state the saved application reads back with, and srcList must carry
		// the uploaded image's server path.
		assertTrue(state, state.contains("\"merState\":0") && state.contains("王五小吃") && state.contains("\"srcList\":[{\"src\":\"/upload/"));
	}

	@Test
	public void refusedApplicationIsEditedAndAcceptedOneCreatesAStore() throws Exception {
		Backend.signIn(app);
		StateData refused = new StateData();
		refused.setMerState(1);
		refused.setFailureReason("营业执照照片不清晰，请重新上传");
		UpdateMerchartStateActivity st = Robolectric.buildActivity(UpdateMerchartStateActivity.class,
				new Intent(app, UpdateMerchartStateActivity.class).putExtra("data", refused)).setup().get();
		View root = st.getWindow().getDecorView();
		// merState 1 shows the failure text together with the server-supplied reason.
		assertEquals("审核失败。", text(root, R.id.state));
		assertEquals("营业执照照片不清晰，请重新上传", text(root, R.id.info));
		st.findViewById(R.id.next).performClick();
		UserUpdateMerchartActivity edit = Robolectric.buildActivity(UserUpdateMerchartActivity.class, nextForResult(st).intent).setup().get();
		// The edit form is filled from the server record of the signed-in user, not from the
		// StateData passed in.
		assertEquals("张三小吃", text(edit.getWindow().getDecorView(), R.id.name));
		Spinner qu = (Spinner) edit.findViewById(R.id.qu);
		// The district is set only after the province and city lists load, so submitting before
		// this would send an incomplete address.
		Backend.waitFor(() -> "东湖区".equals(qu.getSelectedItem()));
		edit.findViewById(R.id.next).performClick();
		Backend.waitFor(edit::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// Resubmitting unchanged puts the application back to merState 0.
		assertTrue(Backend.get("/api/app/upgrade/queryMerchantState?token=xbtoken1&cardNo=3600000001").contains("\"merState\":0"));

		StateData accepted = new StateData();
		accepted.setMerState(2);
		// merState 2 with storeState -1 leads to store creation rather than to the store itself.
		accepted.setStoreState(-1);
		UpdateMerchartStateActivity ok = Robolectric.buildActivity(UpdateMerchartStateActivity.class,
				new Intent(app, UpdateMerchartStateActivity.class).putExtra("data", accepted)).setup().get();
		assertEquals("审核通过。", text(ok.getWindow().getDecorView(), R.id.state));
		ok.findViewById(R.id.next).performClick();
		assertEquals(CreateShopBaseMainActivity.class.getName(), nextForResult(ok).intent.getComponent().getClassName());
	}

	@Test
	public void editThatTheServerRefusesKeepsTheForm() throws Exception {
		Backend.signIn(app);
		StateData refused = new StateData();
		refused.setMerState(1);
		UpdateMerchartStateActivity st = Robolectric.buildActivity(UpdateMerchartStateActivity.class,
				new Intent(app, UpdateMerchartStateActivity.class).putExtra("data", refused)).setup().get();
		st.findViewById(R.id.next).performClick();
		UserUpdateMerchartActivity edit = Robolectric.buildActivity(UserUpdateMerchartActivity.class, nextForResult(st).intent).setup().get();
		Spinner qu = (Spinner) edit.findViewById(R.id.qu);
		Backend.waitFor(() -> "东湖区".equals(qu.getSelectedItem()));
		// the session ended on another device meanwhile
		new UserInfoSharedPreferences(app).setTokenXB("xbtoken0");
		edit.findViewById(R.id.next).performClick();
		// Token xbtoken0 makes the server answer that there is no application for this user.
		Backend.waitFor(() -> "没有商家申请".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(edit.isFinishing());
	}

	/**
	 * Returns the first attached fragment of the given class. It fails with the class's simple
	 * name when that step is not attached yet.
	 */
	static <T extends Fragment> T step(CreateShopBaseMainActivity base, Class<T> c) {
		for (Fragment f : base.getSupportFragmentManager().getFragments()) {
			if (c.isInstance(f)) {
				return c.cast(f);
			}
		}
		throw new AssertionError(c.getSimpleName());
	}

	/** Hands a result to the fragment that asked for it, as its activity does. */
	static void deliver(Fragment f, IntentForResult req, int resultCode, Intent data) {
		// FragmentActivity keeps the fragment's index in the high 16 bits of the request code, and
		// masking restores the fragment's own code; 0x20005 reaches it as 5.
		f.onActivityResult(req.requestCode & 0xffff, resultCode, data);
	}

	@Test
	public void storeIsCreatedInThreeStepsAndListedInTheDirectory() throws Exception {
		signInAsMerchant(app);
		CreateShopBaseMainActivity base = Robolectric.buildActivity(CreateShopBaseMainActivity.class).setup().get();
		View one = step(base, CreateShopFragment.class).getView();
		type(one, R.id.name, "李四");
		type(one, R.id.md_name, "李四烧烤");
		type(one, R.id.md_phone, "079188880005");
		type(one, R.id.address, "西湖区中山路6号");
		region(one, R.id.shen, "江西省", R.id.city);
		region(one, R.id.city, "南昌市", R.id.qu);
		one.findViewById(R.id.next).performClick();
		// Submitting without a business type is refused.
		assertEquals("请先选择经营种类", ShadowToast.getTextOfLatestToast());

		one.findViewById(R.id.type).performClick();
		IntentForResult typeReq = shadowOf(base).getNextStartedActivityForResult();
		ChooseTypeActivity types = Robolectric.buildActivity(ChooseTypeActivity.class, typeReq.intent).setup().get();
		// The top-level type list has three rows once its reply arrives.
		Backend.waitFor(() -> rows(types).getCount() == 3);
		// Loading again and letting replies settle must leave the count at 3, so a second load
		// replaces the rows and does not add to them.
		types.onLoad();
		settle();
		assertEquals(3, rows(types).getCount());
		((ListView) types.findViewById(R.id.lstv)).performItemClick(null, 1, 0);
		IntentForResult subReq = shadowOf(types).getNextStartedActivityForResult();
		ChooseTypeActivity sub = Robolectric.buildActivity(ChooseTypeActivity.class, subReq.intent).setup().get();
		Backend.waitFor(() -> rows(sub).getCount() == 2);
		((ListView) sub.findViewById(R.id.lstv)).performItemClick(null, 1, 0);
		// Results travel back by hand: the subtype choice goes to the parent list, and the
		// parent's result goes to the step fragment that asked for it.
		shadowOf(types).receiveResult(subReq.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
		deliver(step(base, CreateShopFragment.class), typeReq, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
		assertEquals("火锅", text(one, R.id.type));
		one.findViewById(R.id.next).performClick();

		View two = step(base, CreateShopSecondFragment.class).getView();
		// The ratio spinner is filled from the server, so wait for its adapter before reading the
		// hint.
		Backend.waitFor(() -> ((Spinner) two.findViewById(R.id.bb)).getAdapter() != null);
		assertTrue(text(two, R.id.tx).contains("按返点部分的3倍"));
		Spinner bb = (Spinner) two.findViewById(R.id.bb);
		// The last ratio offered is 100%.
		assertEquals("100%", bb.getAdapter().getItem(bb.getAdapter().getCount() - 1));
		bb.setSelection(1);
		// Choosing ratio position 1 must show 30% in the has field.
		Backend.waitFor(() -> text(two, R.id.has).equals("30%"));
		type(two, R.id.info, "开业八折");
		// Registers an app able to handle the capture intent, so the camera button finds a target.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.android.camera";
		camera.activityInfo.name = "Camera";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		// The capture path asks the media provider for an output Uri; MediaScan answers it.
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
		two.findViewById(R.id.open).performClick();
		IntentForResult shot = nextForResult(base);
		// The camera writes to the file named in its intent, so the result carries no data.
		deliver(step(base, CreateShopSecondFragment.class), shot, Activity.RESULT_OK, null);
		Backend.waitFor(() -> two.findViewById(R.id.img).getVisibility() == View.VISIBLE);
		two.findViewById(R.id.next).performClick();

		View three = step(base, CreateShopThirdFragment.class).getView();
		type(three, R.id.info, "炭火烧烤");
		three.findViewById(R.id.next).performClick();
		assertEquals("请先上传商家图片", ShadowToast.getTextOfLatestToast());
		((android.widget.AdapterView<?>) three.findViewById(R.id.grid)).performItemClick(null, 0, 0);
		IntentForResult photos = nextForResult(base);
		// Two images reach the third step; settle lets their uploads finish before next is
		// pressed.
		deliver(step(base, CreateShopThirdFragment.class), photos, Activity.RESULT_OK, picked("a.jpg", "b.jpg"));
		settle();
		three.findViewById(R.id.next).performClick();
		assertEquals(CreateStopSucessActivity.class.getName(), nextForResult(base).intent.getComponent().getClassName());
		// The store is saved through a GET to store/add.
		assertTrue(Backend.get("/__seen?path=/api/app/upgrade/store/add").startsWith("https GET "));
		// typeId=1 and the test's coordinates must find the new store with its offer.
		String listed = Backend.get("/api/app/store/list/query?page=1&cityId=360100&lat=28.68&lng=115.86&orderType=3&keyword=&typeId=1&districtId=0");
		assertTrue(listed, listed.contains("李四烧烤") && listed.contains("开业八折"));
	}

	@Test
	public void storeFormActivityKeepsTheOfferAsTypedAndNeedsNoLogo() throws Exception {
		signInAsMerchant(app);
		Intent in = new Intent(app, CreateShopThirdActivity.class).putExtra("name", "李四").putExtra("md_name", "李四烧烤")
				.putExtra("md_phone", "079188880005").putExtra("address", "西湖区中山路6号").putExtra("provinceId", "360000")
				.putExtra("cityId", "360100").putExtra("districtId", "360103").putExtra("icon", "/upload/s9.jpg")
				.putExtra("favInfo", "满100减20&送饮料").putExtra("ratio", "30").putExtra("typeId", 11)
				.putExtra("lng", "115.86").putExtra("lat", "28.68");
		CreateShopThirdActivity third = Robolectric.buildActivity(CreateShopThirdActivity.class, in).setup().get();
		type(third, R.id.info, "炭火烧烤");
		((android.widget.AdapterView<?>) third.findViewById(R.id.grid)).performItemClick(null, 0, 0);
		IntentForResult photos = shadowOf(third).getNextStartedActivityForResult();
		shadowOf(third).receiveResult(photos.intent, Activity.RESULT_OK, picked("a.jpg"));
		settle();
		third.findViewById(R.id.next).performClick();
		assertEquals(CreateStopSucessActivity.class.getName(), nextForResult(third).intent.getComponent().getClassName());
		String listed = Backend.get("/api/app/store/list/query?page=1&cityId=360100&lat=28.68&lng=115.86&orderType=3&keyword=&typeId=1&districtId=0");
		// No logo was picked, and the listing must not hold the text "null" as the logo.
		assertTrue(listed, listed.contains("满100减20&送饮料") && !listed.contains("\"logo\":\"null\""));
	}

	@Test
	public void myStoreOpensItsEditAndItsQrCodes() throws Exception {
		signInAsMerchant(app);
		MyShopActivity shop = Robolectric.buildActivity(MyShopActivity.class).setup().get();
		shop.findViewById(R.id.ll_1).performClick();
		Intent edit = nextForResult(shop).intent;
		// The store sent to the edit screen comes from the merchant session set by
		// signInAsMerchant.
		assertEquals("李四火锅", ((StoreItem) edit.getSerializableExtra("data")).getName());
		CreateShopBaseMainActivity base = Robolectric.buildActivity(CreateShopBaseMainActivity.class, edit).setup().get();
		View one = step(base, CreateShopFragment.class).getView();
		assertEquals("火锅", text(one, R.id.type));
		// When editing an existing store, the type is shown but cannot be changed.
		assertFalse(one.findViewById(R.id.type).isEnabled());

		shop.findViewById(R.id.ll_2).performClick();
		ErWeiMaActivity codes = Robolectric.buildActivity(ErWeiMaActivity.class, nextForResult(shop).intent).setup().get();
		codes.findViewById(R.id.ll_1).performClick();
		// The first code entry opens a dialog whose title names the payment QR code.
		assertEquals("微信支付二维码", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.title)).getText().toString());
	}

	/** The media scanner that Android asks when a camera intent carries a file to write. */
	public static class MediaScan extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable("out", Uri.parse("content://media/external/images/media/1"));
			return b;
		}

		@Override
		public boolean onCreate() {
			// Returning true tells Android the provider started.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 0;
		}
	}
}
