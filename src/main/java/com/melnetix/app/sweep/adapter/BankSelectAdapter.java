/*
 * Lists bound bank cards, showing each as its bank name plus the last four digits, with a checkbox
 * visible only in delete mode. The three refresh overloads replace the list, switch the mode or
 * set the selection, and each ends in notifyDataSetChanged. Replacing the list or switching the
 * mode also puts bankid back to -1. The selection is kept as a card id rather than a row position,
 * so getView checks a row by comparing ids.
 */
package com.melnetix.app.sweep.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;
import com.melnetix.app.sweep.bean.BankItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 已绑定的银行卡；删除模式下每行显示勾选框，bankid 为选中的卡（-1 为未选）
 */
public class BankSelectAdapter extends BaseAdapter {
	private Context context;
	private List<BankItem> list;
	private boolean isdelete;
	public int bankid = -1;

	public BankSelectAdapter(Context context, Activity activity, List<BankItem> list) {
		this.context = context;
		this.list = list;
	}

	public void refresh(List<BankItem> list) {
		this.list = list == null ? new ArrayList<BankItem>() : list;
		bankid = -1;
		notifyDataSetChanged();
	}

	public void refresh(boolean isdelete) {
		this.isdelete = isdelete;
		bankid = -1;
		notifyDataSetChanged();
	}

	/**
	 * Stores the card id found at that row; a later list or mode refresh clears it, so an old id
	 * cannot stay checked.
	 */
	public void refresh(int position) {
		bankid = getItem(position).getId();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public BankItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.bank_select_adapter_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BankItem item = getItem(position);
		String no = item.getBankCardNo();
		// Math.max guards short numbers: for 6217000011112222 the suffix is 2222, while a
		// three-character number is shown whole.
		holder.card.setText(item.getBankName() + "（尾号" + no.substring(Math.max(0, no.length() - 4)) + "）");
		holder.check.setVisibility(isdelete ? View.VISIBLE : View.GONE);
		holder.check.setChecked(item.getId() == bankid);
		return convertView;
	}

	private static class ViewHolder {
		@ViewInject(R.id.card)
		TextView card;
		@ViewInject(R.id.check)
		CheckBox check;
	}
}
