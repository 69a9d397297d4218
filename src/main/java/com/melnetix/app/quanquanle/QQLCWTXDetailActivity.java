/*
 * Shows a paged, pull-to-refresh list of records that are fetched by a POST carrying the stored
 * token. onCreate binds the shared list to the adapter and list view, then starts a first refresh.
 * The refresh and load-more callbacks both go through loadData, which runs the request on a new
 * thread and posts either the parsed result or a time_out message to the handler. The handler runs
 * on the main thread and is the only code that changes list and page_index. A refresh replaces the
 * list's contents, and a load-more appends to them.
 */
package com.melnetix.app.quanquanle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melnetix.app.R;
import com.melnetix.app.quanquanle.adapter.ListViewCaiWuTXAdapter;
import com.melnetix.app.quanquanle.model.HttpRepCaiWuTXDEntity;
import com.melnetix.app.quanquanle.model.TiXianEntity;
import com.melnetix.app.quanquanle.model.XinXiEntity;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.StreamTools;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提现记录
 */
public class QQLCWTXDetailActivity extends Activity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private AutoListView lstv;
	private ListViewCaiWuTXAdapter adapter;
	/**
	 * Last page number whose result was applied. Load-more asks for page_index + 1, and the value
	 * is set from msg.arg2 only after a success, so a failed load leaves it unchanged and the next
	 * load asks for the same page again.
	 */
	private int page_index = 1;
	/**
	 * The adapter holds this same instance, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<TiXianEntity> list = new ArrayList<TiXianEntity>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qql_cw_tx_deail);
		initNavView();
		lstv = (AutoListView) findViewById(R.id.lstv);
		adapter = new ListViewCaiWuTXAdapter(this, list);
		lstv.setAdapter(adapter);
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);
		
		initData();
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button button = (Button) findViewById(R.id.btnnext);

		nav_text.setText(getResources().getString(R.string.qql_tx_detail));

		nav_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	private void initData()
	{
		// The first load counts as a refresh, so it asks for page 1.
		loadData(LOAD_TYPE_REFRESH);
	}
	
	private void loadData(final int what)
	{
		// The page is fixed on the calling thread before the worker starts: with page_index 3,
		// load-more asks for 4, and a refresh always asks for 1.
		final int page = what == LOAD_TYPE_MORE ? page_index + 1 : 1;
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					// Maps the request type to a success code: refresh gives 1 (REFRESH_SUCCESS),
					// and load-more or any other value keeps 0 (LOAD_SUCCESS).
					int posttion = 0;
					switch (what) {
					case LOAD_TYPE_REFRESH:
						posttion = 1;
						break;
					case LOAD_TYPE_MORE:
						posttion = 0;
					default:
						break;
					}
					Map<String, String> params = new HashMap<String, String>();
					params.put("token",new UserInfoSharedPreferences(getApplicationContext()).getToken());
					params.put("page", page+"");
					params.put("pagesize", HttpUtils_2.getPagesize()+"");

					HttpURLConnection conn = HttpUtils_2.sendPost(Path.getTiXianDetial(), params, "utf-8");
					// A non-200 status is reported the same way as an exception, as time_out with
					// the request type in arg1, so the handler knows which spinner to stop.
					if (conn.getResponseCode() == 200) {
						byte[] data = StreamTools.read(conn.getInputStream());
						Log.i("token", new String(data));
						JSONObject jsonObject = new JSONObject(new String(data));

						Message msg = Message.obtain();
						// A missing "data" key, an empty string or the literal text "null" is
						// treated as an empty result, so an empty entity is still posted and the
						// spinner completes.
						if (jsonObject.has("data") && 
							!jsonObject.getString("data").equals("") && 
							!jsonObject.getString("data").equals("null")) 
						{
							// The whole body is parsed a second time with fastjson into the
							// response entity; org.json only checks that the data is there.
							HttpRepCaiWuTXDEntity model = JSON.parseObject(new String(data), HttpRepCaiWuTXDEntity.class);
							if (posttion == 0) {
								msg.what = LOAD_SUCCESS;
							} else if (posttion == 1) {
								msg.what = REFRESH_SUCCESS;
							}
							msg.obj = model;
						}else{
							HttpRepCaiWuTXDEntity model = new HttpRepCaiWuTXDEntity();
							msg.what = posttion == 0 ? LOAD_SUCCESS : REFRESH_SUCCESS;
							msg.obj = model;
						}
						// arg2 carries the requested page so the handler can store it only on
						// success.
						msg.arg2 = page;
						handler.sendMessage(msg);
					}else{
						handler.sendMessage(handler.obtainMessage(time_out, what, 0));
					}
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(time_out, what, 0));
					e.printStackTrace();
				}
			}
		};
		new Thread(runnable).start();
	}
	
	/**
	 * Request types and message codes share the values 0 and 1; request types travel in arg1 and
	 * codes in what, so they never clash.
	 */
	private static final int LOAD_TYPE_REFRESH = 0x0;
	private static final int LOAD_TYPE_MORE = 0x1;

	private static final int REFRESH_SUCCESS = 0x0;
	private static final int LOAD_SUCCESS = 0x1;
	private static final int MSG_REFRESH = 0x2;
	private static final int MSG_LOAD = 0x3;
	private static final int MSG_FAIL = 0x4;
	
	/**
	 * -1 keeps the timeout distinct from every success code.
	 */
	private static final int time_out = -1;
	private XinXiEntity updateXinXiEntity;

	
	/**
	 * Created as a field on the main thread, so handleMessage runs on the UI thread, where the
	 * list and adapter may be changed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				if(msg.what == time_out)
				{
					MyToast.show(QQLCWTXDetailActivity.this, R.string.net_time_out, 0);
					if (msg.arg1 == LOAD_TYPE_MORE) {
						lstv.onLoadComplete();
					} else {
						lstv.onRefreshComplete();
					}
				}else{

					
					HttpRepCaiWuTXDEntity model = (HttpRepCaiWuTXDEntity) msg.obj;
					// getData can be null for the empty entity; each case below substitutes an
					// empty list where it reads listM.
					List<TiXianEntity> listM = model.getData();
					switch (msg.what) {
					case REFRESH_SUCCESS:
						// After a refresh this sets page_index back to 1.
						page_index = msg.arg2;
						lstv.onRefreshComplete();
						list.clear();
						// The empty list keeps addAll and the later listM.size() from throwing.
						if (listM == null) {
							listM = new ArrayList<TiXianEntity>();
						}
						list.addAll(listM);
						break;
					case LOAD_SUCCESS:
						page_index = msg.arg2;
						lstv.onLoadComplete();
						if (listM == null) {
							listM = new ArrayList<TiXianEntity>();
						}
						list.addAll(listM);
						break;
					// Replaces the list, shows the server message and, when arg1 equals MSG_FAIL,
					// opens the detail screen with updateXinXiEntity under "gonggao".
					case MSG_REFRESH:
						lstv.onRefreshComplete();
						list.clear();
						list.addAll(listM);
						MyToast.show(QQLCWTXDetailActivity.this, model.getMsg(), 1);
						if(msg.arg1 == MSG_FAIL)
						{
							Intent i = new Intent();
							Bundle b = new Bundle();
							b.putSerializable("gonggao", updateXinXiEntity);
							i.putExtras(b);
							i.setClass(QQLCWTXDetailActivity.this, QQLXinXiDeailActivity.class);
							startActivity(i);
						}
						break;
					case MSG_LOAD:
						MyToast.show(QQLCWTXDetailActivity.this, model.getMsg(), 1);
					default:
						break;
					}
					// Passes the number of items in the page just received, not the list total,
					// and redraws the adapter.
					if (msg.what != MSG_LOAD) {
						lstv.setResultSize(listM.size());
						adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	public void onRefresh() {
		loadData(LOAD_TYPE_REFRESH);
	}

	@Override
	public void onLoad() {
		loadData(LOAD_TYPE_MORE);
	}
}
