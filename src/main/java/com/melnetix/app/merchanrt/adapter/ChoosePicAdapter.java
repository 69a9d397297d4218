/*
 * Shows up to maxicon picture thumbnails in a grid, followed by an add-picture tile, and loads
 * each one with Picasso into a square sized from the first inflated cell. refresh sets the path
 * list and the isedit flag together. That flag decides how getView reads every path: with isedit
 * true a path is treated as server-relative and joined to a fixed base URL, otherwise as a local
 * file path.
 */
package com.melnetix.app.merchanrt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.melnetix.app.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.ArrayList;

public class ChoosePicAdapter extends BaseAdapter
{

	Context context;

	int size;
	/**
	 * Cap on picture cells; with 2 paths and a cap of 3, getCount gives 3 and position 2 becomes
	 * the add tile.
	 */
	public int maxicon = 3;
	boolean isedit;
	public ChoosePicAdapter(Context context, ArrayList<String> list)
	{
		super();
		this.context = context;
		this.list = list;
		size = 0;
	}

	ArrayList<String> list;

	@Override
	public int getCount()
	{
		if (list == null)
		{
			list = new ArrayList<String>();
		}
		// Below the cap one extra cell is added for the add tile; with 3 or more paths only the
		// pictures are counted.
		return list.size() < maxicon ? list.size() + 1 : list.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.test_adapter_item, null);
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
		// size is the measured image width; a non-positive value is measured again before it is
		// passed to resize.
		if (size <= 0)
		{
			size = AutoUtils.autoSize(viewholder.img, true);
		}
		if (position < list.size())
		{

			if (isedit)
			{
				Picasso.with(context).load("http://www.merchant.example" + getItem(position)).placeholder(R.drawable.default_error).centerCrop().resize(size, size).into(viewholder.img);
			}
			else
			{
				File file = new File(getItem(position));
				Picasso.with(context).load(file).placeholder(R.drawable.default_error).centerCrop().resize(size, size).into(viewholder.img);
			}
		}
		else
		{
			// Positions past the last path show the add-picture drawable.
			Picasso.with(context).load(R.drawable.addpic).placeholder(R.drawable.default_error).centerCrop().resize(size, size).into(viewholder.img);
		}
		return convertView;
	}

	public void refresh(ArrayList<String> list, boolean isedit)
	{
		this.list = list == null ? new ArrayList<String>() : list;
		this.isedit = isedit;
		notifyDataSetChanged();
	}

}
