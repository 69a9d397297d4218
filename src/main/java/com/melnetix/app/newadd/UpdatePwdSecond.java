/*
 * Lets the user set a new password using a "key" extra passed in by the launching Intent. xUtils
 * injects the views from the update_pwd_second layout, and the ok button runs onclick. onclick
 * checks the two entries in a fixed order and writes the first problem into the two text view.
 * Only when both entries match does it send key, the checked radio button's tag and both passwords
 * as a GET request. A response with error code 1 ends the activity with RESULT_OK, while other
 * codes show the server message in a toast; a loading dialog covers the request.
 */
package com.melnetix.app.newadd;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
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
import com.melnetix.app.newadd.view.MyDialog;
import com.melnetix.app.sweep.bean.BankItem;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.List;

@ContentView(R.layout.update_pwd_second)
public class UpdatePwdSecond extends Activity {

	@ViewInject(R.id.pwd_new)
	EditText pwd_new;
	@ViewInject(R.id.pwd_sure)
	EditText pwd_sure;
	@ViewInject(R.id.two)
	TextView two;
	@ViewInject(R.id.type)
	RadioGroup type;
	/**
	 * Set again on each submit by selectRadioBtn.
	 */
	RadioButton radioButton;
	Activity self;
	/**
	 * Set only when the Intent carries "key"; otherwise it stays null, and string concatenation in
	 * getUpdate puts the text null into the URL.
	 */
	String key;
	UserInfoSharedPreferences userinfo;
	LoadingDialog loading;
	MyDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Has to run first, because initNavView and showMsg use views that only exist after
		// injection.
		ViewUtils.inject(this);
		initNavView();
		self = this;
		loading = new LoadingDialog(this);
		loading.setIsclose(true);
		userinfo = new UserInfoSharedPreferences(this);
		// Starts with an empty message area.
		showMsg();

		if (getIntent().hasExtra("key")) {
			key = getIntent().getStringExtra("key");
		
		}

	}

	private void initNavView() {
		RelativeLayout nav_r = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);

		nav_text.setText("忘记密码");
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}

		});

	}

	@OnClick(R.id.ok)
	public void onclick(View view) {
		String new_password = pwd_new.getText().toString();
		String confirm_new_password = pwd_sure.getText().toString();

		// Checks stop at the first failure. For example, new "12345" with any confirmation reports
		// the length message, never the mismatch, because exactly 6 characters are required.
		if ("".equals(new_password)) {
			showMsg(R.string.qql_pwd_update_new_tp);
		} else if (new_password.length() != 6) {
			showMsg(R.string.qql_pwd_update_b_length);
		} else if ("".equals(confirm_new_password)) {
			showMsg(R.string.qql_pwd_update_a_new_tp);
		} else if (!new_password.equals(confirm_new_password)) {
			showMsg(R.string.qql_pwd_update_b_tp);
		} else {
			// Clears any earlier message before the request goes out.
			showMsg();
			// The confirmation passed here is known to equal new_password, because of the check
			// above.
			getUpdate(new_password, confirm_new_password, selectRadioBtn());
		}
	}

	/**
	 * The tag on each radio button in the type group is the text sent as the type parameter.
	 */
	private String selectRadioBtn() {
		radioButton = (RadioButton) findViewById(type.getCheckedRadioButtonId());
		return radioButton.getTag().toString();
	}

	/**
	 * Turns a string resource id into the message text; any exception, such as an unknown id, is
	 * printed and the old text stays.
	 */
	private void showMsg(int id) {

		try {
			two.setText(getResources().getString(id));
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

	public void getUpdate(final String pwd_new, String pwd_sure, String type) {
		// Both passwords are Uri.encode'd so that characters such as & or = cannot split the
		// query; key and type are inserted without encoding.
		String url = "http://www.app-host.example/api/pwd/modify?key=" + key
				+ "&type=" + type + "&pwd=" + Uri.encode(pwd_new) + "&rePwd=" + Uri.encode(pwd_sure);
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<BaseRequest<List<BankItem>>>() {

					@Override
					public void onError(Request request, Exception e) {
						MyToast.show(getApplicationContext(),getString(R.string.net_time_out));
					}

					@Override
					public void onResponse(BaseRequest<List<BankItem>> json) {
						Log.i("httpok", json.toString());
						// Only an error code of 1 counts as success; any other code shows the
						// server's message in a toast and keeps the activity open.
						if (json.getErrorCode()== 1) {

							// The dialog is built only while the activity is alive. Its button and
							// cancelling it both end with RESULT_OK, so the caller sees the same
							// result either way.
							if (self != null && !self.isFinishing()) {
								dialog = new MyDialog(self, "",new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.show.cancel();
												setResult(RESULT_OK);
												finish();
											}
										});
								dialog.show
										.setOnCancelListener(new DialogInterface.OnCancelListener() {
											@Override
											public void onCancel(DialogInterface dialog) {
												setResult(RESULT_OK);
												finish();
											}
										});

							} else {
								setResult(RESULT_OK);
								finish();
							
                            }

						} else {
							MyToast.show(getApplicationContext(), json.getMsg());
						}

					}

					@Override
					public void onAfter() {
						super.onAfter();
						// The isShowing checks here and in onBefore keep the loading dialog from
						// being dismissed when hidden or shown twice.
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

}
