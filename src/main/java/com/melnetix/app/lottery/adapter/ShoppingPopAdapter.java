/*
 * Reuses InvestmentPopAdapter's single-choice list of HotItem options unchanged for the prize
 * shop's sort and filter popup; only the constructor is declared.
 */
package com.melnetix.app.lottery.adapter;

import android.content.Context;

import com.melnetix.app.sweep.adapter.InvestmentPopAdapter;
import com.melnetix.app.sweep.bean.HotItem;

import java.util.List;

/**
 * 奖品商城的排序筛选列表（单选），与投资详情的筛选列表相同
 */
public class ShoppingPopAdapter extends InvestmentPopAdapter {

	public ShoppingPopAdapter(Context context, List<HotItem> list) {
		super(context, list);
	}
}
