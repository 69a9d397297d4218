/*
 * Feeds a list view of activation orders from a caller-supplied list, one row per item showing its
 * serial number, its bonus amount and a fixed not-activated label. getView inflates a row or
 * recycles one and fills it through an injected ViewHolder. It also wires two buttons that call
 * back into the hosting activity. One asks for confirmation through a BankDeleteDialog before
 * passing the serial to getDeleteBank, and the other hands the whole item to goIntent. The context
 * given to the constructor must be an ActivationOrderActivity, because both clicks cast it.
 */
package com.melnetix.app.sweep.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;
import com.melnetix.app.sweep.activity.ActivationOrderActivity;
import com.melnetix.app.sweep.bean.ActivationOrdeItem;
import com.melnetix.app.sweep.view.BankDeleteDialog;

import java.util.List;

public class ActivationOrderAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list is held by reference, so the caller changes rows by editing it and then calling
	 * notifyDataSetChanged.
	 */
	private List<ActivationOrdeItem> list;

	private ViewHolder holder;
	/**
	 * Holds only the most recently created confirmation dialog; the confirm callback reads this
	 * field at click time, so it cancels that latest dialog.
	 */
	BankDeleteDialog dialog;

	public ActivationOrderAdapter(Context context, List<ActivationOrdeItem> data) {
		this.context = context;
		this.list = data;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public ActivationOrdeItem getItem(int position) {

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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activation_order_adapter_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ActivationOrdeItem item = getItem(position);
		holder.sno.setText(new StringBuilder()
				.append(item.getSn()).toString());
		holder.money.setText(new StringBuilder()
				.append(item.getBonusAmount()).toString());
		holder.state.setText("未激活");
		holder.cxjh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog = new BankDeleteDialog(context, "确定撤销该笔激活？", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.show.cancel();
						((ActivationOrderActivity)context).getDeleteBank(item.getSn());

					}

				});
			}
		});
		holder.jh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((ActivationOrderActivity)context).goIntent(item);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		@ViewInject(R.id.sno)
		TextView sno;
		@ViewInject(R.id.money)
		TextView money;
		@ViewInject(R.id.state)
		TextView state;
		@ViewInject(R.id.cx_jh)
		Button cxjh;
		@ViewInject(R.id.jh)
		Button jh;
	}


}
