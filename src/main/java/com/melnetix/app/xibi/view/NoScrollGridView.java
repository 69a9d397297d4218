package com.melnetix.app.xibi.view;

import android.content.Context;
import android.util.AttributeSet;

import com.melnetix.common.view.MGridView;

/** The same grid as common.view.MGridView (full height inside a popup or list), under the name the xibi code uses. */
public class NoScrollGridView extends MGridView {

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
