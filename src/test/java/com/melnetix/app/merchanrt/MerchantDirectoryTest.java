/*
 * Robolectric tests for the merchant directory against the backend: choosing the city, listing its
 * stores, filtering by type and district, searching with history and map markers, and the store
 * detail with navigation and reviews. setUp places the device at a fixed position through locate,
 * which sets the bd.location system property and has the shared location provider take it. Lists
 * are read through rows and rowText, which unwrap the header adapter so positions start at the
 * first store. field reads private members of views and the map by reflection.
 */
package com.melnetix.app.merchanrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.melnetix.app.Backend;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.activity.MerchanrtOverlayActivity;
import com.melnetix.app.merchanrt.activity.MerchanrtSearchActivity;
import com.melnetix.app.merchanrt.activity.MerchanrtSelectCityActivity;
import com.melnetix.app.merchanrt.activity.MerchantCommentActivity;
import com.melnetix.app.merchanrt.activity.MerchantDetialsActivity;
import com.melnetix.app.merchanrt.activity.MerchantEvaluateActivity;
import com.melnetix.app.merchanrt.activity.MerchantSearchInfoActivity;
import com.melnetix.app.merchanrt.activity.MerchantTypeActivity;
import com.melnetix.app.merchanrt.bean.StoreType;
import com.melnetix.app.newadd.LoginActivity;
import com.melnetix.app.sweep.bean.CityItem;
import com.melnetix.app.sweep.utils.AdressSharedPreferences;
import com.melnetix.common.location.MyLocationProvider;

/** Merchant directory: city, list, type tabs, search with the map, detail, reviews. */
@RunWith(RobolectricTestRunner.class)
public class MerchantDirectoryTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Backend.start();
		locate("28.68,115.86,南昌市");
	}

	/** Sets the stand-in position and lets the shared location provider take it. */
	static void locate(String where) {
		if (where == null) {
			System.clearProperty("bd.location");
		} else {
			System.setProperty("bd.location", where);
		}
		// Idling the main looper for two seconds lets the posted location callbacks run before the
		// test goes on.
		MyLocationProvider.getSingleLocationProvider(RuntimeEnvironment.getApplication()).updateLocation();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/**
	 * The list wraps its adapter in a HeaderViewListAdapter; the wrapped adapter counts only the
	 * stores, so row 0 is the first store, unlike Tabs.rows, which subtracts the header and
	 * footer.
	 */
	static BaseAdapter rows(Activity a) {
		return (BaseAdapter) ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.lstv)).getAdapter()).getWrappedAdapter();
	}

	/**
	 * Builds a new row view for the position, with the list as parent, and reads one of its text
	 * views.
	 */
	static String rowText(Activity a, int row, int id) {
		return ((TextView) rows(a).getView(row, null, (ViewGroup) a.findViewById(R.id.lstv)).findViewById(id)).getText().toString();
	}

	@Test
	public void directoryAsksForTheCityThenListsItsStores() throws Exception {
		// With no city chosen the directory starts the city picker for a result as soon as it is
		// set up.
		UnionMerchantMainActivity main = Robolectric.buildActivity(UnionMerchantMainActivity.class).setup().get();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MerchanrtSelectCityActivity.class.getName(), pick.getComponent().getClassName());
		MerchanrtSelectCityActivity cities = Robolectric.buildActivity(MerchanrtSelectCityActivity.class, pick).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.city_list);
		// Scans the picker's items for the city named 南昌 and clicks it; items that are not
		// CityItem are skipped by the instanceof check.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof CityItem && ((CityItem) item).getName().equals("南昌")) {
				list.performItemClick(null, i, 0);
			}
		}
		// Two built activities do not pass results to each other, so the picker's result is handed
		// to the directory by hand.
		shadowOf(main).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("南昌", ((TextView) main.findViewById(R.id.go)).getText().toString());
		Backend.waitFor(() -> rows(main).getCount() == 2);
		assertEquals("李四火锅", rowText(main, 0, R.id.name));
		assertEquals("滕王阁KTV", rowText(main, 1, R.id.name));

		// Clearing the position and refreshing makes the directory toast that locating failed.
		locate(null);
		main.onRefresh();
		assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void locatedCityListsItsStores() throws Exception {
		UnionMerchantMainActivity main = Robolectric.buildActivity(UnionMerchantMainActivity.class).setup().get();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		MerchanrtSelectCityActivity cities = Robolectric.buildActivity(MerchanrtSelectCityActivity.class, pick).setup().get();
		TextView here = (TextView) cities.findViewById(R.id.btn_content_city);
		// btn_content_city fills with the located city from setUp, which is then clicked in place
		// of a list item.
		Backend.waitFor(() -> "南昌".equals(here.getText().toString()));
		here.performClick();
		shadowOf(main).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		Backend.waitFor(() -> rows(main).getCount() == 2);
		assertEquals("李四火锅", rowText(main, 0, R.id.name));
	}

	@Test
	public void typeTabsFilterTheStores() throws Exception {
		// City id 360100 is stored so the type screen lists that city's stores.
		new AdressSharedPreferences(app).putId("360100");
		// The types come from the backend and are passed as the list extra with type_id 1, which
		// lists one store.
		ArrayList<StoreType> types = new ArrayList<StoreType>(JSON.parseObject(Backend.get("/api/app/store/type/query?pid=0"))
				.getJSONArray("data").toJavaList(StoreType.class));
		Intent in = new Intent(app, MerchantTypeActivity.class).putExtra("type_id", "1").putExtra("list", types);
		MerchantTypeActivity act = Robolectric.buildActivity(MerchantTypeActivity.class, in).setup().get();
		Backend.waitFor(() -> rows(act).getCount() == 1);
		assertEquals("李四火锅", rowText(act, 0, R.id.name));

		ViewGroup tabs = (ViewGroup) act.findViewById(R.id.expandtab_view);
		// The second tab opens a two-column popup kept in the tabs' private popup field; item 1 on
		// the left and 0 on the right leave the KTV store alone.
		tabs.getChildAt(1).performClick();
		ViewGroup two = (ViewGroup) ((PopupWindow) field(tabs, "popup")).getContentView();
		((ListView) two.getChildAt(0)).performItemClick(null, 1, 0);
		((ListView) two.getChildAt(1)).performItemClick(null, 0, 0);
		Backend.waitFor(() -> rows(act).getCount() == 1 && rowText(act, 0, R.id.name).equals("滕王阁KTV"));

		// The first tab opens the district list of three entries; entry 1 leaves no stores and
		// becomes the tab's label.
		tabs.getChildAt(0).performClick();
		ListView districts = (ListView) ((ViewGroup) ((PopupWindow) field(tabs, "popup")).getContentView()).getChildAt(0);
		assertEquals(3, districts.getAdapter().getCount());
		districts.performItemClick(null, 1, 0);
		Backend.waitFor(() -> rows(act).getCount() == 0);
		assertEquals("东湖区", ((TextView) tabs.getChildAt(0)).getText().toString());
	}

	@Test
	public void searchKeepsHistoryAndShowsResultsOnTheMap() throws Exception {
		new AdressSharedPreferences(app).putId("360100");
		MerchanrtSearchActivity search = Robolectric.buildActivity(MerchanrtSearchActivity.class).setup().get();
		// History is cleared first so the later history check sees KTV as its first row.
		search.findViewById(R.id.search_delete).performClick();
		((EditText) search.findViewById(R.id.search_edittexts)).setText("KTV");
		search.findViewById(R.id.button_search).performClick();
		Intent results = shadowOf(search).getNextStartedActivity();
		assertEquals("KTV", results.getStringExtra("search"));
		MerchantSearchInfoActivity info = Robolectric.buildActivity(MerchantSearchInfoActivity.class, results).setup().get();
		Backend.waitFor(() -> rows(info).getCount() == 1);
		assertEquals("滕王阁KTV", rowText(info, 0, R.id.name));

		info.findViewById(R.id.button_search).performClick();
		Intent onMap = shadowOf(info).getNextStartedActivity();
		MerchanrtOverlayActivity map = Robolectric.buildActivity(MerchanrtOverlayActivity.class, onMap).setup().get();
		MapView view = (MapView) map.findViewById(R.id.bmapView);
		// Markers are read from the map's private overlays field: one, at latitude 28.69.
		List<?> markers = (List<?>) field(view.getMap(), "overlays");
		assertEquals(1, markers.size());
		assertEquals(28.69, ((Marker) markers.get(0)).getPosition().latitude, 1e-6);
		((BaiduMap.OnMarkerClickListener) field(view.getMap(), "markerClickListener")).onMarkerClick((Marker) markers.get(0));
		assertEquals("滕王阁KTV", ((Button) view.getChildAt(0)).getText().toString());

		// A new search screen lists the earlier query first, so the history outlives the screen.
		MerchanrtSearchActivity again = Robolectric.buildActivity(MerchanrtSearchActivity.class).setup().get();
		ListView history = (ListView) again.findViewById(R.id.search_listview);
		assertEquals("KTV", ((TextView) history.getAdapter().getView(0, null, history).findViewById(android.R.id.text1)).getText().toString());
	}

	@Test
	public void detailNavigatesAndTakesAReviewBehindTheLogin() throws Exception {
		Intent in = new Intent(app, MerchantDetialsActivity.class).putExtra("id", "1");
		MerchantDetialsActivity detail = Robolectric.buildActivity(MerchantDetialsActivity.class, in).setup().get();
		TextView name = (TextView) detail.findViewById(R.id.name);
		Backend.waitFor(() -> name.getText().toString().equals("李四火锅"));
		assertEquals("查看全部1条评价", ((TextView) detail.findViewById(R.id.conment_count)).getText().toString());

		// Registers an activity for the baidumap scheme so the navigation button finds a handler
		// and starts it with the store's coordinates as destination.
		ComponentName baiduMap = new ComponentName("com.baidu.BaiduMap", "com.baidu.BaiduMap.Route");
		IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		f.addDataScheme("baidumap");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(baiduMap);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(baiduMap, f);
		detail.findViewById(R.id.dh).performClick();
		assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().contains("destination=latlng:28.68,115.89|"));

		// Writing a review first starts login; after sign-in it opens the review form, which
		// refuses empty content with a toast.
		detail.findViewById(R.id.write_comments).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		Backend.signIn(app);
		detail.findViewById(R.id.write_comments).performClick();
		Intent write = shadowOf(detail).getNextStartedActivity();
		MerchantEvaluateActivity evaluate = Robolectric.buildActivity(MerchantEvaluateActivity.class, write).setup().get();
		evaluate.findViewById(R.id.next).performClick();
		assertEquals("请写填写评论的内容", ShadowToast.getTextOfLatestToast());
		((TextView) evaluate.findViewById(R.id.content)).setText("服务很好");
		((ViewGroup) evaluate.findViewById(R.id.z_star)).getChildAt(1).performClick();
		evaluate.findViewById(R.id.next).performClick();
		Backend.waitFor(evaluate::isFinishing);

		detail.findViewById(R.id.search_all_comment).performClick();
		MerchantCommentActivity comments = Robolectric.buildActivity(MerchantCommentActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		// The new review is now one of two and comes first, in row 0.
		Backend.waitFor(() -> rows(comments).getCount() == 2);
		assertEquals("服务很好", rowText(comments, 0, R.id.comment_content));
		ViewGroup stars = (ViewGroup) rows(comments).getView(0, null, null).findViewById(R.id.comment_star);
		assertEquals(Color.LTGRAY, ((TextView) stars.getChildAt(4)).getCurrentTextColor());
		assertTrue(Color.LTGRAY != ((TextView) stars.getChildAt(3)).getCurrentTextColor());
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, not its superclasses, and
		// throws NoSuchFieldException when the name is not declared there.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
