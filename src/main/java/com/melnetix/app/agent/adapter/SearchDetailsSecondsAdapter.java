/*
 * Behaves like ExamineAdapter; only the placeholder label shown when data is null differs.
 */
package com.melnetix.app.agent.adapter;

import java.util.List;

import android.content.Context;

/** 代理人搜索结果列表 */
public class SearchDetailsSecondsAdapter extends ExamineAdapter {

	public SearchDetailsSecondsAdapter(List<?> data, Context context) {
		super(data, context, "下级用户");
	}
}
