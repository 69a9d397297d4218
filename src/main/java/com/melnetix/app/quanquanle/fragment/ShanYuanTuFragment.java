/*
 * Shows member data in two views switched by a CheckBox: a tree in a ListView with TreeAdapter,
 * filled by one request of up to 1000 records, and a paged AutoListView filled page by page.
 * lazyLoad starts the tree load, and the flat list is first fetched only when the user switches to
 * it. Both loads run on worker threads, parse the reply with fastjson and hand the result to their
 * own Handler; only the tree load is guarded by isloading and shows a LoadingDialog. Each onResume
 * also sends a Volley GET for the total and online user counts into two TextViews, and onDestroy
 * cancels that request and stops the queue.
 */
package com.melnetix.app.quanquanle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.melnetix.app.quanquanle.QQLSYTItem;
import com.melnetix.app.quanquanle.adapter.ListViewShanYuanTuAdapter;
import com.melnetix.app.quanquanle.model.GongGaoEntity;
import com.melnetix.app.quanquanle.model.HttpRepGongGaoEntity;
import com.melnetix.app.quanquanle.model.HttpRepShanYuanTuEntity;
import com.melnetix.app.quanquanle.model.ShanYuanTuEntity;
import com.melnetix.app.quanquanle.tree.HttpRepFileBean;
import com.melnetix.app.quanquanle.treelistview.Node;
import com.melnetix.app.quanquanle.treelistview.TreeAdapter;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.quanquanle.view.BaseFragment;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.StreamTools;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShanYuanTuFragment extends BaseFragment implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	private AutoListView lstv;
	private ListViewShanYuanTuAdapter adapter;
	private int page_index = 1;
	private List<ShanYuanTuEntity> list = new ArrayList<ShanYuanTuEntity>();
	UserInfoSharedPreferences userinfo;
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	View mFragmentView;
	private boolean isloading;
	CheckBox btn_qiehuan; 
	private ListView mTree;
	/**
	 * Set only to true, in onCreateView, so lazyLoad always takes the tree branch.
	 */
	private boolean istree; 

	private List<Node> mDataList;
	TreeAdapter tree_adapter; 
	private TextView count; 
	private TextView onlinecount;
	private RequestQueue mQueue;
	StringRequest request;
	LoadingDialog loading;
	/**
	 * Makes the flat list fetch its first page only on the first switch to it; later switches just
	 * change visibility.
	 */
	private boolean isfirst;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mFragmentView == null) {
			userinfo = new UserInfoSharedPreferences(getActivity());
			// Created once with the cached view and reused by every initGet call.
			mQueue = Volley.newRequestQueue(getActivity());
			loading = new LoadingDialog(getActivity());
			isfirst = true;
			istree = true;
			mFragmentView = inflater.inflate(R.layout.syt_fragmet, container,
					false);
			count = (TextView) mFragmentView.findViewById(R.id.count);
			onlinecount = (TextView) mFragmentView.findViewById(R.id.online_count);
			mTree = (ListView) mFragmentView.findViewById(R.id.id_tree);
			lstv = (AutoListView) mFragmentView.findViewById(R.id.lstv);
			adapter = new ListViewShanYuanTuAdapter(getActivity(), list); 
			lstv.setAdapter(adapter);
			btn_qiehuan = (CheckBox) mFragmentView.findViewById(R.id.qiehuan);
			lstv.setOnRefreshListener(this);
			lstv.setOnLoadListener(this);
			btn_qiehuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Checked shows the tree and unchecked shows the flat list; the first uncheck
					// also triggers the initial page load.
					if(isChecked){
						lstv.setVisibility(View.GONE);
						mTree.setVisibility(View.VISIBLE); 
					}else{
						if(isfirst){
							initData();
							isfirst = false;
						}
						lstv.setVisibility(View.VISIBLE);
						mTree.setVisibility(View.GONE);
					} 
				}
			});
			lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					if (position >= 1) {
						try {
							Intent i = new Intent();
							// Position 0 is skipped, so position n maps to adapter item n - 1.
							// Only entries whose hasNext is true open QQLSYTItem, with the entity
							// passed as a Serializable extra.
							ShanYuanTuEntity gaoEntity = adapter
									.getItem(position - 1);
							if(gaoEntity.hasNext()){ 
								Bundle bundle = new Bundle();
								bundle.putSerializable("shanyuantu", gaoEntity);
								i.putExtras(bundle);
								i.setClass(getActivity(), QQLSYTItem.class);  
								 startActivity(i);  
							} 
							
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			});
			mDataList = new ArrayList<Node>(); 
			tree_adapter = new TreeAdapter(getActivity(), mDataList);
			mTree.setAdapter(tree_adapter); 
			isPrepared = true; 
			// Runs only after isPrepared is set; lazyLoad still returns early unless the fragment
			// is visible and nothing has loaded yet.
			lazyLoad();
		}
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The counts are re-requested on every resume; initGet cancels any earlier request first.
		initGet();
	}

	private void loadData_Tree() {
		// The flag and the dialog stay set until handler_tree runs, on success or on failure.
		if (!isloading) {
			isloading = true;
			loading.show();
			new Thread(new Runnable() {
				public void run() {
					try {
						Map<String, String> params = new HashMap<String, String>();
						params.put("token", userinfo.getToken());
						params.put("pagesize",
								"1000");
						params.put("page",  1 + "");
						HttpURLConnection conn = HttpUtils_2.sendGet(
								Path.getShanYuanTu(), params, "utf-8");
						if (conn.getResponseCode() == 200) {
							InputStream inStream = conn.getInputStream();
							byte[] data = StreamTools.read(inStream);

							HttpRepFileBean entity = JSON.parseObject(new String(
									data), HttpRepFileBean.class);
							Log.i("token", new String(data));
							Message msg = Message.obtain();
							msg.obj = entity;
							handler_tree.sendMessage(msg);
						} else {
							handler_tree.sendEmptyMessage(-1);
						}
					} catch (Exception e) {
						handler_tree.sendEmptyMessage(-1);

						e.printStackTrace();
					}
				}
			}).start();
		} 
	}

	private void initData() {
		loadData(0);
	}

	private void loadData(final int what) {
			new Thread(new Runnable() {
				public void run() {
					try {
						boolean flag_refresh = false;
						switch (what) {
						case 0:
							// page_index moves before sending; the handler rolls back a failed
							// load-more.
							page_index = 1;
							flag_refresh = true;
							break;
						case 1:
							page_index++;
							flag_refresh = false;
							break;
						}
						Map<String, String> params = new HashMap<String, String>();
						params.put("token", userinfo.getToken());
						params.put("pagesize", HttpUtils_2.getPagesize() + "");
						params.put("page", page_index + "");
						HttpURLConnection conn = HttpUtils_2
								.sendGet(Path.getShanYuanTu(), params, "utf-8");
						if (conn.getResponseCode() == 200) {
							InputStream inStream = conn.getInputStream();
							byte[] data = StreamTools.read(inStream);

							HttpRepShanYuanTuEntity entity = JSON.parseObject(
									new String(data),
									HttpRepShanYuanTuEntity.class);
							Log.i("token", new String(data));
							Message msg = Message.obtain();
							if (flag_refresh) {
								msg.what = 0;
							} else {
								msg.what = 1;
							}
							msg.obj = entity;
							handler.sendMessage(msg);
						} else {
							// arg1 tells the handler which kind of load failed; arg2 is not read
							// for this list.
							handler.obtainMessage(-1, what, 0).sendToTarget();
						}
					} catch (Exception e) {
						handler.obtainMessage(-1, what, 0).sendToTarget();

						e.printStackTrace();
					}
				}
			}).start();
	}

	@Override
	public void onRefresh() {
		loadData(0);
	}

	@Override
	public void onLoad() {
		loadData(1);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			try {
				if (msg.what == -1) {
					// A failed load-more steps page_index back; for example, page 2 advanced to 3,
					// then the failure returns it to 2. A failed refresh leaves it at 1.
					if (msg.arg1 == 1) {
						page_index--;
						lstv.onLoadComplete();
					} else {
						lstv.onRefreshComplete();
					}
					MyToast.show(getActivity(), R.string.net_time_out,
							Toast.LENGTH_SHORT);
				} else {
					HttpRepShanYuanTuEntity h = (HttpRepShanYuanTuEntity) msg.obj;
					// The adapter receives the reply's service value along with the rows on every
					// successful load, refresh or load-more.
					adapter.setService(h.getService());
					List<ShanYuanTuEntity> result = h.getData();
					switch (msg.what) {
					case 0:
						lstv.onRefreshComplete();
						list.clear();
						list.addAll(result);
						break;
					case 1:
						lstv.onLoadComplete();
						list.addAll(result);
						break;
					}  
					// The list view receives only this page's row count.
					lstv.setResultSize(result.size());
					adapter.notifyDataSetChanged(); 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		};
	};

	private Handler handler_tree = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				// These flags are reset even when the load failed, so later lazyLoad calls return
				// early instead of retrying the tree.
				isloading = false;
				mHasLoadedOnce = true;
				loading.dismiss();
				if (msg.what == -1) {
					Toast.makeText(getActivity(),
									getResources().getString(
											R.string.net_time_out),
									Toast.LENGTH_LONG).show();
				} else {
					HttpRepFileBean h = (HttpRepFileBean) msg.obj; 
					 List<Node> result = h.getData(); 
					 Log.i("xibi", "lail");
					 tree_adapter.setService(h.getService());
					 // The tree's node list is replaced as a whole with the nodes from this reply.
					 tree_adapter.setmDataList(result);
					tree_adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		};
	};


	private HttpRepGongGaoEntity AnalyticalJson(String data)
			throws JSONException {
		HttpRepGongGaoEntity entity = new HttpRepGongGaoEntity();
		JSONObject obj = new JSONObject(data);
		entity.setRes(obj.getInt("res"));
		entity.setMsg(obj.getString("msg"));
		if (obj.getString("data") != null
				&& !obj.getString("data").equals("")) {
			JSONArray ja = new JSONArray(obj.getString("data"));
			List<GongGaoEntity> list = new ArrayList<GongGaoEntity>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				GongGaoEntity entity2 = new GongGaoEntity();
				entity2.setTitle(jo.getString("information_title"));
				entity2.setContent(jo.getString("information_content"));
				entity2.setTime(jo.getLong("information_adddate"));
				entity2.setInfo_id(jo.getString("information_id"));
				list.add(entity2);
			}
			entity.setList(list);
			return entity;
		} else {
			return entity;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mFragmentView != null) {
			((ViewGroup) mFragmentView.getParent()).removeView(mFragmentView);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (request != null) {
			request.cancel();
		}
		if (mQueue != null) {
			mQueue.stop();
		}
	}
	/**
	 * Parses the reply as JSON and shows usernum and onlinenum. A value that is null, the text
	 * "null" or empty is shown as "0"; any parse error is only printed.
	 */
	private Response.Listener<String> lister = new Response.Listener<String>() {
		@Override
		public void onResponse(String data) { 
			Log.i("xibi",  data);
			try {
				String s = data.replace("ï»¿", "");
				
				JSONObject json = new JSONObject(s);
				if(json.getString("usernum")!=null&&!json.getString("usernum").equals("null")&&!json.getString("usernum").equals("")){
					count.setText(json.getString("usernum"));
				}else{
					count.setText("0");
				}
				if(json.getString("onlinenum")!=null&&!json.getString("onlinenum").equals("null")&&!json.getString("onlinenum").equals("")){
					onlinecount.setText(json.getString("onlinenum"));
				}else{
					onlinecount.setText("0");
				}
			} catch (Exception e) {
				e.printStackTrace(); 
			}
		}
	};

	 
	/**
	 * Any Volley failure, including the timeout set in initGet, shows the network time-out toast.
	 */
	private Response.ErrorListener errorLister = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			try {
				MyToast.show(getActivity(), R.string.net_time_out,
						Toast.LENGTH_SHORT);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	/**
	 * Cancels any request still pending so that only one counts request is outstanding, then
	 * queues a new GET to the online-count path.
	 */
	private void initGet() {
		if (request != null) {
			request.cancel();
		}
		String url = Path.getOnline();
		request = new StringRequest(Request.Method.GET, url, lister,
				errorLister);
		Log.i("test", request.getUrl());
		// 15-second timeout, zero retries and a backoff multiplier of 1.0, so a slow reply fails
		// once and goes straight to errorLister.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(request);
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		// With istree true, this branch is never taken; if it were, it would mark the list's first
		// load as done and fetch page 1 directly.
		if (!istree) {
			isfirst = false;
			initData();
		}else{ 
			loadData_Tree();
		}
	}

}
