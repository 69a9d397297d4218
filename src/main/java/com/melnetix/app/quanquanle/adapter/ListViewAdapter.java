/*
 * Binds a list of GongGaoEntity records to rows of a ListView, one record per row, showing its
 * title, formatted time, content and a read marker. getCount and getItem read straight from the
 * list passed to the constructor, so changes to that list show up on the next redraw. getView
 * builds a row once per recycled view and caches its child views in a ViewHolder stored as the
 * view's tag. It then fills those views from the record at the given position.
 */
package com.melnetix.app.quanquanle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.model.GongGaoEntity;
import com.melnetix.common.utils.DateUtils;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {
	private Context context;
	private List<GongGaoEntity> list;
	/**
	 * Shared across calls and reassigned at the start of each getView, so it only refers to the
	 * row currently being bound.
	 */
	private ViewHolder holder;

	public ListViewAdapter(Context context, List<GongGaoEntity> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GongGaoEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every position, so item ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no row is available for reuse; otherwise the recycled row's
		// cached holder is reused and only the data is rebound.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.listview_item_gonggao_title);
			holder.time = (TextView) convertView
					.findViewById(R.id.listview_item_gonggao_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.listview_item_gonggao_content);
			holder.isread = (ImageView) convertView
					.findViewById(R.id.listview_item_gonggao_isread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GongGaoEntity mGaoEntity = getItem(position);
		holder.title.setText(mGaoEntity.getTitle());
		holder.time.setText(""+DateUtils.getDateToString(mGaoEntity.getTime()));
		holder.content.setText(mGaoEntity.getContent());
		// A read entry hides the marker with INVISIBLE rather than GONE, so the row keeps the same
		// layout either way.
		if(mGaoEntity.isIsread()){
			holder.isread.setVisibility(View.INVISIBLE);
		}else{
			holder.isread.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView title, time, content;
		ImageView isread;
	}

}
