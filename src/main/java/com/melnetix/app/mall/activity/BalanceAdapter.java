/*
 * Binds balance records (QueryItem) to list rows, showing a formatted date, a label picked from
 * the record's numeric type, and a signed, colored amount. Rows are recycled through a ViewHolder
 * stored as the row view's tag, so each inflated layout is injected only once. The adapter keeps
 * the caller's list rather than a copy, so changes to that list appear after notifyDataSetChanged.
 */
package com.melnetix.app.mall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;
import com.melnetix.app.sweep.view.BankDeleteDialog;
import com.melnetix.common.utils.DateUtils;
import com.melnetix.common.utils.HttpUtils_2;

import java.util.List;

public class BalanceAdapter extends BaseAdapter {
	private Context context;
	private List<QueryItem> list;
	   BankDeleteDialog dialog;
	public BalanceAdapter(Context context, List<QueryItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public QueryItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Kept as a field, but getView reassigns it before any use, so it carries nothing from one row
	 * to the next.
	 */
	private ViewHolder holder;
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.user_income_adapter_item,null);
			ViewUtils.inject(holder,convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		 QueryItem item = getItem(position);	
		 holder.time.setText(""+DateUtils.getDateToString(item.getCreated()));
		  switch (item.getType()) {
		case 1: holder.name.setText("抵用券出售"); 	break;
		case 2: holder.name.setText("他人消费返现");	break;
		case 3: holder.name.setText("每日返还收益");	break;
		// Type 4 depends on the sign of the amount: zero or positive gives the
		// cancelled-withdrawal label, negative gives the withdrawal label.
		case 4: if(item.getAmount() >= 0){
				holder.name.setText("提现取消");
		  }else{
			  holder.name.setText("提现");
		  }
			break;
		case 5: holder.name.setText("资金转换");		break;
		case 6: holder.name.setText("管理员调整"); 	break;
		case 7: holder.name.setText("分红收入");		break;
		default:holder.name.setText("其它");
			break;
		}
		// Zero falls in this branch, so a 0 amount shows "+ " in the income color.
		if(item.getAmount() >= 0){
			 holder.money.setText("+ "+HttpUtils_2.getStringfTwo(item.getAmount()));
			 holder.money.setTextColor(Color.parseColor("#da251d"));
		}else{
			 // The formatted negative value still carries its own minus sign. It is stripped so
			 // only one sign shows: if formatting gives "-12.50", the row reads "- 12.50".
			 String money=HttpUtils_2.getStringfTwo(item.getAmount());
			holder.money.setText("- "+money.replace("-", ""));
			holder.money.setTextColor(Color.parseColor("#323232"));
		}
		 return convertView;
	}
	
	private static class ViewHolder {
		@ViewInject(R.id.money)
		TextView money;
		@ViewInject(R.id.name)
		TextView name;
		@ViewInject(R.id.time)
		TextView time;
		@ViewInject(R.id.type)
		TextView type;

	}
}
