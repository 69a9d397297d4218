/*
 * Shows a prize's HTML description in a WebView inside an AlertDialog, which appears as soon as
 * the object is constructed.
 */
package com.melnetix.app.lottery.view;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;

/**
 * 奖品详情（product_remark 为 HTML）
 */
public class ShoppingDetailWebDialog {

	public ShoppingDetailWebDialog(Context context, String remark) {
		WebView web = new WebView(context);
		web.loadDataWithBaseURL(null, remark, "text/html", "utf-8", null);
		new AlertDialog.Builder(context).setView(web).show();
	}
}
