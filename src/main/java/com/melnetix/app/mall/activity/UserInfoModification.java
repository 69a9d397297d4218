/*
 * Lets the user view and edit real name, ID card number and sex, and opens the password screen.
 * onCreate first fills the form from an empty UserInfoData. getUserInfo then fetches the stored
 * profile, and initData copies it into the fields. The submit button calls getUpdateUserInfo,
 * which sends the current field values and the checked radio button's tag as query parameters,
 * then shows the server's message. Both requests use the XB token and member card number, and they
 * share one loading dialog shown in onBefore and dismissed in onAfter.
 */
package com.melnetix.app.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

@ContentView(R.layout.user_info_modification)
public class UserInfoModification extends Activity {

	@ViewInject(R.id.boy)
	RadioButton boy;
	@ViewInject(R.id.gril)
	RadioButton gril;
	@ViewInject(R.id.name)
	TextView name;
	@ViewInject(R.id.card)
	TextView card;
	@ViewInject(R.id.sex)
	RadioGroup sex;
	@ViewInject(R.id.btn)
	Button btn;
	Activity self;
	// 加载进度对话框
	LoadingDialog loading;
	UserInfoSharedPreferences userinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		self = this;
		initNavView();
		userinfo = new UserInfoSharedPreferences(this);
		loading = new LoadingDialog(self);
		loading.setIsclose(false);
		// Defaults are filled in so the form is set before the network reply arrives.
		initData(null);
		getUserInfo();
	}
	RadioButton radioButton;

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);

		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("资料修改");
		Button nav_quxiao = (Button) findViewById(R.id.btnquxiao);
		nav_quxiao.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	/**
	 * Bound by xUtils injection to both the password link and the submit button.
	 */
	@OnClick({R.id.update_pwd,R.id.btn})
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.update_pwd:
			Intent i = new Intent(this, UpdatePwd.class);
			startActivity(i);
			break;
		case R.id.btn:
			getUpdateUserInfo();
			break;
		default:
			break;
		}
	}
    /**
     * Reads the tag of the checked sex button; that tag text is the value sent as sex.
     */
    private String selectRadioBtn (){
        radioButton= (RadioButton)findViewById(sex.getCheckedRadioButtonId());
        return radioButton.getTag().toString();
    }

	public void getUserInfo() {
		String url = "http://www.mall.example/api/member/query/baseInfo?token="
				+ userinfo.getTokenXB() + "&cardNo="
				+ userinfo.getXBMemberCardNo() ;
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<BaseRequest<UserInfoData>>() {
					@Override
					public void onError(Request request, Exception e) {
						if (self != null && !self.isFinishing()) {
						MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
						}
					}

					@Override
					public void onResponse(BaseRequest<UserInfoData> response) {
						if (self == null || !self.isFinishing()) {
						Log.i("httpok", response.toString());
						// Only error code 1 fills the form; any other code shows the server's
						// message.
						if (response.getErrorCode() == 1) {
							initData(response.getData());
						}else{
							MyToast.show(getApplicationContext(), response.getMsg());
						}
						}
					}

					@Override
					public void onAfter() {
						super.onAfter();
						if (loading != null && loading.isShowing()) {
							loading.dismiss();
						}
					}

					@Override
					public void onBefore() {
						super.onBefore();
						if (loading != null && !loading.isShowing()) {
							loading.show();
						}
					}
				});
	}
	public void getUpdateUserInfo() {
		String url = "http://www.mall.example/api/member/modify/baseInfo?token="
				+ userinfo.getTokenXB() + "&cardNo="
				+ userinfo.getXBMemberCardNo() + "&realName="+Uri.encode(name.getText().toString().trim())+ "&idCardNo="+Uri.encode(card.getText().toString().trim())+ "&sex="+selectRadioBtn() ;
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<BaseRequest<String>>() {

					@Override
					public void onError(Request request, Exception e) {
						if (self != null && !self.isFinishing()) {
						MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
						}
					}

					@Override
					public void onResponse(BaseRequest<String> response) {
						if (self == null || !self.isFinishing()) {
						Log.i("httpok", response.toString());
						// The server's message is shown whatever the error code.
						MyToast.show(getApplicationContext(), response.getMsg());
						}
					}

					@Override
					public void onAfter() {
						super.onAfter();
						if (loading != null && loading.isShowing()) {
							loading.dismiss();
						}
					}

					@Override
					public void onBefore() {
						super.onBefore();
						if (loading != null && !loading.isShowing()) {
							loading.show();
						}
					}
				});
	}

	public void initData(UserInfoData data) {
		if (data ==null) {
			data = new UserInfoData();
		}
		name.setText(data.getRealName());
		card.setText(data.getIdCardNo());
		// Sex code 1 checks boy and 2 checks gril; 0 or any other code checks bm.
		switch (data.getSex()) {
		case 0:
			sex.check(R.id.bm);
			break;
		case 1:
			sex.check(R.id.boy);
			break;
		case 2:
			sex.check(R.id.gril);
			break;

		default:
			sex.check(R.id.bm);
			break;
		}
	}
}
