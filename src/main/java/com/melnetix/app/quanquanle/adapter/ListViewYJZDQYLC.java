/*
 * Binds a list of LKMXEntity cards into rows of card number, password and a status column. A card
 * whose status is 4 shows its add date in black with the right arrow hidden; any other status
 * shows 去注册 in red with the arrow visible. Rows are recycled through a ViewHolder, so both
 * branches set the text, colour and arrow visibility again.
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
import com.melnetix.app.quanquanle.model.LKMXEntity;
import com.melnetix.common.utils.DateUtils;

import java.util.List;

@SuppressWarnings("deprecation")
public class ListViewYJZDQYLC extends BaseAdapter {
	private Context context;
	/**
	 * Reused by every getView call and replaced each time, so it only holds the row being bound.
	 */
	private ViewHolder holder;
	private List<LKMXEntity> list;
	final String[] fundflowtype = { "诚信金", "服务费", "提现", "用户补贴", "引荐补贴", "权益金", "充值", "股东大善使者收入" };

	public ListViewYJZDQYLC(Context context, List<LKMXEntity> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public LKMXEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	private static class ViewHolder {
		TextView time, card, pwd;
		View right;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.qql_yw_lkmx_listview_item, null);
			holder.card = (TextView) convertView.findViewById(R.id.card);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.pwd = (TextView) convertView.findViewById(R.id.pwd);
			holder.right = (View) convertView.findViewById(R.id.rirgt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LKMXEntity item = getItem(position);
		holder.card.setText(item.getUser_cardnum());
		holder.pwd.setText(item.getCard_password());
		// Status is compared as the string 4; every other value, such as 1 or 3, falls into the
		// 去注册 branch.
		if (item.getCard_status().equals("4")) {
			// Clears any click listener on the time view when showing a date; this branch sets no
			// listener of its own.
			holder.time.setOnClickListener(null);
			holder.time.setText(""+DateUtils.getDateToString(item.getUser_adddate()));
			holder.time.setTextColor(context.getResources().getColor(R.color.qql_text_black));
			holder.right.setVisibility(View.GONE);
		} else {
			holder.time.setText("去注册");
			holder.right.setVisibility(View.VISIBLE);
			holder.time.setTextColor(context.getResources().getColor(R.color.qql_red));

		}

		return convertView;
	}
}
