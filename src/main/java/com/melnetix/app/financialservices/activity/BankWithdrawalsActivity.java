/*
 * Collects a withdrawal amount and hands it to the confirmation page. The launching intent
 * supplies the card type, sweep type, bank card id and the balance shown on screen, and a sweep
 * type of 4 switches which of two views is visible. The next button is enabled only while the
 * amount field holds non-blank text. A click parses the amount and, unless it is below 30, starts
 * BankWithdrawalsSureActivity with request code 1. An OK result from that page is passed up, so
 * this page closes together with it. getPresent is a second route to the same page that first
 * queries a counter fee over HTTP.
 */
package com.melnetix.app.financialservices.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.financialservices.bean.CounterFeeData;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

@ContentView(R.layout.financial_service_bank_withdrawals_activity)
public class BankWithdrawalsActivity extends Activity {

	Activity self;
	@ViewInject(R.id.next)
	Button next;
	@ViewInject(R.id.has_money)
	TextView has_money;
	@ViewInject(R.id.withdrawals_money)
	EditText withdrawals_money;
	UserInfoSharedPreferences userinfo;
	LoadingDialog loading;
	@ViewInject(R.id.s_3)
	LinearLayout s_3;
	@ViewInject(R.id.t_4)
	TextView t_4;
	String card_type;//卡类型
	int sweep_type;
	String bankCardId;//银行卡id
	/**
	 * Balance read from the "has_money" extra; it defaults to 0 when the extra is absent.
	 */
	float s_money;//总钱数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before ViewUtils.inject, because inject sets the content view from @ContentView
		// and Android accepts window features only before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);  
        // Fills every @ViewInject field, so it must come before the three init calls, which all
        // use those views.
        ViewUtils.inject(this);
        self = this;
        userinfo = new UserInfoSharedPreferences(self);
        loading = new LoadingDialog(self);
		loading.setIsclose(true);
        initNavView();
        initLister();
        initData();
	}


	public void initData(){
		// The amount field starts empty, so the button stays disabled until the text watcher sees
		// input.
		next.setEnabled(false);
 		Intent intent = this.getIntent();
		card_type = intent.getStringExtra("card_type");
		sweep_type = intent.getIntExtra("sweep_type",0);
		bankCardId = intent.getStringExtra("bankCardId");
		s_money = intent.getFloatExtra("has_money",0);
		has_money.setText(s_money+"");
		// Only sweep type 4 hides s_3 and shows t_4; any other value, including the default 0 for
		// a missing extra, does the opposite.
		if(sweep_type==4){
			s_3.setVisibility(View.GONE);
			t_4.setVisibility(View.VISIBLE);
		}else{
			s_3.setVisibility(View.VISIBLE);
			t_4.setVisibility(View.GONE);
		}
	}


	public void initLister(){
		
		// the next button is only enabled while an amount is entered
		withdrawals_money.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The text is trimmed first, so an amount of only spaces still leaves the button
				// disabled.
				if(s.toString().trim().length()<=0){
					next.setEnabled(false);
				}else{
					next.setEnabled(true);
				}
			}
		});
	}
	
	@OnClick({R.id.next})
	public void onclick(View view){
		if(withdrawals_money.getText().toString().trim().length()<=0){
			MyToast.show(self, "请输入提现金额", Toast.LENGTH_SHORT);
		}
		// If parsing fails, money stays 0 and falls into the below-30 branch below.
		float money = 0;
		
		try {
			money = Float.parseFloat(withdrawals_money.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The check is strict: "29.9" shows the toast, while "30" passes and opens the
		// confirmation page.
		if(money<30){
			MyToast.show(self, "提现金额必须大于30", Toast.LENGTH_SHORT);
		}else{
			Intent intent = new Intent();
			intent.setClass(this, BankWithdrawalsSureActivity.class);
			// The amount is sent under "money", the card id under "bankid"; the confirmation page
			// reads these keys.
			intent.putExtra("money", money);
			intent.putExtra("card_type", card_type);
			intent.putExtra("bankid", bankCardId);
			intent.putExtra("sweep_type",sweep_type);
			// Request code 1 is the code onActivityResult checks for.
			this.startActivityForResult(intent, 1);
		}
	}
    
   
	// queries the counter fee, then opens the confirmation page with it
	public void getPresent(final float money){
		String url="http://www.payservice.example/api/trade/query/counterFee";
		OkHttpClientManager.getAsyn(url,new OkHttpClientManager.ResultCallback<BaseRequest<CounterFeeData>>() {

			@Override
			public void onError(Request request, Exception e) {
				MyToast.show(getApplicationContext(),getString(R.string.net_time_out));
			}

			@Override
			public void onResponse(BaseRequest<CounterFeeData> response) {
				Log.i("httpok", response.toString()); 
				if(response.getErrorCode() == 1){
					Intent intent = new Intent();
					intent.setClass(BankWithdrawalsActivity.this, BankWithdrawalsSureActivity.class);
					intent.putExtra("money", money);
					intent.putExtra("card_type", card_type);
					intent.putExtra("bankid", bankCardId);
					// Sends the fee ratio from the response data, or 0 when the server returns no
					// data.
					intent.putExtra("counterFee", response.getData()==null?0:response.getData().getRatio());
					startActivityForResult(intent, 1);
				}else{
					MyToast.show(getApplicationContext(),response.getMsg());
				}	
			}
			@Override
			public void onAfter() {
				super.onAfter();
				// The isShowing checks keep the loading dialog from being dismissed when it is
				// hidden or shown a second time.
				if(loading!=null&&loading.isShowing()){
					loading.dismiss();
				}
			}

			@Override
			public void onBefore() {
				super.onBefore();
				if(loading!=null&&!loading.isShowing()){
					loading.show();
				}
			}
		});

	}
    
    private void initNavView() {
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout)findViewById(R.id.btnback);
		TextView nav_text = (TextView)findViewById(R.id.qql_head_min_content);
		Button nav_hom=(Button)findViewById(R.id.btnnext);
		nav_text.setText("提现");
		// The title bar's right button is hidden; the back area closes the page without setting a
		// result.
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The confirmation page returns OK only after the withdrawal succeeds, so relaying it
		// closes this page as well and reports success to whoever started it.
		if(resultCode == RESULT_OK&&requestCode==1){
			setResult(RESULT_OK);
			finish();
		}
	}
    
    
}
