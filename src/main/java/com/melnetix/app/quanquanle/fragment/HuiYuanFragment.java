/*
 * Loads a member's profile and balances into a form, lets the user edit and submit it, and opens
 * password and deposit-refund screens. The layout is inflated once and reused. lazyLoad starts the
 * first fetch through saveSug, whose worker thread parses the reply with parseJson and posts a
 * Message; handler then fills the views on the main thread. Profile edits go out through that same
 * saveSug path. The creditDeposit and rightsMoney values from each loaded profile decide, in
 * setenabled, whether the name field may be edited and sent. Password and refund checks use Volley
 * and OkHttpClientManager callbacks that open other activities or a MyDialog.
 */
package com.melnetix.app.quanquanle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.AddCFPwd;
import com.melnetix.app.quanquanle.BaseRequest;
import com.melnetix.app.quanquanle.QQLYWUpdateActivity;
import com.melnetix.app.quanquanle.UpdateCFPwd;
import com.melnetix.app.quanquanle.UpdatePasswordActivity;
import com.melnetix.app.quanquanle.model.BailmoneyData;
import com.melnetix.app.quanquanle.model.HttpRepHuiYuanEntity;
import com.melnetix.app.quanquanle.model.HuiYuanEntity;
import com.melnetix.app.quanquanle.view.BaseFragment;
import com.melnetix.app.quanquanle.view.MyDialog;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.StreamTools;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuiYuanFragment extends BaseFragment implements OnClickListener {
	TextView back;
	TextView tv_card, tv_card_type, xinxi_quanyijin;
	private boolean isPrepared; // 标志位，标志已经初始化完成。
	/**
	 * Set only when an initial load succeeds (handler case 1), so lazyLoad keeps fetching on later
	 * visible calls until one load has worked.
	 */
	private boolean mHasLoadedOnce;
	EditText et_dssz, et_sex, et_phone, et_qq, et_email, et_address;
	Button btn_update, btn_update_info, btn_1;
	StringRequest request;
	TextView tv_jjje, tv_cxj, dsjjc;
	LinearLayout cxjRow;
	View cxjPanel;
	LoadingDialog loading;
	private RequestQueue mQueue;
	UserInfoSharedPreferences userinfo;
	Spinner m_Spinner;
	private ArrayAdapter<String> adapter;

	/**
	 * Spinner choices. initDataFormNetWorkSucess picks index 0 when the loaded sex equals the
	 * first entry and index 1 for any other value.
	 */
	private static final String[] m_Countries = { "男", "女" };
	Activity self;

	ImageButton ib_dssz_edit, ib_dssz_sava, ib_sex_edit, ib_sex_sava,
			ib_phone_edit, ib_phone_sava, ib_qq_edit, ib_qq_sava, ib_email_edit,
			ib_email_sava, ib_address_edit, ib_address_sava;
	View mFragmentView;

	/**
	 * Written only by setenabled; updateDataFormNetWork sends user_name only while this is true.
	 */
	private boolean is_update_name;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated and set up only on the first call; later calls return the cached
		// view with its data already filled in.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.qql_xinxi_frament,
					container, false);
			self = getActivity();
			userinfo = new UserInfoSharedPreferences(self);
			mQueue = Volley.newRequestQueue(self);
			loading = new LoadingDialog(self);
			loading.setIsclose(true);
			m_Spinner = (Spinner) mFragmentView.findViewById(R.id.sex);
			adapter = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_spinner_item, m_Countries);
			adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			m_Spinner.setAdapter(adapter);
			m_Spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					arg0.setVisibility(View.VISIBLE);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			// initView must run before initData and initListier, which use the views it looks up.
			// isPrepared must be set before lazyLoad, whose guard returns early while it is false.
			initView(mFragmentView);
			is_update_name = false;
			
			initData();
			initListier();
			isPrepared = true;
			lazyLoad();
		}
		// A cached view may still be attached to the container from an earlier call, and a view
		// that already has a parent cannot be added to another one.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}

	/**
	 * Exceptions are swallowed here because getResources fails once the fragment is no longer
	 * attached.
	 */
	private void showMsg(int resId) {
		try {
			MyToast.show(getActivity(), getResources().getString(resId),
					Toast.LENGTH_SHORT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives what saveSug's worker thread posts: -1 for a non-200 reply or any exception, 1 for
	 * a successful initial load, 2 for an accepted update and 0 for a rejected one.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(null==getActivity() || getActivity().isFinishing()){
				return; // 页面销毁，直接退出不再显示数据。
			}
			// Dismissing first closes the dialog that saveSug shows for updates, whatever the
			// outcome.
			if (null != loading && loading.isShowing()) {
				loading.dismiss();
			}
			if (msg.what < 0) {
				showMsg(R.string.net_time_out);
			} else if (msg.what == 1) {
				mHasLoadedOnce = true;
				response = (HttpRepHuiYuanEntity) msg.obj;
				initDataFormNetWorkSucess(response);
			} else if (msg.what == 2) {
				// Accepted update: the reply replaces response and is drawn. If the reply carries
				// no data object, parseJson leaves its list null and the fields keep what the user
				// typed.
				try {
					response = (HttpRepHuiYuanEntity) msg.obj;
					initDataFormNetWorkSucess(response);
					MyToast.show(getActivity(), response.getMsg(), 0);
					btn_update_info.setText("修改信息");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == 0) {
				// Rejected update: shows the server's message and resets the button label, so the
				// next tap unlocks the fields again instead of submitting.
				try {
					HttpRepHuiYuanEntity g1 = (HttpRepHuiYuanEntity) msg.obj;
					initDataFormNetWorkSucess(response);
					MyToast.show(getActivity(), g1.getMsg(), 0);
					btn_update_info.setText("修改信息");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
	};

	/**
	 * Both amounts start at 1, so setenabled keeps the name locked until a loaded profile reports
	 * both as zero or below.
	 */
	private float creditDeposit = 1f;
	private float rightsMoney = 1f;
	HttpRepHuiYuanEntity response;

	/**
	 * Type 0 shows no loading dialog, and only replies with res of 1 or more reach the handler.
	 */
	private void initDataFormNetWork() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", userinfo.getToken());
		saveSug(params, Path.getHuiYuanInfo(), 0);
	}

	/**
	 * Every field is read here on the main thread, before saveSug's worker thread starts. Sex
	 * comes from the spinner's selected text, not from et_sex.
	 */
	private void updateDataFormNetWork() {
		String user_mobile = et_phone.getText().toString();
		String user_sex = m_Spinner.getSelectedItem().toString();
		String user_email = et_email.getText().toString();
		String user_name = et_dssz.getText().toString();
		String user_qq = et_qq.getText().toString();
		String user_address = et_address.getText().toString();

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", userinfo.getToken());
		params.put("user_mobile", user_mobile);
		params.put("user_sex", user_sex);
		params.put("user_email", user_email);
		if (is_update_name) {
			params.put("user_name", user_name);
		}
		params.put("user_qq", user_qq);
		params.put("user_address", user_address);
		saveSug(params, Path.getHuiYuanInfoUpdate(), 1);
	}

	/**
	 * A null reply or a reply without a profile leaves every view unchanged.
	 */
	private void initDataFormNetWorkSucess(HttpRepHuiYuanEntity hr) {
		if (null != hr) {
			HuiYuanEntity he = hr.getList();
			if (null != he) {
				et_dssz.setText(he.getUsername() + "");
				m_Spinner.setSelection(he.getUsersex().equals("男") ? 0 : 1);
				et_phone.setText(he.getPhone() + "");
				et_qq.setText(he.getQq() + "");
				et_email.setText(he.getEmail() + "");
				et_address.setText(he.getAddress() + "");
				tv_card.setText(he.getCard() + "");
				tv_card_type.setText(he.getCardtype() + "");
				tv_jjje.setText(HttpUtils_2.getStringfTwo(he.getJjje()));
				dsjjc.setText(HttpUtils_2.getStringfTwo(he.getDsjjc()));
				xinxi_quanyijin.setText(HttpUtils_2.getStringfTwo(he.getAccount_vipbailmoney()));
				// These two amounts feed setenabled's name rule. On any failure both fall back to
				// 1, which keeps the name locked, and the deposit rows are hidden.
				try {
					rightsMoney = he.getAccount_vipbailmoney();
					creditDeposit = he.getCxj();
					// The deposit row and its panel are shown or hidden together, as the loaded
					// profile directs.
					if (he.isShowCXJ()) {
						cxjRow.setVisibility(View.VISIBLE);
						cxjPanel.setVisibility(View.VISIBLE);
						tv_cxj.setText(HttpUtils_2.getStringfTwo(he.getCxj()));
					}else{
						cxjRow.setVisibility(View.GONE);
						cxjPanel.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					rightsMoney = 1f;
					creditDeposit = 1f;
					cxjRow.setVisibility(View.GONE);
					cxjPanel.setVisibility(View.GONE);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Maps null, "" or the text "null" to "0" and returns any other string as it is:
	 * return1("null") gives "0", and return1("12.5") gives "12.5".
	 */
	public String return1(String s) {
		if (s == null || (s != null && (s.equals("") || s.equals("null")))) {
			s = "0";
		} else {
			s = s + "";
		}
		return s;
	}

	/**
	 * Always returns a non-null reply object. The profile is attached only if every key up to
	 * setList parses. A JSONException leaves the reply holding whatever was set before the
	 * failure, with no profile.
	 */
	private HttpRepHuiYuanEntity parseJson(String data) {
		HuiYuanEntity entity = null;
		HttpRepHuiYuanEntity hr = new HttpRepHuiYuanEntity();
		try {
			Log.i("xibi", data);
			JSONObject json = new JSONObject(data);
			hr.setMsg(json.getString("msg"));
			hr.setRes(json.getInt("res"));
			// A missing or empty data value leaves the list null, which initDataFormNetWorkSucess
			// treats as nothing to show.
			if (json.has("data")) {
				if (null != json.getString("data")
						&& !json.getString("data").equals("")) {
					entity = new HuiYuanEntity();
					JSONObject js = new JSONObject(json.getString("data"));
					entity.setUsername(js.getString("user_name"));
					entity.setUsersex(js.getString("user_sex"));
					entity.setCard(js.getString("user_cardnum"));
					entity.setQq(js.getString("user_qq"));
					entity.setEmail(js.getString("user_email"));
					entity.setPhone(js.getString("user_mobile"));
					entity.setAddress(js.getString("user_address"));
					entity.setCardtype(js.getString("card_type"));
					// Each money field that is "" or the text "null" becomes 0. Any other value is
					// read with getDouble and narrowed to float, so "12.5" becomes 12.5f.
					if (js.getString("account_usemoney") != null
							&& js.getString("account_usemoney").equals("")
							|| js.getString("account_usemoney").equals("null")) {
						entity.setJjje((float) 0);
					} else {
						entity.setJjje((float) js.getDouble("account_usemoney"));
					}
					if (js.getString("account_bailmoney") != null
							&& js.getString("account_bailmoney").equals("")
							|| js.getString("account_bailmoney").equals("null")) {
						entity.setCxj((float) 0);
					} else {
						entity.setCxj((float) js.getDouble("account_bailmoney"));
					}

					if (js.getString("income_commission") != null
							&& js.getString("income_commission").equals("")
							|| js.getString("income_commission").equals("null")) {
						entity.setDsjjc((float) 0);
					} else {
						entity.setDsjjc((float) js.getDouble("income_commission"));
					}
					if (js.getString("account_vipbailmoney") != null
							&& js.getString("account_vipbailmoney").equals("")
							|| js.getString("account_vipbailmoney").equals("null")) {
						entity.setAccount_vipbailmoney((float) 0);
					} else {
						entity.setAccount_vipbailmoney((float) js.getDouble("account_vipbailmoney"));
					}
					// The two timestamps are read with getLong only when their text is not empty;
					// otherwise the entity keeps its default.
					if (!js.getString("user_oldendtime").equals("")) {
						entity.setUser_oldendtime(js.getLong("user_oldendtime"));
					}
					if (!js.getString("user_adddate").equals("")) {
						entity.setUser_adddate(js.getLong("user_adddate"));
					}
					hr.setList(entity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hr;
	}

	/**
	 * Type 0 loads the profile and type 1 submits an update; only updates show the loading dialog.
	 * The fields are disabled before the thread starts, and the reply does not re-enable them.
	 * Only the edit button's unlock in onClick does that.
	 */
	private void saveSug(final Map<String, String> params, final String path,
			final int type) {
		if (type == 1) {
			loading.show(true);
		}
		setenabled(false);

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = HttpUtils_2.sendGet(path, params,
							"utf-8");
					// Any status other than 200 is reported to the handler as -1, the same as a
					// timeout.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						byte[] data = StreamTools.read(conn.getInputStream());
						// Throws if the response is not valid JSON.
						new JSONObject(new String(data));
						Log.i("xibi", new String(data));
						// The reply body is decoded to a String once for each use here.
						HttpRepHuiYuanEntity hr = parseJson(new String(data));
						Log.i("token", new String(data));
						// A load reply with res below 1 posts nothing, so no message appears and
						// mHasLoadedOnce stays false.
						if (type == 0) {
							if (hr.getRes() >= 1) {
								Message msg = handler.obtainMessage();
								msg.what = 1;
								msg.obj = hr;
								handler.sendMessage(msg);
							}
						} else if (type == 1) {
							Message msg = handler.obtainMessage();
							if (hr.getRes() >= 1) {
								msg.what = 2;
							} else {
								msg.what = 0;
							}
							msg.obj = hr;
							handler.sendMessage(msg);
						}

					} else {
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(-1);
					e.printStackTrace();
				}
			}

		}).start();
	}

	private void initListier() {
		btn_update.setOnClickListener(this);
		btn_update_info.setOnClickListener(this);
		btn_1.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	/**
	 * cxjPanel and cxjRow are the two deposit views that initDataFormNetWorkSucess shows or hides
	 * together.
	 */
	private void initView(View view) {
		back = (TextView) view.findViewById(R.id.back);
		btn_1 = (Button) view.findViewById(R.id.qql_xinxi_updatepwd_1);
		xinxi_quanyijin = (TextView) view.findViewById(R.id.xinxi_quanyijin);
		cxjPanel = (View) view.findViewById(R.id.in_1);
		cxjRow = (LinearLayout) view.findViewById(R.id.ll_1);
		btn_update = (Button) view.findViewById(R.id.qql_xinxi_updatepwd);
		btn_update_info = (Button) view.findViewById(R.id.qql_xinxi_updateinfo);
		et_dssz = (EditText) view.findViewById(R.id.qql_xinxi_name);
		et_sex = (EditText) view.findViewById(R.id.qql_xinxi_sex);
		et_phone = (EditText) view.findViewById(R.id.qql_xinxi_phone);
		et_qq = (EditText) view.findViewById(R.id.qql_xinxi_qq);
		et_email = (EditText) view.findViewById(R.id.qql_xinxi_email);
		et_address = (EditText) view.findViewById(R.id.qql_xinxi_dddress);
		tv_card = (TextView) view.findViewById(R.id.qql_xinxi_card);

		tv_card_type = (TextView) view.findViewById(R.id.qql_xinxi_card_type);
		tv_jjje = (TextView) view.findViewById(R.id.xinxi_jiangjin);
		tv_cxj = (TextView) view.findViewById(R.id.xinxi_chengxinjin);
		dsjjc = (TextView) view.findViewById(R.id.xinxi_dashanjijinchi);
		ib_dssz_edit = (ImageButton) view
				.findViewById(R.id.qql_xinxi_name_update);
		ib_dssz_sava = (ImageButton) view
				.findViewById(R.id.qql_xinxi_name_update_sava);

		ib_sex_edit = (ImageButton) view
				.findViewById(R.id.qql_xinxi_sex_update);
		ib_sex_sava = (ImageButton) view
				.findViewById(R.id.qql_xinxi_sex_update_sava);

		ib_phone_edit = (ImageButton) view
				.findViewById(R.id.qql_xinxi_phone_update);
		ib_phone_sava = (ImageButton) view
				.findViewById(R.id.qql_xinxi_phone_update_sava);

		ib_qq_edit = (ImageButton) view.findViewById(R.id.qql_xinxi_qq_update);
		ib_qq_sava = (ImageButton) view
				.findViewById(R.id.qql_xinxi_qq_update_sava);

		ib_email_edit = (ImageButton) view
				.findViewById(R.id.qql_xinxi_email_update);
		ib_email_sava = (ImageButton) view
				.findViewById(R.id.qql_xinxi_email_update_sava);

		ib_address_edit = (ImageButton) view
				.findViewById(R.id.qql_xinxi_address_update);
		ib_address_sava = (ImageButton) view
				.findViewById(R.id.qql_xinxi_address_update_sava);

	}

	/**
	 * Hides all per-field edit and save icons. The setenabled(true) call still leaves the name
	 * locked, because both amounts start at 1.
	 */
	private void initData(){
		ib_dssz_edit.setVisibility(View.GONE);
		ib_dssz_sava.setVisibility(View.GONE);
		ib_sex_edit.setVisibility(View.GONE);
		ib_sex_sava.setVisibility(View.GONE);
		ib_phone_edit.setVisibility(View.GONE);
		ib_phone_sava.setVisibility(View.GONE);
		ib_qq_edit.setVisibility(View.GONE);
		ib_qq_sava.setVisibility(View.GONE);
		ib_email_edit.setVisibility(View.GONE);
		ib_email_sava.setVisibility(View.GONE);
		ib_address_edit.setVisibility(View.GONE);
		ib_address_sava.setVisibility(View.GONE);
		setenabled(true);
	}

	/**
	 * Name rule: if either amount is above 0, the name is locked and left out of updates. For
	 * example, creditDeposit 0 and rightsMoney 0.5 lock it; only with both at 0 or below does the
	 * name follow b and get sent. The other fields and the spinner always follow b.
	 */
	private void setenabled(boolean b) {
		if(creditDeposit>0||rightsMoney>0){
			is_update_name = false;
			et_dssz.setEnabled(false);
		}else{
			is_update_name = true;
			et_dssz.setEnabled(b);
		}
		et_sex.setEnabled(b);
		et_phone.setEnabled(b);
		et_qq.setEnabled(b);
		et_email.setEnabled(b);
		et_address.setEnabled(b);
		m_Spinner.setEnabled(b);
	}

	private void clickEdit(String name) {
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.qql_xinxi_name_update: {
			MyToast.show(getActivity(), "修改", Toast.LENGTH_SHORT);
			et_dssz.setEnabled(true);
			et_dssz.setFocusable(true);
			ib_dssz_edit.setVisibility(View.GONE);
			ib_dssz_sava.setVisibility(View.VISIBLE);
			break;
		}
		case R.id.qql_xinxi_name_update_sava: {
			MyToast.show(getActivity(), "保存", Toast.LENGTH_SHORT);
			et_dssz.setEnabled(false);
			ib_dssz_edit.setVisibility(View.VISIBLE);
			ib_dssz_sava.setVisibility(View.GONE);
			break;
		}

		case R.id.qql_xinxi_sex_update: {
			MyToast.show(getActivity(), "修改", Toast.LENGTH_SHORT);
			et_sex.setEnabled(true);
			et_sex.setFocusable(true);
			ib_sex_edit.setVisibility(View.GONE);
			ib_sex_sava.setVisibility(View.VISIBLE);
			break;
		}
		case R.id.qql_xinxi_sex_update_sava: {
			MyToast.show(getActivity(), "保存", Toast.LENGTH_SHORT);
			et_sex.setEnabled(false);
			ib_sex_edit.setVisibility(View.VISIBLE);
			ib_sex_sava.setVisibility(View.GONE);

			break;
		}
		// The back view starts the refund check rather than leaving the screen.
		case R.id.back: {
			getPresent();
			break;
		}
		case R.id.qql_xinxi_phone_update: {
			et_phone.setEnabled(true);
			et_phone.setFocusable(true);
			ib_phone_edit.setVisibility(View.GONE);
			ib_phone_sava.setVisibility(View.VISIBLE);
			break;
		}
		case R.id.qql_xinxi_phone_update_sava: {
			et_phone.setEnabled(false);
			ib_phone_edit.setVisibility(View.VISIBLE);
			ib_phone_sava.setVisibility(View.GONE);
			break;

		}
		case R.id.qql_xinxi_qq_update: {
			et_qq.setEnabled(true);
			et_qq.setFocusable(true);
			ib_qq_edit.setVisibility(View.GONE);
			ib_qq_sava.setVisibility(View.VISIBLE);
			break;
		}
		case R.id.qql_xinxi_qq_update_sava: {
			et_qq.setEnabled(false);
			ib_qq_edit.setVisibility(View.VISIBLE);
			ib_qq_sava.setVisibility(View.GONE);
			break;

		}
		case R.id.qql_xinxi_email_update: {
			et_email.setEnabled(true);
			et_email.setFocusable(true);
			ib_email_edit.setVisibility(View.GONE);
			ib_email_sava.setVisibility(View.VISIBLE);
			break;
		}
		case R.id.qql_xinxi_email_update_sava: {
			et_email.setEnabled(false);
			ib_email_edit.setVisibility(View.VISIBLE);
			ib_email_sava.setVisibility(View.GONE);
			break;

		}
		case R.id.qql_xinxi_address_update: {
			et_address.setEnabled(true);
			et_address.setFocusable(true);
			ib_address_edit.setVisibility(View.GONE);
			ib_address_sava.setVisibility(View.VISIBLE);
			break;
		}
		case R.id.qql_xinxi_address_update_sava: {
			et_address.setEnabled(false);
			ib_address_edit.setVisibility(View.VISIBLE);
			ib_address_sava.setVisibility(View.GONE);
			break;

		}
		// The button's own label holds the mode. While it reads as view mode, a tap switches the
		// label and unlocks the fields; any other label submits. The handler and lazyLoad set the
		// label back to view mode.
		case R.id.qql_xinxi_updateinfo: {
			if (btn_update_info.getText().equals("修改信息")) {
				btn_update_info.setText("保存修改");
				setenabled(true);
			} else {
				updateDataFormNetWork();
			}
			break;
		}
		case R.id.qql_xinxi_updatepwd_1: {
			Intent i = new Intent();
			i.setClass(getActivity(), UpdatePasswordActivity.class);
			startActivity(i);
			break;
		}
		// Asks the server whether a secondary password already exists before choosing which screen
		// to open.
		case R.id.qql_xinxi_updatepwd: {
			initGet();
			break;

		}
		}
	}

	/**
	 * A res of 1 or more opens UpdateCFPwd; anything lower opens AddCFPwd. A JSONException opens
	 * neither screen, and the loading dialog is already gone.
	 */
	private Listener<String> lister = new Listener<String>() {

		@Override
		public void onResponse(String data) {
			loading.dismiss();
			try {
				// Removes every occurrence of that character sequence from the reply before it is
				// parsed as JSON.
				String user = data.replace("\u00ef\u00bb\u00bf", "");
				Intent i = new Intent();

				JSONObject obj = new JSONObject(user);
				int res = obj.getInt("res");
				// The value is unused, but getString throws when msg is missing, so such a reply
				// opens no screen.
				obj.getString("msg");
				if (res >= 1) {
					i.setClass(self, UpdateCFPwd.class);
					startActivity(i);
				} else {
					i.setClass(self, AddCFPwd.class);
					startActivity(i);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	
	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    // Detaches the cached view on teardown so the next onCreateView can hand it to a new
	    // container.
	    if (mFragmentView != null) {
	        ((ViewGroup) mFragmentView.getParent()).removeView(mFragmentView);
	    }
	}
	

	/**
	 * Closes the loading dialog if it is showing and reports any Volley failure as a timeout.
	 */
	private ErrorListener errorLister = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			try {
				if (null != loading && loading.isShowing()) {
					loading.dismiss();
				}
				MyToast.show(self, R.string.net_time_out, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Cancels any earlier password-check request so only the latest tap reaches lister.
	 */
	private void initGet() {
		if (null != request) {
			request.cancel();
		}

		String url = Path.getQuePwd();
		url += "?token=" + userinfo.getToken();
		request = new StringRequest(Method.GET, url, lister, errorLister);
		loading.show(request);
		loading.setIsclose(false);
		// 15000 ms timeout, zero retries and backoff multiplier 1.0, so a single slow attempt ends
		// in errorLister.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(request);
	}

	/**
	 * Does nothing until the view is prepared and the inherited visibility flag is set, or after a
	 * load has succeeded. Otherwise it resets the button to view mode, starts the fetch and locks
	 * the fields.
	 */
	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		btn_update_info.setText("修改信息");
		
		initDataFormNetWork();
		setenabled(false);
	}

	MyDialog dialog;

	/**
	 * Asks the server about the deposit refund and shows its message and status in a MyDialog.
	 * onBefore and onAfter show and hide the loading dialog around the request.
	 */
	public void getPresent() {
		String url = "http://www.app-server.example/User/AppInterface/app_checkbailmoneyback?token=" + userinfo.getToken();
		OkHttpClientManager.getAsyn(
				url,
				new OkHttpClientManager.ResultCallback<BaseRequest<BailmoneyData>>() {
					@Override
					public void onError(Request request, Exception e) {
						MyToast.show(getActivity(), getString(R.string.net_time_out));
					}

					@Override
					public void onResponse(final BaseRequest<BailmoneyData> response) {
						Log.i("httpok", response.toString());
						dialog = new MyDialog(self, response.getMsg(),
								response.getStatus(), new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.show.cancel();
										// Status 6 sends the refund request; every other status
										// opens QQLYWUpdateActivity with a type extra of 9.
										switch (response.getStatus()) {
										case 6:
											getBailmoneyback();
											break;
										default:
											Intent i = new Intent();
											i.setClass(getActivity(), QQLYWUpdateActivity.class);
											i.putExtra("type", 9);
											startActivity(i);
											break;
										}
									}
								});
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

	/**
	 * Sends the refund request and shows the server's message, wrapping the request in the same
	 * loading-dialog handling as getPresent.
	 */
	public void getBailmoneyback() {

		String url = "http://www.app-server.example/User/AppInterface/app_bailmoneyback?token="
				+ userinfo.getToken();
		OkHttpClientManager.getAsyn(
				url,
				new OkHttpClientManager.ResultCallback<BaseRequest<BailmoneyData>>() {
					@Override
					public void onError(Request request, Exception e) {
						MyToast.show(getActivity(),
								getString(R.string.net_time_out));

					}

					@Override
					public void onResponse(
							final BaseRequest<BailmoneyData> response) {
						MyToast.show(getActivity(), response.getMsg());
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

}
