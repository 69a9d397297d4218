/*
 * Binds merchant records to list rows showing the name, offer info, address with a distance
 * suffix, a star count and a thumbnail taken from the record's icon fields. getString turns null
 * or empty strings into blank text. Glide loads the thumbnail at a width and height measured from
 * an inflated row, then center-crops it to fill that size.
 */
package com.melnetix.app.merchanrt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.bean.MerchanrtItem;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class MerchatDetailAdapter extends BaseAdapter {
    private List<MerchanrtItem> list;
    private Context context;
    private ViewHolder holder;
    /**
     * wsize and hsize are shared by all rows; they are set each time a new row is inflated and
     * stay 0 until then.
     */
    int wsize = 0;
    int hsize = 0;

    private static class ViewHolder {
        @ViewInject(R.id.img)
        ImageView img;
        @ViewInject(R.id.name)
        TextView name;
        @ViewInject(R.id.info)
        TextView info;
        @ViewInject(R.id.address)
        TextView address;
        @ViewInject(R.id.pl)
        TextView pl;

    }

    public MerchatDetailAdapter(Context context, List<MerchanrtItem> list) {
        this.list = list == null ? new ArrayList<MerchanrtItem>() : list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MerchanrtItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.merchat_detail_adapter_item, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
            // The returned array holds the width at index 0 and the height at index 1, as the
            // assignments below read it.
            int[] b = AutoUtils.autoSize(holder.img, 1);
            hsize = b[1];
            wsize = b[0];
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MerchanrtItem item = getItem(position);
        holder.name.setText(getString(item.getName()));
        holder.info.setText(getString(item.getFavInfo()));
        holder.address.setText(getString(item.getAddress()) + getDistance(item.getDistance()));
        // The list icon is preferred and the general icon is the fallback; with neither, the local
        // no-image drawable is loaded instead of a URL.
        String url = "";
        if (!TextUtils.isEmpty(item.getListIcon())) {
            url = item.getListIcon();
        } else if (!TextUtils.isEmpty(item.getIcon())) {
            url = item.getIcon();
        }
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).load(R.drawable.mercharnt_none).asBitmap().placeholder(R.drawable.merchanrt_default).diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.drawable.merchanrt_default).override(wsize, hsize).centerCrop().into(holder.img);
        } else {
            Glide.with(context).load("http://www.merchant.example" + url).asBitmap().placeholder(R.drawable.merchanrt_default).diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.drawable.merchanrt_default).override(wsize, hsize).centerCrop().into(holder.img);
        }
        // Marks are shown as the number followed by a fixed suffix character.
        holder.pl.setText(item.getMarks() + "星");
        return convertView;
    }

    /**
     * Formats a distance in metres as a suffix for the address: 0 or below gives an empty string,
     * 250 gives " 250.0m" and 1500 gives " 1.5km"; the leading space separates it from the
     * address.
     */
    private String getDistance(float distance) {
        String str = "";
        if (distance > 0) {
            if (distance < 1000) {
                str = " " + distance + "m";
            } else {
                str = " " + distance / 1000 + "km";
            }
        }
        return str;
    }

    /**
     * Maps null and empty strings to an empty string so the text views never show null.
     */
    private String getString(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

}
