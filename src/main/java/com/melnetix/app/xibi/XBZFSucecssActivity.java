/*
 * Shows the result of a payment from the DoPayEntity in the "entity" extra. initData fills both
 * the old and the new set of views, and then initView shows one set according to the entity's
 * flag. The done button, the back control and the back key all finish with RESULT_OK.
 */
package com.melnetix.app.xibi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melnetix.app.R;
import com.melnetix.app.xibi.entity.DoPayEntity;
import com.melnetix.app.xibi.entity.VoucherData;
import com.melnetix.app.xibi.entity.VoucherItem;
import com.melnetix.common.utils.HttpUtils_2;

import java.util.List;

@ContentView(R.layout.xibi_zhifu_sucess_activity)
public class XBZFSucecssActivity extends Activity {
	// old
	@ViewInject(R.id.old_l1)
	LinearLayout old_l1;
	@ViewInject(R.id.name)
	TextView name;
	@ViewInject(R.id.old_pay_money)
	TextView old_pay_money;
	// 新的
	@ViewInject(R.id.new_l2)
	LinearLayout new_l2;
	@ViewInject(R.id.new_l3)
	LinearLayout new_l3;
	@ViewInject(R.id.pay_money)
	TextView pay_money;
	@ViewInject(R.id.all_money)
	TextView all_money;
	@ViewInject(R.id.q_money)
	TextView q_money;
	@ViewInject(R.id.get_money)
	TextView get_money;
	@ViewInject(R.id.back_money)
	TextView back_money;
	@ViewInject(R.id.online_money)
	TextView online_money;
	@ViewInject(R.id.onoff_money)
	TextView onoff_money;
	@ViewInject(R.id.cop_money)
	TextView cop_money;

	/**
	 * onCreate calls isFlag on this right after initData without a null check, so the extra must
	 * be present.
	 */
	DoPayEntity entity;

	float online;
	float onoff;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		initNavView();
		initData();
		Log.i("xibi", entity.isFlag() + "");
		initView(entity.isFlag());
	}

	@OnClick(R.id.xibi_sucess)
	public void onclick(View v) {
		setResult(RESULT_OK);
		finish();
	}

	private void initData() {
		entity = (DoPayEntity) getIntent().getSerializableExtra("entity");
		if (entity != null) {
			name.setText(entity.getMerchantName());
			old_pay_money.setText("￥"
					+ HttpUtils_2.getStringfTwo(entity.getMerAmount()));
			all_money.setText("￥"
					+ HttpUtils_2.getStringfTwo(entity.getAmount()));
			// The amount due is the total minus the deduction; for example, 100 − 20 shows 80.
			pay_money.setText("￥"
					+ HttpUtils_2.getStringfTwo(entity.getAmount()
							- entity.getDedAmount()));
			q_money.setText("￥"
					+ HttpUtils_2.getStringfTwo(entity.getDedAmount()));
			VoucherData data = entity.getVoucher();
			// Without voucher data, the four voucher views keep their layout text.
			if (data != null) {
				get_money.setText("￥"
						+ HttpUtils_2.getStringfTwo(data.getTotal()));
				back_money.setText("￥"
						+ HttpUtils_2.getStringfTwo(data.getCashBack()));

				List<VoucherItem> list = data.getList();
				// The totals are reset so a missing list shows 0. If several items share a type,
				// the last one wins.
				online=0;onoff=0;
				if (list != null) {
					for (VoucherItem item : list) {
						if (item.getType() == 1) {
							online = item.getAmount();
						}else if (item.getType() == 2) {
							onoff = item.getAmount();
						}
					}
				};
				online_money.setText("线上抵用券  ￥"+HttpUtils_2.getStringfTwo(online));
				onoff_money.setText("线下抵用券  ￥"+HttpUtils_2.getStringfTwo(onoff));
			}
				
			// A missing coupon shows ￥0.00 instead of the layout text.
			if(entity.getCouponInfo()!=null){
				cop_money.setText("￥"+HttpUtils_2.getStringfTwo(entity.getCouponInfo().getCouponBackAmount()));
			}else{
				cop_money.setText("￥0.00");
			}
		}
	}

	/**
	 * A true flag shows new_l2 and new_l3 and hides old_l1; false does the reverse.
	 */
	private void initView(boolean isnew) {
		if (isnew) {
			old_l1.setVisibility(View.GONE);
			new_l2.setVisibility(View.VISIBLE);
			new_l3.setVisibility(View.VISIBLE);
		} else {
			old_l1.setVisibility(View.VISIBLE);
			new_l2.setVisibility(View.GONE);
			new_l3.setVisibility(View.GONE);
		}
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText(getResources().getString(R.string.xb_zhifu));

		nav_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * 捕捉手机键盘 处理
	 */
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		// The back key closes with RESULT_OK like the other exits; false is returned for every
		// key.
		if (keycode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
		}
		return false;
	}
}
