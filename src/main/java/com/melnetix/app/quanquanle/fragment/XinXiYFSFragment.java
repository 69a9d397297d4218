/*
 * Shows a paged list of XinXiEntity items fetched from Path.getXinxiFJX, with pull-to-refresh,
 * load-more, tap to open a detail screen and long press to delete. Worker threads do all network
 * work and report to one main-thread Handler by message code: -1 failure, 0 refresh (replace the
 * list), 1 load-more (append), 2 replace with a prepared copy after a mark-as-read or delete, 3
 * show the server message only. The list field backs the adapter and is cleared and filled only
 * inside the handler, while isloading and page_index coordinate paging between loadData and the
 * handler. The first load is deferred through lazyLoad until the view is built, the fragment is
 * visible and no load has yet succeeded.
 */
package com.melnetix.app.quanquanle.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.melnetix.app.quanquanle.QQLXinXiDeailActivity;
import com.melnetix.app.quanquanle.adapter.ListViewXinXiAdapter;
import com.melnetix.app.quanquanle.model.HttpRepXinXiEntity;
import com.melnetix.app.quanquanle.model.XinXiEntity;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.quanquanle.view.BaseFragment;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XinXiYFSFragment extends BaseFragment implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private AutoListView lstv;
	View mFragmentView;
	private ListViewXinXiAdapter adapter;
	/**
	 * 1-based page number sent as "p". Refresh resets it to 1 and load-more raises it before the
	 * request.
	 */
	private int page_index = 1;
	/**
	 * Set by loadData and cleared by the handler on every message, so only one refresh or
	 * load-more runs at a time.
	 */
	private boolean isloading;
	private List<XinXiEntity> list = new ArrayList<XinXiEntity>();
	/**
	 * The item tapped last. The mark-as-read reply (what 2, arg1 4) opens the detail screen for
	 * it.
	 */
	private XinXiEntity updateXinXiEntity;
	UserInfoSharedPreferences userinfo;
	/**
	 * Set by any handled non-failure message, after which lazyLoad no longer starts a load.
	 */
	private boolean mHasLoadedOnce;
	private boolean isPrepared;// 标志位，标志已经初始化完成
	private Handler handler = new Handler() {

		public void handleMessage(final android.os.Message msg) {
			// 收到消息时判定Activity是否存活
			if(getActivity()==null||getActivity().isFinishing()){
				return;
			}
			try{
				isloading = false;

				if (msg.what == -1) {
					// arg1 is 1 for a failed refresh and 2 for a failed load-more
					if (msg.arg1 == 1) {
						lstv.onRefreshComplete();
					} else if (msg.arg1 == 2) {
						lstv.onLoadComplete();
					}
					MyToast.show(getActivity(), R.string.net_time_out, 0);
				} else {
					// Every non-failure path puts an HttpRepXinXiEntity in msg.obj.
					mHasLoadedOnce = true;
					HttpRepXinXiEntity h = (HttpRepXinXiEntity) msg.obj;
	

					List<XinXiEntity> result = h.getList();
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
					case 2:
						lstv.onRefreshComplete();
						list.clear();
						list.addAll(result);
						// arg1 4 marks the mark-as-read reply: no toast, open the detail screen. A
						// delete reply leaves arg1 at 0, so its message is shown.
						if (msg.arg1 != 4) {
							MyToast.show(getActivity(), h.getMsg(), 0);
						}
						if (msg.arg1 == 4) {	
							Intent i = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("gonggao", updateXinXiEntity);
							i.putExtras(bundle);
							i.putExtra("type", "2");
							i.setClass(getActivity(),
									QQLXinXiDeailActivity.class);
							startActivity(i);
						}
						break;
					case 3:
						MyToast.show(getActivity(), h.getMsg(), 0);
						break;
					}
					// what 3 leaves the list and the list footer untouched. In the other cases
					// setResultSize gets the size of the list just received.
					if (msg.what != 3) {
						lstv.setResultSize(result.size());
						adapter.notifyDataSetChanged();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}

		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.qql_gonggao_fragment,
					container, false);
			lstv = (AutoListView) mFragmentView.findViewById(R.id.lstv);
			adapter = new ListViewXinXiAdapter(getActivity(), list);
			lstv.setAdapter(adapter);
			userinfo = new UserInfoSharedPreferences(getActivity());
			lstv.setOnRefreshListener(this);
			lstv.setOnLoadListener(this);
			lstv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int postion, long arg3) {
					DeleteDialog(postion);
					return true;
				}

			

		});
			lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					try {
						// Position 0 is not treated as an item, so positions are shifted down by
						// one to index the adapter, e.g. position 3 opens adapter item 2.
						if (position >= 1) {
							final int index = position - 1;
							final XinXiEntity gaoEntity = adapter.getItem(index);
							updateXinXiEntity = gaoEntity;
							// Items already read open at once. Unread ones are first marked on the
							// server, and the detail screen opens only after that succeeds.
							if (gaoEntity.isIsread()) {
								Intent i = new Intent();
								Bundle bundle = new Bundle();
								bundle.putSerializable("gonggao", gaoEntity);
								i.putExtras(bundle);
								i.putExtra("type", "2");
								i.setClass(getActivity(),
										QQLXinXiDeailActivity.class);
								startActivity(i);
							} else {
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											Map<String, String> params = new HashMap<String, String>();
											params.put("token",
													userinfo.getToken());
											params.put("id", gaoEntity.getId());
											HttpURLConnection conn = HttpUtils_2
													.sendGet(Path.getXinXiMark(),
															params, "utf-8");
											if (conn.getResponseCode() == 200) {
												byte[] data = StreamTools
														.read(conn
																.getInputStream());
												Log.i("token",
														new String(data));
												JSONObject obj = new JSONObject(
														new String(data));
												int res = obj.getInt("res");
												if (res >= 1) {
													Message msg = handler
															.obtainMessage();
													msg.what = 2;
													msg.arg1 = 4;
													HttpRepXinXiEntity t = new HttpRepXinXiEntity();
													List<XinXiEntity> l = new ArrayList<XinXiEntity>();
													// addAll makes a shallow copy, so setting status 2
													// on the element at index also changes the same
													// entity held by list and by updateXinXiEntity.
													l.addAll(list);
													l.get(index)
															.setInformation_status(
																	2);
													t.setList(l);
													msg.obj = t;
													handler.sendMessage(msg);
												} else {
													// A res below 1 is reported as -1 with arg1 0, so
													// neither refresh nor load completion is signalled;
													// only the timeout toast appears.
													handler.sendEmptyMessage(-1);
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
						}
					} catch (Exception e) {

					}
				}
			});
			isPrepared = true;
			isloading = false;
			lazyLoad();
		}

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
		// A second refresh or load-more while one is running is dropped instead of queued.
		if (!isloading) {
			isloading = true;
		} else {
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					// i maps the request kind to the reply code: what 0 gives i 1 and msg.what 0,
					// what 1 gives i 0 and msg.what 1.
					int i = 0;
					switch (what) {
					case 0: {
						i = 1;
						page_index = 1;
						break;
					}
					case 1: {
						i = 0;
						// The page is advanced before the request; on failure it is stepped back,
						// e.g. a failed load of page 3 leaves page_index at 2.
						page_index++;
						break;
					}
					}
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", userinfo.getToken());

					params.put("pagesize", HttpUtils_2.getPagesize() + "");
					params.put("p", page_index + "");
					params.put("type", "1");
					Log.i("token", "请求链接" + Path.getXinxiFJX());
					Log.i("token", "pagesize=" + HttpUtils_2.getPagesize() + "&p="
							+ page_index);
					HttpURLConnection conn = HttpUtils_2.sendGet(
							Path.getXinxiFJX(), params, "utf-8");
					if (conn.getResponseCode() == 200) {
						byte[] data = StreamTools.read(conn.getInputStream());
						HttpRepXinXiEntity entity = AnalyticalJson(new String(
								data));
						Log.i("token", new String(data));
						Message msg = Message.obtain();
						if (i == 0) {
							msg.what = 1;
						} else if (i == 1) {
							msg.what = 0;
						}
						msg.obj = entity;
						handler.sendMessage(msg);
					} else {
						if (what == 1) {
							page_index--;
						}
						// arg1 becomes what + 1, so 1 means a failed refresh and 2 a failed
						// load-more, matching the handler.
						handler.obtainMessage(-1, what + 1, 0).sendToTarget();
					}
				} catch (Exception e) {
					if (what == 1) {
						page_index--;
					}
					handler.obtainMessage(-1, what + 1, 0).sendToTarget();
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

	/**
	 * Reads res, msg and the "data" string as a JSON array. Each item is given information_status
	 * 2 whatever the server sent. With an empty "data" the entity's list is never set. A missing
	 * key makes org.json throw JSONException, which loadData reports as a failure.
	 */
	private HttpRepXinXiEntity AnalyticalJson(String data) throws JSONException {
		HttpRepXinXiEntity entity = new HttpRepXinXiEntity();
		JSONObject obj = new JSONObject(data);
		entity.setRes(obj.getInt("res"));
		entity.setMsg(obj.getString("msg"));
		if (obj.getString("data") != null && !obj.getString("data").equals("")) {
			JSONArray ja = new JSONArray(obj.getString("data"));
			List<XinXiEntity> list = new ArrayList<XinXiEntity>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				XinXiEntity entity2 = new XinXiEntity();
			
				entity2.setTitle(jo.getString("userinfo_title"));
				entity2.setContent(jo.getString("userinfo_content"));
				entity2.setInformation_status(2);
				entity2.setTime(jo.getLong("userinfo_adddate"));
				entity2.setId(jo.getString("userinfo_id"));
				entity2.setUserinfo_acceptcardno(jo.getString("userinfo_acceptcardno"));
				entity2.setUserinfo_cardno(jo.getString("userinfo_cardno"));
				list.add(entity2);
			}
			entity.setList(list);
			return entity;
		} else {
			return entity;
		}
	}

	private void DeleteDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("确定删除？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						final XinXiEntity x;
						try {
							// Uses the same one-step shift as a tap. A bad position is reported as
							// -1.
							x = adapter.getItem(position - 1);
						} catch (Exception e) {
							handler.sendEmptyMessage(-1);
							e.printStackTrace();
							return;
						}
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Map<String, String> params = new HashMap<String, String>();
									params.put("token", userinfo.getToken());
									params.put("id", x.getId());
									params.put("type", "1");
									HttpURLConnection conn = HttpUtils_2.sendGet(
											Path.getDeleteXinXi(), params,
											"utf-8");
									if (conn.getResponseCode() == 200) {
										byte[] data = StreamTools.read(conn
												.getInputStream());
										HttpRepXinXiEntity t = new HttpRepXinXiEntity();
										JSONObject js = new JSONObject(
												new String(data));
										t.setMsg(js.getString("msg"));
										int res = js.getInt("res");
										Message msg = Message.obtain();
										if (res >= 1) {
											msg.what = 2;
											final Message reply = msg;
											final HttpRepXinXiEntity rep = t;
											// On success the copy without x is built inside a
											// Runnable on the main thread, where list is otherwise
											// changed, and handleMessage is then called directly
											// with the prepared reply.
											handler.post(new Runnable() {
												@Override
												public void run() {
													List<XinXiEntity> l = new ArrayList<XinXiEntity>();
													l.addAll(list);
													// Removes the first element equal to x from the
													// copy. The handler's case 2 then replaces list with
													// it.
													l.remove(x);
													rep.setList(l);
													reply.obj = rep;
													handler.handleMessage(reply);
												}
											});
										} else {
											// A refusal keeps the list and only shows the server's
											// msg, through case 3.
											msg.what = 3;
											msg.obj = t;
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
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.create().show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the reused view so the next onCreateView can attach it to a new container.
		if (mFragmentView != null) {
			((ViewGroup) mFragmentView.getParent()).removeView(mFragmentView);
		}
	}

	@Override
	protected void lazyLoad() {
		// Loads only once the view is built, the fragment is visible and no load has yet
		// succeeded.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		// 填充各控件的数据
		initData();
	}
}
