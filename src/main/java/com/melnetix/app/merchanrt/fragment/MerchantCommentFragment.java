/*
 * Shows one store's comments in an AutoListView, a page at a time, with pull-to-refresh and
 * load-more. The host activity must implement IBtnCallListener. The store id arrives through
 * tranpostparms, which triggers the first load. loadData sets the page and mode, and initGet
 * fetches. The callback replaces the list on a refresh or appends to it on load-more, and rolls
 * back the page counter when a load-more fails.
 */
package com.melnetix.app.merchanrt.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.okhttp.Request;
import com.umeng.socialize.utils.Log;
import com.melnetix.app.BaseFragment;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.adapter.MerchatCommentAdapter;
import com.melnetix.app.merchanrt.bean.ComListData;
import com.melnetix.app.merchanrt.bean.CommentItem;
import com.melnetix.app.merchanrt.bean.RequestSearchParmars;
import com.melnetix.app.merchanrt.utils.IBtnCallListener;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

public class MerchantCommentFragment extends BaseFragment implements
	OnItemClickListener, IBtnCallListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    @ViewInject(R.id.lstv)
    AutoListView lstv;
    MerchatCommentAdapter adapter;
    Activity self;
    View mView;
    String id;
    IBtnCallListener mbtnListener;
    /**
     * 0 下拉 1加载更多
     */
    int tt = 0;
    private int page_index = 1;
    List<CommentItem> list = new ArrayList<CommentItem>();
    public LoadingDialog loading;

    @Override
    public void onAttach(android.app.Activity activity) {
	try {
	    // Rejects hosts that do not implement IBtnCallListener by throwing ClassCastException.
	    mbtnListener = (IBtnCallListener) activity;
	} catch (Exception e) {
	    throw new ClassCastException(activity.toString()
		    + "must implement mbtnListener");
	}
	super.onAttach(activity);
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	// Inflated and wired once; later calls reuse the view and detach it from any old parent.
	if (mView == null) {
	    mView = inflater.inflate(R.layout.merchant_comment_fragment,
		    container, false);
	    ViewUtils.inject(this, mView);
	    self = getActivity();
	    initLister();
	}
	ViewGroup parent = (ViewGroup) mView.getParent();
	if (parent != null) {
	    parent.removeView(mView);
	}
	return mView;
    }

    private void initLister() {
	adapter = new MerchatCommentAdapter(self, list);
	lstv.setAdapter(adapter);
	lstv.setOnRefreshListener(this);
	lstv.setOnLoadListener(this);
    }

    @Override
    public void onItemClick(int position) {
	MyToast.show(self, "点击了第" + position + "个");
    }

    @Override
    public void transfermsg() {
	Log.i("fragment", "收到了吗");
    }

    @Override
    public void tranpostparms(RequestSearchParmars par) {
	// The typeId field is used as the id query parameter, and the list reloads from page 1.
	id = par.typeId;
	loadData(0);
    }

    // ///////////////////////////以下获取数据和下拉刷新代码///////////////////////////////////
    @Override
    public void onLoad() {
	loadData(1);
    }

    @Override
    public void onRefresh() {
	loadData(0);
    }

    /**
     * Case 0 resets to page 1 in refresh mode; case 1 moves to the next page, for example 2 to 3,
     * in load-more mode; any other value keeps both before fetching.
     */
    private void loadData(int what) {
	switch (what) {
	case 0:
	    tt = 0;
	    page_index = 1;
	    break;
	case 1:
	    page_index++;
	    tt = 1;
	    break;
	default:
	    break;
	}
	initGet();
    };

    private void initGet() {
	// Captures the mode for this request, so a later call that changes tt does not change how this
	// response is applied.
	final int mode = tt;
	String url = "http://www.merchant-app.example/api/app/store/comment/list/query" + "?pageSize="
		+ HttpUtils_2.getPagesize() + "&page=" + page_index + "&id="
		+ id;
	OkHttpClientManager.getAsyn(url,
		new OkHttpClientManager.ResultCallback<BaseRequest<ComListData>>() {

		    @Override
		    public void onError(Request request, Exception e) {
			if (self != null && !self.isFinishing()) {
			    // Undoes the load-more page increment, for example 3 back to 2, so the next load
			    // asks for the same page again.
			    if (mode == 1) {
				page_index--;
				lstv.onLoadComplete();
			    }
			    lstv.onRefreshComplete();
			    // The timeout toast is skipped when loading.isIscacelbyUser() reports true.
			    if (loading != null && !loading.isIscacelbyUser()) {
				MyToast.show(self,
					getString(R.string.net_time_out));
			    }
			}
		    }

		    @Override
		    public void onResponse(BaseRequest<ComListData> response) {
			if (self != null && !self.isFinishing()) {
			    try {
				if (response.getErrorCode() != null
					&& response.getErrorCode() == 1) {
				    List<CommentItem> result = response
					    .getData().getList();
				    // A null page counts as empty, so setResultSize receives 0.
				    if (result == null) {
					result = new ArrayList<CommentItem>();
				    }
				    // A refresh clears the old items before adding page 1; load-more appends.
				    if (mode == 0) {
					lstv.onRefreshComplete();
					list.clear();
				    } else {
					lstv.onLoadComplete();
				    }
				    list.addAll(result);
				    lstv.setResultSize(result.size());
				    adapter.notifyDataSetChanged();
				} else if (response.getErrorCode() == -512) {
				    if (mode == 1) {
					page_index--;
					lstv.onLoadComplete();
				    }
				    MyToast.show(self, "你的账号可能在其他地方登陆了请从新登陆", 0);
				} else {
				    if (mode == 1) {
					page_index--;
					lstv.onLoadComplete();
				    }
				    lstv.onRefreshComplete();
				    MyToast.show(self, response.getMsg(), 0);
				}
			    } catch (Exception e) {
				e.printStackTrace();
				MyToast.show(self, "网络链接超时", 0);
			    }
			}
		    }

		    @Override
		    public void onBefore() {
			super.onBefore();
			if (loading != null && !loading.isShowing()) {
			    loading.show(url);
			}
		    }

		    @Override
		    public void onAfter() {
			super.onAfter();
			if (loading != null && loading.isShowing()) {
			    loading.dismiss();
			}
		    }
		});
    }
}
