/*
 * Lets the user bind a bank card. On create it injects the views, then sends two async GETs: one
 * fills the bank spinner and the other fills the ID-type spinner. The submit button stays disabled
 * until the agreement box is ticked. Submitting checks the fields in a fixed order and builds a
 * signed GET URL from the stored member card number and the URL-encoded inputs. On server code 1
 * the screen returns RESULT_OK to its caller and finishes. The name-to-id map filled by the
 * ID-type fetch turns the chosen spinner label into the numeric idType sent on submit.
 */
package com.melnetix.app.sweep.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.newadd.RegXieXi;
import com.melnetix.app.quanquanle.util.Utils;
import com.melnetix.app.sweep.bean.BankCardSucess;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.bean.IdTtpeItem;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.bank_card_bound_activity)
public class BankCardBoundActivity extends Activity {
	// 银行卡类型选择
	@ViewInject(R.id.bank_type)
	Spinner bank_type;
	// 证件类型选择
	@ViewInject(R.id.document_type)
	Spinner document_type;
	// 详细地址
	@ViewInject(R.id.address)
	EditText address;
	// 银行卡号：
	@ViewInject(R.id.card)
	EditText card;
	// 持卡人姓名
	@ViewInject(R.id.name)
	EditText name;
	// 证件号码
	@ViewInject(R.id.id_number)
	EditText id_number;
	// 勾选框
	@ViewInject(R.id.reg_checked)
	CheckBox reg_checked;
	// 用户协议
	@ViewInject(R.id.reg_xieyi)
	TextView reg_xieyi;
	// 下一步
	@ViewInject(R.id.next)
	Button next;

	/**
	 * Shown and hidden only around the submit request; the two list fetches do not touch it.
	 */
	LoadingDialog loading;
	Activity self;
	/**
	 * Stays null until a bank list with at least one entry arrives, and getAddBank reads null as
	 * no bank available to choose yet.
	 */
	private ArrayAdapter<String> adapter;
	UserInfoSharedPreferences userinfo;

	/**
	 * Stays null until a non-empty ID-type list arrives; getAddBank blocks submission while it is
	 * null.
	 */
	private ArrayAdapter<String> adapter_id;
	// 证件类型名称 -> 证件类型id
	Map<String, Integer> all_bank_map;
	/**
	 * Holds the bank names in server order, so spinner position i shows list item i and the
	 * selected label is sent as bankName.
	 */
	private String[] all_bank;
	private String[] arr_type;
	/**
	 * Read from the "sweep_type" extra, 0 when absent.
	 */
	int sweep_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, and ViewUtils.inject sets the
		// content from @ContentView, so this call has to come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		self = this;
		loading = new LoadingDialog(self);
		loading.setIsclose(true);
		initNavView();
		userinfo = new UserInfoSharedPreferences(self);
		// Starts as an empty map so the field is never null; the ID-type response replaces it with
		// a fresh map.
		all_bank_map = new HashMap<String, Integer>();
		// Rendered as HTML so part of the agreement label shows in the colour #da251d.
		reg_xieyi.setText(Html
				.fromHtml("\u540C\u610F  <font color='#da251d'> \u300A\u7528\u6237\u534F\u8BAE\u300B</front>"));
		initLister();
		initData();
		sweep_type = getIntent().getIntExtra("sweep_type", 0);
	}

	public void initData() {
		getBankInfo();
		getIdTypeInfo();
	}

	/**
	 * 勾选用户协议后才允许点击下一步
	 */
	public void initLister() {
		// The button starts disabled and the box unchecked, so the listener below is the only way
		// to enable the button.
		next.setEnabled(false);
		reg_checked.setChecked(false);
		reg_checked
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The enabled state mirrors the box, so unticking it disables the button
						// again.
						if (isChecked) {
							next.setEnabled(true);
						} else {
							next.setEnabled(false);
						}
					}
				});
	}

	@OnClick({ R.id.next, R.id.reg_xieyi })
	public void onclick(View v) {
		switch (v.getId()) {
		// 用户协议
		case R.id.reg_xieyi:
			Intent intent = new Intent();
			intent.setClass(self, RegXieXi.class);
			self.startActivity(intent);
			break;
		// 下一步
		case R.id.next:
			getAddBank();
			break;

		default:
			break;
		}

	}

	/**
	 * 初始化导航
	 */
	private void initNavView() {
		RelativeLayout nav_layout = (RelativeLayout) findViewById(R.id.nav_r);

		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);

		Button nav_hom = (Button) findViewById(R.id.btnnext);

		// Only the title and back button are used; the right-hand header button is hidden.
		nav_text.setText("绑定银行卡");

		nav_hom.setVisibility(View.GONE);

		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes without setting a result, so the caller sees RESULT_CANCELED.
				finish();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				// -1 equals RESULT_OK, so a successful child started with request code 1 passes
				// success up to this screen's caller.
				setResult(-1);
				finish();
			}
		}
	}

	/**
	 * 获取银行列表
	 */
	public void getBankInfo() {
		String url = "http://api.example/api/pub/bank/list";
		OkHttpClientManager
				.getAsyn(
						url,
						new OkHttpClientManager.ResultCallback<BaseRequest<List<IdTtpeItem>>>() {
							@Override
							public void onError(Request request, Exception e) {
								// Every failure shows the same network-timeout toast, whatever the
								// cause.
								MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
							}

							@Override
							public void onResponse(
									BaseRequest<List<IdTtpeItem>> response) {
								Log.i("httpok", response.toString());

								// Error code 1 means success; any other code shows the server's
								// message and leaves the spinner as it was.
								if (response.getErrorCode() == 1) {
									List<IdTtpeItem> list = response.getData();
									// A null or empty list returns early, so the adapter keeps its
									// old value (null on first load) and submission stays blocked.
									if (list == null || list.size() == 0) {
										return;
									}
									all_bank = new String[list.size()];
									for (int i = 0; i < list.size(); i++) {
										all_bank[i] = list.get(i).getName();
									}
									adapter = new ArrayAdapter<String>(
											BankCardBoundActivity.this,
											android.R.layout.simple_spinner_item,
											all_bank);
									adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
									bank_type.setAdapter(adapter);

								} else {
									MyToast.show(getApplicationContext(), response.getMsg());
								}
							}
						});
	}

	/**
	 * 获取证件类型列表
	 */
	public void getIdTypeInfo() {
		String url = "http://api.example/api/pub/idType/list";
		OkHttpClientManager
				.getAsyn(
						url,
						new OkHttpClientManager.ResultCallback<BaseRequest<List<IdTtpeItem>>>() {
							@Override
							public void onError(Request request, Exception e) {
								MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
							}

							@Override
							public void onResponse(
									BaseRequest<List<IdTtpeItem>> response) {
								Log.i("httpok", response.toString());

								if (response.getErrorCode() == 1) {
									List<IdTtpeItem> list = response.getData();
									if (list == null || list.size() == 0) {
										return;
									}
									arr_type = new String[list.size()];
									// A new map on each load drops entries from any earlier load;
									// if two items share a name, the later id wins.
									all_bank_map = new HashMap<String, Integer>();
									for (int i = 0; i < list.size(); i++) {
										arr_type[i] = list.get(i).getName();
										// Example: an item named "X" with id 2 gives the entry
										// "X"→2, so choosing "X" later sends idType=2.
										all_bank_map.put(list.get(i).getName(),
												list.get(i).getId());
									}
									adapter_id = new ArrayAdapter<String>(
											BankCardBoundActivity.this,
											android.R.layout.simple_spinner_item,
											arr_type);
									adapter_id
											.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
									document_type.setAdapter(adapter_id);

								} else {
									MyToast.show(getApplicationContext(), response.getMsg());
								}
							}
						});
	}

	// 对用户输入做URL编码，防止特殊字符破坏请求参数
	private static String encodeParam(String value) {
		try {
			// Example: "Zhang San" becomes "Zhang+San". UTF-8 is required on every Java platform,
			// so the raw-value fallback below is not expected to run.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * 校验输入并提交绑定银行卡
	 */
	public void getAddBank() {
		// The checks run in this order: bank list, card number, address, name, ID-type list, ID
		// number. The first one that fails shows a toast and stops.
		if (adapter == null) {
			MyToast.show(self, "请先选择银行卡类型");
			return;
		}

		// ( cardNo, name, bankName, bankCardNo, idType,
		// idNo, branchName )
		String bankName = bank_type.getSelectedItem().toString();
		String s_name = name.getText().toString();
		// Only the address is trimmed; the other text fields are checked as typed.
		String s_address = address.getText().toString().trim();
		String bankCardNo = card.getText().toString();
		if (TextUtils.isEmpty(bankCardNo)) {
			MyToast.show(self, "请先填写银行卡号");
			return;

		}

		if (TextUtils.isEmpty(s_address)) {
			MyToast.show(self, "请先填写开户行地址");
			return;

		}

		if (TextUtils.isEmpty(s_name)) {
			MyToast.show(self, "请先填写姓名");
			return;

		}

		if (adapter_id == null) {
			MyToast.show(self, "请先选择证件类型");
			return;

		}

		// Concatenating with "" turns the Integer into text, for example 2 into "2"; a label
		// missing from the map gives "null".
		String idType = "" + all_bank_map.get(document_type.getSelectedItem().toString());
		String idNo = id_number.getText().toString();
		if (TextUtils.isEmpty(idNo)) {
			MyToast.show(self, "请先填写证件号码");
			return;

		}
		// sign: 常量前缀拼接会员卡号后取MD5

		String url = "http://api.example/api/share/bankCard/add?sign=";
		// The sign is the MD5 of a constant prefix followed by the member card number, so it does
		// not depend on any of the other parameters.
		String confilent = "YOUR_SIGN_SALT" + userinfo.getXBMemberCardNo();
		String sign = Utils.md5(confilent);
		url += sign;
		url += "&cardNo=" + userinfo.getXBMemberCardNo();
		url += "&name=" + encodeParam(s_name);
		url += "&bankName=" + encodeParam(bankName);
		url += "&bankCardNo=" + encodeParam(bankCardNo);
		// idType is a number string and is appended without encoding.
		url += "&idType=" + idType;
		url += "&idNo=" + encodeParam(idNo);
		url += "&branchName=" + encodeParam(s_address);

		OkHttpClientManager
				.getAsyn(
						url,
						new OkHttpClientManager.ResultCallback<BaseRequest<BankCardSucess>>() {
							@Override
							public void onError(Request request, Exception e) {
								MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
							}

							@Override
							public void onResponse(
									BaseRequest<BankCardSucess> response) {
								Log.i("httpok", response.toString());

								if (response.getErrorCode() == 1) {
									// RESULT_OK makes BankCardSelectActivity, which starts this
									// screen with request code 2, reload its card list.
									setResult(-1);
									finish();
								} else {
									MyToast.show(getApplicationContext(), response.getMsg());
								}
							}

							@Override
							public void onBefore() {
								super.onBefore();
								// The isShowing checks keep the dialog from being shown twice or
								// dismissed when already hidden.
								if (loading != null && !loading.isShowing()) {
									loading.show();
								}
							}

							@Override
							public void onAfter() {
								super.onAfter();

								if (loading != null && loading.isShowing()) {
									loading.dismiss();
								}
							}

						});

	}
}
