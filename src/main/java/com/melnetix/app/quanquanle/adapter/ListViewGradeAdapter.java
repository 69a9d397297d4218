/*
 * Binds QQLGetagenEntity records to ListView rows. Each row shows the name with the card number in
 * parentheses, an earnings amount, the area name and an optional level label. The label is taken
 * from sarray by the numeric grade. Rows reuse a ViewHolder cached in the view's tag.
 */
package com.melnetix.app.quanquanle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.model.QQLGetagenEntity;

import java.util.List;

public class ListViewGradeAdapter extends BaseAdapter {
	private Context context;
	private List<QQLGetagenEntity> list;
	/**
	 * Reassigned on each getView call.
	 */
	private ViewHolder holder;

	public ListViewGradeAdapter(Context context, List<QQLGetagenEntity> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public QQLGetagenEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}

	/**
	 * Labels for grades 1 to 3. Grade g reads index g - 1.
	 */
	public String[] sarray = { "省", "市", "区" };

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.qql_ye_update_grade_listview_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.listview_item_name);
			holder.money = (TextView) convertView
					.findViewById(R.id.listview_item_money);
			holder.city = (TextView) convertView
					.findViewById(R.id.listview_item_city);
			holder.s = (TextView) convertView.findViewById(R.id.s);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		QQLGetagenEntity mGaoEntity = getItem(position);
		holder.name.setText("代理商:" + mGaoEntity.getAgents_name() + "("
				+ mGaoEntity.getAgents_cardno() + ")");
		// Casting both branches to Object keeps the conditional on references. A null amount then
		// shows as "0.0", and any other value shows in its own string form.
		String shouyi = (mGaoEntity.getAccount_allmoney() == null ? (Object) 0.0
				: (Object) mGaoEntity.getAccount_allmoney()) + "";
		holder.money.setText("收益:" + shouyi);
		// Appending "" turns the area into text, so a null area shows as "null".
		holder.city.setText(mGaoEntity.getAgents_areaname() + "");
		// The grade is stored as a string. Integer.parseInt throws NumberFormatException for null
		// or non-numeric text.
		int grade = Integer.parseInt(mGaoEntity.getAgents_grade());
		// For example, grade 2 shows sarray[1]. Grade 0 or 4 hides the label with GONE, so no
		// space is left for it.
		if (grade >= 1 && grade <= 3) {
			holder.s.setVisibility(View.VISIBLE);
			String s = sarray[grade - 1];
			holder.s.setText(s);
		} else {
			holder.s.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView name, money, city, s;
	}

}
