/*
 * Checks that TestActivity, with storage permission missing, asks for it through
 * PermissionsActivity for a result and finishes when the answer comes back denied. It also checks
 * that, with the permission granted beforehand, the screen starts nothing and stays open. The
 * denial test drives both screens by hand: it hands PermissionsActivity a denied grant, then feeds
 * the resulting code back to TestActivity.
 */
package com.melnetix.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.melnetix.app.TestActivity;
import com.melnetix.common.permission.PermissionsActivity;

/** The developer screen asks for storage permission on resume and closes when it is denied. */
@RunWith(RobolectricTestRunner.class)
public class DevTestActivityTest {

	@Test
	public void deniedStoragePermissionClosesTheScreen() {
		TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
		Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
		ActivityController<PermissionsActivity> p = Robolectric.buildActivity(PermissionsActivity.class, ask).setup();
		// -1 is PackageManager.PERMISSION_DENIED for the single storage permission asked.
		p.get().onRequestPermissionsResult(0, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { -1 });
		assertEquals(1, shadowOf(p.get()).getResultCode());
		// Feeds back, as the activity result, the same code PermissionsActivity set.
		shadowOf(a).receiveResult(ask, 1, null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void grantedStoragePermissionKeepsTheScreen() {
		// The permission is granted before the screen is built, so its resume finds it and asks
		// for nothing.
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
	}
}
