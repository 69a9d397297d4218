package com.melnetix.app.xibi.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

/** PopupWindow for a filter opened by checking a box: dismissing it unchecks the box given to setView. */
public class MyPopupWindow extends PopupWindow {

	private CompoundButton view;

	public MyPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public void setView(CompoundButton view) {
		this.view = view;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (view != null) {
			view.setChecked(false);
		}
	}
}
