/*
 * Binds business types to list rows that show each type's name, with the arrow view shown only for
 * types that are not leaves. The adapter reads the list it was given directly, so the owner
 * changes its contents and notifies the adapter. Rows are recycled through a ViewHolder kept in
 * the view's tag.
 */
package com.melnetix.app.merchanrt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.bean.TypeItem;

import java.util.List;

/**
 * Rows of business types; a type with sub-types shows an arrow.
 */
public class ChooseTypeAdapter extends BaseAdapter {
	private List<TypeItem> list;
	private Context context;

	public ChooseTypeAdapter(Context context, List<TypeItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TypeItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.choose_type_adapter_item, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TypeItem item = getItem(position);
		holder.name.setText(item.getName());
		// Visibility is set in both cases because rows are recycled. A leaf that reuses a row
		// which had the arrow must hide it again.
		holder.more.setVisibility(item.isLeaf() ? View.GONE : View.VISIBLE);
		return convertView;
	}

	private static class ViewHolder {
		@ViewInject(R.id.name)
		TextView name;
		@ViewInject(R.id.more)
		TextView more;
	}
}
