/*
 * Adds nothing to MXPopupwindowAdapter; it only forwards the context and HotItem list to that
 * constructor.
 */
package com.melnetix.app.sweep.adapter;

import android.content.Context;

import com.melnetix.app.sweep.bean.HotItem;

import java.util.List;

/**
 * 投资详情的激活状态筛选列表（单选）
 */
public class InvestmentPopAdapter extends MXPopupwindowAdapter {

	public InvestmentPopAdapter(Context context, List<HotItem> list) {
		super(context, list);
	}
}
