/*
 * Binds UserDetailActivity's member list to rows showing name, signed amount and card number, and
 * sorts that list in place by amount. The list is the activity's own reference, so its clears and
 * appends appear here after notifyDataSetChanged.
 */
package com.melnetix.app.mall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;
import com.melnetix.common.utils.HttpUtils_2;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserDetailAdapter extends BaseAdapter {

	private List<UserData.UserItem> list;
	private Context context;
	/**
	 * Holder for the row being bound; reused rows carry theirs in the view tag.
	 */
	private ViewHolder holder;

	public UserDetailAdapter(Context context, List<UserData.UserItem> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UserData.UserItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; callers work by position.
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.user_detail_adapter_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserData.UserItem item = getItem(position);
		holder.name.setText(item.getRealName());
		// The amount is formatted by HttpUtils_2.getStringfTwo and prefixed with a plus sign.
		holder.money.setText("+"+HttpUtils_2.getStringfTwo(item.getAmount()));
		holder.card.setText(item.getCardNo());
		return convertView;
	}
	/**
	 * true sorts by amount ascending, false descending. For amounts 5, 2, 9 that gives 2, 5, 9 or
	 * 9, 5, 2.
	 */
	public void sort(boolean is){
		if (list != null) {
			if (is) {

		        Collections.sort(list, new Comparator<UserData.UserItem>() { 
				public int compare(UserData.UserItem left, UserData.UserItem right)  
				        { 
				            return left.getAmount() == right.getAmount()?0:left.getAmount()>right.getAmount() ?1:-1 ; 
				        } 
				      }); 
			}else {
		        Collections.sort(list, new Comparator<UserData.UserItem>() { 
						// The parameter names are swapped against the ascending comparator, which
						// reverses the order.
						public int compare(UserData.UserItem right, UserData.UserItem left)  
						        { 
						            return left.getAmount() == right.getAmount()?0:left.getAmount()>right.getAmount() ?1:-1 ; 
						        } 
						      }); 
			}
			notifyDataSetChanged();
		}
	}

	private static class ViewHolder {
		@ViewInject(R.id.name)
		TextView name;
		@ViewInject(R.id.money)
		TextView money;
		@ViewInject(R.id.card)
		TextView card;
	}



}
