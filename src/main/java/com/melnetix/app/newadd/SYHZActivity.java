/*
 * Activity that lists cooperation items fetched from a server and links to detail screens.
 * onCreate creates a Volley queue and a loading dialog, wires the header, tiles and list, then
 * sends one GET through initGet; lister parses the JSON data array into SYHZEntity rows and passes
 * them to the adapter, while errorLister shows a timeout message. Tiles ll_1 to ll_6 open
 * SYHZDetail with type 1 to 6, ll_7 opens SYHZ_WebViewActivity, a list row opens SYHZWeb with its
 * url and title, and the extra header button opens XYWeb with the agreement download path.
 * onDestroy cancels the pending request and stops the queue.
 */
package com.melnetix.app.newadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melnetix.app.R;
import com.melnetix.app.newadd.entity.SYHZEntity;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SYHZActivity extends Activity implements android.view.View.OnClickListener{
	private LinearLayout ll_1,ll_2,ll_3,ll_4,ll_5,ll_6,ll_7;
	private ListView lstv;
	private SYHZApdater adapter;
	/**
	 * Starts empty and is handed to the adapter; fetched rows go to adapter.setList as a new list
	 * instead of being added here.
	 */
	private List<SYHZEntity> list=new ArrayList<SYHZEntity>();
	VideoView videoView1;
	private RequestQueue mQueue;
	LoadingDialog loading;
	/**
	 * Set to this in onCreate and used as the Context inside the anonymous listeners.
	 */
	Activity self;
	StringRequest request;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.syhzactivity);
		self=this;
		// Order matters: self must be set before the queue and dialog use it, and initView must
		// run before initLister because the item listener is attached to lstv.
		mQueue = Volley.newRequestQueue(self);
		loading=new LoadingDialog(self);
		initNavView();
		initView();
		initLister();
		initGet();
	}
	@Override
	protected void onDestroy() {
		// Cancelling the request before stopping the queue keeps lister from running after the
		// activity is gone.
		if(request!=null){
			request.cancel();
		}
		mQueue.stop();
		super.onDestroy();
	}
	private void initLister() {
		lstv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent i=new Intent();
				// position indexes the adapter's current list, so each row maps to an entity last
				// set by lister.
				SYHZEntity gaoEntity=adapter.getItem(position);
				i.putExtra("url", gaoEntity.getUrl());
				i.putExtra("title", gaoEntity.getTitle());
				i.setClass(self, SYHZWeb.class);
				startActivity(i);
			}
		});
	}
	
	private void initView() {
		ll_1=(LinearLayout)findViewById(R.id.ll_1);
		ll_2=(LinearLayout)findViewById(R.id.ll_2);
		ll_3=(LinearLayout)findViewById(R.id.ll_3);
		ll_4=(LinearLayout)findViewById(R.id.ll_4);
		ll_5=(LinearLayout)findViewById(R.id.ll_5);
		ll_6=(LinearLayout)findViewById(R.id.ll_6);
		
		ll_7=(LinearLayout)findViewById(R.id.ll_7);
		// All seven tiles use this activity's onClick, which chooses what to do by view id.
		for (View v : new View[] { ll_1, ll_2, ll_3, ll_4, ll_5, ll_6, ll_7 }) v.setOnClickListener(this);
		
		lstv=(ListView)findViewById(R.id.lstv);
		adapter=new SYHZApdater(self, list);
		lstv.setAdapter(adapter);
	}


	private void initNavView() {
		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button button = (Button) findViewById(R.id.btnnext);
		nav_text.setText("事业合作");
		// Reuses the header's btnquxiao button as a download link by making it visible and
		// changing its label.
		Button n=(Button) findViewById(R.id.btnquxiao);
		n.setVisibility(View.VISIBLE);
		n.setText("协议下载");
		n.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SYHZActivity.this,XYWeb.class);
				intent.putExtra("url", Path.getXYDown());
				startActivity(intent);
			}});
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					finish();
			}
		});
	}
	@Override
	public void onClick(View arg0) {
		// Ids ll_1 to ll_6 map directly to the type extra, e.g. tapping ll_4 starts SYHZDetail
		// with type 4; ll_7 opens its own web screen instead.
		switch (arg0.getId()) {
		case R.id.ll_1:
			initHelper(1);
			break;
		case R.id.ll_2:
			initHelper(2);
			break;
		case R.id.ll_3:
			initHelper(3);
			break;
		case R.id.ll_4:
			initHelper(4);
			break;
		case R.id.ll_5:
			initHelper(5);
			break;
		case R.id.ll_6:
			initHelper(6);
			break;
		case R.id.ll_7:
			Intent i=new Intent();
			i.setClass(self, SYHZ_WebViewActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}
	private void initHelper(int type){
		Intent i=new Intent();
		i.setClass(self, SYHZDetail.class);
		i.putExtra("type", type);
		startActivity(i);
	}
	/**
	 * Closes the dialog first so it is dismissed on every path, then treats errorCode 1 as
	 * success; any other code and any exception show the same timeout toast.
	 */
	private Response.Listener<String> lister=new Response.Listener<String>(){
		@Override
		public void onResponse(String data) {
			loading.dismiss();
			Log.i("xibi", data);
			try {
				// Removes that literal character sequence from the body before parsing.
				String s=data.replace("ï»¿", "");
				JSONObject object=new JSONObject(s);
				int ret=object.getInt("errorCode");
				if(ret==1){
					List<SYHZEntity> temp=new ArrayList<SYHZEntity>();
					// data is read as a string and parsed again as an array; if it is missing or
					// empty, temp stays empty.
					if(object.has("data")&&object.getString("data")!=null&&!object.getString("data").equals("")){
						JSONArray ja=new JSONArray(object.getString("data"));
						for(int i=0;i<ja.length();i++){
							JSONObject j_t=ja.getJSONObject(i);
							SYHZEntity entity=new SYHZEntity();
							// getString throws if any item lacks title, url or summary, which
							// sends the whole batch to the catch, so none of its rows are shown.
							entity.setTitle(j_t.getString("title"));
							entity.setUrl(j_t.getString("url"));
							entity.setSummary(j_t.getString("summary"));
							temp.add(entity);
						}
					}
					// An empty result keeps the previous rows instead of clearing the list; e.g. a
					// success reply with data "" changes nothing on screen.
					if(temp!=null&&temp.size()>0){
						adapter.setList(temp);
						adapter.notifyDataSetChanged();
					}
				}else{
					MyToast.show(self, "网络链接超时", 0);
				}
			} catch (Exception e) {
				MyToast.show(self, "网络链接超时", 0);
				e.printStackTrace();
			}
		}
	};
	private Response.ErrorListener errorLister=new Response.ErrorListener(){
		@Override
		public void onErrorResponse(VolleyError arg0) {
			// Wrapped in try, so a failure while dismissing the dialog or showing the toast is
			// only logged.
			try {
				loading.dismiss();
				MyToast.show(self, R.string.net_time_out, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Cancels any request in flight, logs the final URL, passes the new request to the loading
	 * dialog, and sends it as a single attempt with a 15 s timeout (0 retries, multiplier 1.0).
	 */
	private void initGet(){
		if(request!=null){
			request.cancel();
		}
		String url=Path.getSYHZ();
		url=HttpUtils_2.getUrl(url);
		Log.i("xibi", url);
		request=new StringRequest(Method.GET, url, lister, errorLister);
		Log.i("test", request.getUrl());
		loading.show(request);
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(request);
	};
}
