/*
 * Shows an AlertDialog with a custom layout as soon as it is constructed. A what of 1 shows the
 * no-win text and any other value shows the low-balance text; the confirm button cancels the
 * dialog.
 */
package com.melnetix.app.financialservices.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melnetix.app.R;

/**
 * 摇奖结果提示：1 未中奖，2 抵用券余额不足
 */
public class JPDialog {
	public AlertDialog show;

	public JPDialog(Context context, int what) {
		show = new AlertDialog.Builder(context).create();
		Window window = show.getWindow();
		// show() comes before setContentView because an AlertDialog builds its own content when
		// shown, which would replace a layout set earlier.
		show.show();
		window.setContentView(R.layout.jp_dialog);
		((TextView) window.findViewById(R.id.content)).setText(what == 1 ? "很遗憾，没有中奖，再接再厉！" : "抵用券余额不足，不能摇奖");
		window.findViewById(R.id.dialog_item_button_true).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show.cancel();
			}
		});
	}
}
