// Replacement for autolayout's AutoLayoutConifg (com.zhy, not on Maven Central). The app's manifest names no
// design size, so the design size is the screen size: design pixels are screen pixels and the scaling in
// AutoUtils leaves sizes as they are.
package com.zhy.autolayout.config;

import android.content.res.Resources;

public class AutoLayoutConifg {
	private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

	public static AutoLayoutConifg getInstance() {
		return INSTANCE;
	}

	public int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public int getDesignWidth() {
		return getScreenWidth();
	}
}
