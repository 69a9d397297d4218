/*
 * Feeds a list view with SYHZEntity rows, each showing a title and a summary; the url field isn't
 * read here. setList swaps the backing list but doesn't refresh the view, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.melnetix.app.newadd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.newadd.entity.SYHZEntity;

import java.util.List;

/**
 * 事业合作列表: 标题和简介
 */
public class SYHZApdater extends BaseAdapter {
	private Context context;
	private List<SYHZEntity> list;

	public SYHZApdater(Context context, List<SYHZEntity> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<SYHZEntity> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before data arrives.
		return list == null ? 0 : list.size();
	}

	@Override
	public SYHZEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids don't stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and then reused; the ViewHolder stored as the tag saves the
		// findViewById lookups on each reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.syhz_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.summary = (TextView) convertView.findViewById(R.id.summary);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem reads straight from the list, so a position past its end throws
		// IndexOutOfBoundsException.
		SYHZEntity item = getItem(position);
		holder.title.setText(item.getTitle());
		holder.summary.setText(item.getSummary());
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView summary;
	}
}
