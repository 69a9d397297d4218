/*
 * Collects a feedback form (problem category, content, phone and contact text) and posts it with
 * Volley. The category is picked from a seven-row dialog opened by the type row, or set from a
 * result with request code 1. The nav bar's submit button runs submitForm, which checks that
 * category and content are not blank and then calls initGet. initGet queues a POST whose
 * parameters strringRequest reads from the views. The response listeners dismiss the loading
 * dialog and toast the outcome, clearing the form on success.
 */
package com.melnetix.app.mall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionActivity extends Activity {

	private RequestQueue mQueue;
	private EditText phoneView;
	private EditText contentView;
	private Button button;
	/**
	 * msg.what is mapped to feedback: a negative value shows the timeout text, zero toasts the
	 * "msg" string from the message data, and a positive value shows success and clears the form.
	 * The button is re-enabled in every case.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			button.setEnabled(true);
			if (msg.what < 0) {
				showMsg(R.string.net_time_out);
			} else if (msg.what == 0) {
				MyToast.show(SuggestionActivity.this, msg.getData().getString("msg"),Toast.LENGTH_SHORT);
			} else if (msg.what > 0) {
				showMsg(R.string.submit_success);
				reset();
			}
		}

	};
	LoadingDialog loading;
	StringRequest request;
	TextView nameView;
	LinearLayout type;
	Activity self;

	/**
	 * Writes the chosen category into nameView, which submitForm requires to be non-blank.
	 */
	private void result(String type) {
		nameView.setText(type);
	}

	private void show() {
		// The window content is replaced only after show(), because showing an AlertDialog
		// installs its own layout into the window first.
		AlertDialog show = new AlertDialog.Builder(self).create();
		Window window = show.getWindow();
		show.show();
		window.setContentView(R.layout.yjfk_item);

		LinearLayout l1 = (LinearLayout) window.findViewById(R.id.ll_1);
		LinearLayout l2 = (LinearLayout) window.findViewById(R.id.ll_2);
		LinearLayout l3 = (LinearLayout) window.findViewById(R.id.ll_3);
		LinearLayout l4 = (LinearLayout) window.findViewById(R.id.ll_4);
		LinearLayout l5 = (LinearLayout) window.findViewById(R.id.ll_5);
		LinearLayout l6 = (LinearLayout) window.findViewById(R.id.ll_6);
		LinearLayout l7 = (LinearLayout) window.findViewById(R.id.ll_7);
		// All seven rows are given the same dialog, so any choice can close it.
		l1.setOnClickListener(new ReasonClickListener(show));
		l2.setOnClickListener(new ReasonClickListener(show));
		l3.setOnClickListener(new ReasonClickListener(show));
		l4.setOnClickListener(new ReasonClickListener(show));
		l5.setOnClickListener(new ReasonClickListener(show));
		l6.setOnClickListener(new ReasonClickListener(show));
		l7.setOnClickListener(new ReasonClickListener(show));
	}
	class ReasonClickListener implements View.OnClickListener {
		AlertDialog show;

		public ReasonClickListener(AlertDialog show) {
			this.show = show;
		}

		@Override
		public void onClick(View v) {
			// Each row id maps to a fixed category label. An unmatched id leaves nameView
			// unchanged but still closes the dialog.
			switch (v.getId()) {
			case R.id.ll_1:
				result("付款问题");
				break;
			case R.id.ll_2:
				result("代理问题");
				break;
			case R.id.ll_3:
				result("账户问题");
				break;
			case R.id.ll_4:
				result("提现问题");
				break;
			case R.id.ll_5:
				result("技术问题");
				break;
			case R.id.ll_6:
				result("意见建议");
				break;
			case R.id.ll_7:
				result("其他");
				break;
			}
			if (show != null && show.isShowing()) {
				show.cancel();
			}
		}

	}
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);

		nav_text.setText("意见反馈");
		nav_hom.setVisibility(View.GONE);
		// The header's btnquxiao button is reused as the form's submit button.
		Button btn_s = (Button) findViewById(R.id.btnquxiao);
		btn_s.setText("提交");
		btn_s.setVisibility(View.VISIBLE);
		btn_s.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitForm();
			}
		});

		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Clears the category, phone, content and contact fields after a successful submission.
	 */
	private void reset() {
		nameView.setText("");
		phoneView.setText("");
		contentView.setText("");
		sug_name.setText("");
	}

	TextView sug_name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_tousuyijian);
		initNavView();
		self = this;
		mQueue = Volley.newRequestQueue(self);
		loading = new LoadingDialog(self);
		type = (LinearLayout) findViewById(R.id.type1);

		// This EditText holds the optional contact text that getParams sends as "contact".
		sug_name = (EditText) findViewById(R.id.sug_name11);
		type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				show();
			}
		});
		nameView = (TextView) findViewById(R.id.sug_name);
		phoneView = (EditText) findViewById(R.id.sug_phone);
		contentView = (EditText) findViewById(R.id.sug_content);
		button = (Button) findViewById(R.id.sug_submit);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK sets the category, taken from the "type" extra.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				String reasonText = data.getStringExtra("type");
				nameView.setText(reasonText);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the Volley dispatch threads before the activity is torn down.
		mQueue.stop();
		super.onDestroy();
	}

	class strringRequest extends StringRequest {

		public strringRequest(int method, String url,
				Response.Listener<String> listener, Response.ErrorListener errorListener) {
			super(method, url, listener, errorListener);
		}

		@Override
		protected Map<String, String> getParams() throws AuthFailureError {
			Map<String, String> map = new HashMap<String, String>();
			String name = nameView.getText().toString();
			String content = contentView.getText().toString();
			String phone = phoneView.getText().toString().trim();
			String sug_name1 = sug_name.getText().toString().trim();
			// An empty phone becomes a fixed number and an empty contact becomes fixed text. The
			// category gets a suffix, so a chosen label X is sent as X【Android】.
			if(phone.equals(""))phone = "13800000000";
			if(sug_name1.equals(""))sug_name1 = "****选填****";
			map.put("name", name + "【Android】");
			map.put("content", content);
			map.put("phone", phone);
			map.put("contact", sug_name1);
			
			return HttpUtils_2.getUrl(map);
		}

	}

	private void initGet() {
		// Cancelling the previous request keeps at most one submission from this screen in flight.
		if (request != null)
			request.cancel();
		String url = Path.getSugSavePath();
		request = new strringRequest(Request.Method.POST, url, lister,
				errorLister);
		Log.i("xibi", request.getUrl());
		loading.show(request);
		// 设置请求时间
		request.setRetryPolicy(new DefaultRetryPolicy(15000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The policy set above gives a 15000 ms timeout, zero retries and the default backoff
		// multiplier, so a slow server fails once into errorLister.
		mQueue.add(request);
	}

	private Response.Listener<String> lister = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			Log.i("xibi", response.toString());
			// The loading dialog is dismissed before parsing, so it closes whatever the body
			// holds.
			loading.dismiss();
			try {
				// Every occurrence of this three-character sequence is removed before parsing, so
				// such leading characters do not break the JSON parse.
				response = response.replace("\u00ef\u00bb\u00bf", "");
				JSONObject obj = new JSONObject(response);
				// A missing "success" or "msg" key throws JSONException. That is shown as the
				// timeout message, after the loading dialog is already gone.
				boolean success = obj.getBoolean("success");
				if(success){
					MyToast.show(self, "提交成功", Toast.LENGTH_SHORT);
					reset();
				}else{
					String msg = obj.getString("msg");
					MyToast.show(self, msg, Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				MyToast.show(self, R.string.net_time_out,0);
			}
		}

	};

	private com.android.volley.Response.ErrorListener errorLister = new com.android.volley.Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Any Volley failure, including the single 15000 ms timeout, ends here and shows the
			// timeout text.
			loading.dismiss();
			MyToast.show(self, R.string.net_time_out,0);
		}
	};
	/**
	 * 提交表单
	 */
	public void submitForm() {
		// 表单验证
		String name = nameView.getText().toString();
		String content = contentView.getText().toString();
		// Checks run in order, and a blank category stops first, then blank content. For example,
		// content of three spaces trims to empty and shows sug_content_blank. The phone is
		// optional.
		if ("".equals(name.trim())) {
			MyToast.show(self, "请选择问题类型", Toast.LENGTH_SHORT);
			return;
		} else if ("".equals(content.trim())) {
			showMsg(R.string.sug_content_blank);
			return;
		}
		String phone = phoneView.getText().toString();
		if (phone.trim().equals("")){
		}
		// Reached only when both required fields contain non-blank text.
		initGet();
	}

	private void showMsg(int resId) {
		MyToast.show(this, getResources().getString(resId), Toast.LENGTH_SHORT);
	}
}
