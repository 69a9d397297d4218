/*
 * Shows withdrawal records as list rows with the amount, the application time and a status label
 * looked up from a fixed code table built in the constructor. Each row's cancel control appears
 * only while the request awaits review. Confirming the dialog it opens passes the record id to the
 * hosting BankPresentRecordActivity through getDeleteBank. The status text colour comes from the
 * same code: one colour for failed, one for cancelled and a third for every other code.
 */
package com.melnetix.app.sweep.adapter;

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
import com.melnetix.app.sweep.activity.BankPresentRecordActivity;
import com.melnetix.app.sweep.bean.WithdrawItem;
import com.melnetix.app.sweep.view.BankDeleteDialog;
import com.melnetix.common.utils.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankPresentRecordAdapter extends BaseAdapter {
	private Context context;
	private List<WithdrawItem> list;
	/**
	 * Maps status codes to labels: 0 unrestricted, 1 awaiting review, 2 approved, 4 application
	 * failed, 8 completed and 0x100 cancelled.
	 */
	private Map<Integer, String> state;

	private ViewHolder holder;
	BankDeleteDialog dialog;
	public BankPresentRecordAdapter(Context context, List<WithdrawItem> data) {
		this.context = context;
		this.list = data;
		state = new HashMap<Integer, String>();
		state.put(0, "不限");
		state.put(1, "等待审核");
		state.put(2, "审核通过");
		state.put(4, "申请失败");
		state.put(8, "完成");
		state.put(0x100, "已取消");
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public WithdrawItem getItem(int position) {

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
					R.layout.bank_present_record_adapter_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final WithdrawItem item = getItem(position);
		holder.money.setText(new StringBuilder().append(item.getAmount()).toString());
		holder.time.setText("" + DateUtils.getDateToString(item.getApplyTime()));
		// A code missing from the table, such as 3, yields an empty label rather than null.
		holder.state.setText(state.containsKey(item.getState()) ? state.get(item.getState()) : "");
		holder.operation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog = new BankDeleteDialog(context, "确定取消该笔提现申请？", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.show.cancel();
						((BankPresentRecordActivity)context).getDeleteBank(item.getId());

					}

				});
			}
		});
		// Visibility is set in both branches because a recycled row would otherwise keep the
		// previous row's setting.
		if (item.getState() == 1) {
			holder.operation.setVisibility(View.VISIBLE);
		} else {
			holder.operation.setVisibility(View.GONE);
		}
		// The colour is likewise set on every bind; code 2, for example, falls to the last branch,
		// and so does any code not in the table.
		if (item.getState() == 4) {
			holder.state.setTextColor(Color.parseColor("#da251d")); //16进制颜色值
		} else if (item.getState() == 0x100) {
			holder.state.setTextColor(Color.parseColor("#b1b1b1")); //16进制颜色值
		} else {
			holder.state.setTextColor(Color.parseColor("#0e7c28")); //16进制颜色值
		}
		return convertView;
	}

	private static class ViewHolder {
		@ViewInject(R.id.money)
		TextView money;
		@ViewInject(R.id.time)
		TextView time;
		@ViewInject(R.id.state)
		TextView state;
		@ViewInject(R.id.operation)
		TextView operation;
	}


}
