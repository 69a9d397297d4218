package com.melnetix.app.shopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnetix.app.R;

import java.util.List;
import java.util.Map;

/**
 * 单选的类型/排序列表，每项的 "type" 为名称，选中项红色
 */
public class GridViewAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> list;
	private int select_index = -1;

	public GridViewAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	public void setSelectItem(int index) {
		this.select_index = index;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position).get("type");
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sweep_select_city_gridview_item, null);
		}
		TextView type = (TextView) convertView.findViewById(R.id.gridview_type);
		type.setText(getItem(position));
		type.setTextColor(Color.parseColor(position == select_index ? "#db241c" : "#656565"));
		return convertView;
	}
}
