/*
 * Fetches an announcement list from the server and, if the list has entries, opens
 * WebQuanQuanLeActivity and closes itself. onCreate builds a Volley queue and at once sends the
 * after-login GET with the stored token. Its listener reads data.lastinfo, refills the shared
 * static list_news and launches with type 2. initBeforLoginGet sends a similar request without a
 * token, reads data.lastnews and launches with type 1. The request field holds one request at a
 * time, and each init method cancels the previous one before replacing it.
 */
package com.melnetix.app.newadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melnetix.app.R;
import com.melnetix.app.mall.WebQuanQuanLeActivity;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QQLBeForLoginActivity extends Activity {
	/**
	 * Static and shared: it starts as the list object LoginActivity.list_news held when this class
	 * was loaded. Clearing it here therefore also empties that list, unless the field has since
	 * been replaced by a new ArrayList below.
	 */
	public static List<String> list_news=LoginActivity.list_news;
	private RequestQueue mQueue;
	StringRequest request;
	String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The queue is created before the request is sent and stopped in onDestroy, so its
		// lifetime matches the activity's.
		mQueue = Volley.newRequestQueue(this);
		initAfterLoginGet();
	}
	@Override
	protected void onDestroy() {
		// Cancelling first keeps a late response from starting the next screen or showing a toast
		// after this activity is gone.
		if (request != null)
			request.cancel();
		mQueue.stop();
		super.onDestroy();
	}
	private void showMsg(int msg) {
		MyToast.show(this, getResources().getString(msg), 0);
	}
	/**
	 * Handles the after-login reply. If res is 1 and data is non-empty, it refills list_news from
	 * data.lastinfo and opens the web screen with type 2. Any other res shows the server's msg. A
	 * JSON parse error shows the timeout text.
	 */
	private Response.Listener<String> after_lister = new Response.Listener<String>() {
		@Override
		public void onResponse(String s) {
			try {
				// Every occurrence of this three-character sequence is removed so that JSONObject
				// can parse the body.
				s = s.replace("\u00ef\u00bb\u00bf", "");
				JSONObject obj = new JSONObject(s);
				int res = obj.getInt("res");
				String msg = obj.getString("msg");
				if (res == 1) {
					// An empty data string ends handling silently, leaving this activity open with
					// no toast.
					if (obj.getString("data") == null || obj.getString("data").equals(""))
						return;
					JSONObject ja = new JSONObject(obj.getString("data"));
					JSONArray s1=new JSONArray(ja.getString("lastinfo"));
					// Clearing an existing list, rather than always creating one, keeps any other
					// holder of the same reference in step.
					if(list_news==null){
					  list_news=new ArrayList<String>();
					}
					else{
					  list_news.clear();	
					}
					for(int i=0;i<s1.length();i++){
						String temp=s1.getString(i);
						Log.i("test", temp);
						list_news.add(temp);
					}
					// Only a non-empty list opens the next screen; an empty lastinfo array leaves
					// this activity open.
					if(list_news!=null&&list_news.size()>0){
					  Intent i=new Intent();	
					  i.setClass(QQLBeForLoginActivity.this, WebQuanQuanLeActivity.class);
					  i.putExtra("type", 2);
					  startActivity(i);
					  finish();
					}
				} else {
					MyToast.show(QQLBeForLoginActivity.this, msg, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showMsg(R.string.net_time_out);
			}
		}
	};
	/**
	 * Same handling as after_lister, but for the pre-login reply: it reads data.lastnews and
	 * passes type 1.
	 */
	private Response.Listener<String> lister = new Response.Listener<String>() {
		@Override
		public void onResponse(String s) {
			try {
				s = s.replace("\u00ef\u00bb\u00bf", "");
				JSONObject obj = new JSONObject(s);
				int res = obj.getInt("res");
				String msg = obj.getString("msg");
				if (res == 1) {
					if (obj.getString("data") == null || obj.getString("data").equals(""))
						return;
					JSONObject ja = new JSONObject(obj.getString("data"));
					JSONArray s1=new JSONArray(ja.getString("lastnews"));
					if(list_news==null){
					  list_news=new ArrayList<String>();
					}
					else{
						list_news.clear();	
					}
					for(int i=0;i<s1.length();i++){
						String temp=s1.getString(i);
						list_news.add(temp);
					}
					if(list_news!=null&&list_news.size()>0){
					  Intent i=new Intent();	
					  i.setClass(QQLBeForLoginActivity.this, WebQuanQuanLeActivity.class);
					  i.putExtra("type", 1);
					  startActivity(i);
					  finish();
					}
				} else {
					MyToast.show(QQLBeForLoginActivity.this, msg, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showMsg(R.string.net_time_out);
			}
		}
	};
	/**
	 * Any Volley failure, including the 15-second timeout, is shown as the network timeout
	 * message.
	 */
	private Response.ErrorListener errorLister = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			MyToast.show(QQLBeForLoginActivity.this, R.string.net_time_out, 0);
		}
	};

	private void initAfterLoginGet() {
		if (request != null)
			request.cancel();
		String url = Path.getLoginAfterGongGao();
		Log.i("xibi", url);
			// Appends lastlogintime=1 and the token from saved user preferences as query
			// parameters.
			url += "?lastlogintime=1&token=" + new UserInfoSharedPreferences(this).getToken();
		 request = new StringRequest(Method.GET, url, after_lister, errorLister);
			Log.i("test", Path.getLoginAfterGongGao());
		// The policy sets a 15000 ms timeout, zero retries and a backoff multiplier of 1.0. A slow
		// server therefore fails once after 15 seconds and is not retried.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(request);
	}
	/**
	 * Token-free variant of initAfterLoginGet whose response is handled by lister.
	 */
	private void initBeforLoginGet(){
		if (request != null)
			request.cancel();
		String url = Path.getBLoginGongGao();
			url += "?lastlogintime=1";
		Log.i("xibi", url);
		 request = new StringRequest(Method.GET, url, lister, errorLister);
			Log.i("test", request.getUrl());
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(request);
	}
}
