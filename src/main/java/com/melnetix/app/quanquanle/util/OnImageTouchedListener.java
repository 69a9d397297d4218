/*
 * Declares one callback, onImageTouched, invoked when an image is touched.
 */
package com.melnetix.app.quanquanle.util;

public interface OnImageTouchedListener {
	void onImageTouched();
}
