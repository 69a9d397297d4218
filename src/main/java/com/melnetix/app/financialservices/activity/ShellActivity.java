/*
 * Lets the user list a voucher for sale. initData fills the balance and fee hint from the
 * launching intent. onclick checks that the sale price is between 50% and 90% of the voucher
 * amount and builds a confirm dialog. Its listener calls getPublishVoucher, which sends the
 * request with the stored token and card number and, on success, opens ShellSucessActivity for a
 * result. Both child screens use request code 1, and a RESULT_OK from either one closes this
 * screen and passes RESULT_OK back to the caller.
 */
package com.melnetix.app.financialservices.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.financialservices.IReleasedMainActivity;
import com.melnetix.app.financialservices.bean.PushVoucherData;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.view.BankDeleteDialog;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

@ContentView(R.layout.sell_activity)
public class ShellActivity extends Activity {
	
	@ViewInject(R.id.q_money)
	EditText q_money;

	@ViewInject(R.id.sell_money)
	EditText sell_money;
	
	@ViewInject(R.id.has_money)
	TextView has_money;
	
	@ViewInject(R.id.info)
	TextView info;
	
	@ViewInject(R.id.next)
	Button next;
	
	UserInfoSharedPreferences userinfo;
	Activity self;
	LoadingDialog loading;
	BankDeleteDialog dialog;
	int type;
	/**
	 * money is the balance shown in has_money; counterFee is a fraction that initData turns into a
	 * whole percent.
	 */
	float money,counterFee;//已有金额
	/**
	 * Filled by onclick and read later by the confirm listener, so the request uses the values
	 * that passed validation.
	 */
	float voucherAmount=0,salePrice=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this must come before
		// ViewUtils.inject sets the layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Sets the layout from @ContentView, fills the @ViewInject fields and binds @OnClick, so
		// every view access must come after it.
		ViewUtils.inject(this);
		self = this;
		userinfo = new UserInfoSharedPreferences(self);
		loading=new LoadingDialog(self);
		loading.setIsclose(true);
		
		initNavView();
		
		initData();
		
	}
	
	public void initData(){
		// When "isagin" is true, both inputs are refilled from the float extras; concatenation
		// turns 100f into "100.0".
		if(getIntent().getBooleanExtra("isagin", false)){
			sell_money.setText(getIntent().getFloatExtra("sell_money", 0) + "");
			q_money.setText(getIntent().getFloatExtra("q_money", 0) + "");
		}
		// Defaults to 1 and is sent unchanged as the type parameter of the publish request.
		type = getIntent().getIntExtra("type",1);
		money = getIntent().getFloatExtra("money", 0);
		has_money.setText(HttpUtils_2.getStringfTwo(money));
		counterFee=getIntent().getFloatExtra("counterFee", 0);
		// The fraction is scaled and truncated to a whole percent, so 0.05 gives (int)5.0 = 5 and
		// the hint reads "5%".
		info.setText("温馨提示：交易成功后，系统将收取"+ (int)(counterFee*100) + "%的平台服务费。");
	}
	
	@OnClick(R.id.next)
	public void onclick(View view){
		// Empty inputs are rejected before parsing, so the try block below only sees non-empty
		// text.
		if(TextUtils.isEmpty(q_money.getText())){
			MyToast.show(self, "请输入你要销售的抵用券金额");
			return ;
		}
		if(TextUtils.isEmpty(sell_money.getText())){
			MyToast.show(self, "请输入你抵用券销售的金额");
			return ;
		}
		try{
			// Accepts a sale price from 0.5 to 0.9 times the voucher amount, ends included: for a
			// voucher of 100, prices 50 through 90 pass and 95 is rejected. Text that is not a
			// number, such as ".", falls into the catch block.
			if(Float.parseFloat(q_money.getText().toString())*0.5 > Float.parseFloat(sell_money.getText().toString())
					|| Float.parseFloat(q_money.getText().toString())*0.9 < Float.parseFloat(sell_money.getText().toString()) ){
				MyToast.show(self, "请输入销售金额(5-9折)");
				return ;
			}
		}catch(Exception e){
			MyToast.show(self, "请输入正确的金额");
			return ;
		}
		
		// Both strings already parsed inside the try block above, so these calls cannot throw
		// here.
		voucherAmount = Float.parseFloat(q_money.getText().toString());
		salePrice = Float.parseFloat(sell_money.getText().toString());
		
		String str="确定出售" + voucherAmount + "元囯币抵用券，销售金额为" + salePrice + "元？";
		// The confirm listener closes the dialog first and then publishes the stored amounts.
		dialog = new BankDeleteDialog(self, str, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.show.cancel();
				getPublishVoucher(voucherAmount , salePrice);
			}
		});
	}
	
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom= (Button) findViewById(R.id.btnnext);
		Button detail = (Button) findViewById(R.id.btnquxiao);
		detail.setVisibility(View.VISIBLE);
		detail.setText("我发布的");
		detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Uses request code 1, the same code as the success screen, so onActivityResult
				// handles both the same way.
				startActivityForResult(new Intent(self,IReleasedMainActivity.class).putExtra("counterFee", counterFee), 1);
			}
		});
		nav_text.setText("出售抵用券");
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK closes this screen; a cancelled child leaves the form
		// open for editing.
		if(RESULT_OK == resultCode && requestCode == 1 ){
			setResult(RESULT_OK);
			finish();
		}
	}
	
	public void getPublishVoucher(float voucherAmount,float salePrice) {
		// Every parameter goes in the query string, and floats are concatenated as text, for
		// example voucherAmount=100.0.
		String url = "https://api.voucher-market.example/api/trade/voucher/publish?token="+userinfo.getTokenXB()+"&cardNo="+userinfo.getXBMemberCardNo()+
				"&voucherAmount="+voucherAmount+"&salePrice="+salePrice+"&type="+type;
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<BaseRequest<PushVoucherData>>() {

					@Override
					public void onError(Request request,
							Exception e) {
						// Any failure, not only a timeout, shows the net_time_out string.
						MyToast.show(
								getApplicationContext(),
								getString(R.string.net_time_out));
					}

					@Override
					public void onResponse(BaseRequest<PushVoucherData> response) {
						Log.i("httpok", response.toString());
						// An error code of 1 means success. The returned data travels as the
						// "entity" extra, which ShellSucessActivity reads back as a
						// PushVoucherData.
						if (response.getErrorCode() == 1) {
							Intent i = new Intent(self,ShellSucessActivity.class);
							i.putExtra("entity", response.getData());
							i.putExtra("counterFee", counterFee);
							startActivityForResult(i,1);
						} else {
							MyToast.show(getApplicationContext(),
									response.getMsg());
						}
					}
					@Override
					public void onBefore() {
						super.onBefore();
						// onBefore and onAfter surround the request; the isShowing checks keep the
						// dialog from being shown twice or dismissed when hidden.
						if(loading!=null&&!loading.isShowing()){
			               loading.show();
			           }
					}

					@Override
					public void onAfter() {
						super.onAfter();
						if(loading!=null&&loading.isShowing()){
							loading.dismiss();
						}
					}
				});
	}
	
	
}
