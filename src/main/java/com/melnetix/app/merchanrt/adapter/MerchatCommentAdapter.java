/*
 * Binds a list of CommentItem records to review rows, one row per item. Each row shows the card
 * number after a fixed label as the reviewer name, the creation date as year-month-day, a star
 * rating and the comment text. The list is kept exactly as passed in, so it must not be null when
 * the list view first asks for a count.
 */
package com.melnetix.app.merchanrt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.bean.CommentItem;
import com.melnetix.common.utils.DateUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/***
 * 评论
 *
 */
public class MerchatCommentAdapter extends BaseAdapter {
    private List<CommentItem> list;
    private Context context;
    private ViewHolder holder;

    private class ViewHolder {
        @ViewInject(R.id.comment_name)
        TextView comment_name;
        @ViewInject(R.id.comment_time)
        TextView comment_time;
        @ViewInject(R.id.comment_content)
        TextView comment_content;
        @ViewInject(R.id.comment_star)
        RatingBar comment_star;
    }

    public MerchatCommentAdapter(Context context, List<CommentItem> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CommentItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row gets its holder injected and its sizes scaled for the screen once; recycled
        // rows reuse the holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.merchat_comment_adapter, null);
            // Setting the tag before injection still works because the tag holds the same holder
            // object that inject fills next.
            convertView.setTag(holder);
            ViewUtils.inject(holder, convertView);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentItem item = getItem(position);
        holder.comment_name.setText("用户" + item.getCardNo());
        // Only the day part of the creation time is shown, in the yyyy-MM-dd pattern.
        holder.comment_time.setText("" + DateUtils.getDateToString(item.getCreated(), "yyyy-MM-dd"));
        // marks sets the number of filled stars.
        holder.comment_star.setStar(item.getMarks());
        holder.comment_content.setText(item.getContent());
        return convertView;
    }

}
