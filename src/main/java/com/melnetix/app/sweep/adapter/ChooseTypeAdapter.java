/*
 * Adds no behavior of its own; it only passes the context and map list to GridViewAdapter's
 * constructor.
 */
package com.melnetix.app.sweep.adapter;

import android.content.Context;

import com.melnetix.app.shopping.adapter.GridViewAdapter;

import java.util.List;
import java.util.Map;

/**
 * 收益类型单选列表（每项的 "type" 为名称）
 */
public class ChooseTypeAdapter extends GridViewAdapter {

	public ChooseTypeAdapter(Context context, List<Map<String, String>> list) {
		super(context, list);
	}
}
