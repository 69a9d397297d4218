/*
 * Adapter for the total-refund detail list. Each ALLInfoItem row shows store name, order number,
 * creation date, consumed amount and returned amount, with both amounts formatted by
 * HttpUtils_2.getStringfTwo. It reuses the user-income row layout and switches on that layout's
 * coupon_money view for the returned amount.
 */
package com.melnetix.app.financialservices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;
import com.melnetix.app.financialservices.bean.ALLInfoItem;
import com.melnetix.common.utils.DateUtils;
import com.melnetix.common.utils.HttpUtils_2;

import java.util.List;

/**
 * 总返还明细：每笔消费的店铺、单号、消费金额与返还额度
 */
public class RetrunAllDetailAdapter extends BaseAdapter {

	private Context context;
	private List<ALLInfoItem> list;
	int type;

	public RetrunAllDetailAdapter(Context context, List<ALLInfoItem> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	public int getCount() {
		return list.size();
	}

	public ALLInfoItem getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.user_income_adapter_item, null);
			ViewUtils.inject(holder, convertView);
			// Made visible once per inflated row. Recycled rows keep that state, so the else
			// branch doesn't repeat it.
			holder.coupon_money.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ALLInfoItem item = getItem(position);
		holder.name.setText(item.getStoreName());
		// The layout's type view is reused to show the order number behind a prefix.
		holder.type.setText("单号 " + item.getSn());
		holder.time.setText(DateUtils.getDateToString(item.getCreated()));
		holder.money.setText("消费 " + HttpUtils_2.getStringfTwo(item.getConsumeAmount()));
		// coupon_money carries the returned amount, which is why it was made visible at inflation.
		holder.coupon_money.setText("返还 " + HttpUtils_2.getStringfTwo(item.getBackAmount()));
		return convertView;
	}

	private static class ViewHolder {
		@ViewInject(R.id.name)
		TextView name;
		@ViewInject(R.id.type)
		TextView type;
		@ViewInject(R.id.time)
		TextView time;
		@ViewInject(R.id.money)
		TextView money;
		@ViewInject(R.id.coupon_money)
		TextView coupon_money;
	}
}
