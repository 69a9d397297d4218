/*
 * Fills a grid with store categories, each cell showing a name and an image fetched from the fixed
 * base URL and cropped to a circle by Glide. The name view also carries the category id as a
 * String tag. refresh swaps in a new list and turns null into an empty one. The list passed to the
 * constructor is used as given and must not be null.
 */
package com.melnetix.app.merchanrt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.bean.StoreType;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MyGridViewAdapter extends BaseAdapter {

    private Context mContext;

    private List<StoreType> mLists;

    public MyGridViewAdapter(Context pContext, List<StoreType> lists) {
        this.mContext = pContext;
        mLists = lists;
    }

    @Override
    public int getCount() {

        return mLists.size();
    }

    @Override
    public StoreType getItem(int position) {

        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The row id is the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.gridview_item, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
            // Screen scaling runs only when a cell is inflated, so recycled cells keep the sizes
            // set at that time.
            AutoUtils.auto(holder.img);
            AutoUtils.apply(holder.name);
        } else {
            holder = (Holder) convertView.getTag();
        }
        StoreType item = getItem(position);
        holder.name.setText(item.getName());
        // The id is stored as text on the name view; id 7 becomes the tag "7".
        holder.name.setTag(item.getId() + "");
        // The transformation does the circle crop, and the pre drawable shows both while loading
        // and on failure.
        Glide.with(mContext).load("http://www.merchant.example" + item.getImg()).placeholder(R.drawable.pre).error(R.drawable.pre).bitmapTransform(new CropCircleTransformation(mContext)).into(holder.img);
        return convertView;
    }

    private static class Holder {
        @ViewInject(R.id.img)
        RoundedImageView img;
        @ViewInject(R.id.name)
        TextView name;
    }

    public void refresh(List<StoreType> stores) {
        mLists = stores == null ? new ArrayList<StoreType>() : stores;
        notifyDataSetChanged();
    }

}
