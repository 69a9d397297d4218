/*
 * Turns coin records into list rows, inflating each row once and reusing it through a ViewHolder
 * kept in the view's tag. getView picks a label from record_point and, within that, from
 * record_islower or record_way. It then prints the amount as a gain in red or a spend in dark
 * grey, followed by the formatted add date.
 */
package com.melnetix.app.lottery.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;
import com.melnetix.app.lottery.entity.QDItem;
import com.melnetix.common.utils.DateUtils;

import java.util.List;

public class LotteryDetailAdapter extends BaseAdapter {
	private Context context;
	private List<QDItem> list;
	/**
	 * Overwritten on every getView call, so it only refers to the row currently being bound.
	 */
	private ViewHolder holder;

	public LotteryDetailAdapter(Context context, List<QDItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public QDItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lottery_detail_adapter_item, null);
			// ViewUtils fills each @ViewInject field of the holder by finding its id inside the
			// new row.
			ViewUtils.inject(holder,convertView);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		QDItem item = getItem(position);

		// Defaults to gain, so a record whose point is neither 1 nor 2 reads "未知" yet still shows
		// "获得" in red.
		int index = 1;
		// Reset first because a recycled row may still be showing a friend check-in remark from an
		// earlier record.
		holder.info.setVisibility(View.GONE);
		switch (item.getRecord_point()) {
		case 1:
			index = 1;
			if(item.getRecord_islower()==1){
				holder.info.setVisibility(View.VISIBLE);
				holder.type.setText("好友签到");
				holder.info.setText(item.getRecord_remark());
			}else if(item.getRecord_islower()==2){
				holder.type.setText("签到");
			}else{
				holder.type.setText("未知");
			}
			break;
		case 2:
			index = 2;
			if (item.getRecord_way() == 2) {
				holder.type.setText("管理员调整");
			} else {
				holder.type.setText("奖城兑换");
			}
			break;
		default:
			holder.type.setText("未知");
			break;
		}// end of 出入账类型

		if (index == 1) {
			// Float concatenation keeps the decimal, e.g. money 50 gives "获得50.0金币".
			holder.money.setText("获得" + item.getRecord_money() + "金币");
			holder.money.setTextColor(Color.parseColor("#db241c"));
		} else {
			holder.money.setText("消耗" + item.getRecord_money() + "金币");
			holder.money.setTextColor(Color.parseColor("#3f3f3f"));
		}

		holder.time.setText("" + DateUtils.getDateToString(item.getRecord_adddate()));

		return convertView;
	}

	private static class ViewHolder {
		@ViewInject(R.id.type)
		TextView type;
		@ViewInject(R.id.money)
		TextView money;
		@ViewInject(R.id.time)
		TextView time;
		@ViewInject(R.id.info)
		TextView info;
	}
}
