/*
 * Binds CaiWuDownEntity fund-flow records to ListView rows. Each row shows a type label, the date,
 * a remark and a signed amount colored by direction. Rows are recycled through a ViewHolder kept
 * in the view's tag, and getView rebinds all four fields on every call. The entity's type value
 * indexes the fundflowtype label array.
 */
package com.melnetix.app.quanquanle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.model.CaiWuDownEntity;
import com.melnetix.common.utils.DateUtils;
import com.melnetix.common.utils.HttpUtils_2;

import java.util.List;

public class ListViewCaiWuAdapter extends BaseAdapter {
	private Context context;
	private List<CaiWuDownEntity> list;
	/**
	 * Reassigned on each getView call; valid only for the row being bound.
	 */
	private ViewHolder holder;

	public ListViewCaiWuAdapter(Context context, List<CaiWuDownEntity> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CaiWuDownEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}

	// 资金类型名称，类型值从 1 开始
	final String[] fundflowtype = { "诚信金", "服务费", "提现", "用户补贴", "引荐补贴",
			"权益金", "充值", "股东大善使者收入" };

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.qql_cw_szmx_listview_item, null);
			holder.type = (TextView) convertView
					.findViewById(R.id.qql_cw_szmx_listview_item_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.qql_cw_szmx_listview_item_time);
			holder.money = (TextView) convertView
					.findViewById(R.id.qql_cw_szmx_listview_item_money);
			holder.zy = (TextView) convertView
					.findViewById(R.id.qql_cw_szmx_listview_item_zy);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CaiWuDownEntity mGaoEntity = getItem(position);

		// The type is 1-based, so only values 1 to fundflowtype.length (8) are accepted. For
		// example, type 3 reads index 2, the third label. Type 0 or 9 falls to the else branch.
		if (mGaoEntity.getFundsflow_type() > 0
				&& mGaoEntity.getFundsflow_type() <= fundflowtype.length) {
			holder.type.setVisibility(View.VISIBLE);
			holder.type.setText(fundflowtype[mGaoEntity.getFundsflow_type() - 1]);
		} else {
			// INVISIBLE rather than GONE keeps the label's space, so rows with an unknown type
			// stay aligned with the others.
			holder.type.setVisibility(View.INVISIBLE);
		}
		holder.time.setText(DateUtils.getDateToString(mGaoEntity
				.getFundsflow_adddate()));
		holder.zy.setText(mGaoEntity.getFundsflow_remark());
		// The flag picks the sign and color together. With true, an amount of 50 shows as "+" plus
		// the getStringfTwo text in green. With false, it shows "-" in black. Both branches set
		// the color, so a recycled row never keeps the previous row's color.
		if (mGaoEntity.isChangColr()) {
			holder.money.setText("+"
					+ HttpUtils_2.getStringfTwo(mGaoEntity.getFundsflow_money()));
			holder.money.setTextColor(context.getResources().getColor(
					R.color.qql_caiwu_green));
		} else {
			holder.money.setText("-"
					+ HttpUtils_2.getStringfTwo(mGaoEntity.getFundsflow_money()));
			holder.money.setTextColor(context.getResources().getColor(
					R.color.qql_text_black));
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView time, type, money, zy;
	}

}
