/*
 * Drives the voice-call member search under Robolectric against Backend: an empty query, a number
 * with no match, then a match whose row leads through a popup to a dial intent. Each search result
 * is awaited through the toast or the list adapter, because it appears only after the click
 * returns.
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
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnetix.app.Backend;
import com.melnetix.app.R;

@RunWith(RobolectricTestRunner.class)
public class VoiceCallsTest {
	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	@Test
	public void searchFindsAMemberToCall() throws Exception {
		VoiceCallsActivity a = start(VoiceCallsActivity.class, new Intent());
		View v = a.getWindow().getDecorView();
		click(v, R.id.button_search);
		waitToast("请先输入搜索的内容。");
		type(v, R.id.search_edittexts, "13900000000");
		click(v, R.id.button_search);
		waitToast("没有找到相关用户");
		type(v, R.id.search_edittexts, "13800000002");
		click(v, R.id.button_search);
		ListView list = (ListView) a.findViewById(R.id.listview_search);
		// Waiting for exactly one row ensures the list reflects this search rather than the
		// earlier one that found nothing.
		Backend.waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("13800000002", ((TextView) row.findViewById(R.id.card)).getText().toString());
		row.findViewById(R.id.call).performClick();
		// The row's call button opens a popup, which the application shadow exposes as the latest
		// one; its own call button sends the intent.
		PopupWindow p = shadowOf(a.getApplication()).getLatestPopupWindow();
		p.getContentView().findViewById(R.id.call).performClick();
		// ACTION_DIAL only opens the dialer, with the tapped row's number as tel: data.
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000002", dial.getDataString());
	}
}
