/*
 * Feeds a list of regions to a list view, one text row per CityChooseEntity showing its area_name.
 * Rows are inflated once and then reused through a ViewHolder stored as the row's tag.
 */
package com.melnetix.app.quanquanle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.model.CityChooseEntity;

import java.util.List;

/**
 * 省、市、区选择列表
 */
public class ListViewChooseCityAdapter extends BaseAdapter {
	private Context context;
	private List<CityChooseEntity> list;
	/**
	 * A field, but it is set afresh in each getView call before use, so its value between calls
	 * carries no meaning.
	 */
	private ViewHolder holder;

	public ListViewChooseCityAdapter(Context context, List<CityChooseEntity> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Reads the size of the list given to the constructor with no null check, so that list
		// must be non-null before the view asks for rows.
		return list.size();
	}

	@Override
	public CityChooseEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so take the area id from getItem rather than from the id passed
		// to click listeners.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.region_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.regionItemText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(getItem(position).getArea_name());
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
	}
}
