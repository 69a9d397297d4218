/*
 * Adds nothing to the xibi MXPopupwindowAdapter it extends, so that class's selection and row
 * drawing apply unchanged.
 */
package com.melnetix.app.sweep.adapter;

import android.content.Context;

import com.melnetix.app.sweep.bean.HotItem;

import java.util.List;

/**
 * 筛选弹窗的单选列表（与 xibi 的同名适配器是同一个）
 */
public class MXPopupwindowAdapter extends com.melnetix.app.xibi.adapter.MXPopupwindowAdapter {

	public MXPopupwindowAdapter(Context context, List<HotItem> list) {
		super(context, list);
	}
}
