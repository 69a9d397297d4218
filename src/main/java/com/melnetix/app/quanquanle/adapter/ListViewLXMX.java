/*
 * Binds LKMXEntity card records to ListView rows, showing the card number and password. When the
 * card status is "4", the time slot shows the registration date in black. Any other status turns
 * that slot into a red registration link that calls back into the owning YeWuLKMXFragment with the
 * row's card number and password. Rows reuse a ViewHolder cached in the view's tag, so every bind
 * must set or clear the click listener, color and indicator visibility.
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
import com.melnetix.app.quanquanle.fragment.YeWuLKMXFragment;
import com.melnetix.app.quanquanle.model.LKMXEntity;
import com.melnetix.common.utils.DateUtils;

import java.util.List;

public class ListViewLXMX extends BaseAdapter {
	private Context context;
	private List<LKMXEntity> list;
	/**
	 * Reassigned on each getView call.
	 */
	private ViewHolder holder;
	/**
	 * The fragment that receives go(...) calls when a link row is tapped.
	 */
	YeWuLKMXFragment self;

	public ListViewLXMX(Context context, List<LKMXEntity> list,
			YeWuLKMXFragment self) {
		this.list = list;
		this.context = context;
		this.self = self;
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
					R.layout.qql_yw_lkmx_listview_item, null);
			holder.card = (TextView) convertView.findViewById(R.id.card);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.pwd = (TextView) convertView.findViewById(R.id.pwd);
			// The extra indicator view is shown only on rows that need registration.
			holder.right = convertView.findViewById(R.id.rirgt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the click listener below can capture this row's record.
		final LKMXEntity mGaoEntity = getItem(position);

		holder.card.setText(mGaoEntity.getUser_cardnum());
		holder.pwd.setText(mGaoEntity.getCard_password());
		// Calling equals on the status means a null status throws NullPointerException.
		if (mGaoEntity.getCard_status().equals("4")) {
			// Removing the listener stops a recycled row that used to be a link from still firing
			// go(...) for this registered card.
			holder.time.setOnClickListener(null);
			holder.time.setText(""
					+ DateUtils.getDateToString(mGaoEntity.getUser_adddate()));
			holder.time.setTextColor(context.getResources().getColor(
					R.color.qql_text_black));
			holder.right.setVisibility(View.GONE);
		} else {
			holder.time.setText("去注册");
			holder.right.setVisibility(View.VISIBLE);
			holder.time.setTextColor(context.getResources().getColor(
					R.color.qql_red));
			// A new listener is set on every bind, so a tap always uses the card number and
			// password of the record now in this row.
			holder.time.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					self.go(mGaoEntity.getUser_cardnum(),
							mGaoEntity.getCard_password());
				}
			});
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView time, card, pwd;
		View right;
	}

}
