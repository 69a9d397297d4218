/*
 * Shows and edits the signed-in member's profile. On first view creation it inflates the layout,
 * sets up the sex spinner and the click listeners, and lazyLoad then fetches the profile on a
 * worker thread in saveSug. saveSug posts the parsed result to the main-thread handler, which
 * fills the fields, and the same path sends edits when the update button is pressed a second time.
 * A Volley request chooses between the add- and change-password screens, and two OkHttp calls
 * check and request the return of bail money. bailMoney and vipBailMoney are refreshed on each
 * profile load and decide in setenabled whether the name may be edited and sent.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 会员信息
public class HuiYuanFragment2 extends  BaseFragment implements View.OnClickListener {
	
	/**
	 * Editable profile inputs; et_dssz holds the user name, which updateDataFormNetWork sends only
	 * when is_update_name is true.
	 */
	EditText et_phone,et_email,et_qq,et_address,et_dssz,et_sex;
	TextView xinxi_quanyijin;
	/**
	 * Per-field edit/save buttons; initData hides every one of them.
	 */
	ImageButton ib_email_sava,ib_email_edit,ib_qq_sava,ib_qq_edit,ib_phone_sava,ib_phone_edit;
	ImageButton ib_sex_sava,ib_sex_edit,ib_address_sava,ib_address_edit,ib_dssz_sava,ib_dssz_edit;
	
	TextView tv_card,tv_card_type,tv_jjje;
	TextView tv_cxj,dsjjc;
	Button btn_update,btn_update_info;
	TextView back;
	Button btn_1;

	/**
	 * Last profile loaded or updated; the handler's what==0 branch redraws from this stored value
	 * rather than from the rejected reply.
	 */
	HttpRepHuiYuanEntity huiYuanResponse;
	UserInfoSharedPreferences userinfo;
	View mFragmentView;
		Spinner m_Spinner; 
		private ArrayAdapter<String> adapter;//新建一个适配器
		/**
		 * Index 0 is 男 and index 1 is 女; initDataFormNetWorkSucess turns the server's user_sex
		 * into one of these indices, and updateDataFormNetWork sends the selected text back.
		 */
		private static final String[] m_Countries={"男","女"};//数据  
		
		LinearLayout l1;
		View in_1;
		LoadingDialog loading; // 加载提示界面
		private RequestQueue mQueue;  //volley 请求队列
		
		StringRequest request; 
		/**
		 * Set by setenabled: true only when both bail amounts are 0 or less, and only then does
		 * the update include user_name.
		 */
		private boolean is_update_name;
		
		Activity self;
		/**
		 * Both amounts start at 1, so until a profile arrives setenabled treats the account as
		 * holding bail money and keeps the name locked.
		 */
		private float bailMoney=1;
		private float vipBailMoney=1;

	/**
	 * 标志位，标志已经初始化完成
	 */
	private boolean isPrepared;
	/**
	 * 标志位，防止重复初始化数据
	 */
	private boolean mHasLoadedOnce;
	
	@Override
	public void onResume()
	{
		
		super.onResume();
	}
	
	/**
	 * Created on the fragment's thread, so results from saveSug's worker thread reach the views
	 * through here: what -1 is a network or parse failure, 1 a loaded profile, 2 an accepted
	 * update and 0 a rejected update.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 数据加载完显示界面数据
			if( getActivity() == null || getActivity().isFinishing() ){
				return ;	
			}
			if( loading != null && loading.isShowing() ){
				loading.dismiss();
				
			}
			if (msg.what<0) {
				showMsg(R.string.net_time_out);
			} else if (msg.what == 1) {
				huiYuanResponse = (HttpRepHuiYuanEntity) msg.obj;
				initDataFormNetWorkSucess(huiYuanResponse);
			}else if (msg.what == 2) {
				try {
					huiYuanResponse = (HttpRepHuiYuanEntity) msg.obj;
					initDataFormNetWorkSucess(huiYuanResponse);
					MyToast.show(getActivity(), huiYuanResponse.getMsg(), 0);
					btn_update_info.setText("修改信息");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (msg.what == 0) {
				try {
					HttpRepHuiYuanEntity g = (HttpRepHuiYuanEntity) msg.obj;
					// Redraws from the previously stored response, so the form returns to the last
					// good profile while the toast shows the message from g.
					initDataFormNetWorkSucess(huiYuanResponse);
					MyToast.show(getActivity(), g.getMsg(), 0);
					btn_update_info.setText("修改信息");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and set up once per fragment instance; later calls reuse it, which
		// is why it is detached from any old parent below.
		if(mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.qql_xinxi_frament, container, false);
			self=getActivity();
			userinfo = new UserInfoSharedPreferences(self);
			mQueue = Volley.newRequestQueue(self);
			loading = new LoadingDialog(self);
			loading.setIsclose(true);
			m_Spinner = (Spinner) mFragmentView.findViewById(R.id.sex);
			adapter = new ArrayAdapter<String>( getActivity(), 
					android.R.layout.simple_spinner_item, m_Countries);
			//设置下拉列表的风格
			adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line );
			//将adapter 添加到m_Spinner中
			m_Spinner.setAdapter(adapter);
			m_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					parent.setVisibility(View.VISIBLE);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			
			// initView must run first, because initData, initListier and lazyLoad all use the
			// views it looks up.
			initView(mFragmentView);
			is_update_name=false;
			initData();
			initListier();
			isPrepared = true;
			lazyLoad();
		}
		// A reused view may still belong to the previous container; removing it avoids handing
		// back a view that already has a parent.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		
		return mFragmentView;
		}
	
	private void showMsg(int resId){
		try {
			MyToast.show(getActivity(), getResources().getString(resId), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Load request (type 0) sending only the token; success reaches the handler as what 1, while a
	 * reply with res below 1 posts nothing.
	 */
	private void initDataFormNetWork(){
		Map<String,String> params =new HashMap<String,String>();
		params.put("token", userinfo.getToken());
		saveSug(params,Path.getHuiYuanInfo(),0);
	}
	
	/**
	 * Reads the current form into GET parameters; user_sex is the spinner's text, not its index.
	 */
	private void updateDataFormNetWork(){
		String user_mobile=et_phone.getText().toString();
		String user_sex=m_Spinner.getSelectedItem().toString();
		String user_email=et_email.getText().toString();
		String user_name=et_dssz.getText().toString();
		String user_qq=et_qq.getText().toString();
		String user_address=et_address.getText().toString();
		Map<String,String> params =new HashMap<String,String>();
		params.put("token", userinfo.getToken());
		params.put("user_mobile", user_mobile);
		params.put("user_sex", user_sex);
		params.put("user_email", user_email);
		// The name goes out only when setenabled left it editable, that is when both bail amounts
		// were at most 0.
		if (is_update_name) {
			params.put("user_name", user_name);
		}
		params.put("user_qq", user_qq);
		params.put("user_address", user_address);
		saveSug(params,Path.getHuiYuanInfoUpdate(),1);
	}
	
	
	
	/**
	 * Copies the parsed entity into the views; a null response or null entity leaves them
	 * unchanged. Concatenating with "" shows a null value as the text null.
	 */
	private void initDataFormNetWorkSucess(HttpRepHuiYuanEntity hr){
	if (hr!=null) {
			HuiYuanEntity he = hr.getList();
			if (he!=null) {
				et_dssz.setText(he.getUsername()+"");
				// Any value other than 男 selects 女; a null sex throws here, outside the try below.
				m_Spinner.setSelection(he.getUsersex().equals("男") ? 0 : 1);
				et_phone.setText(he.getPhone()+"");
				et_qq.setText(he.getQq()+"");
				et_email.setText(he.getEmail()+"");
				et_address.setText(he.getAddress()+"");
				tv_card.setText(he.getCard()+"");
				tv_card_type.setText(he.getCardtype()+"");
				tv_jjje.setText(HttpUtils_2.getStringfTwo(he.getJjje()));
				dsjjc.setText(HttpUtils_2.getStringfTwo(he.getDsjjc()));
				xinxi_quanyijin.setText(HttpUtils_2.getStringfTwo(he.getAccount_vipbailmoney()));	
				try {
					// These two amounts feed setenabled. For example, 0 and 0 unlock the name on
					// the next edit, while 0.5 in either one keeps it locked.
					vipBailMoney=he.getAccount_vipbailmoney();
					bailMoney=he.getCxj();	
					if (he.isShowCXJ()) {						
						l1.setVisibility(View.VISIBLE);// 创业金
						in_1.setVisibility(View.VISIBLE);
						tv_cxj.setText(HttpUtils_2.getStringfTwo(he.getCxj()));
					} else {
						l1.setVisibility(View.GONE);
						in_1.setVisibility(View.GONE);
					}

				} catch (Exception e) {
					 // On any failure both fall back to 1, which keeps the name locked, and the
					 // bail row is hidden.
					 vipBailMoney=1;
					 bailMoney=1;
					l1.setVisibility(View.GONE);
					in_1.setVisibility(View.GONE);
					e.printStackTrace();
				}
			}
	
	}
}
	/**
	 * Returns "0" for null, empty or the literal text null; any other input comes back unchanged.
	 */
	public String  return1(String str){
		if (str==null||str.equals("")||str.equals("null")) {
			return "0";
		}
		return str+"";
	}
	/**
	 * Builds a response from the raw reply. A JSONException at any point is caught, and the object
	 * comes back with whatever was set so far, for example msg and res but no entity when a data
	 * key is missing.
	 */
	private HttpRepHuiYuanEntity parseJson(String data) {
		HttpRepHuiYuanEntity hr = new HttpRepHuiYuanEntity();
		JSONObject json;
		try {
			Log.i("xibi", data);
			json = new JSONObject(data);
			hr.setMsg(json.getString("msg"));
			hr.setRes(json.getInt("res"));
			// data is read as a string and parsed again, so it must hold a JSON object; getString
			// throws if any of the keys listed below is absent.
			if( json.has("data") && json.getString("data") != null&&!json.getString("data").equals("")) {
				HuiYuanEntity entity = new HuiYuanEntity();
				JSONObject js = new JSONObject(json.getString("data"));
				entity.setUsername(js.getString("user_name"));
				entity.setUsersex( js.getString("user_sex"));
				entity.setCard(js.getString("user_cardnum"));
				entity.setQq(js.getString("user_qq"));
				entity.setEmail(js.getString("user_email"));
				entity.setPhone(js.getString("user_mobile"));
				entity.setAddress(js.getString("user_address"));
				entity.setCardtype(js.getString("card_type"));
				 // Each money field becomes 0 when it is empty or reads as the text null (which is
				 // how getString returns a JSON null); otherwise getDouble parses it and the
				 // result is narrowed to float.
				 if (js.getString("account_usemoney")==null||
						js.getString("account_usemoney").equals("")||js.getString("account_usemoney").equals("null"))
				 { 
					 entity.setJjje(0);
				 }else {
					 entity.setJjje((float)js.getDouble("account_usemoney"));
				}
				 if (js.getString("account_bailmoney")==null||
					js.getString("account_bailmoney").equals("")||js.getString("account_bailmoney").equals("null"))
				 { 
					 entity.setCxj(0);
				 }else {
					 entity.setCxj((float)js.getDouble("account_bailmoney"));
				}
				 if (js.getString("income_commission")==null||
						js.getString("income_commission").equals("")||js.getString("income_commission").equals("null"))
				 { 
					 entity.setDsjjc(0);
				 }else {
					 entity.setDsjjc((float)js.getDouble("income_commission"));
				 }
				 if (js.getString("account_vipbailmoney")==null
						||js.getString("account_vipbailmoney").equals("")
						||js.getString("account_vipbailmoney").equals("null"))
				 { 
					 entity.setAccount_vipbailmoney(0);
				 }else {
					 entity.setAccount_vipbailmoney((float)js.getDouble("account_vipbailmoney"));
				 }
				 // The timestamps are set only when the value is not null or empty.
				 if (!js.isNull("user_oldendtime") && !js.getString("user_oldendtime").equals("")) {
					 entity.setUser_oldendtime(js.getLong("user_oldendtime"));
				}
				 if (!js.isNull("user_adddate") && !js.getString("user_adddate").equals("")) {
					 entity.setUser_adddate(js.getLong("user_adddate"));
				}
				hr.setList(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hr;
	}
	/**
	 * Runs the request on a new thread and reports only through handler messages. Inputs are
	 * disabled before it starts; only type 1 shows the loading dialog, and the handler dismisses
	 * the dialog for every outcome it receives.
	 */
	private void saveSug( final Map<String, String> params,final String path,final int type) {
		// 开启提示<网络请求数据时，进度条提示用户>
		if( type == 1 ){
			 loading.show(true);
		 }
		 setenabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A non-200 status and any exception both become what -1, shown as the timeout
					// message.
					HttpURLConnection conn = HttpUtils_2.sendGet(path, params,"utf-8");
					if (conn.getResponseCode() == 200) {
						InputStream inStream = conn.getInputStream();
						byte[] data = StreamTools.read(inStream);
						// 校验返回内容是否为JSON
						new JSONObject(new String(data));
						Log.i("xibi", new String(data));
						HttpRepHuiYuanEntity hr = parseJson(new String(data));
						Log.i("token", new String(data));
							// A failed load (res below 1) posts nothing, so the fields keep their
							// previous content; an update always posts either 2 or 0.
							if (type==0) {
								if (hr.getRes()>=1) {
									Message msg = handler.obtainMessage();
									msg.what = 1;
									msg.obj = hr;
									handler.sendMessage(msg);
								}
							}else if (type==1) {
								Message msg = handler.obtainMessage();
								if (hr.getRes()>=1) {
									msg.what = 2;
								}else {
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
	
	/**
	 * Registers the fragment as the click listener for the two update buttons, the password button
	 * and the back text.
	 */
	private void initListier(){
		btn_update.setOnClickListener(this);
		btn_update_info.setOnClickListener(this);
		btn_1.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void initView(View view)
	{
		back = (TextView) view.findViewById(R.id.back) ;
		btn_1=(Button)view.findViewById(R.id.qql_xinxi_updatepwd_1);
		
		
		xinxi_quanyijin=(TextView)view.findViewById(R.id.xinxi_quanyijin);
		in_1=view.findViewById(R.id.in_1);
		l1=(LinearLayout) view.findViewById(R.id.ll_1);
		btn_update=(Button)view.findViewById(R.id.qql_xinxi_updatepwd);
		btn_update_info=(Button)view.findViewById(R.id.qql_xinxi_updateinfo);
		et_dssz=(EditText)view.findViewById(R.id.qql_xinxi_name);
		et_sex=(EditText)view.findViewById(R.id.qql_xinxi_sex);
		et_phone=(EditText)view.findViewById(R.id.qql_xinxi_phone);
		et_qq=(EditText)view.findViewById(R.id.qql_xinxi_qq);
		et_email=(EditText)view.findViewById(R.id.qql_xinxi_email);
		et_address=(EditText)view.findViewById(R.id.qql_xinxi_dddress);
		
		
		tv_card=(TextView) view.findViewById(R.id.qql_xinxi_card);
		tv_card_type=(TextView) view.findViewById(R.id.qql_xinxi_card_type);
		tv_jjje=(TextView)view.findViewById(R.id.xinxi_jiangjin);
		tv_cxj=(TextView)view.findViewById(R.id.xinxi_chengxinjin);
		// 大善集金池
		dsjjc=(TextView) view.findViewById(R.id.xinxi_dashanjijinchi);
		
		 ib_dssz_edit=(ImageButton)view.findViewById(R.id.qql_xinxi_name_update);
		 ib_dssz_sava=(ImageButton)view.findViewById(R.id.qql_xinxi_name_update_sava);
		 ib_sex_edit=(ImageButton)view.findViewById(R.id.qql_xinxi_sex_update);
		 ib_sex_sava=(ImageButton)view.findViewById(R.id.qql_xinxi_sex_update_sava);
		 
		 ib_phone_edit=(ImageButton)view.findViewById(R.id.qql_xinxi_phone_update);
		 ib_phone_sava=(ImageButton)view.findViewById(R.id.qql_xinxi_phone_update_sava);
		 ib_qq_edit=(ImageButton)view.findViewById(R.id.qql_xinxi_qq_update);
		 ib_qq_sava=(ImageButton)view.findViewById(R.id.qql_xinxi_qq_update_sava);
		 ib_email_edit=(ImageButton)view.findViewById(R.id.qql_xinxi_email_update);
		 ib_email_sava=(ImageButton)view.findViewById(R.id.qql_xinxi_email_update_sava);
		 ib_address_edit=(ImageButton)view.findViewById(R.id.qql_xinxi_address_update);
		 ib_address_sava=(ImageButton)view.findViewById(R.id.qql_xinxi_address_update_sava);
		 
	}	
	
	/**
	 * Hides every per-field button. The final setenabled(true) still keeps the name locked,
	 * because both bail amounts start at 1.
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
	 * Enables or disables all inputs together, except the name: it stays disabled whenever either
	 * bail amount is above 0, whatever flag is, and is_update_name records which case applied.
	 */
	private void setenabled(boolean flag){
		if( bailMoney>0 ||vipBailMoney>0 ){
			et_dssz.setEnabled(false);
			is_update_name = false;
		}else{
			et_dssz.setEnabled(flag);
			is_update_name = true;
		}
		et_sex.setEnabled(flag);
		et_phone.setEnabled(flag);
		et_qq.setEnabled(flag);
		et_email.setEnabled(flag);
		et_address.setEnabled(flag);
		
		m_Spinner.setEnabled(flag);
	}
	
	private void clickEdit(String name){
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qql_xinxi_name_update:
			MyToast.show(getActivity(), "修改", 0);
			et_dssz.setEnabled(true);
			et_dssz.setFocusable(true);
			ib_dssz_edit.setVisibility(View.GONE);
			ib_dssz_sava.setVisibility(View.VISIBLE);
			break;
		case R.id.qql_xinxi_name_update_sava:
			MyToast.show(getActivity(), "保存", 0);
			et_dssz.setEnabled(false);
			ib_dssz_edit.setVisibility(View.VISIBLE);
			ib_dssz_sava.setVisibility(View.GONE);
			break;
			
			
		case R.id.qql_xinxi_sex_update:
			MyToast.show(getActivity(), "修改", 0);
			et_sex.setEnabled(true);
			et_sex.setFocusable(true);
			ib_sex_edit.setVisibility(View.GONE);
			ib_sex_sava.setVisibility(View.VISIBLE);
			break;
		case R.id.qql_xinxi_sex_update_sava:
			MyToast.show(getActivity(), "保存", 0);
			et_sex.setEnabled(false);
			ib_sex_edit.setVisibility(View.VISIBLE);
			ib_sex_sava.setVisibility(View.GONE);
			break;	
		case R.id.back: 
			getPresent(  );
			break;
			
		case R.id.qql_xinxi_phone_update:
			et_phone.setEnabled(true);
			et_phone.setFocusable(true);
			ib_phone_edit.setVisibility(View.GONE);
			ib_phone_sava.setVisibility(View.VISIBLE);
			break;
		case R.id.qql_xinxi_phone_update_sava:
			et_phone.setEnabled(false);
			ib_phone_edit.setVisibility(View.VISIBLE);
			ib_phone_sava.setVisibility(View.GONE);
			break;	
			
		case R.id.qql_xinxi_qq_update:
			et_qq.setEnabled(true);
			et_qq.setFocusable(true);
			ib_qq_edit.setVisibility(View.GONE);
			ib_qq_sava.setVisibility(View.VISIBLE);
			break;
		case R.id.qql_xinxi_qq_update_sava:
			et_qq.setEnabled(false);
			ib_qq_edit.setVisibility(View.VISIBLE);
			ib_qq_sava.setVisibility(View.GONE);
			break;
		case R.id.qql_xinxi_email_update:
			et_email.setEnabled(true);
			et_email.setFocusable(true);
			ib_email_edit.setVisibility(View.GONE);
			ib_email_sava.setVisibility(View.VISIBLE);
			break;
		case R.id.qql_xinxi_email_update_sava:
			et_email.setEnabled(false);
			ib_email_edit.setVisibility(View.VISIBLE);
			ib_email_sava.setVisibility(View.GONE);
			break;
			
		case R.id.qql_xinxi_address_update:
			et_address.setEnabled(true);
			et_address.setFocusable(true);
			ib_address_edit.setVisibility(View.GONE);
			ib_address_sava.setVisibility(View.VISIBLE);
			break;
		case R.id.qql_xinxi_address_update_sava:
			et_address.setEnabled(false);
			ib_address_edit.setVisibility(View.VISIBLE);
			ib_address_sava.setVisibility(View.GONE);
			break;
		case R.id.qql_xinxi_updateinfo:
			// The button's text doubles as the mode flag. The first press switches to edit mode,
			// the second submits, and lazyLoad and the handler set the text back.
			if (btn_update_info.getText().equals("修改信息")) {
				btn_update_info.setText("保存修改");
				setenabled(true);
				}else {
					updateDataFormNetWork();
				}
			break;
			
		case R.id.qql_xinxi_updatepwd_1:
		Intent i=new Intent();	
		i.setClass(getActivity(), UpdatePasswordActivity.class);
		startActivity(i);
			break;
		// Asks the server whether a second password exists before choosing which screen to open.
		case R.id.qql_xinxi_updatepwd:
			initGet();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the retained view so the next onCreateView can attach it again.
		if (mFragmentView != null) {
			ViewGroup parentView = (ViewGroup) mFragmentView.getParent();
			parentView.removeView(mFragmentView);
		}
	}
	
	
	/**
	 * Cancels any earlier pending check so only one request is in flight, then queues a GET with a
	 * 15-second timeout and no retries.
	 */
	private void initGet()
	{
		if (request != null) {
			request.cancel();
		}
				String url = Path.getQuePwd();
				url += "?token="+userinfo.getToken();
				request = new StringRequest(StringRequest.Method.GET, url, lister, errorLister);
				loading.show(request);
				loading.setIsclose(false);
				//设置请求时间
				request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				mQueue.add(request);
	}
	/**
	 * Volley calls this on the main thread. res of 1 or more opens UpdateCFPwd and anything else
	 * opens AddCFPwd; a reply that is not JSON or has no res only logs and opens nothing.
	 */
	private Response.Listener<String> lister = new Response.Listener<String>() {
		@Override
		public void onResponse(String json) {
			loading.dismiss();
			try {
				String out = json.replace("ï»¿", ""); //去掉BOM
				Intent i=new Intent();
				JSONObject obje = new JSONObject(out);
				int res = obje.getInt("res");
				obje.getString("msg");
				
				if (res >= 1) // 已设置则修改，否则添加
				{		i.setClass(self,UpdateCFPwd.class);
						startActivity(i);
				} else
				{      i.setClass(self,AddCFPwd.class);
					    startActivity(i);
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		
	};
	/**
	 * Any Volley error, including the 15-second timeout, closes the dialog and shows the timeout
	 * message.
	 */
	private Response.ErrorListener errorLister = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			try {
				if( loading != null && loading.isShowing() ){
					loading.dismiss();
				}
					MyToast.show(self, R.string.net_time_out, 0);
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	
@Override
protected void lazyLoad() {
btn_update_info.setText("修改信息");
initDataFormNetWork();
setenabled(false);

}
 /**
  * Kept in a field so the dialog's button listener can reach dialog.show and close it.
  */
 MyDialog dialog;
	
/**
 * Asks the server whether bail money can be returned and shows its message in a dialog. Pressing
 * the dialog's button closes it; then status 6 requests the return, and any other status opens
 * QQLYWUpdateActivity with type 9.
 */
public void getPresent(  ) {

	String url = "https://www.service.example/User/AppInterface/app_checkbailmoneyback?token="+userinfo.getToken();


	 OkHttpClientManager.getAsyn ( url,
			new  OkHttpClientManager.ResultCallback<BaseRequest<BailmoneyData>>() {
                @Override
                public   void onError(final Request request, Exception e) {
                	MyToast.show(getActivity(), getString(R.string.net_time_out));
                }

                @Override
                public   void onResponse( final BaseRequest<BailmoneyData> response) {
                   Log.i("httpok", response.toString());  
                   dialog= new MyDialog(self, response.getMsg(), 
                		   response.getStatus(), new View.OnClickListener() {

							@Override
							public void onClick(View v) 
							{
								dialog.show.cancel();
								switch (response.getStatus()) {

								case 6:
									getBailmoneyback();
									break;
									
								default:
									Intent i=new Intent();
									i.setClass(getActivity(), QQLYWUpdateActivity.class);	
									i.putExtra("type", 9);
									startActivity(i);
									break;
								}
							}
                		   
                	   
							
						});
             }
			

				// onAfter and onBefore show and close the shared loading dialog around the call,
				// checking its state first so it is neither shown twice nor dismissed when already
				// closed.
				@Override
	            public void onAfter() {
	                super.onAfter();
	                
	                if( loading != null && loading.isShowing() ){
	    				loading.dismiss();
	    			} 
	            }
	            @Override
	            public   void onBefore() {
	                super.onBefore();
	              
	                if( loading != null && !loading.isShowing() ){
	                	loading.show();
	    				
	    			} 
	            }
            });

}
 
/**
 * Requests the return itself and shows the server's message as a toast; the status is not
 * examined.
 */
public void getBailmoneyback() {

	String url = "https://www.service.example/User/AppInterface/app_bailmoneyback?token="+userinfo.getToken();

	 OkHttpClientManager.getAsyn ( url,
			new  OkHttpClientManager.ResultCallback<BaseRequest<BailmoneyData>>() {
                @Override
                public   void onError(final Request request, Exception e) {
                	MyToast.show(getActivity(), getString(R.string.net_time_out));
                }

                @Override
                public   void onResponse( final BaseRequest<BailmoneyData> response) {
                  
                   MyToast.show(getActivity(),response.getMsg());
               
             }
			

				@Override
	            public void onAfter() {
	                super.onAfter();
	                
	                if( loading != null && loading.isShowing() ){
	    				loading.dismiss();
	    			} 
	            }
	            @Override
	            public   void onBefore() {
	                super.onBefore();
	              
	                if( loading != null && !loading.isShowing() ){
	                	loading.show();
	    				
	    			} 
	            }
            });

}
  
}
