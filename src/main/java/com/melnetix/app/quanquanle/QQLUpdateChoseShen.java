/*
 * Shows a province list for a renewal flow and sends the user on from the chosen row. onCreate
 * reads the "grade" and "type" extras, derives grade_type, and fetches the province list through
 * initGet, whose response the shared lister turns into the contents of list and the adapter. A
 * tapped row either starts a price request with initItemGet (grade "1") that leads to a third-step
 * or detail screen, or opens QQLUpdateChosecity with the province's id and name. All requests go
 * through one Volley queue, share errorLister and are cancelled in onDestroy; a RESULT_OK from any
 * screen started here closes this one with RESULT_OK as well.
 */
package com.melnetix.app.quanquanle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.adapter.ListViewChooseCityAdapter;
import com.melnetix.app.quanquanle.model.CityChooseEntity;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 续费 省 选择列表
 */
public class QQLUpdateChoseShen extends Activity {
	
	private AutoListView lstv;
	LoadingDialog loading;
	Activity self;
	/**
	 * Backing data for the adapter; lister clears and refills this same list object, so the
	 * adapter keeps a valid reference.
	 */
	private List<CityChooseEntity> list = new ArrayList<CityChooseEntity>();
	private ListViewChooseCityAdapter adapter;
	/**
	 * Chooses between refresh and load-more handling in lister; nothing in this class changes it,
	 * so every successful list response clears and replaces list.
	 */
	int tt = 0;
	private static final String TAG = "123";
	/**
	 * request holds the current list fetch and request_item the current price fetch; each is
	 * cancelled before being replaced, so only the latest of its kind is pending.
	 */
	StringRequest request,request_item;
	private RequestQueue mQueue;
	String searcharea,searchgrade;
	int type;
	String  grade;
	String grade_type;
	
	/**
	 * 请求获取
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qql_yw_update_second);
		self = QQLUpdateChoseShen.this;
		grade= getIntent().getStringExtra("grade");
		type = getIntent().getIntExtra("type", 0);//业务类型
		// grade_type keeps grade only when grade is "1"; any other grade sends "0". Example: grade
		// "1" with type 3 gives "1".
		if(grade.equals("1"))
		{
			grade_type = "1";
		}
		else{
			grade_type = "0";
		}
		// Types 4 to 7 override the branch above, so grade "1" with type 5 still sends "0".
		if(type==4 || type==5 ||type==6 || type==7)
		{
			grade_type = "0";
		}
		loading = new LoadingDialog(self);
		initNavView();
		mQueue = Volley.newRequestQueue(this);
		initView();
		initData();
		initGet();
		initLister();
		// initGet already ran on the line above; this second call cancels that request and queues
		// an identical one.
		loadData(0);
	}
	
	private void initData() {
		Intent i = getIntent();
		searcharea = i.getStringExtra("quyu");
		searchgrade = i.getStringExtra("dengji");
		
	}
	private void initLister() {
		// The adapter wraps list itself, so later clear/addAll calls appear once
		// notifyDataSetChanged is called.
		adapter = new ListViewChooseCityAdapter(this, list);
		lstv.setAdapter(adapter);
		
		lstv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any exception while handling a tap, such as an out-of-range index, is swallowed
				// and the tap does nothing.
				try {
					// Row positions are offset by one: position 0 is ignored and position 1 maps
					// to list item 0.
					if(position>=1){
						CityChooseEntity gaoEntity = adapter.getItem(position-1);
						// Grade "1" asks for the price at the province level; any other grade
						// drills down to the city list.
						if(grade.equals("1") )//省长  下一个列表是 市
						{
							//请求一个接口 获取 在哪里
							initItemGet(gaoEntity);
						}
						else
						{
						 
							Intent b = new Intent();
							b.setClass(QQLUpdateChoseShen.this, QQLUpdateChosecity.class);
							b.putExtra("grade", grade);
							b.putExtra("type", type);
							b.putExtra("id", gaoEntity.getArea_id());
							b.putExtra("user_province", gaoEntity.getArea_name());
							// Request code 1; onActivityResult reacts only to the result code, not
							// to this code.
							startActivityForResult(b, 1);
						}
					}
				} catch (Exception e) {
				}
			}
			
		});
	}
	private void initView() {
		lstv = (AutoListView) findViewById(R.id.lstv);
	}
	
	/**
	 * 选择 地区   返回价格
	 * @param entity
	 */
	private void initItemGet(final CityChooseEntity entity) {
		if (request_item != null) {
			request_item.cancel();
		}
		String url = Path.getUpdateMoney();
		// The price URL carries only type and grade; the chosen entity is used only for the extras
		// of the next screen.
		url += "?type=" + type +"&grade=" + grade;
		Log.i(TAG, url);
		request_item = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, response);
						// Removes every occurrence of this three-character sequence so JSONObject
						// can parse the body.
						String s = response.replace("\u00ef\u00bb\u00bf", "");
						loading.dismiss();
						try {
			            	JSONObject j = new JSONObject(s);
			            	// getInt/getString throw JSONException when "res" or "msg" is missing,
			            	// which ends in the catch and shows the timeout message.
			            	int res = j.getInt("res");
			            	String msg = j.getString("msg");
			            	if(res==1)
			            	{
			            		// Type 2 goes to QQLYWUpdateThird with the area id under
			            		// "areaname"; every other type goes to ShangJiaDetailActivity with
			            		// the province name.
			            		if(type == 2)
			            		{
			            			Intent i3 = new Intent();
			        				i3.putExtra("maxmoney",j.getString("data"));
			        				i3.putExtra("type", type);
			        				i3.putExtra("areaname", entity.getArea_id());
			        				i3.putExtra("grade", grade);//当前grade
			        				i3.setClass(self, QQLYWUpdateThird.class);
			        				startActivityForResult(i3,1);
			            		}
			            		else
			            		{
			            			Intent i3 = new Intent();
			        				i3.putExtra("maxmoney",j.getString("data"));
			        				i3.putExtra("type", type);
			        				i3.putExtra("user_province", entity.getArea_name());
			        				i3.setClass(self, ShangJiaDetailActivity.class);
			        				startActivityForResult(i3,1);
			            		}
			            	}
			            	else
			            	{
			            		MyToast.show(self, msg, 0);
			            	}
						} catch (JSONException e) {
							e.printStackTrace();
							MyToast.show(self, R.string.net_time_out, 0);
						}
						 
					}
				}, errorLister);
		Log.i(TAG, request.getUrl());
		loading.show(request_item);
		// 15-second timeout, zero retries, backoff multiplier 1.0.
		request_item.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0F));
		mQueue.add(request_item);
	}
	/**
	 * 请求一级地区  省 列表
	 */
	@SuppressLint("ResourceAsColor")
	private void initGet() {
		if (request != null) {
			request.cancel();
		}
		String url = Path.getUpdateChooseCity();
		url += "?type=" + type +"&grade=" + grade_type;
		Log.i(TAG, url);
		request = new StringRequest(Request.Method.GET, url, lister, errorLister);
		Log.i(TAG, request.getUrl());
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0F));
		mQueue.add(request);
	}
	/**
	 * 获取当前的地区 下级地区
	 */
	private void initGetNext(CityChooseEntity c)
	{
		// Shares the request field with initGet, so starting either one cancels a pending fetch of
		// the other.
		if (request != null) {
			request.cancel();
		}
		String url = Path.getUpdateNext();
		url += "?type=" + type +"&grade=" + grade + "&parentid=" + c.getArea_id();
		Log.i(TAG, url);
		request = new StringRequest(Request.Method.GET, url, lister_city, errorLister);
		Log.i(TAG, request.getUrl());
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0F));
		mQueue.add(request);
	}
	
	private Response.Listener<String> lister_item = new Response.Listener<String>() {//请求成功回调
		@Override
		public void onResponse(String response) {
			Log.i(TAG, response);
			loading.dismiss();
			
			Intent i2 = new Intent();
			i2.putExtra("maxmoney","");
			
		}
	};
	
	private Response.Listener<String> lister_city = new Response.Listener<String>() {//请求成功回调
		@Override
		public void onResponse(String response) {
			Log.i(TAG, response);
			
			CityChoose entity = JSON.parseObject(response.toString(), CityChoose.class);
			if (entity.getRes() == 1) {
				
			} else {
				MyToast.show(QQLUpdateChoseShen.this, entity.getMsg(), 0);
				 
			}
			
		}
	};
	
	private Response.Listener<String> lister = new Response.Listener<String>() {//请求成功回调
		@Override
		public void onResponse(String response) {
			Log.i(TAG, response);
			try {
				String r = response.replace("\u00ef\u00bb\u00bf", "");
				boolean b = true;
				// Built only to validate: a body that is not a JSON object throws here, is caught
				// below and leaves list unchanged.
				new JSONObject(r);
				if(b)
				{
					CityChoose entity = JSON.parseObject(r.toString(), CityChoose.class);
					if (entity.getRes() == 1) {
						List<CityChooseEntity> result = entity.getData();
						if (result == null) {
							// A missing "data" becomes an empty list, so the list is cleared and
							// setResultSize receives 0.
							result = new ArrayList<CityChooseEntity>();
						}
						if (tt== 0) {
							lstv.onRefreshComplete();
							list.clear();
						} else {
							lstv.onLoadComplete();
						}
						list.addAll(result);
						lstv.setResultSize(result.size());
						
						
						adapter.notifyDataSetChanged();
					} else {
					
						 MyToast.show(QQLUpdateChoseShen.this, entity.getMsg(), 0);

					}
				}
				else
				{
					 
					
						lstv.onLoadComplete();
						list.addAll(new ArrayList<CityChooseEntity>());
						lstv.setResultSize(0);
						adapter.notifyDataSetChanged();
					
				}
				 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	
	//返回错误的处理
	private Response.ErrorListener errorLister = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			loading.dismiss();
		 
			// Shared by both the list and the price requests, so any network failure shows the
			// same timeout message.
			MyToast.show(QQLUpdateChoseShen.this, R.string.net_time_out, 0);
		}
	};
	
	 
	/**
	 * 写一个Activity接受关闭的请求  全关闭
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK from a child screen closes this screen too and passes RESULT_OK upward, so
		// the whole chain of selection screens closes in turn.
		if(resultCode==Activity.RESULT_OK )
		{
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
	
	/**
	 * The what argument is ignored; every call simply restarts the province fetch.
	 */
	private void loadData(final int what) {
		initGet();
	}
	
	@Override
	protected void onDestroy() {
		// The filter accepts every request, so all pending list and price requests are cancelled
		// before the queue's dispatchers stop.
		mQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> r) {
				return true;
			}
		});
		mQueue.stop();
		super.onDestroy();
	}
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back =  (LinearLayout)findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button button = (Button) findViewById(R.id.btnnext);
		// Header title for this level.
		nav_text.setText("省");
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
	}
 
}
