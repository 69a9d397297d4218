/*
 * Binds TiXianEntity withdrawal records to ListView rows. Each row shows the user name, date, a
 * fee line and the amount followed by a status label. Rows reuse a ViewHolder cached in the view's
 * tag. The layout differs from the fund-flow adapter, but the view ids are the same.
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
import com.melnetix.app.quanquanle.model.TiXianEntity;
import com.melnetix.common.utils.DateUtils;

import java.util.List;

public class ListViewCaiWuTXAdapter extends BaseAdapter {
	private Context context;
	private List<TiXianEntity> list;
	/**
	 * Reassigned on every getView call.
	 */
	private ViewHolder holder;

	public ListViewCaiWuTXAdapter(Context context, List<TiXianEntity> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TiXianEntity getItem(int position) {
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
		// The inflated layout is qql_cw_tx_detial_item, but its child views are looked up by the
		// same ids the fund-flow list uses.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.qql_cw_tx_detial_item, null);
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

		TiXianEntity mGaoEntity = getItem(position);
		holder.type.setText(mGaoEntity.getUser_name());
		holder.time.setText(DateUtils.getDateToString(mGaoEntity
				.getCash_adddate()));
		// The fee is concatenated as-is after the label, with no number formatting.
		holder.zy.setText("手续费：" + mGaoEntity.getCash_fee());
		// Starts empty, so a status outside 1 to 4 leaves no label.
		String state = "";
		switch (mGaoEntity.getCash_status()) {
		case 1:
			state = "未审核";
			break;
		case 2:
			state = "已审核";
			break;
		case 3:
			state = "已提现";
			break;
		case 4:
			state = "未通过";
			break;
		}
		// Shows the raw amount followed by the status in full-width parentheses. For example,
		// status 2 with amount 100 gives 100（已审核）, and status 7 gives 100（）.
		holder.money.setText(mGaoEntity.getCash_money() + "（" + state + "）");
		return convertView;
	}

	private static class ViewHolder {
		TextView time, type, money, zy;
	}

}
