// Replacement for xUtils 2's ViewUtils (not on Maven Central), by reflection over the handler's own class:
// inject(Activity) sets the @ContentView layout, then both forms fill the @ViewInject fields from the views
// under the root (a missing id or a view of another type leaves the field as it is) and wire @OnClick (View) and
// @OnItemClick (AdapterView, View, int, long) methods to those views.
package com.lidroid.xutils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

public class ViewUtils {

	public static void inject(Activity activity) {
		ContentView cv = activity.getClass().getAnnotation(ContentView.class);
		if (cv != null) {
			activity.setContentView(cv.value());
		}
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(final Object handler, View root) {
		Class<?> c = handler.getClass();
		for (Field f : c.getDeclaredFields()) {
			ViewInject vi = f.getAnnotation(ViewInject.class);
			if (vi != null) {
				View v = root.findViewById(vi.value());
				if (f.getType().isInstance(v)) {
					try {
						f.setAccessible(true);
						f.set(handler, v);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
		for (final Method m : c.getDeclaredMethods()) {
			m.setAccessible(true);
			OnClick oc = m.getAnnotation(OnClick.class);
			if (oc != null) {
				for (int id : oc.value()) {
					View v = root.findViewById(id);
					if (v != null) {
						v.setOnClickListener(view -> call(m, handler, view));
					}
				}
			}
			OnItemClick oic = m.getAnnotation(OnItemClick.class);
			if (oic != null) {
				for (int id : oic.value()) {
					View v = root.findViewById(id);
					if (v instanceof AdapterView) {
						((AdapterView<?>) v).setOnItemClickListener((parent, view, position, rowId) -> call(m, handler, parent, view, position, rowId));
					}
				}
			}
		}
	}

	private static void call(Method m, Object handler, Object... args) {
		try {
			m.invoke(handler, args);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof RuntimeException) {
				throw (RuntimeException) t;
			}
			if (t instanceof Error) {
				throw (Error) t;
			}
			throw new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
