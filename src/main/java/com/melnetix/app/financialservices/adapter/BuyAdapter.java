/*
 * Adapter for a list of VoucherItem rows, using a view holder whose TextViews are filled by xUtils
 * injection. Each row shows the voucher amount with a label chosen by type, plus the sale price,
 * the creation date, the seller and a discount figure derived from the ratio.
 */
package com.melnetix.app.financialservices.adapter;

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
import com.melnetix.app.financialservices.bean.VoucherItem;
import com.melnetix.app.sweep.view.BankDeleteDialog;
import com.melnetix.common.utils.DateUtils;
import com.melnetix.common.utils.HttpUtils_2;

import java.util.List;

public class BuyAdapter extends BaseAdapter{
	
	/**
	 * Reassigned on every getView call, so between calls it holds the holder of the last row
	 * bound.
	 */
	private  ViewHolder holder;
	private Context context;
	private List<VoucherItem> list;
	BankDeleteDialog dialog;
	
	public BuyAdapter(Context context, List<VoucherItem> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public VoucherItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated and injected only when no recycled view is passed in; otherwise the
		// holder stored in the tag is reused.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.buy_adapter_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final VoucherItem item = getItem(position);
		
		// Type 1 gets the online label and type 2 the offline label; any other type shows only the
		// amount.
		if(item.getType()==1){
			holder.type.setText("线上囯币抵用券￥"+HttpUtils_2.getStringfTwo(item.getVoucherAmount()));
		} else if(item.getType()==2){
			holder.type.setText("线下囯币抵用券￥"+HttpUtils_2.getStringfTwo(item.getVoucherAmount()));
		} else
			holder.type.setText("￥"+HttpUtils_2.getStringfTwo(item.getVoucherAmount()));
		holder.money.setText("￥"+HttpUtils_2.getStringfTwo(item.getSalePrice()));
		// The created value is narrowed with intValue before formatting as yyyy-MM-dd.
		holder.time.setText(""+DateUtils.getDateToString(item.getCreated().intValue(), "yyyy-MM-dd"));
		holder.card.setText(item.getSeller());
		// The ratio is scaled by 10 to give the Chinese discount figure, so a ratio of 0.8 shows
		// as 8 折.
		holder.discount.setText("折扣："+item.getRadio()*10+"折");
		return convertView;
	}

	private static class ViewHolder{
		
		@ViewInject(R.id.type)
		TextView type;
		
		@ViewInject(R.id.card)
		TextView card;
		
		@ViewInject(R.id.money)
		TextView money;
		
		@ViewInject(R.id.time)
		TextView time;
		
		@ViewInject(R.id.discount)
		TextView discount;
	}
}
