/*
 * Adapter for the financial-services menu, where each MainItem fills a row with its name and info.
 * Rows are inflated once and reused through a ViewHolder whose fields xUtils injects from the row
 * view.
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
import com.melnetix.app.financialservices.bean.MainItem;

import java.util.List;

/**
 * 金融服务菜单
 */
public class MainAdapter extends BaseAdapter {

	private Context context;
	private List<MainItem> list;

	public MainAdapter(Context context, List<MainItem> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Returns MainItem instead of BaseAdapter's Object, so getView needs no cast.
	 */
	public MainItem getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.main_adapter_item, null);
			// Fills the holder's annotated fields from views under convertView, using the ids in
			// their ViewInject annotations.
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MainItem item = getItem(position);
		holder.name.setText(item.getName());
		holder.info.setText(item.getInfo());
		return convertView;
	}

	private static class ViewHolder {
		@ViewInject(R.id.name)
		TextView name;
		@ViewInject(R.id.info)
		TextView info;
	}
}
