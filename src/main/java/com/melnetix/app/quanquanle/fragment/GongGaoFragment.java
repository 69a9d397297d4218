/*
 * Shows a paged list of announcements in an AutoListView, fetching pages on a background thread
 * and applying them on the main thread through a Handler. Pull-to-refresh and load-more both go
 * through loadData, which moves page_index, sends the token, page size and page number, and parses
 * the reply in AnalyticalJson. It then posts a message whose what is 0 to replace the rows, 1 to
 * append them, or -1 for a failure that restores the previous page index. isloading blocks
 * overlapping requests until the handler clears it. The first load waits in lazyLoad until the
 * view exists and the fragment is visible, and tapping a row opens a web page for that item's id.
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
import android.widget.Toast;

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.adapter.ListViewAdapter;
import com.melnetix.app.quanquanle.model.GongGaoEntity;
import com.melnetix.app.quanquanle.model.HttpRepGongGaoEntity;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.quanquanle.view.BaseFragment;
import com.melnetix.app.quanquanle.view.QqlWebActivity;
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

public class GongGaoFragment extends BaseFragment implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	private AutoListView lstv;
	private ListViewAdapter adapter;
	private int page_index = 1;
	private List<GongGaoEntity> list = new ArrayList<GongGaoEntity>();
	UserInfoSharedPreferences userinfo;
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	/**
	 * Cached so inflation and listener setup run only once; later onCreateView calls return this
	 * same view.
	 */
	View mFragmentView;
	private boolean isloading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.qql_gonggao_fragment,
					container, false);
			userinfo = new UserInfoSharedPreferences(getActivity());
			lstv = (AutoListView) mFragmentView.findViewById(R.id.lstv);
			adapter = new ListViewAdapter(getActivity(), list);
			lstv.setAdapter(adapter);
			lstv.setOnRefreshListener(this);
			lstv.setOnLoadListener(this);
			lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Positions are offset by one: position 0 is ignored and, for example,
					// position 3 opens adapter item 2.
					if (position >= 1) {
						try {
							Intent i = new Intent();
							GongGaoEntity gaoEntity = (GongGaoEntity) adapter
									.getItem(position - 1);
							String url = Path.getGonggaoDetail() +"?infoid="+gaoEntity.getInfo_id();
							i.putExtra("url", url); 
							i.setClass(getActivity(), QqlWebActivity.class);  
							 startActivity(i); 
						} catch (Exception e) {
						}

					}
				}
			});
			isPrepared = true;
			isloading = false;
			// isPrepared is now true, so this loads at once only if the fragment is already
			// visible; otherwise a later lazyLoad call does it.
			lazyLoad();
		}
		// A cached view still attached to an earlier container must be detached, or adding it to
		// the new container throws IllegalStateException.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}

	private void initData() {
		loadData(0);
	}

	private void loadData(final int what) {
		// While a request is in flight, further refresh or load-more calls are dropped; the
		// handler clears the flag.
		if (!isloading) {
			isloading = true;
			new Thread(new Runnable() {
				public void run() {
					// Captured before the switch so a failure can undo the page move; for example,
					// load-more from page 3 sends p=4, and on failure arg2 carries 3 back.
					final int prev_index = page_index;
					try {
						boolean flag_refresh = false;
						switch (what) {
						case 0:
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
						params.put("pagesize",
								HttpUtils_2.getPagesize() + "");
						params.put("p", page_index + "");

						Log.i("token", "请求链接" + Path.getRMGongGao());
						Log.i("token", "pagesize=" + HttpUtils_2.getPagesize()
								+ "&p=" + page_index);
						HttpURLConnection conn = HttpUtils_2.sendGet(
								Path.getRMGongGao(), params, "utf-8");
						if (conn.getResponseCode() == 200) {
							InputStream inStream = conn.getInputStream();
							byte[] data = StreamTools.read(inStream);
							HttpRepGongGaoEntity entity = AnalyticalJson(new String(
									data));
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
							// arg1 carries the request kind (0 refresh, 1 load-more) and arg2 the
							// page index the handler restores.
							handler.obtainMessage(-1, what, prev_index).sendToTarget();
						}
					} catch (Exception e) {
						handler.obtainMessage(-1, what, prev_index).sendToTarget();
						e.printStackTrace();
					}
				}
			}).start();
		}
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
			isloading = false;
			try {
				if (msg.what == -1) {
					page_index = msg.arg2;
					if (msg.arg1 == 0) {
						lstv.onRefreshComplete();
					} else {
						lstv.onLoadComplete();
					}
					try {
						MyToast.show(getActivity(), R.string.net_time_out,
								Toast.LENGTH_SHORT);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Returning from finally ends the handler here whether or not the toast
						// succeeded.
						return;
					}
				} else {
					mHasLoadedOnce = true;
					HttpRepGongGaoEntity h = (HttpRepGongGaoEntity) msg.obj;
					List<GongGaoEntity> result = h.getList();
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
					mHasLoadedOnce = true;
					// The list view receives only this page's row count, not the total held in
					// list.
					lstv.setResultSize(result.size());
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		};
	};

	/**
	 * Reads res and msg, then, if data is a non-empty string, re-parses it as a JSON array and
	 * maps each record's title, content, add date and id into a GongGaoEntity. If any expected key
	 * is missing, JSONException propagates, and loadData turns it into a -1 failure message.
	 */
	private HttpRepGongGaoEntity AnalyticalJson(String data)
			throws JSONException {
		HttpRepGongGaoEntity entity = new HttpRepGongGaoEntity();
		JSONObject obj = new JSONObject(data);
		entity.setRes(obj.getInt("res"));
		entity.setMsg(obj.getString("msg"));
		if (obj.getString("data") != null && !obj.getString("data").equals("")) {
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
	protected void lazyLoad() {
		// Loads only once, and only after onCreateView has set isPrepared and the fragment is
		// visible.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		initData();
	}

}
