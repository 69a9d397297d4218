/*
 * Lists income and expense entries, showing a signed amount, the source user, the time and a label
 * for the entry kind. The constructor's type argument picks which of two label sets applies to
 * kinds 1 and 2. Kinds 4 and 8, and the first-purchase flag, read the same in both sets.
 */
package com.melnetix.app.sweep.adapter;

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
import com.melnetix.app.sweep.bean.DetailItem;
import com.melnetix.app.sweep.view.BankDeleteDialog;
import com.melnetix.common.utils.DateUtils;
import com.melnetix.common.utils.HttpUtils_2;

import java.util.List;

public class UserInconmeAdapter extends BaseAdapter {
	private Context context;
	private List<DetailItem> list;

	private ViewHolder holder;
	BankDeleteDialog dialog;

	/**
	 * Label mode: 1 picks the first wording for kinds 1 and 2, and any other value picks the
	 * second.
	 */
	int type;

	public UserInconmeAdapter(Context context, List<DetailItem> data, int type) {
		this.context = context;
		this.list = data;
		this.type = type;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public DetailItem getItem(int position) {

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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.user_income_adapter_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DetailItem item = getItem(position);
		boolean issq = false;
		// Zero counts as income. For a negative amount, every minus sign is stripped from the
		// formatted text and a spaced one is put in front, so text such as -5.00 becomes - 5.00.
		if (item.getAmount() >= 0) {
			String money = HttpUtils_2.getStringfTwo( item.getAmount());
			holder.money.setText("+ " + money);
			holder.money.setTextColor(Color.parseColor("#da251d")); //16进制颜色值
		} else {
			issq = true;
			String money = HttpUtils_2.getStringfTwo( item.getAmount());
			holder.money.setText("- " + money.replace("-", ""));
			holder.money.setTextColor(Color.parseColor("#1a8f3b")); //16进制颜色值
		}
		String name = "";
		// A source that is null, empty or the literal string null leaves the name blank; otherwise
		// the name reads 用户 followed by the source.
		if (!(item.getSource() == null || item.getSource().equals("") || item.getSource().equals("null"))) {
			name = "用户" + item.getSource();
		}

		holder.name.setText(name);
		holder.time.setText("" + DateUtils.getDateToString(item.getTime()));
		// The first-purchase flag overrides the kind entirely, whatever getType returns.
		if (item.isFirst()) {
			holder.type.setText("首次消费");
		} else {
			switch (item.getType()) {
				case 1:
					if (type == 1) {
						holder.type.setText("红包分享");
					} else {
						holder.type.setText("消费返现");
					}
					break;
				case 2:
					if (type == 1) {
						holder.type.setText("消费返现");
					} else {
						// In the second mode, a withdrawal with a negative amount is labelled an
						// application, and one with a zero or positive amount a rejection or
						// cancellation, using issq set above.
						holder.type.setText("提现" + (issq ? "【提现申请】" : "【拒绝或取消】"));
					}
					break;
				case 4:
					holder.type.setText("线上激活");
					break;
				case 8:
					holder.type.setText("线下激活");
					break;
				default:  //未知
					holder.type.setText("未知");
					break;
			}
		}

		return convertView;
	}

	private static class ViewHolder {
		@ViewInject(R.id.name)
		TextView name;
		@ViewInject(R.id.time)
		TextView time;
		@ViewInject(R.id.type)
		TextView type;
		@ViewInject(R.id.money)
		TextView money;
	}


}
