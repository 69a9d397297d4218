/*
 * Shows a paged list of system announcements fetched over HTTP, and a tap on one opens
 * QqlWebActivity with that item's URL and title. onCreateView builds and caches the view once,
 * then calls lazyLoad, which fetches the first page only when the fragment is prepared, visible
 * and not yet loaded. Pull-to-refresh and load-more both go through loadData, which sends the
 * request on a worker thread, parses the JSON reply and passes the result to handler on the main
 * thread. loadData sets the shared isloading flag and page_index, handler clears the flag, and
 * handler steps page_index back when a next-page request fails.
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

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.adapter.XiTongListviewItem;
import com.melnetix.app.quanquanle.model.XiTongGongGaoEntity;
import com.melnetix.app.quanquanle.model.XiTongGongGaoItem;
import com.melnetix.app.quanquanle.model.XiTongGonggao;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.quanquanle.view.BaseFragment;
import com.melnetix.app.quanquanle.view.QqlWebActivity;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.StreamTools;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//系统公告
public class XiTongGongGaoFragment extends BaseFragment implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private XiTongListviewItem adapter;
	private AutoListView lstv;
	/**
	 * 1-based page number sent as the page parameter: a refresh resets it to 1, a load raises it,
	 * and handler lowers it again after a failed load.
	 */
	private int page_index = 1;
	/**
	 * Backing list of the adapter; only handler changes it, and it does so on the main thread.
	 */
	private List<XiTongGongGaoItem> list = new ArrayList<XiTongGongGaoItem>();

	/**
	 * True while a page request runs; loadData sets it and handler clears it, so a refresh or load
	 * started in the meantime is dropped.
	 */
	private boolean isloading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, so the listeners, the adapter and
		// the first load are set up only once per fragment instance.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.qql_gonggao_fragment,
					container, false);
			lstv = (AutoListView) mFragmentView.findViewById(R.id.lstv);
			adapter = new XiTongListviewItem(getActivity(), list);
			lstv.setAdapter(adapter);
			lstv.setOnRefreshListener(this);
			lstv.setOnLoadListener(this);
			lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// Positions are one ahead of adapter indices: position 0 opens nothing, and
					// position 3 opens adapter item 2.
					if (arg2 >= 1) {
						try {
							Intent i = new Intent();
							XiTongGongGaoItem gaoEntity = XiTongGongGaoFragment.this.adapter.getItem(arg2-1);
							String url = gaoEntity.getNews_url();

							i.putExtra("url", url);
							i.putExtra("title", gaoEntity.getNews_title());
							i.setClass(XiTongGongGaoFragment.this.getActivity(), QqlWebActivity.class);
							startActivity(i);
						} catch (Exception e) {
						}
					}
				}
			});
			// lazyLoad may proceed once lstv and adapter exist; calling it here covers a fragment
			// that is already visible.
			isPrepared = true;
			isloading = false;
			lazyLoad();
		}
		// 缓存的mFragmentView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个mFragmentView已经有parent的错误。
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
		if (isloading) {// 判断是否正在下载数据,防止重复下载
			return;
		}
		isloading = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					// The kind is mapped through what_threat and back again when the message is
					// built, so msg.what ends up equal to what: 0 for refresh, 1 for load more.
					int what_threat = 0;
					switch (what) {
					case 0:
						what_threat = 1;
						page_index = 1;
						break;
					case 1:
						what_threat = 0;
						page_index++;
						break;
					}
					Map<String, String> params = new HashMap<String, String>();
					params.put("pagesize", HttpUtils_2.getPagesize() + "");
					params.put("page", page_index + "");
					String road = Path.getxitonggonggao();
					Log.i("token", "请求链接" + Path.getRMGongGao());
					conn = HttpUtils_2.sendGet(road,
							params, "utf-8");

					// Only HTTP 200 is parsed; another status, a parse error or an I/O error sends
					// what -1 with arg1 set to the request kind.
					if (conn.getResponseCode() == 200) {
						byte[] data = StreamTools.read(conn.getInputStream());
						XiTongGonggao entity = AnalyticalJson(new String(data));

						Log.i("token", new String(data));
						Message msg = Message.obtain();
						if (what_threat == 0) {
							msg.what = 1;
						} else if (what_threat == 1) {
							msg.what = 0;
						}

						msg.obj = entity;
						handler.sendMessage(msg);
					} else {
						handler.sendMessage(handler.obtainMessage(-1, what, 0));
					}
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(-1, what, 0));
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// Replies that arrive after the activity is gone are dropped before the view is
			// touched, and isloading then stays true.
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			isloading = false;
			try {
				if (msg.what == -1) {
					// arg1 holds the original kind, and a failed load undoes its increment: if
					// page 3 fails, page_index drops back to 2 and the next load asks for page 3
					// again.
					if (msg.arg1 == 1) {
						page_index--;
						lstv.onLoadComplete();
					} else {
						lstv.onRefreshComplete();
					}
					try {
						MyToast.show(getActivity(), R.string.net_time_out, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}

				// Set only on a successful reply, so after a failed first fetch lazyLoad will try
				// again.
				mHasLoadedOnce = true;// 标记当前界面已加载
				XiTongGonggao h = (XiTongGonggao) msg.obj;
				List<XiTongGongGaoItem> result = null;
				if (h != null && h.getData() != null) {
					result = h.getData().getLastnewslist();
				}
				// A reply with no data or no lastnewslist counts as an empty page, so
				// result.size() is 0 below.
				if (result == null) {
					result = new ArrayList<XiTongGongGaoItem>();
				}
				switch (msg.what) {
				case 0:
					// 下拉刷新
					lstv.onRefreshComplete();// 刷新完成
					// A refresh replaces the list with page 1; a load appends the next page.
					list.clear();
					list.addAll(result);
					break;

				case 1:
					/* 加载数据 */
					lstv.onLoadComplete();// 加载完成
					list.addAll(result);
					break;
				default:
					break;
				}

				lstv.setResultSize(result.size()); // 设置返回结果的大小，用于判断是否需要加载
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	public void onRefresh() {
		loadData(0);
	}

	@Override
	public void onLoad() {
		loadData(1);
	}

	/**
	 * Fills res and msg, then the optional data.lastnewslist array. news_title and news_url are
	 * required on every item, and a missing one throws JSONException, which loadData turns into a
	 * failure message. news_adddate is read only when it is present and not empty.
	 */
	private XiTongGonggao AnalyticalJson(String data) throws JSONException {
		XiTongGonggao entity = new XiTongGonggao();
		Log.i("xibi", data);
		// A data holder is always attached, so in handler getData() is never null for a reply
		// parsed here.
		entity.setData(new XiTongGongGaoEntity());

		JSONObject obj = new JSONObject(data);
		entity.setRes(obj.getInt("res"));
        entity.setMsg(obj.getString("msg"));
        if (obj.has("data") && obj.getString("data")!=null && !obj.getString("data").equals("")) {
            JSONObject j = new JSONObject(obj.getString("data"));
            if (j.has("lastnewslist") && j.getString("lastnewslist")!=null  && !j.getString("lastnewslist").equals("")){
                JSONArray ja = new JSONArray(j.getString("lastnewslist"));
                List<XiTongGongGaoItem> list = new ArrayList<XiTongGongGaoItem>();
                for (int i1 = 0; i1 < ja.length(); i1++) {
                    JSONObject jo = ja.getJSONObject(i1);
                    XiTongGongGaoItem entity2 = new XiTongGongGaoItem();
                    entity2.setNews_title(jo.getString("news_title"));//公告标题
                    if (jo.has("news_adddate") && jo.getString("news_adddate")!= null && !jo.getString("news_adddate").equals("")){
                        entity2.setNews_adddate(jo.getLong("news_adddate")); //日期
                    }
                    entity2.setNews_url(jo.getString("news_url"));    //URl
                    list.add(entity2);
                }
                entity.getData().setLastnewslist(list);
            }
        }
		return entity;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cached view is detached here so that onCreateView can return it again without it
		// still having a parent.
		if (mFragmentView != null) {
			((ViewGroup) mFragmentView.getParent()).removeView(mFragmentView);

		}
	}

	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	View mFragmentView ;

	@Override
	protected void lazyLoad() {
		// Fetches only when the view is built, the fragment is visible (isVisible comes from
		// BaseFragment) and no page has loaded successfully.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		initData();
	}
}
