/*
 * ExamineAdapter with its own placeholder label, used for rows when data is null.
 */
package com.melnetix.app.agent.adapter;

import java.util.List;

import android.content.Context;

/** 代理人搜索结果列表 */
public class SearchMainAdapter extends ExamineAdapter {

	public SearchMainAdapter(List<?> data, Context context) {
		super(data, context, "用户");
	}
}
