/*
 * Shows the user's paged message list from the server; a tap opens a message in
 * QQLXinXiDeailActivity and a long press offers to delete it. loadData fetches a page on a worker
 * thread with the user's token, AnalyticalJson parses it, and handler applies it on the main
 * thread, with isloading and page_index shared between these steps. Tapping an unread message
 * first sends the mark request, and handler opens the detail screen only after the server accepts
 * it. A delete is confirmed in a dialog, sent to the server, and on success the entry is removed
 * from a copy of the list. Message codes in handler: 0 refresh, 1 load more, 2 list replaced after
 * a mark or delete, 3 delete rejected, -1 failure.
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

//	信息发件箱
public class XinXiFJXFragment extends BaseFragment implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener
{
	private ListViewXinXiAdapter adapter;
	private AutoListView lstv;
	private int page_index = 1;
	private List<XinXiEntity> list = new ArrayList<XinXiEntity>();
	/**
	 * Supplies the token sent with every request; it is created in onCreateView, so every request
	 * path needs the view to have been built first.
	 */
	UserInfoSharedPreferences userinfo;
	/**
	 * Guards only page requests; mark and delete requests neither check it nor change it.
	 */
	private boolean isloading;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		if(mFragmentView==null){
			mFragmentView = inflater.inflate(R.layout.qql_gonggao_fragment, container, false);
			userinfo = new UserInfoSharedPreferences(getActivity());
			lstv = (AutoListView)mFragmentView.findViewById(R.id.lstv);
			adapter = new ListViewXinXiAdapter(getActivity(), list);
			lstv.setAdapter(adapter);
			lstv.setOnRefreshListener(this);
			lstv.setOnLoadListener(this);
			lstv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int postion, long arg3) {
					// The raw list position is passed on, and DeleteDialog subtracts one itself.
					DeleteDialog(postion);
					return true;
				}
			});
			lstv.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3)
				{
					try {
						// Position 0 opens nothing; position n maps to adapter item n-1.
						if(position>=1)
						{
							final int index = position-1;
							final XinXiEntity gaoEntity = adapter.getItem(index);
							// Kept in a field because, for an unread message, handler opens the
							// detail screen later, once the mark request succeeds.
							updateXinXiEntity = gaoEntity;
							// A message already read opens at once; any other goes through the
							// mark request first.
							if(gaoEntity.isIsread())
							{
								Intent i = new Intent();
								Bundle bundle = new Bundle();
								bundle.putSerializable("gonggao", gaoEntity);
								i.putExtras(bundle);
								i.putExtra("type", "1");
								i.setClass(getActivity(), QQLXinXiDeailActivity.class);
								startActivity(i);
							}
							else
							{
								new Thread(new Runnable() {
									
									@Override
									public void run()
									{
										try 
										{
											
											Map<String, String> params = new HashMap<String, String>();
											params.put("token",userinfo.getToken());
											params.put("id",gaoEntity.getId());
											String road = Path.getXinXiMark();
											Log.i("token", "请求链接"+road);
											HttpURLConnection conn = HttpUtils_2.sendGet(road, params, "utf-8");
											if(conn.getResponseCode()==200)
											{
												byte[] data = StreamTools.read(conn.getInputStream());
												Log.i("token", new String(data));
												JSONObject ob = new JSONObject(new String(data));
												// A res of 1 or more counts as success. Anything
												// else, a non-200 status or an exception sends a
												// bare -1, which only shows a toast.
												int result = ob.getInt("res");
												if(result>=1)
												{
													Message msg = handler.obtainMessage();
													msg.what = 2;
													// arg1 4 tells handler to open the detail screen for
													// updateXinXiEntity instead of showing the server
													// message.
													msg.arg1 = 4;
													HttpRepXinXiEntity t = new HttpRepXinXiEntity();
													// A new list is built from the shared list with
													// status 2 set on the tapped entry at index, and
													// handler then refills the shared list from it.
													List<XinXiEntity> l = new ArrayList<>();
													l.addAll(list);
													l.get(index).setInformation_status(2);
													t.setList(l);
													msg.obj = t;
													handler.sendMessage(msg);
												}
												else
												{
													handler.sendEmptyMessage(-1);
												}
											}
											else
											{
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
					}
					catch (Exception e)
					{
					}
				}
			});
			isPrepared = true;
			isloading =false;
			lazyLoad();
		}
		//缓存的mFragmentView需要判断是否已经被加过parent，
        //如果有parent需要从parent删除，要不然会发生这个mFragmentView已经有parent的错误。
        ViewGroup parent =(ViewGroup)mFragmentView.getParent();
        if(parent != null) {
        	parent.removeView(mFragmentView);
        }
		return mFragmentView;
	}
	private void initData(){
		loadData(0);
	}
	private void loadData(final int what) {
		if(isloading){//判断是否正在下载数据,防止重复下载
			return;
		}
		isloading=true;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try 
				{
					// Same mapping as in the announcement list: msg.what ends up equal to what, 0
					// for refresh and 1 for load more.
					int what_threat = 0;
	                switch (what) 
	                {
					case 0:
					{
						what_threat = 1;
						page_index = 1;
						break;
					}
					case 1:
					{
						what_threat = 0;
						page_index++;
						break;
					}
				}
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", userinfo.getToken());
					params.put("pagesize", HttpUtils_2.getPagesize()+"");
					// The page number is sent as p, together with the token and pagesize.
					params.put("p", page_index+"");
					Log.i("token", "请求链接"+Path.getXinxiFJX());
					Log.i("token", "pagesize=" + HttpUtils_2.getPagesize() + "&p=" +page_index);
					String road = Path.getAcceptXinXi();
					HttpURLConnection conn = HttpUtils_2.sendGet(road, params, "utf-8");
					if(conn.getResponseCode()==200)
					{
						byte[] data = StreamTools.read(conn.getInputStream());
						HttpRepXinXiEntity entity = AnalyticalJson(new String(data));
						Log.i("token", new String(data));
						Message msg = Message.obtain();
						if(what_threat==0){
							msg.what=1;
						}else if(what_threat==1){
							msg.what=0;
						}
						msg.obj = entity;
						handler.sendMessage(msg);
					}
					else
					{
						// A failure carries arg1 1 to mark a page request and arg2 as the request
						// kind, so handler can tell a failed load from a failed refresh. For
						// example, a failed load of page 4 sends (-1, 1, 1), and page_index drops
						// back to 3.
						handler.obtainMessage(-1, 1, what).sendToTarget();
					}
				} catch (Exception e) {
					handler.obtainMessage(-1, 1, what).sendToTarget();
					e.printStackTrace();
				}
			}
		}).start();
	}
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			if(getActivity()==null || getActivity().isFinishing())return;
			// Only replies to page requests clear isloading; replies to mark and delete requests
			// leave it as it is.
			if(msg.what==0 || msg.what==1 || (msg.what==-1 && msg.arg1==1)){
				isloading=false;
			}
			try {
                if (msg.what == -1) {
                    // A -1 with arg1 0 comes from a mark or delete request; it shows only the
                    // toast and leaves the refresh and load indicators alone.
                    if (msg.arg1 == 1 && msg.arg2 == 1) {
                        page_index--;
                        lstv.onLoadComplete();
                    } else if (msg.arg1 == 1) {
                        lstv.onRefreshComplete();
                    }
                    MyToast.show(getActivity(), R.string.net_time_out, 0);
                    return;
                }
                int what = msg.what;
                mHasLoadedOnce = true;//标记当前界面已加载
                HttpRepXinXiEntity h = (HttpRepXinXiEntity) msg.obj;
                // A what 3 reply holds only a message, which is why the size update below is
                // skipped for it.
                List<XinXiEntity> result = h.getList();
                switch (msg.what) {
                    case 0:
                        // 下拉刷新
                        lstv.onRefreshComplete();// 刷新完成
                        list.clear();
                        list.addAll(result);
                        break;

                    case 1: /* 加载数据*/
                        lstv.onLoadComplete();// 加载完成
                        list.addAll(result);
                        break;
                    // Case 2 comes from the mark or delete paths and replaces the whole list with
                    // the adjusted copy. arg1 4 means a mark; any other value means a delete, and
                    // the server's message is shown.
                    case 2:
                        // 刷新列表
                        lstv.onRefreshComplete();// 刷新完成
                        list.clear();
                        list.addAll(result);
                        if(msg.arg1!=4){
                            MyToast.show(getActivity(), h.getMsg(), 0);
                        }
                        if(msg.arg1==4){
                            Intent i = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("gonggao", updateXinXiEntity);
                            i.putExtras(bundle);
                            i.putExtra("type", "1");
                            i.setClass(getActivity(), QQLXinXiDeailActivity.class);
                            startActivity(i);
                        }
                        break;
                    case 3:
                        MyToast.show(getActivity(), h.getMsg(), 1);
                        break;
                    default:
                        break;
                }
                if(msg.what != 3){
                    lstv.setResultSize(result.size()); // 设置返回结果的大小，用于判断是否需要加载
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
                adapter.notifyDataSetChanged();
                MyToast.show(getActivity(), R.string.net_time_out, 0);
            }
        }
    };

    @Override
    public void onRefresh()
    {
        loadData(0);
    }

    @Override
    public void onLoad() {
        loadData(1);
    }
    private HttpRepXinXiEntity AnalyticalJson(String data) throws JSONException
    {
        HttpRepXinXiEntity entity = new HttpRepXinXiEntity();
        JSONObject obj = new JSONObject(data);
        entity.setRes(obj.getInt("res"));
        entity.setMsg(obj.getString("msg"));
        // The data key is required: a reply without it throws JSONException in the worker, and
        // that becomes a failure message. When data is present it is parsed as an array, and each
        // item must carry every userinfo_ field read below.
        if(obj.getString("data")!=null && !obj.getString("data").equals(""))
        {
            JSONArray ja = new JSONArray(obj.getString("data"));
            XinXiEntity entity2 = null;
            List<XinXiEntity> list = new ArrayList<XinXiEntity>();
            for (int i = 0;i<ja.length(); i++)
            {
                JSONObject jo = ja.getJSONObject(i);
                entity2 = new XinXiEntity();
                entity2.setTitle(jo.getString("userinfo_title"));
                entity2.setContent(jo.getString("userinfo_content"));
                entity2.setInformation_status(jo.getInt("userinfo_status"));
                entity2.setTime(jo.getLong("userinfo_adddate"));
                entity2.setId(jo.getString("userinfo_id"));
                entity2.setUserinfo_acceptcardno(jo.getString("userinfo_acceptcardno"));
                entity2.setUserinfo_cardno(jo.getString("userinfo_cardno"));
                list.add(entity2);
            }
            entity.setList(list);
        } else {
            return entity;
        }
        return entity;
    }
    /**
     * Takes the raw list position, like the item click does. It captures the entity before the
     * dialog opens, so the later removal matches by object, not by index.
     */
    private void DeleteDialog(final int position)
    {
        final XinXiEntity x = adapter.getItem(position-1);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确定删除？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                new Thread(new Runnable()
                {
                    @Override
                    public void run() {
                        try {
                            // This uses the same offset as the click handler: list position minus
                            // one gives the adapter index. The same item is removed from the
                            // copied list below.
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("token",userinfo.getToken());
                            params.put("id",x.getId());
                            params.put("type","0");
                            String road = Path.getDeleteXinXi();
                            HttpURLConnection conn = HttpUtils_2.sendGet(road, params, "utf-8");
                            if(conn.getResponseCode()==200)
                            {
                                byte[] data = StreamTools.read(conn.getInputStream());
                                HttpRepXinXiEntity t = new HttpRepXinXiEntity();
                                JSONObject js = new JSONObject(new String(data));
                                t.setMsg(js.getString("msg"));
                                int res = js.getInt("res");
                                Message msg = Message.obtain();
                                // On success the list copy is built on the main thread through
                                // handler.post, so it reflects the list as it is when the reply
                                // arrives.
                                if(res>=1)
                                {
                                    msg.what  = 2;
                                    final HttpRepXinXiEntity ft = t;
                                    final Message fm = msg;
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            List<XinXiEntity> l = new ArrayList<XinXiEntity>();
                                            l.addAll(list);
                                            l.remove(x);
                                            ft.setList(l);
                                            fm.obj = ft;
                                            // handleMessage is called directly with arg1 left at
                                            // 0, so case 2 shows the server's msg text as a toast.
                                            handler.handleMessage(fm);
                                        }
                                    });
                                }else
                                {
                                    // A rejected delete only shows the server message and leaves
                                    // the list unchanged.
                                    msg.what = 3;
                                    msg.obj = t;
                                    handler.sendMessage(msg);
                                }
                            }
                            else
                            {
                                handler.sendEmptyMessage(-1);
                            }
                        }catch (Exception e)
                        {
                            handler.sendEmptyMessage(-1);
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

        // Cancel does nothing beyond closing the dialog.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }

    View mFragmentView ;
    private boolean isPrepared;
    private boolean mHasLoadedOnce;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view is detached here so that onCreateView can return it again without it
        // still having a parent.
        if(mFragmentView!=null){
            ((ViewGroup)mFragmentView.getParent()).removeView(mFragmentView);

        }
    }
    /**
     * The entry whose detail screen handler opens after a successful mark request; it is set on
     * every item tap.
     */
    private XinXiEntity updateXinXiEntity;
    @Override
    protected void lazyLoad()
    {
        // Fetches only when the view is built, the fragment is visible (isVisible comes from
        // BaseFragment) and no page has loaded successfully.
        if (!isPrepared || !isVisible || mHasLoadedOnce)
        {
            return;
        }
        initData();
    }
}
