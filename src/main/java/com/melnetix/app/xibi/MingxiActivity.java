/*
 * Shows a paged list of transaction records fetched with Volley and lets the user filter them by
 * date range and, unless type is 7, by record kind. onCreate builds the kind-to-code table, sends
 * the first request and hooks the list's refresh and load-more callbacks to loadData, which sets
 * page_index and the tt mode before initGet builds the GET URL. The shared lister either replaces
 * the rows (tt 0) or appends them (tt 1), and finishFailedRequest ends the list's progress state
 * and steps page_index back after a failed load more. Checking the filter checkbox opens a popup
 * whose confirm button copies the chosen dates and kind into the fields and reloads page 1.
 */
package com.melnetix.app.xibi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.xibi.adapter.XBMXAdapter;
import com.melnetix.app.xibi.entity.XBAmountItem;
import com.melnetix.app.xibi.entity.XBAmountList;
import com.melnetix.app.xibi.view.DateTimePickDialogUtil;
import com.melnetix.app.xibi.view.MyPopupWindow;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 明细列表，可按时间和类型筛选
 */
public class MingxiActivity extends Activity implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener{
	private AutoListView lstv;

	//筛选条件的开关
	CheckBox checkbox;
	//PopupWindow窗口
	private MyPopupWindow popupWindow;
	private LayoutInflater inflater;
	private View popupWindowView;
	//单输入框时间选择器
	TextView et_birth;
	//单输入框时间选择器
	TextView et_graduation;
	//单选中的RadioGroup
	private RadioGroup rg;
	//RadioButton

	private RadioButton button1;
	private RadioButton button2;
	private RadioButton button3;
	private RadioButton button4;
	private RadioButton radioButton;
	//布局
	LinearLayout layout;
	//布局
	LinearLayout ll;
	//类型名称与类型编号的对应
	private Map<String,String> map_type = new HashMap<String,String>();
	//交易时间开始
	private String startTime = "";
	//交易时间结束
	private String endTime = "";
	//选择类型  默认为空字符串
	private String chose_type = "";
	//临时存放交易明细点击后的类型
	private String temp = "";
	private Button button;
	// 存放数据的容器
	private List<XBAmountItem> list = new ArrayList<XBAmountItem>();

	//请求处理
	StringRequest request;
	private RequestQueue mQueue;

	//请求页码
	private int page_index = 1;
	//请求的类型
	int type;

	//标志 0为刷新 1为加载更多
	int tt = 0;
	private XBMXAdapter adapter;
	UserInfoSharedPreferences userinfo;
	private String waterIn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mingxi);
		userinfo = new UserInfoSharedPreferences(getApplicationContext());
		if(map_type == null){
			map_type = new HashMap<String,String>();
		}else{
			map_type.clear();
		}
		// The labels must match the strings the radio listener puts in temp, or initGet finds no
		// code and sends no kind filter.
		map_type.put("充值","1");
		map_type.put("圈圈乐激活","2");
		map_type.put("线下消费","256");
		map_type.put("转账","128");
		initNavView();
		mQueue = Volley.newRequestQueue(this);
		// type is sent as memberType, passed to the adapter, and hides the kind selector in the
		// popup when it is 7; it is 0 when the intent carries no extra.
		type = getIntent().getIntExtra("type", 0);
		startTime="";
		endTime="";
		initView();
		initGet();
		initLister();
		checkbox.setChecked(false);
		// loadData(0) resets to page 1 in refresh mode; its own initGet cancels the request queued
		// by the call above and queues a new one.
		loadData(0);
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);
	}
	private void initLister(){
		// The adapter is given list, which the response handler clears or extends in place before
		// calling notifyDataSetChanged.
		adapter = new XBMXAdapter(this,list,type);
		lstv.setAdapter(adapter);
	}
	
	private void initView(){
		lstv = (AutoListView) findViewById(R.id.lstv);
		
		layout = (LinearLayout) findViewById(R.id.bb);
		checkbox= (CheckBox) findViewById(R.id.mingxi_checkbox);
		//为组件添加事件监听器
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// A fresh popup view is inflated on every check, so the radio group, date fields
				// and confirm button are looked up again each time; the unchecked case does
				// nothing in this listener.
				if (isChecked) {
					inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
					popupWindowView = inflater.inflate(R.layout.popupwindow, null);
					popupWindow = new MyPopupWindow(popupWindowView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					popupWindow.setView(checkbox);
					//这两行代码是处理有输入框，弹出输入法，输入法遮挡PopupWindow的相应
					//必须在popupWindow.showAsDropDown前执行，否则会出现上面描述的问题
					//必须给PopupWindow设置一个背景，否则无法获得焦点
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					//使其聚集 并获得焦点
					popupWindow.showAsDropDown(layout);
					popupWindow.setFocusable(true);
					//刷新状态
					popupWindow.update();
					rg = (RadioGroup)popupWindowView.findViewById(R.id.xibi_ridiogroup);
					ll = (LinearLayout)popupWindowView.findViewById(R.id.ll);
					// Starting temp from the active filter means confirming without touching the
					// radios keeps the current kind.
					temp=chose_type;
					button = (Button)popupWindowView.findViewById(R.id.queding);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// et_birth and et_graduation are assigned further down in this same
							// listener, before the button can be pressed, so they refer to this
							// popup's date fields.
							startTime=et_birth.getText().toString();
							endTime=et_graduation.getText().toString();
							popupWindow.dismiss();
							// Confirming always reloads from page 1 in refresh mode with the new
							// filter.
							tt = 0;
							chose_type = temp;
							loadData(0);
						}
					});
					// Preselects the radio matching the active filter, with anything else falling
					// to rb_1; since check runs before the listener below is attached, this
					// preselection does not change temp.
					if(chose_type == ""){
						rg.check(R.id.rb_1);
					}else if(chose_type == "充值"){
						rg.check(R.id.rb_2);
					}else if(chose_type == "转账"){
						rg.check(R.id.rb_3);
					}else if(chose_type == "线下消费"){
						rg.check(R.id.rb_4);
					}else{
						rg.check(R.id.rb_1);
					}
					//为RaioButton添加事件 取值
					rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							// rb_1 means no kind filter; the other three labels are keys of
							// map_type that initGet turns into codes.
							switch (checkedId) {
							case R.id.rb_1:
								temp="";
								break;
							case R.id.rb_2:
								temp="充值";
								break;
							case R.id.rb_3:
								temp="转账";
								break;
							case R.id.rb_4:
								temp="线下消费";
								break;
							default:
								temp="";
								break;
							}
						}
					});
					//type为7时隐藏类型选择
					if (type == 7) {
						ll.setVisibility(View.GONE);
					} 
					//将时间放在EditText中
					et_birth = (TextView) popupWindowView.findViewById(R.id.et_birth);
					et_birth.setText(startTime);
					et_graduation = (TextView) popupWindowView.findViewById(R.id.et_graduation);
					et_graduation.setText(endTime);
					//为时间控件添加事件监听器
					et_birth.setOnClickListener(new ButtonsOnClickListener());
					et_graduation.setOnClickListener(new ButtonsOnClickListener());
					//获取的RadioButton存起来
					button1 = (RadioButton) popupWindowView.findViewById(R.id.rb_1);
					button2 = (RadioButton) popupWindowView.findViewById(R.id.rb_2);
					button3 = (RadioButton) popupWindowView.findViewById(R.id.rb_3);
					button4 = (RadioButton) popupWindowView.findViewById(R.id.rb_4);
				}
			}
		});
	}

	//为按钮准备的监听
	private class ButtonsOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) { 
			// Each date field opens a picker seeded with its current text, or today's date as
			// yyyy-MM-dd when empty, and hands the same field to the dialog.
			if(v.getId()==R.id.et_birth){
				String t1 ="";
				if(et_birth.getText().toString().equals("")){
					t1 = getTime();
				}else{
					t1 =et_birth.getText().toString();
				}
				DateTimePickDialogUtil dialog1 = new DateTimePickDialogUtil(MingxiActivity.this,t1);
				dialog1.dateTimePicKDialog(et_birth);
			}
			if(v.getId()==R.id.et_graduation){
				String t2 ="";
				if(et_graduation.getText().toString().equals("")){
					t2 = getTime();
				}else{
					t2 = et_graduation.getText().toString();
				}
				DateTimePickDialogUtil dialog2 = new DateTimePickDialogUtil(MingxiActivity.this,t2);
				dialog2.dateTimePicKDialog(et_graduation);
			}
		}
	}

	private void selectRadioBtn(){

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open filter popup and unchecks the box; only when no popup is
		// showing does it finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if(popupWindow!=null&&popupWindow.isShowing()){
				popupWindow.dismiss();
				checkbox.setChecked(false);
			}else{
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}


	// 请求处理的lister
	private Response.Listener<String> lister = new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			Log.i("xibi", arg0.toString());
			try {
				//解析json
				XBAmountList entity = JSON.parseObject(arg0.replace("\u00ef\u00bb\u00bf","").toString(),
						XBAmountList.class);
				// Error code 1 means success; -512 shows a fixed re-login message and any other
				// code shows the server's msg.
				if (entity.getErrorCode() == 1) {
					// 保存XiBiList
					List<XBAmountItem> result = entity.getData().getList();
					// A missing list is treated as an empty page, so the list view still receives
					// a result size of 0.
					if (result == null) {
						result = new ArrayList<XBAmountItem>();
					}
					List<XBAmountItem> temp = new ArrayList<XBAmountItem>();
					for (int i = 0; i < result.size(); i++) {
						XBAmountItem item = result.get(i);
						temp.add(item);
					}
					// tt 0 (refresh) replaces all rows, while tt 1 (load more) appends the new
					// page after the existing ones.
					if (tt == 0) {
						lstv.onRefreshComplete();
						list.clear();
					} else {
						lstv.onLoadComplete();
					}
					list.addAll(temp);
					lstv.setResultSize(temp.size());
				
					adapter.notifyDataSetChanged();
					// Returning here skips finishFailedRequest, which only the failure paths below
					// reach.
					return;
				}else if (entity.getErrorCode() == -512) {
					MyToast.show(MingxiActivity.this, "你的账号可能在其他地方登陆了请从新登陆", 0);
				}
				else {
					MyToast.show(MingxiActivity.this, entity.getMsg(), 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				MyToast.show(MingxiActivity.this, "网络链接超时", 0);
			}
			finishFailedRequest();
		}
	};

	// 请求错误的lister
	private Response.ErrorListener errorLister = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			MyToast.show(MingxiActivity.this,  R.string.net_time_out,0);
			finishFailedRequest();
		}
	};

	// 请求未成功时结束刷新或加载状态
	private void finishFailedRequest() {
		// After a failed load more, page_index steps back so the next load asks for the same page
		// again; e.g. page 3 failing returns it to 2, and the next onLoad requests 3 again.
		if (tt == 0) {
			lstv.onRefreshComplete();
		} else {
			lstv.onLoadComplete();
			if (page_index > 1) {
				page_index--;
			}
		}
	}

	
	@SuppressLint("ResourceAsColor")
	private  void initGet(){
		// Cancelling the pending request stops an older page from arriving after a newer one and
		// mixing into the list.
		if (request != null) {
			request.cancel();
		}
		String url = Path.getXBMX();
		String t="";
		// An empty or unknown chose_type leaves t empty, so the URL carries type= with no value.
		if(map_type.containsKey(chose_type)){
			t = map_type.get(chose_type);
		}
		// The checkbox text turns red while any date or kind filter is set and black when all
		// three are empty.
		if(startTime.equals("")&&endTime.equals("")&&t.equals("")){
			checkbox.setTextColor(getResources().getColor(R.color.qql_text_black));
		}else{
			checkbox.setTextColor(getResources().getColor(R.color.qql_red));
		}
		Log.i("xibi", url);
		// page_index comes from loadData and type from the intent, so both must be set before this
		// call.
		url = HttpUtils_2.getUrl(url+"?"+"token="+userinfo.getTokenXB()+"&cardNo="+userinfo.getXBMemberCardNo()+"&pageSize="+HttpUtils_2.getPagesize()+"&page="+page_index+"&memberType="+type+"&startTime="+startTime+"&endTime="+endTime+"&type="+t);
		request = new StringRequest(Request.Method.GET, url, lister, errorLister);
		// 15 second timeout with zero retries, so a slow reply goes straight to errorLister.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(request);
	}
	/**
	 * 加载数据
	 * @param what
	 */
	private void loadData(int what) {
		// 0 restarts at page 1 in refresh mode, 1 moves one page on in load-more mode, and any
		// other value leaves both unchanged and just resends.
		switch (what) {
		case 0:

			tt = 0;
			page_index = 1;
			break;
		case 1:
			page_index ++;
			tt = 1;
			break;
		}
		initGet();
	}
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText(getResources().getString(R.string.xb_mingxian));
		nav_hom.setVisibility(View.GONE);

		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MingxiActivity.this.finish();
			}
		});
	}

	@Override
	public void onRefresh() {
		loadData(0);

	}
	@Override
	public void onLoad() {
		loadData(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatchers so no further requests from this screen are processed
		// after destroy.
		mQueue.stop();
	}


	//自定义方法，获得当前时间
	public String getTime(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
		String date = df.format(new Date());//获取当前日期
		return date;
	}
}
