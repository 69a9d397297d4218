/*
 * Working replacement for the expandtab library (no published library): a row of tabs; tapping a
 * tab opens its list view in a popup below the row, tapping it again (or a choice) closes it and
 * the chosen value becomes the tab's title.
 */
package com.warmtel.expandtab;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class ExpandPopTabView extends LinearLayout {
	private final ArrayList<TextView> tabs = new ArrayList<TextView>();
	private final ArrayList<View> pops = new ArrayList<View>();
	private PopupWindow popup;
	private int open = -1;

	public ExpandPopTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void addItemToExpandTab(String title, View popView) {
		final int index = tabs.size();
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setPadding(0, 20, 0, 20);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle(index);
			}
		});
		addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		tabs.add(tab);
		pops.add(popView);
	}

	private void toggle(int index) {
		boolean same = open == index;
		onExpandPopView();
		if (!same) {
			popup = new PopupWindow(pops.get(index), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			popup.showAsDropDown(this);
			open = index;
		}
	}

	/** Closes the open popup, if any. */
	public void onExpandPopView() {
		if (popup != null) {
			popup.dismiss();
			popup = null;
		}
		open = -1;
	}

	/** Called by the lists: shows the choice on the tab of the given pop view and closes it. */
	void onChosen(View popView, String text) {
		int i = pops.indexOf(popView);
		if (i >= 0) {
			tabs.get(i).setText(text);
		}
		onExpandPopView();
	}
}
