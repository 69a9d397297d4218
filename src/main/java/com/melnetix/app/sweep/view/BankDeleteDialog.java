package com.melnetix.app.sweep.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/** Confirm dialog, shown at once: 取消 closes it, 确定 calls the given listener (which closes it through show). */
public class BankDeleteDialog {

	public AlertDialog show;

	public BankDeleteDialog(Context context, String message, View.OnClickListener onSure) {
		show = new AlertDialog.Builder(context).setMessage(message).setNegativeButton("取消", null).setPositiveButton("确定", null).create();
		show.show();
		show.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(onSure);
	}
}
