/*
 * Builds a filter screen for one merchant type and keeps a shared RequestSearchParmars, par, in
 * step with three drop-down tabs: area, category and sort. onCreate turns the serialized StoreType
 * list from the intent into index-aligned parent and child key/value lists, creates the tabs, and
 * sends par with the intent's type id to the attached fragment listener. Each tab callback changes
 * one field of par (districtId, typeId or orderType) and resends the whole object, so earlier
 * choices are kept. The area tab starts with a single entry and is extended when the network
 * response in getHot arrives. Without the "list" extra the screen finishes at once.
 */
package com.melnetix.app.merchanrt.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.okhttp.Request;
import com.warmtel.expandtab.ExpandPopTabView;
import com.warmtel.expandtab.KeyValueBean;
import com.warmtel.expandtab.PopOneListView;
import com.warmtel.expandtab.PopTwoListView;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.sweep.bean.HotItem;
import com.melnetix.app.merchanrt.bean.RequestSearchParmars;
import com.melnetix.app.merchanrt.bean.StoreType;
import com.melnetix.app.merchanrt.dto.ConfigAreaDTO;
import com.melnetix.app.merchanrt.dto.ConfigsDTO;
import com.melnetix.app.merchanrt.dto.ConfigsMessageDTO;
import com.melnetix.app.merchanrt.utils.IBtnCallListener;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.sweep.utils.AdressSharedPreferences;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家类型选择 -- 导航栏筛选页
 */
@ContentView(R.layout.merchant_type_activity)
public class MerchantTypeActivity extends BaseActivity implements
		OnItemClickListener, IBtnCallListener {

	@ViewInject(R.id.expandtab_view)
	private ExpandPopTabView expandTabView;
	/**
	 * One entry per StoreType, with the id as a string key and the name as value. Position i
	 * matches position i of mChildrenListLists.
	 */
	private List<KeyValueBean> mParentLists = new ArrayList<KeyValueBean>();
	/**
	 * List i holds the children of parent i, led by a "全部" entry. Example: type 5 with children 11
	 * and 12 gives [(5,全部),(11,…),(12,…)].
	 */
	private List<ArrayList<KeyValueBean>> mChildrenListLists = new ArrayList<ArrayList<KeyValueBean>>();
	/**
	 * Feeds the area tab, not prices. It starts with key "0" from initData and grows with entries
	 * from getHot.
	 */
	private List<KeyValueBean> mPriceLists = new ArrayList<KeyValueBean>();
	private List<KeyValueBean> mSortLists = new ArrayList<KeyValueBean>();
	private List<KeyValueBean> mFavorLists;
	private IBtnCallListener mBtnCallListener;

	/**
	 * Shared by every tab callback, so each selection updates one field and resends the
	 * accumulated query.
	 */
	RequestSearchParmars par = new RequestSearchParmars();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		if (getIntent().hasExtra("type_id")) {
			// The type id doubles as the default parent and child key of the category tab and as
			// the initial typeId.
			title = getIntent().getStringExtra("type_id");
		}
		if (getIntent().hasExtra("list")) {
			// Unchecked cast; the extra must hold a List<StoreType>, otherwise iteration fails.
			List<StoreType> list = (List<StoreType>) getIntent()
					.getSerializableExtra("list");
			for (StoreType item : list) {
				KeyValueBean p = new KeyValueBean(item.getId() + "",
						item.getName());
				mParentLists.add(p);
				ArrayList<KeyValueBean> childrenLists = new ArrayList<KeyValueBean>();

				List<StoreType.StoreTypeChildren> chilid = item.getChildren();
				// A null child list is treated as empty, so every parent still gets its "全部"
				// entry.
				if (chilid == null) {
					chilid = new ArrayList<StoreType.StoreTypeChildren>();
				}
				// The "全部" child reuses the parent id as key, so picking it filters by the parent
				// type itself.
				KeyValueBean q = new KeyValueBean(item.getId() + "", "全部");
				childrenLists.add(q);
				for (StoreType.StoreTypeChildren i : chilid) {
					q = new KeyValueBean(i.getId() + "", i.getName());
					childrenLists.add(q);
				}
				mChildrenListLists.add(childrenLists);

			}
			// Order matters: address must exist before getHot builds its URL, and initData must
			// fill the sort and area lists before the tabs are created from them.
			initNavView();
			address = new AdressSharedPreferences(self);
			AutoUtils.auto(expandTabView);
			initData();
			/* 添加城市区域viewCityView */
			addItem(expandTabView, mPriceLists, "0", "全城", true);
			/* 添加分类viewBodyView */
			addItem(expandTabView, mParentLists, mChildrenListLists, title,
					title, "种类");
			/* 添加排序viewSortView */
			addItem(expandTabView, mSortLists, "3", "筛选");
			// Runs after the area tab exists, because the response callback refreshes
			// popCityListView.
			getHot();
			par.typeId = title;
			// Same precondition as the tab callbacks: a listener fragment must already be
			// attached, or this call has no target.
			mBtnCallListener.tranpostparms(par);
		} else {
			finish();
		}
	}

	/**
	 * Sort keys "1" to "3" are sent as orderType. The area list gets its single "0" entry here.
	 */
	private void initData() {
		KeyValueBean p = new KeyValueBean("1", "离我最近");
		mSortLists.add(p);
		p = new KeyValueBean("2", "评论数量");
		mSortLists.add(p);
		p = new KeyValueBean("3", "最新发布");
		mSortLists.add(p);
		KeyValueBean p1 = new KeyValueBean("0", "全部");
		mPriceLists.add(p1);

	}

	String title = "";

	/**
	 * 添加顶部菜单选项
	 * 
	 * @param expandTabView
	 * @param lists
	 * @param defaultSelect
	 * 
	 */
	public void addItem(final ExpandPopTabView expandTabView,
			List<KeyValueBean> lists, String defaultSelect, String title) {
		// Used for the sort tab; the chosen key is written to par.orderType.
		PopOneListView popOneListView = new PopOneListView(this);
		popOneListView.setDefaultSelectByKey(defaultSelect);
		popOneListView.setCallBackAndData(lists, expandTabView,
				new PopOneListView.OnSelectListener() {
					@Override
					public void getValue(String key, String value) {
						Log.e("httpok", "key :" + key + " ,value :" + value);
						par.orderType = key;
						mBtnCallListener.tranpostparms(par);
					}
				});

		expandTabView.addItemToExpandTab(title, popOneListView);
	}

	/**
	 * Kept as a field so the getHot response can refresh this popup's adapter after more areas
	 * arrive.
	 */
	PopOneListView popCityListView;

	/**
	 * 添加顶部菜单选项
	 * 
	 * @param expandTabView
	 * @param lists
	 * @param defaultSelect
	 * 
	 */
	public void addItem(final ExpandPopTabView expandTabView,
			List<KeyValueBean> lists, String defaultSelect, String title,
			boolean iscity) {
		// The trailing boolean only selects this overload. The chosen key goes to par.districtId,
		// with "0" preselected.
		popCityListView = new PopOneListView(this);
		popCityListView.setDefaultSelectByKey(defaultSelect);
		popCityListView.setCallBackAndData(lists, expandTabView,
				new PopOneListView.OnSelectListener() {
					@Override
					public void getValue(String key, String value) {
						Log.e("tag", "key :" + key + " ,value :" + value);
						par.districtId = key;
						mBtnCallListener.tranpostparms(par);
					}
				});
		expandTabView.addItemToExpandTab(title, popCityListView);
	}

	/**
	 * 添加顶部菜单选项
	 * 
	 * @param expandTabView
	 * @param parentList
	 * @param childrenList
	 * @param defaultParentSelect
	 * @param defaultChildrenSelect
	 */
	public void addItem(ExpandPopTabView expandTabView,
			List<KeyValueBean> parentList,
			List<ArrayList<KeyValueBean>> childrenList,
			String defaultParentSelect, String defaultChildrenSelect,
			String title) {
		// Both default keys are the intent's type id, so the parent and its "全部" child, which
		// share that key, start selected.
		PopTwoListView popTwoListView = new PopTwoListView(this);
		popTwoListView.setDefaultSelectByKey(defaultParentSelect,
				defaultChildrenSelect);
		popTwoListView.setCallBackAndData(expandTabView, parentList,
				childrenList, new PopTwoListView.OnSelectListener() {

					@Override
					public void getValue(String showText, String key1,
							String key2) {
						Log.e("tag", "showText :" + showText + " ,parentKey :"
								+ key1 + " ,childrenKey :" + key2);
						// Only the child key is stored. Choosing "全部" therefore yields the parent
						// id, and any other child yields its own id.
						par.typeId = key2;
						mBtnCallListener.tranpostparms(par);
					}
				});
		expandTabView.addItemToExpandTab(title, popTwoListView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (expandTabView != null) {
			expandTabView.onExpandPopView();
		}
	}

	/**
	 * @Description :获取所配置的分类信息
	 */
	private void setConfigsDatas() {
		String pathname = "searchType";
		InputStream is;
		try {
			is = getAssets().open(pathname);
			String searchTypeJson = readStream(is);
			ConfigsMessageDTO messageDTO = JSONObject.parseObject(
					searchTypeJson, ConfigsMessageDTO.class);
			ConfigsDTO configsDTO = messageDTO.getInfo();
			mFavorLists = configsDTO.getSortType();
			List<ConfigAreaDTO> configAreaListDTO = configsDTO
					.getCantonAndCircle();
			for (ConfigAreaDTO configAreaDTO : configAreaListDTO) {
				KeyValueBean keyValueBean = new KeyValueBean();
				keyValueBean.setKey(configAreaDTO.getKey());
				keyValueBean.setValue(configAreaDTO.getValue());
				ArrayList<KeyValueBean> childrenLists = new ArrayList<KeyValueBean>();
				List<KeyValueBean> mList = configAreaDTO.getBusinessCircle();
				for (KeyValueBean property : mList) {
					childrenLists.add(property);
				}
				mChildrenListLists.add(childrenLists);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads one byte at a time until read returns -1, then decodes the bytes with the platform
	 * default charset. An IOException returns an empty string instead of throwing.
	 */
	public String readStream(InputStream is) {
		String result = "";
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			int i = is.read();
			while (i != -1) {
				bo.write(i);
				i = is.read();
			}
			return bo.toString();
		} catch (IOException e) {
			return result;
		}
	}

	/**
	 * Sets the header title, hides btnnext, and turns btnquxiao into an icon-only button that
	 * opens MerchanrtSearchActivity.
	 */
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("类型选择");
		Button fdj = (Button) findViewById(R.id.btnquxiao);
		fdj.setVisibility(View.VISIBLE);
		// The text is cleared so that only the drawable shows on the button.
		fdj.setText("");
		Drawable shangjia_shoukuan = getResources().getDrawable(
				R.drawable.merchanrt_fdj_white);
		// setCompoundDrawables draws nothing unless bounds are set; this uses the drawable's
		// minimum size.
		shangjia_shoukuan.setBounds(0, 0,
				shangjia_shoukuan.getMinimumWidth(),
				shangjia_shoukuan.getMinimumHeight());
		fdj.setCompoundDrawables(null, null, shangjia_shoukuan, null);
		fdj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(self, MerchanrtSearchActivity.class);
				startActivity(intent);
			}
		});
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onItemClick(int position) {
		MyToast.show(self, "点击了第" + position + "个");
	}

	@Override
	public void transfermsg() {

	}

	@Override
	public void tranpostparms(RequestSearchParmars par) {

	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			// Same swallow-on-mismatch rule as in the search screen. A non-listener fragment
			// leaves the current listener unchanged.
			mBtnCallListener = (IBtnCallListener) fragment;
		} catch (Exception e) {

		}
		super.onAttachFragment(fragment);
	}

	public void getHot() {
		// The city code comes from AdressSharedPreferences, so address must be created before this
		// method is called.
		String url = "http://www.shop.example/api/app/store/city/query?code=" + address.getId();
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<BaseRequest<List<HotItem>>>() {
					@Override
					public void onError(Request request, Exception e) {
						MyToast.show(
								MerchantTypeActivity.this.getApplicationContext(),
								"失败");
					}

					@Override
					public void onResponse(BaseRequest<List<HotItem>> response) {
						List<HotItem> list = response.getData();
						// An empty or null data list leaves the area tab with only its initial
						// entry, and no refresh happens.
						if (list != null && list.size() > 0) {
							for (HotItem item : list) {
								KeyValueBean p = new KeyValueBean(
										item.getCode(), item.getName());
								// Appended after the initial "0" entry, in the server's order.
								mPriceLists.add(p);
							}
							// The refresh is skipped while the popup's adapter has not been
							// created yet.
							if (popCityListView.getmAdapter() != null) {
								popCityListView.getmAdapter()
										.notifyDataSetChanged();
							}
						}
					}

				});

	}

	AdressSharedPreferences address;

}
