/*
 * Shows the withdrawal amount and card type received from BankWithdrawalsActivity, then submits
 * the withdrawal when next is tapped. The request is a GET whose query string carries the user's
 * token and member card number from UserInfoSharedPreferences, the sweep type, the bank card id
 * and the amount. An error code of 1 opens the success page with request code 1. Any other code
 * shows the server's message and leaves the page open. When the success page returns OK, this page
 * returns OK too and closes, so the result travels back up the chain.
 */
package com.melnetix.app.financialservices.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.bean.WithdrawSucess;
import com.melnetix.app.xibi.XBTXSucecssActivity;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

@ContentView(R.layout.financial_service_bank_withdrawals_sure_activity)
public class BankWithdrawalsSureActivity extends Activity {

	Activity self;
	@ViewInject(R.id.next)
	Button next;
	@ViewInject(R.id.withdrawals_money)
	TextView withdrawals_money;
	@ViewInject(R.id.time)
	TextView time;
	@ViewInject(R.id.real_money)
	TextView real_money;
	LoadingDialog loading;
	UserInfoSharedPreferences userinfo;
	@ViewInject(R.id.service_money)
	TextView service_money;
	String card_type;//卡类型
	int sweep_type;
	String bankCardId;//银行卡id
	/**
	 * Read from the "money" extra; it is the amount the user entered on the previous page.
	 */
	float s_money;//提现金额
	@ViewInject(R.id.bank_info)
	TextView bank_info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);  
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
		Intent intent = this.getIntent();
		card_type = intent.getStringExtra("card_type");
		sweep_type = intent.getIntExtra("sweep_type",0);
		// The key "bankid" matches the extra name the previous page uses.
		bankCardId = intent.getStringExtra("bankid");
		s_money = intent.getFloatExtra("money", 0);
		// Float concatenation gives a string such as "￥50.0" for 50. This display text is later
		// forwarded to the success page.
		withdrawals_money.setText("￥"+s_money);
		bank_info.setText(card_type);
	}


	public void initLister(){
		
	}
	
	@OnClick({R.id.next})
	public void onclick(View view){
		// Submits the amount received in the intent; nothing is re-read from the screen.
		getPresent(s_money);
		
	}

    private void initNavView() {
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout)findViewById(R.id.btnback);
		TextView nav_text = (TextView)findViewById(R.id.qql_head_min_content);
		Button nav_hom=(Button)findViewById(R.id.btnnext);
		nav_text.setText("提现确认");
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
		if(resultCode == RESULT_OK&&requestCode==1){
			setResult(RESULT_OK);
			finish();
		}
	}
    
    // submits the withdrawal and opens the success page on success
    public void getPresent(final float money){
    	// Each value is appended as its string form; an amount of 50 produces "&amount=50.0".
    	String url = "http://www.payservice.example/api/withdraw/apply?"
    	+ "token="+userinfo.getTokenXB()+"&cardNo="+userinfo.getXBMemberCardNo()+"&type="+sweep_type+"&bankCardId="+bankCardId+"&amount="+money;
		OkHttpClientManager.getAsyn(url,new OkHttpClientManager.ResultCallback<BaseRequest<WithdrawSucess>>() {

			@Override
			public void onError(Request request, Exception e) {
				MyToast.show(getApplicationContext(),getString(R.string.net_time_out));
			}

			@Override
			public void onResponse(BaseRequest<WithdrawSucess> response) {
				Log.i("httpok", response.toString()); 
				// Only error code 1 counts as success; on any other code the server's message is
				// shown and the user can tap next again.
				if(response.getErrorCode() == 1){
					Intent intent = new Intent();
					intent.setClass(BankWithdrawalsSureActivity.this, XBTXSucecssActivity.class);
					// Passes the displayed text, including the currency sign, not the numeric
					// amount.
					intent.putExtra("money", withdrawals_money.getText().toString());
					intent.putExtra("card_type", card_type);
					intent.putExtra("is_service", true);
					// Request code 1 lets onActivityResult recognise an OK result from the success
					// page.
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
    
}
