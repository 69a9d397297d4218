/*
 * BaseAdapter that always reports 20 cart rows and inflates them from shopping_cart_adapter_item,
 * recycling views through a tagged ViewHolder. getView hides the divider on the last row and shows
 * either the checkbox and content area or the edit area, depending on isedit. Each checkbox change
 * is forwarded with its row position to the onCheckedChanged listener set by setOnCheckedChanged.
 * Nothing from list is bound into the rows.
 */
package com.melnetix.app.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;

import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter {
	private List<String> list ;
	private Context context;
	/**
	 * Shared across getView calls; each call assigns it before using it.
	 */
	private ViewHolder holder;
	private LayoutInflater inflater;
	private int type;
	/**
	 * Read only in getView, so after setIsedit the caller must call notifyDataSetChanged for rows
	 * to change.
	 */
	private boolean isedit;
	public boolean isIsedit() {
		return isedit;
	}
	public void setIsedit(boolean isedit) {
		this.isedit = isedit;
	}

	public ShoppingCartAdapter(Context context, List<String> list) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.isedit = false;
	}

	@Override
	public int getCount() {
		// Fixed at 20 whatever the size of list; getView never reads list.
		return 20;
	}

	@Override
	public String getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// A new row is inflated without a parent and injected into a fresh holder that is stored
		// in its tag; a recycled row reuses the holder from its tag.
		if (convertView == null) {
			holder = new  ShoppingCartAdapter.ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.shopping_cart_adapter_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ShoppingCartAdapter.ViewHolder) convertView.getTag();
		}
		// 最后一项不显示分隔线
		if (position >= getCount() - 1) {
			holder.line.setVisibility(View.INVISIBLE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}
		// Edit mode hides both the checkbox and the content area and shows the edit area; normal
		// mode does the reverse.
		if(isedit){
			holder.checkBox.setVisibility(View.GONE);
			holder.layout_edit.setVisibility(View.VISIBLE);
			holder.layout_content.setVisibility(View.GONE);
		}else{
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.layout_edit.setVisibility(View.GONE);
			holder.layout_content.setVisibility(View.VISIBLE);
		}
		// The listener is replaced on every bind so that a recycled checkbox reports the position
		// of the row it now shows.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Nothing is forwarded until setOnCheckedChanged has been called.
				if (listener != null) {
					listener.getChoiceData(position, isChecked);
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Fields are filled by ViewUtils.inject from the row layout's ids.
	 */
	private static class ViewHolder {
		@ViewInject(R.id.check)
		CheckBox checkBox;
		@ViewInject(R.id.line)
		View line;
		@ViewInject(R.id.name)
		TextView name;
		@ViewInject(R.id.price)
		TextView price;
		@ViewInject(R.id.totle)
		TextView totle;
		@ViewInject(R.id.img)
		ImageView img;
		@ViewInject(R.id.layout_content)
		LinearLayout layout_content;
		@ViewInject(R.id.layout_edit)
		LinearLayout layout_edit;
	}
	
	/**
	 * Callback that receives a row position and the checkbox's new checked state;
	 * ShoppingCartActivity implements it.
	 */
	public interface onCheckedChanged {
		void getChoiceData(int position, boolean isChoice);
	}

	/**
	 * Single listener; a later setOnCheckedChanged call replaces the earlier one.
	 */
	private onCheckedChanged listener;

	public void setOnCheckedChanged(onCheckedChanged listener) {
		this.listener = listener;
	}

}
