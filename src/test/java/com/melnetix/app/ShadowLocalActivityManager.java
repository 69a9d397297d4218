/*
 * Replaces LocalActivityManager's methods under Robolectric so that each embedded child is a real
 * ActivityController. Controllers are kept per id in a map, and each child's parent is the group
 * read from the manager's mParent field. dispatchResume and dispatchPause flip a resumed flag and
 * move only the current child. startActivity pauses the outgoing child, then creates or resumes
 * the incoming one according to that flag, and makes it current.
 */
package com.melnetix.app;

import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

/**
 * Robolectric's ActivityThread can't launch embedded activities, so under the tests
 * LocalActivityManager (MainActivity's tabs) runs each child through an ActivityController, with
 * the group as its parent, as a device would.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	@RealObject
	private LocalActivityManager real;
	private final Map<String, ActivityController<? extends Activity>> children = new HashMap<>();
	private ActivityController<? extends Activity> current;
	/** Whether the group is resumed: a child started before that waits for dispatchResume. */
	private boolean resumed;

	@Implementation
	protected void dispatchResume() {
		resumed = true;
		if (current != null) {
			current.resume();
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		resumed = false;
		if (current != null) {
			current.pause();
		}
	}

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		// An id already seen reuses its controller, and the intent passed now is then not used for
		// it.
		ActivityController<? extends Activity> c = children.get(id);
		// Pausing the outgoing child before the incoming one is created or resumed keeps the
		// device's order; starting the current id again skips this, so that child is neither
		// paused nor resumed.
		if (c != current && current != null && resumed) {
			current.pause();
		}
		if (c == null) {
			try {
				// The intent must name its component explicitly: the class is loaded by that name,
				// and asSubclass throws if it does not extend Activity.
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				c = Robolectric.buildActivity(type, intent);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			// The parent is set before create, so the child already sees the group during
			// onCreate.
			shadowOf(c.get()).setParent((Activity) ReflectionHelpers.getField(real, "mParent"));
			children.put(id, c);
			c.create().start().postCreate(null);
			// A child started while the group is paused is only created and started;
			// dispatchResume resumes it later through current.
			if (resumed) {
				c.resume().postResume();
			}
		} else if (c != current && resumed) {
			c.resume();
		}
		current = c;
		return c.get().getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> c = children.get(id);
		return c == null ? null : c.get();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current == null ? null : current.get();
	}
}
