/*
 * Collects a new store's contact name, store name, phone, province/city/district, street address,
 * business type and one picture, then looks up a ratio and passes everything to
 * CreateShopSecondActivity. The three region spinners form a chain: initData loads provinces,
 * choosing a province loads its cities, and choosing a city loads its districts, each through
 * getCityInfo, which fills one spinner and a matching name-to-code map. getAddBank turns the
 * selected names back into codes through those maps, so each map must be rebuilt together with its
 * adapter. When the second screen returns RESULT_OK, this screen returns RESULT_OK to its own
 * caller and finishes.
 */
package com.melnetix.app.merchanrt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.mall.CityItem;
import com.melnetix.app.merchanrt.adapter.ChoosePicAdapter;
import com.melnetix.app.merchanrt.bean.RatioData;
import com.melnetix.app.merchanrt.bean.StoreItem;
import com.melnetix.app.merchanrt.bean.TypeItem;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.newadd.RegXieXi;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 创建门店
 */
@ContentView(R.layout.create_shop_activity)
public class CreateShopActivity extends BaseActivity {
	@ViewInject(R.id.name)
	EditText name;
	@ViewInject(R.id.md_name)//门店名称
	EditText md_name;
	@ViewInject(R.id.md_phone)//门店电话
	EditText md_phone;
	@ViewInject(R.id.shen)
	Spinner shen;
	@ViewInject(R.id.city)
	Spinner city;
	@ViewInject(R.id.qu)
	Spinner qu;
	@ViewInject(R.id.address)// 其它地址
	EditText address;

	Activity self;
	private ArrayAdapter<String> adapter_shen;
	private ArrayAdapter<String> adapter_city;
	private ArrayAdapter<String> adapter_qu;
	private String[] arr_shen;
	private String[] arr_city;
	private String[] arr_qu;
	/**
	 * One map per region level, keyed by the display name shown in the spinner and holding the
	 * region code; a later entry with the same name replaces an earlier one.
	 */
	Map<String, String> all_bank_map_shen;
	Map<String, String> all_bank_map_city;
	Map<String, String> all_bank_map_qu;
	@ViewInject(R.id.type)
	TextView type;
	@ViewInject(R.id.next)
	Button next;
	LoadingDialog loading;
	UserInfoSharedPreferences userinfo;
	
	int sweep_type;
	
	@ViewInject(R.id.grid)
	private GridView gridview;
	ChoosePicAdapter adapter;
	
	private static final int REQUEST_IMAGE = 2;
	/**
	 * Last paths returned by the image picker; sent back to the picker as default_list so the
	 * earlier choice starts out selected.
	 */
	private ArrayList<String> mSelectPath;

	/**
	 * Backing list handed to ChoosePicAdapter; picker results reach the grid through
	 * adapter.refresh rather than through this list.
	 */
	ArrayList<String> list=new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout is set here, and ViewUtils.inject runs after it so the @ViewInject fields are
		// looked up in that content view; every later step in onCreate uses those fields.
		setContentView(R.layout.user_update_merchart_activity);
		ViewUtils.inject(this);
		self = this;
		type.setText("");
		adapter=new ChoosePicAdapter(this, list);
		// Limits the picture grid to one icon, matching the max_select_count of 1 sent to the
		// picker below.
		adapter.maxicon=1;
		gridview.setAdapter(adapter);
		loading = new LoadingDialog(self);
		initNavView();
		userinfo = new UserInfoSharedPreferences(self);
		all_bank_map_shen = new HashMap<String, String>();
		all_bank_map_city = new HashMap<String, String>();
		all_bank_map_qu = new HashMap<String, String>();
		initLister();
		// initData starts the first region request; the maps above are created before it so the
		// response callbacks never find them null.
		initData();
		shen.setPrompt("省");
		city.setPrompt("城市");
		qu.setPrompt("地区");
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				boolean showCamera = true;
				int maxNum = 1;
				int selectedMode = 1;
				Intent intent = new Intent(CreateShopActivity.this,
						MultiImageSelectorActivity.class);
				intent.putExtra("show_camera",
						showCamera);
				intent.putExtra("max_select_count", maxNum);
				intent.putExtra("select_count_mode",
						selectedMode);
				// Only a non-empty earlier selection is passed, so the first picker launch starts
				// with nothing preselected.
				if (mSelectPath != null && mSelectPath.size() > 0) {
					intent.putExtra("default_list",
							mSelectPath);
				}
				startActivityForResult(intent, REQUEST_IMAGE);

			}

		});
		

	}
	
	private void initView() {
		if(item!=null){
			name.setText(item.getContact());
			md_name.setText(item.getName());
			md_phone.setText(item.getPhone());
			address.setText(item.getAddress());
		}	
	}

	/**
	 * In edit mode the text fields are filled from item first; the province list is then requested
	 * with an empty parent code, and type 1 marks the result as the top level.
	 */
	public void initData() {
		if(isedit){
			initView();
		}
		getCityInfo("",1);
	}

	public void initLister() {
	
	}


	/**
	 * Request code 6 ties the type chooser to the branch in onActivityResult that stores the
	 * returned TypeItem.
	 */
	@OnClick({ R.id.reg_xieyi, R.id.next, R.id.type })
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.reg_xieyi:
			Intent t = new Intent();
			t.setClass(self, RegXieXi.class);
			startActivity(t);
			break;
		case R.id.next://下一步
			getAddBank();
			break;
		case R.id.type://选择类型
			Intent i=new Intent(CreateShopActivity.this, ChooseTypeActivity.class);
			startActivityForResult(i, 6);
			break;
		}

	}

	/**
	 * 初始化菜单
	 */
	private void initNavView() {
		RelativeLayout l=(RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("店铺创建");
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/**
	 * 选择省市区
	 * @param code 上一级地区编码
	 * @param type 要加载的级别：1 省，2 市，3 区
	 */
	public void getCityInfo(final String code, final int type) {
		String url = "http://www.mall-service.example/api/region/list?code="
				+ code;
		// Case 1 and case 2 have no break and fall into case 3: type 1 or 2 clears both the city
		// and district spinners, type 3 clears only districts. For example, picking a new province
		// (type 2) empties the districts too, so no district from the old city can stay selected.
		switch (type) {
		case 1:
		case 2:
			arr_city = new String[0];
			all_bank_map_city = new HashMap<String, String>();
			adapter_city = new ArrayAdapter<String>(self,
					android.R.layout.simple_spinner_item, arr_city);
			adapter_city
					.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			city.setAdapter(adapter_city);
			city.setOnItemSelectedListener(new SpinnerOnSelectedListener2());
		case 3:
			arr_qu = new String[0];
			all_bank_map_qu = new HashMap<String, String>();
			adapter_qu = new ArrayAdapter<String>(self,
					android.R.layout.simple_spinner_item, arr_qu);
			adapter_qu
					.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			qu.setAdapter(adapter_qu);
			qu.setOnItemSelectedListener(new SpinnerOnSelectedListener2());
			break;
		}

		// The request is asynchronous, so the spinners stay in the cleared state from the switch
		// above until the response arrives.
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<BaseRequest<List<CityItem>>>() {
					@Override
					public void onError(Request request, Exception e) {
						MyToast.show(getApplicationContext(),
								getString(R.string.net_time_out));
					}

					@Override
					public void onBefore() {
						super.onBefore();
					}

					@Override
					public void onResponse(BaseRequest<List<CityItem>> response) {
						Log.i("httpok", response.toString());
						// An error code of 1 is handled as success; any other code shows the
						// server message and leaves the cleared spinners empty.
						if (response.getErrorCode() == 1) {
							List<CityItem> list = response.getData();
							// An empty or missing list returns early, so that level's spinner
							// keeps the empty adapter set before the request.
							if (list == null || list.size() == 0) {
								return;
							}
							switch (type) {
							case 1://初始化
								arr_shen = new String[list.size()];
								all_bank_map_shen = new HashMap<String, String>();
								for (int i = 0; i < list.size(); i++) {
									arr_shen[i] = list.get(i).getName();
									all_bank_map_shen.put(
											list.get(i).getName(), list.get(i)
													.getCode());
								}
								adapter_shen = new ArrayAdapter<String>(
										self,
										android.R.layout.simple_spinner_item,
										arr_shen);
								adapter_shen
										.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
								// Setting an adapter and listener makes the spinner select an
								// entry, which calls SpinnerOnSelectedListener1 and so starts the
								// city request.
								shen.setAdapter(adapter_shen);
								shen.setOnItemSelectedListener(new SpinnerOnSelectedListener1());
								// In edit mode the first province load selects the saved province
								// when shen_id equals the item's province id, or the first entry
								// otherwise; shen_id then becomes "-1" so later reloads leave the
								// user's choice alone.
								if(isedit&&!shen_id.equals("-1")){
									setSpinnerItemSelectedByValue(shen, shen_id.equals(item.getProvinceId())?item.getProvince():arr_shen.length>0?arr_shen[0]:"");
									shen_id="-1";
								}
								break;
							case 2://城市
								arr_city = new String[list.size()];
								all_bank_map_city = new HashMap<String, String>();
								for (int i = 0; i < list.size(); i++) {
									arr_city[i] = list.get(i).getName();
									all_bank_map_city.put(
											list.get(i).getName(), list.get(i)
													.getCode());
								}
								adapter_city = new ArrayAdapter<String>(
										self,
										android.R.layout.simple_spinner_item,
										arr_city);
								adapter_city
										.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
								city.setAdapter(adapter_city);
								city.setOnItemSelectedListener(new SpinnerOnSelectedListener2());
								// Same one-time restore for the city level, keyed on shi_id and
								// item.getCityId().
								if(isedit&&!shi_id.equals("-1")){
									setSpinnerItemSelectedByValue(city, shi_id.equals(item.getCityId())?item.getCity():arr_city.length>0?arr_city[0]:"");
									shi_id="-1";
								}
								break;
							case 3:

								arr_qu = new String[list.size()];
								all_bank_map_qu = new HashMap<String, String>();
								for (int i = 0; i < list.size(); i++) {
									arr_qu[i] = list.get(i).getName();
									all_bank_map_qu.put(list.get(i).getName(),
											list.get(i).getCode());
								}
								adapter_qu = new ArrayAdapter<String>(
										self,
										android.R.layout.simple_spinner_item,
										arr_qu);
								adapter_qu
										.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
								qu.setAdapter(adapter_qu);
								// Districts get SpinnerOnSelectedListener3, which does nothing, so
								// the chain ends at this level.
								qu.setOnItemSelectedListener(new SpinnerOnSelectedListener3());
								// qu_id starts as "-1", so this restore block is skipped unless
								// qu_id has been set to another value.
								if(isedit&&!qu_id.equals("-1")){
								setSpinnerItemSelectedByValue(qu, qu_id.equals(item.getDistrictId())?item.getDistrict():arr_qu.length>0?arr_qu[0]:"");
								qu_id="-1";
							}
								break;
							}
						} else {
							MyToast.show(getApplicationContext(),
									response.getMsg());
						}
					}

				});

	}

	String shen_id;//保存省id
	String shi_id;//保存市id
	String qu_id="-1";//保存区id
	TypeItem data=null;
	boolean isedit=false;
	StoreItem item;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data2) {
		super.onActivityResult(requestCode, resultCode, data2);
		// Request 1 is the CreateShopSecondActivity launched from getRatio; its success closes
		// this screen and reports RESULT_OK upward.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
				setResult(Activity.RESULT_OK);
				finish();
		} else if (resultCode == Activity.RESULT_OK && requestCode == 6) {// 一级分类
			if(data2!=null){
				// The type chooser returns a serialized TypeItem under "data"; getAddBank refuses
				// to continue while this field is null.
				data=(TypeItem) data2.getSerializableExtra("data");
				if(data!=null){
					type.setText(data.getName());
				}
			}
		}
		if (requestCode == REQUEST_IMAGE) {
			if (resultCode == RESULT_OK) {

				// The picker returns its chosen paths under "select_result"; they are kept in
				// mSelectPath for the next launch and shown through adapter.refresh.
				mSelectPath = data2.getStringArrayListExtra("select_result");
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
	}
	
	
	/**
	 * 校验填写的门店信息，通过后查询比例
	 */
	public void getAddBank() {
		// Checks run in order and stop at the first failure with a toast: contact name, store
		// name, phone, province, address, business type.
		final String s_name = name.getText().toString();
		if (TextUtils.isEmpty(s_name)) {
			MyToast.show(self, "请先填写商家负责人名字");
			return;
		}
		final String s_md_name = md_name.getText().toString();
		if (TextUtils.isEmpty(s_md_name)) {
			MyToast.show(self, "请先填写门店名称");
			return;
		}
		final String s_md_phone= md_phone.getText().toString();
		if (TextUtils.isEmpty(s_md_phone)) {
			MyToast.show(self, "请先填写门店电话");
			return;
		}
		if (adapter_shen == null) {
			MyToast.show(self, "请先选择省");
			return;
		}
		String s="";
		if (all_bank_map_shen != null && all_bank_map_shen.size() > 0) {
			// String concatenation turns a name that is missing from the map into the text "null"
			// rather than a null reference.
			final String s_shen = s + all_bank_map_shen.get(shen.getSelectedItem().toString());
			String s1="";
				// City and district are optional: if their adapter is null or their map is empty,
				// the code stays "". For example, with provinces loaded but no cities returned,
				// s_city and s_qu are both "".
				if (adapter_city != null) {
					if (all_bank_map_city != null && all_bank_map_city.size() > 0) {
						s1 = s1 + all_bank_map_city.get(city.getSelectedItem().toString());
					}
				}
			final String s_city = s1;
			
			String s2="";
			if (adapter_qu != null) {
				if (all_bank_map_qu != null && all_bank_map_qu.size() > 0) {
					s2 = s2 + all_bank_map_qu.get(qu.getSelectedItem().toString());
				}
			}
			final String s_qu = s2;
			// Only the address is trimmed, so an address of spaces alone counts as empty while a
			// name of spaces passes.
			final String s_address = address.getText().toString().trim();
			if (TextUtils.isEmpty(s_address)) {
				MyToast.show(self, "请先填写门店详细信息");
				return;
			}
			if(data==null){
				MyToast.show(self, "请先选择经营种类");
				return;
			}
			getRatio(s_name, s_md_name, s_md_phone, s_address, s_shen, s_city, s_qu);
		} else {
			MyToast.show(self, "请先选择省");
		}

	}
	
	/**
	 * 省份选中后获取城市信息
	 */

	class SpinnerOnSelectedListener1 implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			String sth = "";
			// The selected province name is looked up to get its code, which becomes the parent
			// code for the city request (type 2).
			sth = sth + all_bank_map_shen.get(shen.getSelectedItem().toString());
			final String s_city = sth;
			getCityInfo(s_city,2);
		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}
	/**
	 * 二级获取三级信息
	 */

	class SpinnerOnSelectedListener2 implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			String sth = "";
			// The selected city's code becomes the parent code for the district request (type 3).
			sth = sth + all_bank_map_city.get(city.getSelectedItem().toString());
			final String s_city = sth;
			getCityInfo(s_city,3);
		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}
	/**
	 * 区选中，不做处理
	 */

	class SpinnerOnSelectedListener3 implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		

		}
	}

	/**
	 * Runs only after getAddBank validation; the ratio request takes no parameters, and the
	 * collected values are held by the callback until the response arrives.
	 */
	public void getRatio(final String s_name, final String s_md_name,
			final String s_md_phone,final String s_address,final String s_shen,final String s_city,final String s_qu) {
		String url = "http://www.mall-service.example/api/app/upgrade/query/ratio";
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<BaseRequest<RatioData>>() {
					@Override
					public void onError(Request request, Exception e) {
						// The timeout toast is skipped when loading.isIscacelbyUser() is true.
						if (loading != null && !loading.isIscacelbyUser()) {
							MyToast.show(getApplicationContext(),
									getString(R.string.net_time_out));
						}
					}

					@Override
					public void onResponse(BaseRequest<RatioData> response) {
						Log.i("httpok", response.toString());
						// The next screen opens only with error code 1 and non-null data, because
						// the ratio is read from that data.
						if (response.getErrorCode() == 1 && response.getData()!=null) {
							Intent intent=new Intent(CreateShopActivity.this,CreateShopSecondActivity.class);
							intent.putExtra("name", s_name);
							intent.putExtra("md_name", s_md_name);
							intent.putExtra("md_phone", s_md_phone);
							intent.putExtra("address", s_address);
							intent.putExtra("data", data);
							intent.putExtra("provinceId", s_shen);
							intent.putExtra("cityId", s_city);
							intent.putExtra("districtId", s_qu);
							intent.putExtra("ratio", response.getData().getRatio());
							// lng and lat are not read from this screen; they are forwarded
							// unchanged from the intent that started it.
							intent.putExtra("lng", getIntent()
									.getStringExtra("lng"));
							intent.putExtra("lat", getIntent()
									.getStringExtra("lat"));
							// Request code 1 links this launch to the branch in onActivityResult
							// that finishes this screen on RESULT_OK.
							startActivityForResult(intent, 1);	
						} else {
							MyToast.show(getApplicationContext(),
									response.getMsg());
						}
					}

					@Override
					public void onBefore() {
						super.onBefore();
						// The dialog is shown only if it is not already showing, so a repeated tap
						// on next does not open a second one.
						if (loading != null && !loading.isShowing()) {
							loading.show("http://www.mall-service.example/api/app/upgrade/query/ratio");
						}
					}

					// 加载无论成功或者失败时都会调用
					@Override
					public void onAfter() {
						super.onAfter();
						// Dismissal happens here and not in onResponse or onError, so the dialog
						// closes on both success and failure.
						if (loading != null && loading.isShowing()) {
							loading.dismiss();
						}
					}

				});

	}
	
}
