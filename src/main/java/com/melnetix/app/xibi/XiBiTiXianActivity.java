/*
 * Shows a withdrawal form for the user's balance. The bank record in the "bank" extra picks
 * bank-card withdrawal (type 1) or pre-deposit withdrawal (type 2), and the balance comes from
 * UserInfoSharedPreferences. The Next button checks the typed amount, then opens XiBiJXPWDActivity
 * with request code 1. When that page returns RESULT_OK, this screen returns RESULT_OK with type 1
 * to its own caller and closes.
 */
package com.melnetix.app.xibi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetix.app.R;
import com.melnetix.app.xibi.entity.XBBank;
import com.melnetix.app.xibi.entity.XBBankEntity;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.UserInfoSharedPreferences;

public class XiBiTiXianActivity extends Activity {

	LinearLayout toNextLayout;
	Button next;
	TextView bank_type;
	TextView amountInput;
	TextView name;
	LinearLayout l_bank;
	LinearLayout l_yfk;
	TextView qql_tixian_yfk;
	View view;
	float has_money;
	/**
	 * 1银行卡提现 2预付款提现
	 */
	private int type;
	/** 预付款金额 */
	private int yfk;
	boolean isrefresh=false;

	XBBank bank;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xibi_tixianactivity);
		// Views are looked up first because initData writes into them and initLister attaches
		// listeners to them.
		initNavView();
		initView();
		initData();
		initLister();
	}

	private void initLister() {
		// Starts disabled; the TextWatcher below enables it only while the amount field holds
		// text.
		next.setEnabled(false);
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (amountInput.getText().toString().length() > 0) {
					float a = 0;
					// Input such as "1.2.3" makes parseFloat throw, and it is reported with the
					// same prompt as an empty field.
					try {
						a = Float.parseFloat(amountInput.getText().toString().trim());
					} catch (Exception e) {
						e.printStackTrace();
						MyToast.show(XiBiTiXianActivity.this, "请输入提现金额", Toast.LENGTH_SHORT);
						return;
					}
					// 判断是不是小于10元
					if (a > has_money) {
						MyToast.show(XiBiTiXianActivity.this, "余额不足", Toast.LENGTH_SHORT);

					} else if (a < 10 && type == 1) {
						MyToast.show(XiBiTiXianActivity.this, "提现金额必须大于10",
								Toast.LENGTH_SHORT);
					} else {
						// Checks run in order: balance, then the 10 minimum in bank-card mode
						// only, then the pre-deposit cap. With balance 50, type 2, pre-deposit 30
						// and amount 40, the first two checks pass and this one stops it.
						if (type == 2&&a>yfk) {
							MyToast.show(XiBiTiXianActivity.this, "提现金额必须小于等于预付款金额", Toast.LENGTH_SHORT);
						} else {
							Intent i = new Intent();
							i.setClass(XiBiTiXianActivity.this,
									XiBiJXPWDActivity.class);
							// The amount is sent as the raw typed text, not the parsed float, and
							// the bank id is taken from the first bank entry.
							i.putExtra("money", amountInput.getText().toString());
							i.putExtra("card_type", bank_type.getText()
									.toString());
							i.putExtra("bankid",""+bank.getData().get(0).getBankId());
							i.putExtra("name", name.getText().toString());
							i.putExtra("yfk_type", type);
							i.putExtra("type", 1);
							startActivityForResult(i, 1);
						}
						

					}
				} else {
					MyToast.show(XiBiTiXianActivity.this, "请输入提现金额", Toast.LENGTH_SHORT);
				}
			}
		});
		toNextLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		amountInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (arg0.toString().length() <= 0) {
					next.setEnabled(false);
				} else {
					next.setEnabled(true);
				}
			}
		});

	}



	private void initData() {
		bank = (XBBank) getIntent().getSerializableExtra("bank");
		if (bank != null&&bank.hasbank()) {
			name.setText(bank.getData().get(0).getBankName()
					.toString());
			String b=bank.getData().get(0).getBankCardNo();
			if(b.length()>4){
				// Keeps only the last four characters, so a 16-digit card number shows just its
				// final 4; numbers of 4 or fewer characters are shown whole.
				b=b.substring(b.length()-4, b.length());
			}
			bank_type.setText(bank.getData().get(0).getBank()
					+ " 尾号" + b);
			// A first bank entry that has a pre-deposit switches the screen to pre-deposit mode.
			if(bank.getData().get(0).hasyfk()){
				type=2;				
			}else {
				type=1;
			}
			UserInfoSharedPreferences s = new UserInfoSharedPreferences(
					getApplicationContext());
			has_money=s.getLoopCoin();
			amountInput.setHint("当前囍币金额"+has_money);
			// The cast truncates, so a pre-deposit of 30.9 gives a cap of 30.
			yfk=(int) bank.getData().get(0).getPreDeposit();
		}else {
			// finish() does not leave this method, so the block below still runs; type is then
			// still 0 and neither branch matches.
			finish();
		}
		if (type == 1) {
			l_bank.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			l_yfk.setVisibility(View.GONE);

		}else if (type==2) {
			l_bank.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			l_yfk.setVisibility(View.VISIBLE);
			qql_tixian_yfk.setText(""+yfk);
		}
		
	}

	private void initView() {
		view = findViewById(R.id.view);
		l_bank = (LinearLayout) findViewById(R.id.l_bank);
		l_yfk = (LinearLayout) findViewById(R.id.l_yfk);
		qql_tixian_yfk = (TextView) findViewById(R.id.qql_tixian_yfk);
		
		toNextLayout = (LinearLayout) findViewById(R.id.l_tonext);
		next = (Button) findViewById(R.id.qql_caiwu_tixian_next);
		amountInput = (TextView) findViewById(R.id.qql_tixian_je);
		name = (TextView) findViewById(R.id.qql_tx_name);
		bank_type = (TextView) findViewById(R.id.qql_t_bank_type);
		
	}

	private void initNavView() {
		// 标题
		RelativeLayout layout = (RelativeLayout) this
				.findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button button = (Button) findViewById(R.id.btnnext);
		nav_text.setText(getResources().getString(R.string.qql_tixian_title));
		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isrefresh) {
					Intent i = new Intent();
					i.putExtra("type", 1);
					setResult(RESULT_OK, i);
				}
				finish();

			}
		});

	}

	/**
	 * 提现密码页面返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result from the password page leaves this screen open, so the amount can be
		// changed.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				Intent i = new Intent();
				i.putExtra("type", 1);
				setResult(RESULT_OK, i);
				finish();
			}
		}
	}
}
