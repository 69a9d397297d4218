/*
 * Changes one of the member's passwords. xUtils injects the layout and fields, and the confirm
 * button's handler checks the three inputs in order, showing the first failure in the text view
 * two. When all checks pass, getUpdate sends the old, new and repeated password with a type read
 * from the checked radio button's tag. The server message is toasted, and the screen closes when
 * the response code is 1.
 */
package com.melnetix.app.mall.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.newadd.view.MyDialog;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

/**
 * 修改密码，密码类型由选中的单选按钮决定
 */
@ContentView(R.layout.update_pwd)
public class UpdatePwd extends Activity {
	LoadingDialog loading;
	@ViewInject(R.id.pwd_new)
	EditText pwd_new;
	@ViewInject(R.id.pwd_old)
	EditText pwd_old;
	@ViewInject(R.id.pwd_sure)
	EditText pwd_sure;
	@ViewInject(R.id.two)
	TextView two;

	UserInfoSharedPreferences userinfo;
	RadioButton radioButton;
	@ViewInject(R.id.type)
	RadioGroup type;
	MyDialog dialog;
	String key;
	Activity self;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initNavView();
		self = this;
        loading=new LoadingDialog(this);
        loading.setIsclose(true);
        userinfo=new UserInfoSharedPreferences(this);
        
        // Starts with an empty message line.
        showMsg();
        // key is set only when the intent carries it.
        if(getIntent().hasExtra("key")){
        	key=getIntent().getStringExtra("key");
        }
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("修改密码");
		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@OnClick(R.id.queding)
	public void onclick(View view) {
		String new_password = pwd_new.getText().toString();
		String old_password = pwd_old.getText().toString();
		String confirm_new_password = pwd_sure.getText().toString();
		
		// Checks run in order: old empty, new empty, new length not exactly 6, confirm empty,
		// confirm differs. For example a 5-character new password fails on length before the
		// confirm field is looked at, and only the first failing message shows.
		if ("".equals(old_password)) {
			showMsg(R.string.qql_pwd_update_old_tp);
		} else if ("".equals(new_password)) {
			showMsg(R.string.qql_pwd_update_new_tp);
		} else if(new_password.length()!=6){
			showMsg(R.string.qql_pwd_update_b_length);
		}else if ("".equals(confirm_new_password)) {
			showMsg(R.string.qql_pwd_update_a_new_tp);
		} else if (!new_password.equals(confirm_new_password)) {
			showMsg(R.string.qql_pwd_update_b_tp);
		} else {

			// Clears the old message before sending.
			showMsg();
			getUpdate(new_password, confirm_new_password,selectRadioBtn(),old_password);
		}
	}
	/**XML文件中类型  判断是修改哪种密码
	 */
	private String selectRadioBtn(){
		// The checked button's tag supplies the type sent to the server, so a button must be
		// checked and carry a tag.
		radioButton = (RadioButton)findViewById(type.getCheckedRadioButtonId());
		return radioButton.getTag().toString();
	}
	private void showMsg(int resId) {
		// If the string lookup or setText throws, the trace is printed and the message line is
		// left as it was.
		try {
			two.setText(getResources().getString(resId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void showMsg() {
		try {
			two.setText("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void getUpdate(final String pwd_new, String pwd_sure,String type,String old) {
		// The request uses the XB token and member card number, with the type from the radio tag
		// and all three passwords as query values.
		String url = "http://www.mall-api.example/api/member/modify/pwd"+"?token="+userinfo.getTokenXB()
				+"&cardNo="+userinfo.getXBMemberCardNo()+"&type="+type+"&pwd="+pwd_new
				+"&rePwd="+pwd_sure+"&oldPwd="+old;
		OkHttpClientManager.getAsyn(url,new OkHttpClientManager.ResultCallback<BaseRequest<String>>(){
			
			@Override
			public void onError(Request request, Exception e) {
				// The timeout toast is shown only while the activity is not finishing.
				if(self!=null && !self.isFinishing()){
					MyToast.show(getApplicationContext(), getString(R.string.net_time_out));	
				}
			}
			@Override
			public void onResponse(BaseRequest<String> response) {
				Log.i("httpok", response.toString());
				if(self==null || !self.isFinishing()) {
					MyToast.show(getApplicationContext(), response.getMsg());
					// Only code 1 closes the screen, so on other codes the user can edit and
					// retry.
					if(response.getErrorCode()==1){
						finish();
					}
				}
			}
			
			@Override
			public void onAfter() {
				super.onAfter();
				if(loading!=null && loading.isShowing()){
					loading.dismiss();
				}
			}

			@Override
			public void onBefore() {
				super.onBefore();
				// The loading dialog is shown for every request and dismissed in onAfter.
				if(loading!=null && !loading.isShowing()){
					loading.show();
				}
			}
		});

	}
}
