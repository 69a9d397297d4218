/*
 * Shows a message in an AlertDialog built from the info layout, with a single button that cancels
 * it.
 */
package com.melnetix.app.lottery.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melnetix.app.R;

public class ShoppingInfoDialog {
	public AlertDialog show;
	Context context;

	public ShoppingInfoDialog(Context context, String msg) {

		this.context = context;
		show = new AlertDialog.Builder(context).create();
		Window window = show.getWindow();
		// The layout goes in after show() so it replaces the default dialog content.
		show.show();
		window.setContentView(R.layout.shopping_info_dialog);
		TextView content = (TextView) window.findViewById(R.id.content);
		Button btn_yes = (Button) window
				.findViewById(R.id.dialog_item_button_true);
		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				show.cancel();

			}
		});
		// isEmpty covers both null and "", and in those cases the layout's own text stays.
		if (!TextUtils.isEmpty(msg)) {
			content.setText(msg + "");
		}

	}

}
