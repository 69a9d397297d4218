/*
 * Collects a coin transfer's recipient name, card number and amount, and sends them to the server
 * as one POST. onCreate reads the current balance from the launching intent and shows it. It then
 * builds a single request object in initPost, which each valid button tap queues again. The
 * request reads the form fields only when Volley sends it. A success reply opens XiBiJXPWDActivity
 * for result with the order number. A RESULT_OK from that screen closes this one with RESULT_OK as
 * well.
 */
package com.melnetix.app.xibi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.xibi.entity.XBTransfer;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class XBZhuanZhangActivity extends Activity {
    Activity self;
	private RequestQueue mQueue;
	/**
	 * Created once in initPost and reused by every valid tap, so initPost must run before
	 * initLister makes the button usable.
	 */
	stringRequest request;
	LoadingDialog loading;
	UserInfoSharedPreferences userinfo;
	EditText name,card,money;
	TextView has_money;
	Button next;
	/**
	 * Balance text from the launching screen's "money" extra, shown unparsed; it is null if the
	 * extra is absent.
	 */
	String coinAmount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.xb_zhuanzhang);

		self = this;
		userinfo=new UserInfoSharedPreferences(self);
		loading=new LoadingDialog(self);
		mQueue = Volley.newRequestQueue(this);
        coinAmount=getIntent().getStringExtra("money");

		// initView must precede initData and initLister, which dereference the views it looks up.
		initNavView();
		initView();
		initData();
		initPost();
		initLister();
	}
	
	private void initLister() {
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Fields are checked in the order name, card, amount; the first empty one gets a
				// toast and nothing is sent.
				if(name.getText().toString().trim().length()<=0){
					MyToast.show(self,"请填写收款人姓名", 0);
				}else if(card.getText().toString().trim().length()<=0){
					MyToast.show(self,"请填写收款人卡号或姓名", 0);
				}else if(money.getText().toString().trim().length()<=0){
					MyToast.show(self,"请输入转账金额", 0);
				}else{
					try {
						// BigDecimal compareTo accepts "100" (returns 0) and rejects "99.99"; text
						// such as "abc" throws NumberFormatException and reaches the catch
						// instead.
						if(new BigDecimal(money.getText().toString().trim()).compareTo(new BigDecimal(100))<0){
							MyToast.show(self,"转账金额必须大于100", 0);
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
						MyToast.show(self,"请输入转账金额", 0);
						return;
					}

					// Stays disabled until one of the response or error listeners re-enables it,
					// so a second tap cannot queue the request again while it is in flight.
					next.setEnabled(false);
					loading.show(request);
					// 15000 ms timeout with zero retries, so a slow server produces one error
					// callback rather than a resent transfer.
					request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
					mQueue.add(request);
				}
			}
		});
	}

	private void initView() {
		name=(EditText) findViewById(R.id.xb_name);
		card=(EditText) findViewById(R.id.xb_card_no);
		money=(EditText) findViewById(R.id.xb_money);
		has_money=(TextView) findViewById(R.id.xb_has_money);
		next=(Button) findViewById(R.id.xb_next);
	}

	private void initData() {
		has_money.setText("我的当前囍币金额：￥"+coinAmount);
	}

	private void initNavView() {  
        RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.nav_r);  
        LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback); 
        TextView nav_text=(TextView) findViewById(R.id.qql_head_min_content);
        Button button=(Button) findViewById(R.id.btnnext);
		nav_text.setText(getResources().getString(R.string.xb_zhuanzhan));

        nav_back.setOnClickListener(new View.OnClickListener() {  
            @Override
            public void onClick(View arg0) {  
            	finish();
            }  
        });  
  
    }

	private void initPost() {
		String url= Path.getXBTransfer();
		request=new stringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String arg0) {
				Log.i("xibi", arg0);
				try {
					loading.dismiss();
					// strip a UTF-8 byte order mark that was decoded as Latin-1
					String s=arg0.toString().replace("ï»¿", "");
					final XBTransfer entity=JSON.parseObject(s, XBTransfer.class);

					// Error code 1 means success, but the password step opens only when data is
					// present; -512 gets a fixed re-login toast, and any other code shows the
					// server's msg.
					if(entity.getErrorCode()==1)
					{
                        if(entity.getData()!=null){
                            Intent i=new Intent();
                            i.putExtra("orderSn",entity.getData().getOrderSn());
                            i.putExtra("type",3);
							// Amount and name are read again from the fields at reply time, which
							// matches what was sent unless they were edited meanwhile.
							i.putExtra("money",money.getText().toString().trim());
							i.putExtra("name",name.getText().toString().trim());
                            i.setClass(XBZhuanZhangActivity.this,XiBiJXPWDActivity.class);
                            startActivityForResult(i,1);
                        }
					}else if(entity.getErrorCode()==-512){
						MyToast.show(XBZhuanZhangActivity.this,"你的账号可能在其他地方登陆了，请重新登陆。",0);
					}
					else{
						MyToast.show(XBZhuanZhangActivity.this,entity.getMsg(), 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally{
					// Runs even when parsing throws, so a malformed reply still leaves the button
					// usable.
					next.setEnabled(true);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				MyToast.show(XBZhuanZhangActivity.this,R.string.net_time_out, 0);
				next.setEnabled(true);
				loading.dismiss();
			}
		});
	}
	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers when the screen is destroyed.
		mQueue.stop();
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK keeps this screen open with its fields intact.
		if(resultCode== Activity.RESULT_OK){
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
	/**
	 * Overrides getParams so the POST body is built from the current field values each time the
	 * request is sent.
	 */
	class stringRequest extends StringRequest{
		public stringRequest(int method, String url, Response.Listener<String> listener,
				Response.ErrorListener errorListener) {
			super(method, url, listener, errorListener);
		}

		@Override
		protected Map<String, String> getParams()
				throws AuthFailureError {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("cardNo", userinfo.getXBMemberCardNo());
			maps.put("targetCardNo", card.getText().toString().trim());
			maps.put("targetName", name.getText().toString().trim());
			maps.put("amount", money.getText().toString().trim());
			// logged before the token is added so it never reaches the log
			Log.i("xibi", maps.toString());
			maps.put("token", userinfo.getTokenXB());
			return HttpUtils_2.getUrl(maps); 
		}
	}
}
