/*
 * Shows an AlertDialog as soon as it is constructed, with online and offline buttons that both
 * call the caller's listener, which tells them apart by view id. Nothing here closes the dialog,
 * so the listener must do it through the public show field.
 */
package com.melnetix.app.financialservices.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.melnetix.app.R;

/**
 * 选择出售线上或线下抵用券
 */
public class SelectTypeDialog {
	public AlertDialog show;

	public SelectTypeDialog(Context context, View.OnClickListener lister) {
		show = new AlertDialog.Builder(context).create();
		Window window = show.getWindow();
		show.show();
		window.setContentView(R.layout.select_type_dialog);
		window.findViewById(R.id.online).setOnClickListener(lister);
		window.findViewById(R.id.onoff).setOnClickListener(lister);
	}
}
