/*
 * Fragment that registers an account: the user enters name, phone, SMS code, card number and
 * password, asks for an SMS code with a Volley GET, then submits the form as a POST on a
 * background thread. The code request goes from initSend to lister1, which starts a 90-second
 * TimeCount that keeps the code button disabled and shows the seconds left; errorLister re-enables
 * that button when the network fails. submit checks the fields in order and passes a parameter map
 * to saveSug, whose worker thread parses the reply with fastjson and posts a message to handler.
 * handler closes the loading dialog, stores the login info on success and finishes the host
 * activity. onCreateView builds the view and its helpers once and reuses them, and onDestroy
 * cancels the timer, any pending requests and the queue.
 */
package com.melnetix.app.newadd;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melnetix.app.R;
import com.melnetix.app.xibi.entity.XBLoginEntity;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.StreamTools;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegXLActivity extends Fragment{
	/**
	 * Inflated once and reused across view recreations; onCreateView detaches it from any old
	 * parent before returning it.
	 */
	View mFragmentView ;
	EditText et_name,et_card_no,et_pwd,et_sex,et_phone,et_yzm;
	Button reg,btn_getyam;
	TextView reg_xiexi;
	CheckBox reg_check;
	private RequestQueue mQueue;
	/**
	 * request holds the registration GET built in initGet and request1 the SMS-code GET; each is
	 * cancelled before it is replaced, and again in onDestroy.
	 */
	StringRequest request,request1;
	LoadingDialog loading;
	UserInfoSharedPreferences userinfo;
	String data,card_no,phone;
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			btn_getyam.setText("重新获取");
			btn_getyam.setEnabled(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_getyam.setEnabled(false);
			// Integer division truncates to whole seconds, e.g. 45300 ms left shows 45.
			btn_getyam.setText(millisUntilFinished / 1000+"秒");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates the layout and builds the queue, dialog, timer and
		// listeners; later calls return the same view, so typed text is kept.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.xlreg, container, false);
			mQueue = Volley.newRequestQueue(getActivity());
			loading=new LoadingDialog(getActivity());
			// 90000 ms in total with a 1000 ms tick locks the code button for 90 seconds after
			// each successful send.
			time=new TimeCount(90000, 1000);
			initView(mFragmentView);
			initLister();
			userinfo=new UserInfoSharedPreferences(getActivity());
		}
		// A reused view can still be attached to its previous container, and adding a view that
		// already has a parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the kept view here as well, so the next onCreateView can attach it to a new
		// container.
		if (mFragmentView != null) {
			((ViewGroup) mFragmentView.getParent())
					.removeView(mFragmentView);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops later onTick and onFinish calls from touching the button
		// after the fragment is destroyed.
		if (time != null) {
			time.cancel();
		}
		if (request != null) {
			request.cancel();
		}
		if (request1 != null) {
			request1.cancel();
		}
		if (mQueue != null) {
			mQueue.stop();
		}
	}
	
	private void initLister() {
		reg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submit();
			}
		});
		reg_xiexi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent t=new Intent();
				t.setClass(getActivity(), RegXieXi.class);
				startActivity(t);
			}
		});
		btn_getyam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only the length is checked: any 11-character input goes on to initSend, and
				// anything shorter or longer shows a toast.
				if(et_phone.getText().toString().length()!=11){
					MyToast("请输入11位手机号码");
				}else{
					initSend();
				}
			}
		});
		// The submit button starts disabled, and the checkbox listener below enables it only while
		// the agreement box is checked.
		reg.setEnabled(false);
		reg_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					reg.setEnabled(true);
				}else{
					reg.setEnabled(false);
				}
			}});
	}
	
	/**
	 * Sends a GET to the registration path plus the given suffix and routes the reply to lister; a
	 * retry count of 0 means a single attempt with a 15 s timeout.
	 */
	private void initGet(String url){
		if(request!=null){
			request.cancel();
		}
		String url1=HttpUtils_2.getUrl(Path.getReg()+url);
		request=new StringRequest(Method.GET, url1, lister, errorLister);
		Log.i("xibi", request.getUrl());
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(request);
	}
	
	/**获取验证码
	 * 
	 */
	private void initSend() {
		if(request1!=null){
			request1.cancel();
		}
		// The phone text goes into the query as typed, with type fixed at 4, and the whole URL is
		// then passed through HttpUtils_2.getUrl.
		String url=Path.getSimSend();
		url=HttpUtils_2.getUrl(url+"?mobile="+et_phone.getText().toString()+"&type="+4);
		Log.i("xibi", url);
		request1=new StringRequest(Method.GET, url, lister1, errorLister);
		request1.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		// The button stays disabled until lister1 or errorLister re-enables it, so a second
		// request cannot be sent while one is in flight.
		btn_getyam.setEnabled(false);
		mQueue.add(request1);
	}

	/**
	 * Handles the SMS-code reply: on errorCode 1 it starts the countdown, which disables the
	 * button again; on any other code it shows the server's msg.
	 */
	private Response.Listener<String> lister1 = new Response.Listener<String>() {
		@Override
		public void onResponse(String data) {
			Log.i("xibi", data.toString());
			try {
				// Re-enabled first, so the button is still usable if parsing below fails.
				btn_getyam.setEnabled(true);
				// Removes that literal character sequence from the body before JSONObject parses
				// it.
				String s=data.replace("ï»¿", "");
				JSONObject j=new JSONObject(s);
				Integer res=(Integer) j.get("errorCode");
				String msg=j.getString("msg");
				if(res==1){
					time.start();
					MyToast.show(getActivity(), "验证码发送成功", 0);
				}else{
					MyToast.show(getActivity(), msg, 0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
	};
	
	/**
	 * Handles the reply to initGet: a res of 1 or more counts as success and finishes the host
	 * activity after showing msg, and lower values only show msg.
	 */
	private Response.Listener<String> lister = new Response.Listener<String>() {
		@Override
		public void onResponse(String data) {
			Log.i("xibi", data.toString());
			try {
				String s=data.replace("ï»¿", "");
				JSONObject j=new JSONObject(s);
				int result=j.getInt("res");
				String msg=j.getString("msg");
				if(result>=1){
					MyToast.show(getActivity(), msg, 0);
					getActivity().finish();
				}else{
					MyToast.show(getActivity(), msg, 0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
	};
	
	/**
	 * Shared by both GETs; a failure in either re-enables the code button and shows the timeout
	 * string.
	 */
	private Response.ErrorListener errorLister = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			btn_getyam.setEnabled(true);
			MyToast.show(getActivity(), R.string.net_time_out, 0);
		}
	};
	
	/**
	 * Receives saveSug's result on the Looper of the thread that created the fragment: what -1
	 * means network failure, 1 means success with an XBLoginEntity in obj, and any other value
	 * carries a message string in obj.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			// The whole body is inside try, so a failure here, such as having no activity after
			// the fragment is detached, is only logged.
			try {
				if(loading!=null&&loading.isShowing()){
					loading.dismiss();
				}
				if(msg.what==-1){
					MyToast.show(getActivity(), "网络链接超时", 0);
				}else if(msg.what==1){
					XBLoginEntity entity=(XBLoginEntity) msg.obj;
					userinfo.saveXBInfo(entity, true);
					userinfo.setIsXLogin(true);
					getActivity().finish();
					MyToast.show(getActivity(), "注册成功", 0);
				}else{
					MyToast.show(getActivity(), msg.obj.toString(), 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Created in onCreateView; lister1 starts it only after the server confirms that the code was
	 * sent.
	 */
	private TimeCount time;
	/**
	 * Checks fields in a fixed order (name, phone, code, card number, password) and shows a toast
	 * for the first empty one only; e.g. if phone and password are both empty, only the phone
	 * prompt appears. Because of trim, input made only of spaces counts as empty.
	 */
	private void submit(){
		String name=et_name.getText().toString().trim();
		String phone=et_phone.getText().toString().trim();
		String card_no=et_card_no.getText().toString().trim();
		String pwd=et_pwd.getText().toString().trim();
		String yzm=et_yzm.getText().toString().trim();
		if(name.equals("")){
			MyToast("请输入你的真实姓名");
		}else if(phone.equals("")){
			MyToast("请输入你的手机号码");
		}else if(yzm.equals("")){
			MyToast("请输入验证码");
		}else if(card_no.equals("")){
			MyToast("请输入你的星河卡卡号");
		}else if(pwd.equals("")){
			MyToast("请输入你的密码");
		}else{
			// The same password string is sent as cardPass, password and rePassword.
			Map<String, String> parms=new HashMap<String, String>();
			parms.put("realName", name);
			parms.put("cardNo", card_no);
			parms.put("mobile", phone);
			parms.put("code", yzm);
			parms.put("realName", name);
			parms.put("cardPass", pwd);
			parms.put("password", pwd);
			parms.put("rePassword", pwd);
			saveSug(parms);
		}
	}
	/**
	 * Shows the loading dialog and runs the blocking HttpURLConnection POST on a new thread;
	 * results come back only as handler messages, so the UI is changed on handler's thread.
	 */
	private void saveSug(final Map<String, String> params){
		loading.show(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.i("token", Path.getRegXL());
					HttpURLConnection conn=HttpUtils_2.sendPost(Path.getRegXL(), params, "utf-8");
					// Only status 200 is parsed; any other status and any exception, including a
					// parse failure, become what -1, which shows the timeout toast.
					if(conn.getResponseCode()==200){
						byte[] data=StreamTools.read(conn.getInputStream());
						// new String(data) decodes the body with the platform default charset.
						XBLoginEntity entity=JSON.parseObject(new String(data), XBLoginEntity.class);
						Message message=handler.obtainMessage();
						message.obj=entity;
						// isLogin chooses the branch; on failure obj is replaced with the entity's
						// msg so handler can show it with toString.
						if(entity.isLogin()){
							message.what=1;
							handler.sendMessage(message);
						}else{
							message.what=0;
							message.obj=entity.getMsg();
							handler.sendMessage(message);
						}
					}else{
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
	 * Shortcut for MyToast.show with the current activity and duration 0.
	 */
	private void MyToast(String str){
		MyToast.show(getActivity(), str, 0);
	}
	
	/**
	 * Binds widgets from the xlreg layout; it must run before initLister, which attaches listeners
	 * to these views.
	 */
	private void initView(View v) {
		et_name=(EditText)v.findViewById(R.id.qql_yewu_regin_username);
		et_sex=(EditText)v.findViewById(R.id.qql_yewu_regin_sex);
		et_phone=(EditText)v.findViewById(R.id.qql_yewu_regin_phone);
		et_card_no=(EditText)v.findViewById(R.id.qql_yewu_regin_shanxi_card);
		et_pwd=(EditText)v.findViewById(R.id.qql_yewu_regin_shanxi_pwd);
		reg=(Button)v.findViewById(R.id.login_submit);
		reg_xiexi=(TextView) v.findViewById(R.id.reg_xiexi);
		et_yzm=(EditText) v.findViewById(R.id.qql_yewu_regin_phone_yzm);
		btn_getyam=(Button) v.findViewById(R.id.getyzm);
		reg_check=(CheckBox) v.findViewById(R.id.reg_checked);
	}

}
