/*
 * Lists agent review rows, showing each item's String.valueOf text in one name field. When the
 * list is null it shows five placeholder rows named with the label and a 1-based number.
 * Subclasses only choose that label, through the package-private constructor.
 */
package com.melnetix.app.agent.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnetix.app.R;

/** 代理人审核列表；还没有数据（data 为 null）时显示几行示例 */
public class ExamineAdapter extends BaseAdapter {

	private static final int SAMPLE_ROWS = 5;
	private List<?> data;
	private Context context;
	private String label;

	public ExamineAdapter(List<?> data, Context context) {
		this(data, context, "待审核申请");
	}

	ExamineAdapter(List<?> data, Context context, String label) {
		this.data = data;
		this.context = context;
		this.label = label;
	}

	@Override
	public int getCount() {
		// Null data gives five placeholder rows, while an empty list gives zero rows.
		return data == null ? SAMPLE_ROWS : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.agent_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Placeholder text is the label plus position + 1, so the row at position 0 reads as the
		// label followed by 1.
		holder.name.setText(data == null ? label + (position + 1) : String.valueOf(data.get(position)));
		return convertView;
	}

	static class ViewHolder {
		TextView name;
	}
}
