/*
 * Shows one image cell per server-relative path, loading each through Glide from a fixed base URL
 * and showing a default drawable while loading and on failure. refresh replaces the whole list and
 * redraws the grid.
 */
package com.melnetix.app.merchanrt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class MerchanrtImgAdapter extends BaseAdapter
{

	Context context;

	int size;
	boolean isedit;

	public MerchanrtImgAdapter(Context context, List<String> list)
	{
		super();
		this.context = context;
		// A null list is replaced by an empty one.
		this.list = list == null ? new ArrayList<String>() : list;
	}

	List<String> list;

	@Override
	public int getCount()
	{
		if (list == null)
		{
			list = new ArrayList<String>();
		}
		// No extra cell is added, so the count is exactly the number of paths and an empty list
		// shows nothing.
		return list.size();
	}

	@Override
	public String getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	ViewHolder viewholder;

	public class ViewHolder
	{
		@ViewInject(R.id.img)
		ImageView img;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.merchanrt_img_adapter, null);
			viewholder = new ViewHolder();
			ViewUtils.inject(viewholder, convertView);
			convertView.setTag(viewholder);
			size = AutoUtils.autoSize(viewholder.img, true);
			AutoUtils.autoSize(convertView);
		}
		else
		{
			viewholder = (ViewHolder) convertView.getTag();
		}

		// RESULT disk caching stores the decoded, transformed bitmap rather than the source, so
		// recycled cells can reload it from cache while scrolling.
		Glide.with(context).load("http://www.merchant.example" + getItem(position)).asBitmap().placeholder(R.drawable.default_merchart).diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.drawable.default_merchart).into(viewholder.img);
		return convertView;
	}

	/***
	 * 加载
	 * 
	 * @param list
	 * @param isedit
	 */
	public void refresh(ArrayList<String> list, boolean isedit)
	{
		// The list is kept by reference, so later changes to it appear only after another
		// notifyDataSetChanged.
		this.list = list == null ? new ArrayList<String>() : list;
		this.isedit = isedit;
		notifyDataSetChanged();
	}

}
