/*
 * Fragment form for entering or editing a shop's contact, store name, phone, address, business
 * category, one picture and a three-level region picked from cascading spinners. Region lists are
 * fetched by parent code: the first level loads when the view is created, and choosing in one
 * spinner fetches the next level. Name-to-code maps per level later turn the shown names into
 * codes. In edit mode the fields and region choices are prefilled from the host activity's item,
 * which the fragment reads and writes. The next button validates the form, then queries a ratio
 * and, on success, stores the values in that item and calls the activity's onclickitem.
 */
package com.melnetix.app.merchanrt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.mall.CityItem;
import com.melnetix.app.merchanrt.ChooseTypeActivity;
import com.melnetix.app.merchanrt.CreateShopBaseMainActivity;
import com.melnetix.app.merchanrt.adapter.ChoosePicAdapter;
import com.melnetix.app.merchanrt.bean.RatioData;
import com.melnetix.app.merchanrt.bean.TypeItem;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.newadd.RegXieXi;
import com.melnetix.app.quanquanle.view.BaseFragment;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class CreateShopFragment extends BaseFragment {

	/**
	 * Inflated once and reused across onCreateView calls, so widget state and loaded region lists
	 * survive view recreation.
	 */
	View mFragmentView;
	/**
	 * Set at the end of first view setup; lazyLoad does nothing before then.
	 */
	private boolean isPrepared;
	private boolean mHasLoadedOnce;

	@ViewInject(R.id.name)
	EditText name;
	@ViewInject(R.id.md_name)
	EditText md_name;
	@ViewInject(R.id.md_phone)
	EditText md_phone;
	@ViewInject(R.id.address)
	EditText address;
	@ViewInject(R.id.type)
	TextView type;
	/**
	 * Picture grid adapter backed by list, limited to one picture through maxicon in onCreateView.
	 */
	ChoosePicAdapter adapter;

	@ViewInject(R.id.shen)
	Spinner shen;
	@ViewInject(R.id.city)
	Spinner city;
	@ViewInject(R.id.qu)
	Spinner qu;

	private ArrayAdapter<String> adapter_shen;
	private ArrayAdapter<String> adapter_city;
	private ArrayAdapter<String> adapter_qu;

	/**
	 * Names shown by each spinner, in the server's order; rebuilt on every fetch of that level.
	 */
	private String arr_shen[];
	private String arr_city[];
	private String arr_qu[];

	/**
	 * Per level, maps a displayed name to its region code, which is what gets sent on; a repeated
	 * name keeps only the last code seen.
	 */
	Map<String, String> all_bank_map_shen;
	Map<String, String> all_bank_map_city;
	Map<String, String> all_bank_map_qu;

	@ViewInject(R.id.next)
	Button next;

	@ViewInject(R.id.grid)
	private GridView gridview;
	CreateShopBaseMainActivity self;
	LoadingDialog loading;
	UserInfoSharedPreferences userinfo;
	int sweep_type;
	ArrayList<String> list = new ArrayList<String>();
	
	/**
	 * Region ids waiting to be preselected in edit mode; each is reset to -1 once used, and -1
	 * means nothing is pending. Outside edit mode shen_id and shi_id stay null, and the isedit
	 * check runs before equals is reached.
	 */
	String shen_id;
	String shi_id;
	String qu_id="-1";
	
	/**
	 * Passed to the activity's onclickitem after a successful ratio query.
	 */
	int index=1;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("view", "CreateShopFragment onCreateView");
		// Setup runs only on first creation; later calls return the cached view.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.create_shop_fragment,
					container, false);
			
			// Must run before any @ViewInject field is used, since those fields are null until
			// injection.
			ViewUtils.inject(this, mFragmentView);
			
			// The host must be a CreateShopBaseMainActivity; any other host fails here with
			// ClassCastException.
			self = (CreateShopBaseMainActivity) getActivity();
			type.setText("");
			
			adapter = new ChoosePicAdapter(self, list);
			adapter.maxicon=1;
			gridview.setAdapter(adapter);

			loading = new LoadingDialog(self);
			userinfo = new UserInfoSharedPreferences(self);

			// Maps must exist before initData starts a fetch whose callback and spinner listeners
			// read them.
			all_bank_map_shen = new HashMap<String, String>();
			all_bank_map_city = new HashMap<String, String>();
			all_bank_map_qu = new HashMap<String, String>();
			initLister();
			initData();
			shen.setPrompt("省");
			city.setPrompt("城市");
			qu.setPrompt("地区");
			isPrepared = true;
			lazyLoad();
		}

		// A cached view may still be attached to the previous container, and the framework throws
		// when adding a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}

		return mFragmentView;
	}
	
	

	/**
	 * Edit mode only: copies the host's item into the inputs, locks the category, and records
	 * region ids for preselection when each level's list arrives.
	 */
	private void initView() {
		name.setText(self.item.getContact());
		md_name.setText(self.item.getName());
		md_phone.setText(self.item.getPhone());
		address.setText(self.item.getAddress());
	
		type.setText(self.item.getType());
		type.setEnabled(false);
		
		shen_id=self.item.getProvinceId();
		shi_id=self.item.getCityId();
		
		qu_id=self.item.getDistrictId();
	}



	/**
	 * Prefill runs before the fetch so the region ids are set when the first list returns.
	 */
	public void initData() {
		if (self.isedit) {
			initView();
		}
		// An empty code requests the top level, which fills the first spinner.
		getCityInfo("",1);
	}

	public void initLister() {
		// Tapping any grid cell opens the image picker for one image with the camera option; the
		// previous selection is passed as the default and the result returns under REQUEST_IMAGE
		// (2).
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				boolean showCamera = true;
				int maxNum = 1;
				int selectedMode = 1;
				Intent intent = new Intent(self,
						MultiImageSelectorActivity.class);
				// whether show camera
				intent.putExtra("show_camera",
						showCamera);
				// max select image amount
				intent.putExtra("max_select_count",
						maxNum);
				// select mode
				intent.putExtra("select_count_mode",
						selectedMode);

				if (mSelectPath != null && mSelectPath.size() > 0) {
					intent.putExtra(
							"default_list",
							mSelectPath);
				}
				startActivityForResult(intent, 2);
			}

		});
	}
	private static final int REQUEST_IMAGE = 2;
	/**
	 * Click handler bound through xUtils for the agreement link, the next button and the category
	 * field.
	 */
	@OnClick({ R.id.reg_xieyi, R.id.next, R.id.type })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.reg_xieyi:
			Intent t = new Intent();
			t.setClass(self, RegXieXi.class);
			startActivity(t);
			break;
		case R.id.next:
			getAddBank();
			break;
		case R.id.type:
			Intent i = new Intent(self, ChooseTypeActivity.class);
			// Request code 6 is matched in onActivityResult to read the chosen category.
			startActivityForResult(i, 6);
			break;

		default:
			break;
		}
	}

	/**
	 * Loads one region level using code as the parent's code: type 1 fills the first spinner, 2
	 * the second, 3 the third.
	 */
	public void getCityInfo(String code,int type) {
		String url = "http://www.shop.example/api/region/list"
				+ "?code=" + code;
		// Cases 1 and 2 have no break and fall through into case 3, so a request for level 1 or 2
		// empties both the second and third spinners and level 3 empties only the third, keeping
		// stale child lists from showing under a new parent while the response is pending.
		switch (type) {
		case 1:
		case 2:
			arr_city = new String[0];
			all_bank_map_city = new HashMap<String, String>();

			adapter_city = new ArrayAdapter<String>(self,
					android.R.layout.simple_spinner_item, arr_city);

			adapter_city
					.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			// 将adapter 添加到spinner中
			city.setAdapter(adapter_city);
			// 添加事件Spinner事件监听
			city.setOnItemSelectedListener(new SpinnerOnSelectedListener2());
		case 3:
			arr_qu = new String[0];
			all_bank_map_qu = new HashMap<String, String>();

			adapter_qu = new ArrayAdapter<String>(self,
					android.R.layout.simple_spinner_item, arr_qu);

			adapter_qu
					.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			// 将adapter 添加到spinner中
			qu.setAdapter(adapter_qu);
			// 添加事件Spinner事件监听
			qu.setOnItemSelectedListener(new SpinnerOnSelectedListener2());
			break;

		}

		OkHttpClientManager
				.getAsyn(
						url,
						new OkHttpClientManager.ResultCallback<BaseRequest<List<CityItem>>>() {

							@Override
							public void onError(Request request, Exception e) {
								// The response may arrive after the activity is finishing; toasts
								// and spinner updates are skipped then.
								if(self!=null && !self.isFinishing()){
								MyToast.show(self,
										getString(R.string.net_time_out));
								}
							}

							@Override
							public void onBefore() {
								super.onBefore();
							}

							@Override
							public void onResponse(
									BaseRequest<List<CityItem>> response) {
								if(self!=null && !self.isFinishing()){
								Log.i("httpok", response.toString());
								// An error code of 1 means success; any other value shows the
								// server message.
								if (response.getErrorCode() == 1) {
									final List<CityItem> list = response
											.getData();
									// An empty or missing list stops here, leaving the lower
									// spinners as cleared above.
									if(list==null || list.size()==0)return;
									// type here is the int parameter, which shadows the TextView
									// field of the same name.
									switch (type) {
									case 1:
										arr_shen = new String[list.size()];
										all_bank_map_shen = new HashMap<String, String>();
										for (int i = 0; i < list.size(); i++) {
											arr_shen[i] = list.get(i).getName();
											all_bank_map_shen.put(list.get(i)
													.getName(), list.get(i)
													.getCode());
										}
										adapter_shen = new ArrayAdapter<String>(
												self,
												android.R.layout.simple_spinner_item,
												arr_shen);

										adapter_shen
												.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
										// 将adapter 添加到spinner中
										shen.setAdapter(adapter_shen);
										// 添加事件Spinner事件监听
										shen.setOnItemSelectedListener(new SpinnerOnSelectedListener1());
										
										// Preselection runs once per level: if the pending id
										// still equals the item's province id, the item's province
										// name is selected, otherwise the first name; the id is
										// then set to -1 so later refreshes keep the user's
										// choice.
										if(self.isedit && !shen_id.equals("-1")){
											BaseActivity.setSpinnerItemSelectedByValue(
													shen, shen_id.equals(self.item.getProvinceId())?self.item.getProvince():(arr_shen.length>0?arr_shen[0]:""));
											shen_id="-1";
										}
										break;
									case 2:
										arr_city = new String[list.size()];
										all_bank_map_city = new HashMap<String, String>();
										for (int i = 0; i < list.size(); i++) {
											arr_city[i] = list.get(i).getName();
											all_bank_map_city.put(list.get(i)
													.getName(), list.get(i)
													.getCode());
										}
										adapter_city = new ArrayAdapter<String>(
												self,
												android.R.layout.simple_spinner_item,
												arr_city);

										adapter_city
												.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
										// 将adapter 添加到spinner中
										city.setAdapter(adapter_city);
										// 添加事件Spinner事件监听
										city.setOnItemSelectedListener(new SpinnerOnSelectedListener2());
										
										// Same one-shot preselection for the second level, using
										// the item's city id and name.
										if(self.isedit && !shi_id.equals("-1")){
											BaseActivity.setSpinnerItemSelectedByValue(
													city, shi_id.equals(self.item.getCityId())?self.item.getCity():(arr_city.length>0?arr_city[0]:""));
											shi_id="-1";
										}
										break;

									case 3:
										arr_qu = new String[list.size()];
										all_bank_map_qu = new HashMap<String, String>();
										for (int i = 0; i < list.size(); i++) {
											arr_qu[i] = list.get(i).getName();
											all_bank_map_qu.put(list.get(i)
													.getName(), list.get(i)
													.getCode());
										}
										adapter_qu = new ArrayAdapter<String>(
												self,
												android.R.layout.simple_spinner_item,
												arr_qu);

										adapter_qu
												.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
										// 将adapter 添加到spinner中
										qu.setAdapter(adapter_qu);
										// 添加事件Spinner事件监听
										qu.setOnItemSelectedListener(new SpinnerOnSelectedListener3());
										// This level gets the no-op listener since nothing is
										// fetched below it; its choice is read in getAddBank.
										if(self.isedit && !qu_id.equals("-1")){
											BaseActivity.setSpinnerItemSelectedByValue(
													qu, qu_id.equals(self.item.getDistrictId())?self.item.getDistrict():(arr_qu.length>0?arr_qu[0]:""));
											qu_id="-1";
										}
										break;
									}

								} else {
									MyToast.show(self, response.getMsg());

								}
							  }
							}
						});
	}

	/**
	 * Checks the form in order and stops at the first gap with a toast; only when every check
	 * passes does the ratio query start, which is what commits the values.
	 */
	public void getAddBank() {
		String s_name = name.getText().toString();
		if (TextUtils.isEmpty(s_name)) {
			MyToast.show(self, "请先填写商家负责人名字");
			return;
		}
		String s_md_name = md_name.getText().toString();
		if (TextUtils.isEmpty(s_md_name)) {
			MyToast.show(self, "请先填写门店名称");
			return;
		}
		
		String s_md_phone = md_phone.getText().toString();
		if (TextUtils.isEmpty(s_md_phone)) {
			MyToast.show(self, "请先填写门店电话");
			return;
		}

		// A province is required: its adapter must exist and its map must be non-empty.
		if (adapter_shen == null) {
			MyToast.show(self, "请先选择省");
			return;
		}
		if (all_bank_map_shen == null || all_bank_map_shen.size() <= 0) {
			MyToast.show(self, "请先选择省");
			return;
		}
		// Appending empty text turns a missing code into the string null rather than a null
		// reference.
		String s_shen = all_bank_map_shen.get(shen.getSelectedItem().toString()) + "";
		String s_city="";
		
		// City and district are optional and stay empty strings when their lists were not loaded
		// or came back empty.
		if (adapter_city != null  && all_bank_map_city != null && all_bank_map_city.size() > 0) {
			s_city = all_bank_map_city.get(city.getSelectedItem().toString())
					+ "";
		}
		
		
		String s_qu="";
		if (adapter_qu != null   && all_bank_map_qu != null && all_bank_map_qu.size() > 0) {
		s_qu = all_bank_map_qu.get(qu.getSelectedItem().toString())
				+ "";
		}
	
	    String s_address = address.getText().toString().trim();	    
	    if (TextUtils.isEmpty(s_address)) {
			MyToast.show(self, "请先填写门店详细信息");
			return;
		}

		// A new shop needs a category from ChooseTypeActivity; when editing without a new pick,
		// one is built from the item, with its ratio scaled by 100 and truncated, e.g. 0.257
		// becomes 25.
		if (self.data == null) {
			if (!self.isedit) {
				MyToast.show(self, "请先选择经营种类");
				return;
			} else {
				self.data = new TypeItem();
				self.data.setName(self.item.getType());
				self.data.setId(self.item.getTypeId());
				self.data.setGrow(0);
				self.data.setRatio(((int)(self.item.getRatio()*100)));
			}
		}

		getRatio(s_name,s_md_name,s_md_phone,s_address,s_shen,s_city,s_qu);
		
		
	}

	/**
	 * Last picker result, reused as the default selection the next time the picker opens.
	 */
	private ArrayList<String> mSelectPath;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A category pick returns a serialized TypeItem under the key data, stored on the activity
		// for getAddBank.
		if (resultCode == self.RESULT_OK && requestCode == 6) {
			if (data != null) {
				self.data = (TypeItem) data.getSerializableExtra("data");
				if (self.data != null) {
					type.setText(self.data.getName());
				}
			}
		}
		// Image result replaces the grid's contents with the selected paths.
		if (requestCode == REQUEST_IMAGE && resultCode == self.RESULT_OK) {
			// 获取返回的图片列表
			mSelectPath = data
					.getStringArrayListExtra("select_result");
			StringBuilder sb = new StringBuilder();
			for (String p : mSelectPath) {
				sb.append(p);
				sb.append("\n");
			}
			if (adapter != null) {
				adapter.refresh(mSelectPath, false);
			}
		}

	}

	/**
	 * Province listener: looks up the chosen name's code and fetches its children as level 2.
	 */
	class SpinnerOnSelectedListener1 implements
			android.widget.AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// 获得下拉框的值 position表示当前spinner框选择的值
			String s_city = all_bank_map_shen.get(shen.getSelectedItem().toString()) + "";
			getCityInfo(s_city,2);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	
	
	/**
	 * Fetches the chosen city's districts as level 3; it is also set on the third spinner while
	 * that spinner is empty.
	 */
	class SpinnerOnSelectedListener2 implements
			android.widget.AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// 获得下拉框的值 position表示当前spinner框选择的值
			String s_city = all_bank_map_city.get(city.getSelectedItem().toString()) + "";
			getCityInfo(s_city,3);

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	/**
	 * No-op; the district is read directly in getAddBank.
	 */
	class SpinnerOnSelectedListener3 implements
	android.widget.AdapterView.OnItemSelectedListener {
@Override
public void onItemSelected(AdapterView<?> parent, View view, int pos,
		long id) {

}

@Override
public void onNothingSelected(AdapterView<?> parent) {
}
}
	
	
	/**
	 * Queries the ratio; form values are written into the host's item only after a successful
	 * response carrying data, so a failed call leaves the item unchanged.
	 */
	public void getRatio(final String s_name,final String s_md_name,final String s_md_phone,	final String s_address,final String s_shen,final String s_city,final String s_qu){
		
		final String url="http://www.shop.example/api/app/upgrade/query/ratio";
		OkHttpClientManager
		.getAsyn(
				url,
				new OkHttpClientManager.ResultCallback<BaseRequest<RatioData>>() {

					@Override
					public void onError(Request request, Exception e) {
						// No toast when the user cancelled the loading dialog.
						if (loading != null
								&& !loading.isIscacelbyUser()) {
							MyToast.show(self, getString(R.string.net_time_out));
						}
					}
					@Override
					public void onResponse(BaseRequest<RatioData> response) {
						Log.i("httpok", response.toString());
						if (response.getErrorCode() == 1 && response.getData()!=null) {
								self.item.setContact(s_name);
								self.item.setName(s_md_name);
								self.item.setPhone(s_md_phone);
								self.item.setAddress(s_address);
								self.item.setProvinceId(s_shen);
								self.item.setCityId(s_city);
								Log.i("bb", s_qu);
								self.item.setDistrictId(s_qu);
								self.item.setJs_ratio(response.getData().getRatio());
								// Hands control to the activity with index once the item holds the
								// new values and ratio.
								self.onclickitem(index);
								
							
						} else {
							MyToast.show(self, response.getMsg());
						}

					}

					@Override
					public void onBefore() {
						super.onBefore();
						// Dialog shows before the request and is dismissed in onAfter.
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
	
	@Override
	protected void lazyLoad() {
		// Continues only once the view is prepared, the fragment is visible and nothing has loaded
		// yet; past the guard it only logs.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		} 
		Log.i("view", "加载数据");
		

		
	}
}
