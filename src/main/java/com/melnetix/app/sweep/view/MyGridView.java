/*
 * Adds nothing to MGridView beyond the two-argument constructor that layout inflation calls.
 */
package com.melnetix.app.sweep.view;

import android.content.Context;
import android.util.AttributeSet;

import com.melnetix.common.view.MGridView;

/**
 * 在列表头部中完全展开的 GridView（即 MGridView）
 */
public class MyGridView extends MGridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
