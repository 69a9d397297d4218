/*
 * Collects the second step of shop creation: a shop-front photo taken with the camera and
 * uploaded, a discount text, and a rebate ratio picked from a spinner. It needs an int "ratio"
 * extra and a serializable TypeItem under "data", whose ratio and grow values build the spinner
 * choices. A successful upload stores the server path of the first returned image in icon.
 * Pressing next checks the text and icon, then passes the earlier step's extras plus these values
 * to CreateShopThirdActivity with request code 1. When that returns RESULT_OK, this activity also
 * returns RESULT_OK and finishes.
 */
package com.melnetix.app.merchanrt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.bean.ImageData;
import com.melnetix.app.merchanrt.bean.TypeItem;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.FileUtils;
import me.nereo.multi_image_selector.utils.PictureUtil;

/**
 * ClassName: CreateShopSecondActivity
 */
@ContentView(R.layout.create_shop_second_activity)
public class CreateShopSecondActivity extends BaseActivity {
	/**
	 * Marks the camera result in onActivityResult; request code 1 is the third step.
	 */
	private static final int REQUEST_CAMERA = 100;
	private static final int REQUEST_IMAGE = 2;
	@ViewInject(R.id.shen)
	Spinner shen;
	@ViewInject(R.id.city)
	Spinner city;
	@ViewInject(R.id.qu)
	Spinner qu;
	private ArrayAdapter<String> adapter_bb;
	private String[] arr_bb;
	@ViewInject(R.id.grid)
	private GridView gridview;
	private ArrayList<String> mSelectPath;
	private File mTmpFile;
    int typeId;
	ArrayList<String> list = new ArrayList<String>();
	@ViewInject(R.id.info)
	EditText info;
	LoadingDialog loading;
	Activity self;
	@ViewInject(R.id.address)
	EditText address;
	@ViewInject(R.id.name)
	EditText name;
	@ViewInject(R.id.bb)
	Spinner bb;
	@ViewInject(R.id.agin)
	TextView agin;
	@ViewInject(R.id.next)
	Button next;
	UserInfoSharedPreferences userinfo;
	@ViewInject(R.id.card)
	TextView card;
	@ViewInject(R.id.has)
	TextView has;
	@ViewInject(R.id.open)
	TextView open;
	@ViewInject(R.id.img)
	ImageView img;
	@ViewInject(R.id.tx)
	TextView tx;
	int sweep_type;
	String hh;
	/**
	 * Multiplier shown in the help text and applied to the chosen rebate in has().
	 */
	int ratio;
	/**
	 * Square preview size in pixels; 0 means not yet computed, so it is worked out on the first
	 * successful upload and then reused.
	 */
	int size=0;
	/**
	 * Server path of the uploaded photo; getAddBank refuses to continue while it is empty.
	 */
	String icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		if (getIntent().hasExtra("ratio")) {
			ratio = getIntent().getIntExtra("ratio", 0);
		}else {
			// finish() only schedules closing, so the remaining setup below still runs.
			finish();
		}
		tx.setText("选择返点率：贵店与星河的结算折扣率。\n获得抵用券：按返点部分的"+ratio+"倍超额返还，可买卖交易等。");
        open.setVisibility(View.VISIBLE);
		img.setVisibility(View.GONE);
		self = this;
		loading = new LoadingDialog(self);
		loading.setIsclose(true);
		initNavView();
		// Supplies the token and card number sent with every upload, so it must be set before the
		// camera can be opened.
		userinfo = new UserInfoSharedPreferences(self);
		initLister();
	}

	/**
	 * The camera writes into mTmpFile, and onActivityResult uploads that same file. If file
	 * creation fails, mTmpFile is cleared and the camera is not started.
	 */
	private void showCameraAction() {
		// 跳转到系统照相机
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Starts the camera only if some app can handle the capture intent; otherwise a toast is
		// shown.
		if (cameraIntent.resolveActivity(getPackageManager()) != null) {
			// 设置系统相机拍照后的输出路径
			// 创建临时文件
			try {
				mTmpFile = FileUtils.createImageFile();
			} catch (IOException e) {
				e.printStackTrace();
				mTmpFile = null;
				return;
			}
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mTmpFile));
			startActivityForResult(cameraIntent, REQUEST_CAMERA);
		} else {
			Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA) {
			// -1 is Activity.RESULT_OK; the captured photo is the file created in
			// showCameraAction, so nothing is uploaded if that file was never made.
			if (resultCode == -1 && null != mTmpFile) {
				try {
					updateImg(mTmpFile.getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else {
			if(resultCode == -1){
				// Request code 1 is the third step; its success ends this step as well.
				if(requestCode ==1){
					setResult(RESULT_OK);
					finish();
				}
			}
		}
	}

	public void initLister() {
		open.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCameraAction();
			}
		});
		agin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCameraAction();
			}
		});
		// Throws NullPointerException if no TypeItem was passed under "data".
		TypeItem data=(TypeItem) getIntent().getSerializableExtra("data");
		typeId=data.getId();
		  int begain=data.getRatio();
	        int  d=data.getGrow();
	        // Choices run from begain up in steps of d and always end at 100%; if d is 0 or begain
	        // is already 100 or more, only begain is offered.
	        int count=1;
	        if(d==0){
	        	arr_bb = new String[] { begain+"%"};
	        }else{
	        	if(begain>=100){
	            	arr_bb = new String[] { begain+"%"};
				}else{
		        	// Example: begain 30, d 20 gives 70/20+1 = 4, and the remainder 10 adds one
		        	// more, so 5 entries: 30%, 50%, 70%, 90%, 100%. With begain 40, d 20 the
		        	// remainder is 0, giving 40%, 60%, 80%, 100%.
		        	count=(100-begain)/d +1;
		        	if((100-begain)%d!=0){
		        	  count+=1; 
		        	}
		        	arr_bb = new String[count];
		       	 for (int i = 0; i < count; i++) {
		                // The last slot is forced to "100%" so a step that does not divide evenly
		                // still ends exactly at 100.
		                if (i != (count - 1))
		                    arr_bb[i] = (begain + (d * i)) + "%";
		                else
		                    arr_bb[i] = "100%";
		            }
				}
	        }
		adapter_bb = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, arr_bb);
		adapter_bb
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		bb.setAdapter(adapter_bb);
		bb.setOnItemSelectedListener(new SpinnerOnSelectedListenerbb());
		// Fills the derived value for the default first choice right away instead of waiting for
		// the selection listener.
		has(bb.getSelectedItem().toString());
	}
	
	

	@OnClick({ R.id.next })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.next:
			getAddBank();
			break;
		}
	}

	/**
	 * 设置标题
	 */
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("店铺创建");
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class SpinnerOnSelectedListenerbb implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Recomputes the derived value each time a new rebate is picked.
			has(bb.getSelectedItem().toString());
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	public void getAddBank() {

		// The text is checked before the photo, so only the first missing item is reported.
		if (TextUtils.isEmpty(info.getText().toString()
				.trim())) {
            MyToast.show(self, "请先填写您店铺的优惠信息");
        } else if (TextUtils.isEmpty(icon)) {
            MyToast.show(self, "请先拍摄店铺门面照");
        } else {
			Intent account=new Intent(this,CreateShopThirdActivity.class);
			account.putExtra("name", getIntent().getStringExtra("name"));
			account.putExtra("md_name", getIntent().getStringExtra("md_name"));
			account.putExtra("md_phone", getIntent().getStringExtra("md_phone"));
			account.putExtra("address", getIntent().getStringExtra("address"));
			account.putExtra("provinceId", getIntent().getStringExtra("provinceId"));
			account.putExtra("cityId", getIntent().getStringExtra("cityId"));
			account.putExtra("districtId", getIntent().getStringExtra("districtId"));
			account.putExtra("icon", icon);
			account.putExtra("favInfo", info.getText().toString().trim());
			// Sent as a string with the percent sign removed, e.g. "50%" becomes "50".
			account.putExtra("ratio", bb.getSelectedItem().toString().replace("%", ""));
			account.putExtra("typeId", typeId);
			
			account.putExtra("lng", getIntent().getStringExtra("lng"));
			account.putExtra("lat", getIntent().getStringExtra("lat"));

			// Code 1 is what onActivityResult checks to finish this step after the third one
			// succeeds.
			startActivityForResult(account, 1);
		}
	}


	/**
	 * 图片上传
	 */

	private void updateImg(String path) throws IOException {
		// The null check must come first; isEmpty also treats null as empty, but the order keeps
		// the intent plain.
		if (path==null||TextUtils.isEmpty(path))
			return;
		// Token and card number go as form fields, and the single photo is sent under the field
		// name "items[]".
		OkHttpClientManager.Param param[] = {
				new OkHttpClientManager.Param("token", userinfo.getTokenXB()),
				new OkHttpClientManager.Param("cardNo", userinfo.getXBMemberCardNo()) };
		File file[] = { new File(path) };
		OkHttpClientManager
				.getUploadDelegate()
				.postAsyn(
						"https://shop.example/api/app/upgrade/upload/storeImages",
						"items[]",
						file,
						param,
						new OkHttpClientManager.ResultCallback<BaseRequest<List<ImageData>>>() {

							@Override
							public void onError(Request request, Exception e) {
								MyToast.show(getApplicationContext(),
										getString(R.string.net_time_out));
							}

							@Override
							public void onResponse(
									BaseRequest<List<ImageData>> response) {
								Log.i("httpok", response.toString());
								// An error code of 1 means success; any other code shows the
								// server's message.
								if (response.getErrorCode() == 1) {
									if (response.getData() != null
											&& response.getData().size() > 0) {
										open.setVisibility(View.GONE);
										img.setVisibility(View.VISIBLE);
										// Only the first returned image is kept, even if several
										// come back.
										icon=response.getData().get(0).getSrc();
										// The preview is drawn from the local captured file, not
										// from the uploaded copy on the server.
										File file = new File(mTmpFile.getAbsolutePath());
										if(size==0)
										    size = AutoUtils.autoSize(img, true);
										Picasso.with(self).load(file)
												.placeholder(R.drawable.default_error)
												.centerCrop()
												.resize(size, size)
												.into(img);

									}
								} else {
									MyToast.show(getApplicationContext(),
											response.getMsg());
								}
							}

							@Override
							public void onBefore() {
								super.onBefore();
								// Guards against showing the dialog twice if an upload starts
								// while one is already running.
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
								PictureUtil.deleteFolderFile("/sdcard/zgxl/", true);
							}

						});

	}
	/**
	 * Removes the percent sign, multiplies by ratio and shows the result, e.g. "30%" with ratio 2
	 * shows "60%". A value that does not parse is caught and the text is left unchanged.
	 */
	private void has(String data){
		try {
			if(data.contains("%"))
				data=data.replace("%", "");
		has.setText(Integer.parseInt(data)*ratio+"%");
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
}
