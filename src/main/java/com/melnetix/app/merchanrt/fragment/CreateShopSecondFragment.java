/*
 * Second step of shop creation: the user locates the shop, photographs its front, writes offer
 * text and picks a rebate rate, and the results go into the host activity's item. Clicking open or
 * agin starts a location fix, and the handler then stores lat/lng and launches the camera.
 * onActivityResult uploads the photo through updateImg, whose response sets icon. The rate spinner
 * is built in lazyLoad/initView from self.data, and the next button validates the inputs, writes
 * them into self.item and asks the activity to move to step index.
 */
package com.melnetix.app.merchanrt.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.CreateShopBaseMainActivity;
import com.melnetix.app.merchanrt.bean.ImageData;
import com.melnetix.app.merchanrt.bean.TypeItem;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.view.BaseFragment;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.location.MyLocationProvider2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.OkHttpClientManager.Param;
import com.melnetix.common.utils.OkHttpClientManager.ResultCallback;
import com.melnetix.common.utils.UserInfoSharedPreferences;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.FileUtils;
import me.nereo.multi_image_selector.utils.PictureUtil;

@SuppressLint("HandlerLeak")
public class CreateShopSecondFragment extends BaseFragment {
	private ArrayList<String> mSelectPath;
	//bb-返点率选项
	private String[] arr_bb;
	
	/**
	 * These views are bound by ViewUtils.inject in onCreateView, so they are null before the first
	 * inflate.
	 */
	@ViewInject(R.id.city)
	Spinner city;
	
	@ViewInject(R.id.qu)
	Spinner qu;

	@ViewInject(R.id.bb)
	Spinner bb;
	
	@ViewInject(R.id.shen)
	Spinner shen;

	@ViewInject(R.id.address)
	EditText address;
	
	@ViewInject(R.id.name)
	EditText name;

	@ViewInject(R.id.info)
	EditText info;

	@ViewInject(R.id.has)
	TextView has;

	@ViewInject(R.id.tx)
	TextView tx;

	@ViewInject(R.id.open)
	TextView open;

	@ViewInject(R.id.agin)
	TextView agin;

	@ViewInject(R.id.grid)
	private GridView gridview;

	@ViewInject(R.id.next)
	Button next;
	
	@ViewInject(R.id.card)
	TextView card;
	
	@ViewInject(R.id.img)
	ImageView img;

	/**
	 * Adapter over arr_bb, rebuilt each time initView runs.
	 */
	private ArrayAdapter<String>  adapter_bb;
	

	CreateShopBaseMainActivity self;
	UserInfoSharedPreferences userinfo;
	/**
	 * Server path of the uploaded storefront image; getAddBank refuses to continue while it is
	 * empty.
	 */
	String icon;
	
	ArrayList<String> list = new ArrayList<String>();
	
	/**
	 * Square edge for the preview, computed once by AutoUtils.autoSize and then reused by both
	 * image loads.
	 */
	int size=0;
	
	View mFragmentView;
	private boolean mHasLoadedOnce;
	private boolean isPrepared;
	int ratio;
	int sweep_type;
	int typeId;
	/**
	 * Last rate text chosen, reapplied to the spinner by value when initView rebuilds the adapter.
	 */
	private String up_name="";
	/**
	 * Step index passed to the activity's onclickitem on success.
	 */
	int index=2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("view", "CreateShopSecondFragment onCreateView");
		// The view is inflated and wired once and then cached, so returning to this fragment keeps
		// the entered state.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.create_shop_second_fragment, container, false);
			ViewUtils.inject(this, mFragmentView);
			
			self = (CreateShopBaseMainActivity) getActivity();
			open.setVisibility(View.VISIBLE);
			img.setVisibility(View.GONE);
			loading = new LoadingDialog(self);
			loading.setIsclose(true);
			userinfo = new UserInfoSharedPreferences(self);
			
			initLister();
			// Marks the views as ready so lazyLoad can build the spinner; in edit mode the saved
			// offer text and image are shown first.
			isPrepared = true;
			if(self.isedit){
				initView2();
			}
			lazyLoad();
		}

		// A cached view may still be attached to its previous container and must be detached
		// before it is returned again.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (null != parent) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}

	private static final int REQUEST_IMAGE = 2;
	
	private File mTmpFile;

	private static final int REQUEST_CAMERA = 100;

	private void showCameraAction() {
		// 跳转到系统照相机
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Only a camera app that resolves the intent is launched; the photo goes to a temp file
		// kept in mTmpFile for onActivityResult.
		if (cameraIntent.resolveActivity(self.getPackageManager()) != null) {
			// 设置系统相机拍照后的输出路径
			// 创建临时文件
			try {
				mTmpFile = FileUtils.createImageFile();
			} catch (IOException e) {
				e.printStackTrace();
				MyToast.show(self, "图片文件创建失败，请检查存储");
				return;
			}

			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
			startActivityForResult(cameraIntent, REQUEST_CAMERA);
		} else {
			MyToast.show(self, getResources().getString(R.string.msg_no_camera));
		}
	}

	MyLocationProvider2 h;
	/**
	 * Creates the location provider on first use and only refreshes it afterwards; the provider
	 * reports back through handler with what 0 or 1.
	 */
	private void beginGPS() {
		if(h==null){
			h = new MyLocationProvider2(self, handler);
			h.startLocation();
		} else {
			h.updateLocation();
		}
		loading.show();
	}
	
	LoadingDialog loading ;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or other request codes are ignored; upload errors are only logged.
		if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
			if (mTmpFile != null) {
				try {
					updateImg(mTmpFile.getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
		}
	}

	public void initLister() {
		open.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				beginGPS();
			}
		});
		
		agin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				beginGPS();
			}
		});
		
		
		
	}
	
	private void initView2() {
		info.setText(self.item.getFavInfo());
		open.setVisibility(View.GONE);
		img.setVisibility(View.VISIBLE);
		icon = self.item.getIcon();
		
        // The icon loads from the server base plus the stored relative path.
        if(size==0){
            size = AutoUtils.autoSize(img, true);
		}
		Picasso.with(self)
		.load("http://www.merchant-app.example"+icon)
		.placeholder(R.drawable.default_error)
		.centerCrop()
		.resize(size, size)
		.into(img);
	
	}

	private void initView() {
		
		// When the activity has no item, it is finished.
		if(self.item!=null){
			ratio=self.item.getJs_ratio();
		}else{
			self.finish();
		}
		
		tx.setText("选择返点率：贵店与星达的结算折扣率。\n获得抵用券：按返点部分的"+ratio+"倍超额返还，可买卖交易等。");
		
		
		 TypeItem data = self.data;
		
		typeId = data.getId();

		// The rate list runs from the type's start ratio in steps of grow, capped at 100. For
		// example, start 30 and grow 20 give (70/20)+1 = 4, and the remainder 10 adds one more, so
		// there are 5 entries: 30, 50, 70, 90, then the last is forced to 100. With start 40, the
		// list is 40, 60, 80, 100.
		int begain = data.getRatio();
		int d = data.getGrow();
		
		
		if(d!=0&&begain<100){
			int count = (100 - begain)  / d+1;
			
			
			boolean fuck=false;
			fuck= (100 - begain)%d!=0;
			count=fuck?count+1:count;
			
			arr_bb=new String[count];
			
			
	
			
			for (int i = 0; i < count; i++) {
				arr_bb[i]= (i*d+begain)+"%";
			}
			
			
			// 最后一项固定为100%
			arr_bb[count-1]="100%";
			

		}else{
			// Zero grow or a start of 100 or more leaves a single fixed option.
			arr_bb=new String[]{begain+"%"};
		}
		
	
		
		adapter_bb = new ArrayAdapter<String>(self, android.R.layout.simple_spinner_item,arr_bb);
		adapter_bb.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		
		bb.setAdapter(adapter_bb);
		// Restores the previous choice, if any, before the listener is attached.
		BaseActivity.setSpinnerItemSelectedByValue(bb,up_name);

		bb.setOnItemSelectedListener(new SpinnerOnSelectedListenerbb());
	}
	

	@OnClick({R.id.next})
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.next:
			getAddBank();
			break;
		}
	}
	
	/**
	 * Checks the offer text first and the photo second, then copies both plus the numeric rate
	 * (for example "70%" becomes 70) and the type id into the shared item.
	 */
	public void getAddBank() {
		if (TextUtils.isEmpty(info.getText().toString().trim())) {
			MyToast.show(self, "请先填写您店铺的优惠信息");
		}else if(TextUtils.isEmpty(icon)){
			MyToast.show(self, "请先拍摄店铺门面照");
		}else {
			self.item.setIcon(icon);
			self.item.setFavInfo(info.getText().toString().trim());
			self.item.setRatio(Integer.parseInt(bb.getSelectedItem().toString().replace("%", "")));
			self.item.setTypeId(typeId);
			self.onclickitem(index);
		}
	}

	private void updateImg(String path) throws IOException {
		if (!TextUtils.isEmpty(path)) {
			// Sends the stored token and member card number as form fields, with the single photo
			// under the "items[]" part name.
			Param[] paramNames={new Param("token", userinfo.getTokenXB()), new Param("cardNo", userinfo.getXBMemberCardNo())};
			
			File[] f={new File(path)};
			
			OkHttpClientManager.getUploadDelegate()
			.postAsyn("https://www.merchant-app.example/api/app/upgrade/upload/storeImages",
					"items[]",
					f, paramNames, new ResultCallback<BaseRequest<List<ImageData>>>() {
						@Override
						public void onError(Request request, Exception e) {
							if(self!=null&&!self.isFinishing()){
								MyToast.show(self, getString(R.string.net_time_out));
							}
						}
						@Override
						public void onResponse(BaseRequest<List<ImageData>> response) {
							Log.i("httpok",response.toString());
							if(self!=null&&!self.isFinishing()){
								// Error code 1 means success; the first returned image's src
								// becomes icon, and the preview shows the local temp file instead
								// of downloading it.
								if (response.getErrorCode() == 1) {
									if (response.getData() != null&&response.getData().size()>0) {
										// Flags the item so the newly fixed position counts as
										// changed.
										self.item.setIsGpsChange(1);
										open.setVisibility(View.GONE);
										img.setVisibility(View.VISIBLE);
										icon = response.getData().get(0).getSrc();
										
										File imageFile = new File(mTmpFile.getAbsolutePath());
										if (size==0) {
											size = AutoUtils.autoSize(img, true);
										}
										Picasso.with(self)
										.load(imageFile)
										.placeholder(R.drawable.default_error)
										.centerCrop()
										.resize(size, size)
										.into(img);
									}
								} else {
									MyToast.show(self, response.getMsg());
								}
							}
						}
						@Override
						public void onBefore() {
							super.onBefore();
							if (loading != null && !loading.isShowing()) {
								loading.show();
							}
							
						}
						@Override
						public void onAfter() {
							super.onAfter();
							if (loading != null && loading.isShowing()) {
								loading.dismiss();
							}
							//上传完毕之后 遍历删除这里的文件
							PictureUtil.deleteFolderFile("/sdcard/zgxl/", true);
						}
					});
		}
	}

	
	/**
	 * Shows the rebate multiplied by ratio. For example, "30%" with ratio 2 displays "60%". Text
	 * that is not a number is logged and leaves the display unchanged.
	 */
	private void has(String text) {
		up_name = text;
		try {
			if (text.contains("%")) {
				text = text.replace("%", "");
			}
			int value = Integer.parseInt(text);
			has.setText((value * ratio) + "%");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class SpinnerOnSelectedListenerbb implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			has(CreateShopSecondFragment.this.bb.getSelectedItem().toString());
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	 /**
	  * Runs on the main thread when the location provider reports. The dialog opened in beginGPS
	  * is dismissed before a success stores the coordinates and opens the camera, or a failure
	  * shows a toast.
	  */
	 Handler handler = new Handler(){
	 	public void handleMessage(android.os.Message msg) {
	 		super.handleMessage(msg);
	 		if(self!=null&&!self.isFinishing()){
	 			if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
	 			switch (msg.what) {
				case 0:
					Log.i("map",h.getLocation()
							.toString()+"after 成功");
					self.item.setLat(h.getLocation().latitude+"");
					self.item.setLng(h.getLocation().longitude+"");
					
					showCameraAction();
					break;
				case 1:
					Log.i("map",h.getLocation()
							.toString()+"after 失败");
					MyToast.show(self, "GPS定位失败，请先检查网络或时候开启GPS");
					break;

				default:
					break;
				}
	 		}
	 	};
	 };

	 @Override
	 protected void lazyLoad() {
	 	// Builds the spinner only after the views are injected, while the fragment is visible, and
	 	// not after a completed load.
	 	if (!isPrepared || !isVisible || mHasLoadedOnce) {
	 		return;
	 	}
	 	Log.i("view", "加载数据2");
	 	initView();
	 }
	  
}
