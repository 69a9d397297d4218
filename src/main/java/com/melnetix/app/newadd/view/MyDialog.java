/*
 * Wraps an AlertDialog whose window shows a custom layout with one button, and hands the caller's
 * click listener to that button; the dialog appears as soon as it is constructed.
 */
package com.melnetix.app.newadd.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.melnetix.app.R;

public class MyDialog {

	Context context;
	public AlertDialog show;

	public MyDialog(Context context,String contenet,
			View.OnClickListener lister) {
		this.context=context;
		show = new AlertDialog.Builder(context).create();
		Window window = show.getWindow();
		// The dialog is shown before its window gets the custom layout, because AlertDialog
		// installs its own content in the window when first shown and would replace a layout set
		// earlier.
		show.show();
		window.setContentView(R.layout.my_dialog_update);
		Button btn_yes=(Button) window.findViewById(R.id.dialog_item_button_true_only);
		btn_yes.setOnClickListener(lister);
	}

	
}
