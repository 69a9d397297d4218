/*
 * Runs the last step of creating or editing a shop: a description, up to nine shop pictures and
 * one logo, then sends everything to the server. Tapping either grid opens
 * MultiImageSelectorActivity. The chosen files come back in onActivityResult and are uploaded at
 * once by updateImg. The server's image records are kept in imglist, and the logo's src is written
 * onto the host activity's item. The next button runs getAddBank, which checks the inputs and
 * builds one GET URL from the host's item, the intro and the images. It calls the edit or the add
 * endpoint depending on the host's isedit flag. Its success path either finishes the host or opens
 * a success screen whose OK result finishes the host.
 */
package com.melnetix.app.merchanrt.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.CreateShopBaseMainActivity;
import com.melnetix.app.merchanrt.CreateStopSucessActivity;
import com.melnetix.app.merchanrt.adapter.ChoosePicAdapter;
import com.melnetix.app.merchanrt.bean.ImageData;
import com.melnetix.app.merchanrt.bean.StoreData;
import com.melnetix.app.merchanrt.bean.StoreItem;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.newadd.RegXieXi;
import com.melnetix.app.quanquanle.view.BaseFragment;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;
import com.melnetix.common.view.MGridView;
import com.zhy.autolayout.config.AutoLayoutConifg;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.utils.PictureUtil;

public class CreateShopThirdFragment extends BaseFragment {
	
    /**
     * Paths of the last picture set whose upload succeeded. They are passed back to the selector
     * as default_list so that the choice is preselected the next time the picker opens.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Request code for the shop-picture grid; the logo grid uses 3 and the success screen uses
     * 5451, and onActivityResult branches on these values.
     */
    private static final int REQUEST_IMAGE = 2;
    @ViewInject(R.id.grid)
    private MGridView gridview ;
    ChoosePicAdapter adapter;
    
    @ViewInject(R.id.grid2)
    private MGridView gridview2 ;
    ChoosePicAdapter adapter2;
    ArrayList<String> list = new ArrayList<String>();
    ArrayList<String> list2 = new ArrayList<String>();
    /**
     * Image records that getAddBank sends as images[]. The field is null until edit mode fills it
     * or an upload succeeds, and getAddBank refuses to submit while it is null or empty.
     */
    List<ImageData> imglist;
    View mFragmentView;
    CreateShopBaseMainActivity self;
    @ViewInject(R.id.next)
    Button next;
    int index = 3;
    @ViewInject(R.id.info)
    EditText info;
    UserInfoSharedPreferences userinfo;
    LoadingDialog loading;
    /**
     * Set once the view is built; lazyLoad checks it together with isVisible and mHasLoadedOnce.
     */
    private boolean isPrepared;
	private boolean mHasLoadedOnce;
	/**
	 * Selection just returned by the picker. It is held here until the upload answers, so
	 * mSelectPath only changes after a successful upload.
	 */
	private ArrayList<String> TEMP_mSelectPath;
	private ArrayList<String> mSelectPath2;
	private ArrayList<String> TEMP_mSelectPath2;

    /**
     * 每一个fragment在ViewPage滑动的时候View都是反复利用的
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("view", "CreateShopThirdFragment onCreateView");
        // The view is inflated, injected and wired only once. Later calls reuse the cached view,
        // so adapters and listeners are not created twice and the lists keep their contents.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.create_shop_third_fragment, container, false);
            ViewUtils.inject(this, mFragmentView);
            //根据设备分辨率来设定宽高
            int width = AutoLayoutConifg.getInstance().getScreenWidth();
            int designw = AutoLayoutConifg.getInstance().getDesignWidth();
            // Scales a 130-unit design width to the screen: a design width of 720 on a 1080-pixel
            // screen gives 130/720*1080 = 195 pixels. The 130f literal keeps the division in float
            // so it does not truncate to 0.
            gridview.setColumnWidth((int)(130f/designw*width));
            gridview2.setColumnWidth((int)(130f/designw*width));
            self = (CreateShopBaseMainActivity) getActivity();
            adapter = new ChoosePicAdapter(self,list);
            adapter2 = new ChoosePicAdapter(self,list2);
            // Caps the entries each grid shows, nine pictures and one logo, matching the
            // max_select_count each grid's listener sends to the picker.
            adapter.maxicon = 9;
            adapter2.maxicon = 1;
            gridview.setAdapter(adapter);
            gridview2.setAdapter(adapter2);
            loading = new LoadingDialog(self);
            loading.setIsclose(true);
            this.userinfo = new UserInfoSharedPreferences(self);
            initLister();
            isPrepared = true;
            lazyLoad();
            // In edit mode the existing store's pictures, logo and intro are prefilled from the
            // host's item.
            if(self.isedit){
            	initView();
            }
        }
        //缓存的mFragmentView需要判断是否已经被加载到viewpager中，否则会报如下异常mFragmentView already has a parent
        ViewGroup parent = (ViewGroup) mFragmentView.getParent();
        if (parent != null) {
            parent.removeView(mFragmentView);
        }
        return mFragmentView;
	}
    
    private void initView(){
    	// Each existing image goes both to list, the paths the grid shows, and to imglist, the
    	// records that are submitted, so saving without new uploads resends the current images.
    	imglist = new ArrayList<ImageData>();
    	for (StoreItem.Images s:self.item.getImages()) {
    		ImageData item = new ImageData();
    		list.add(s.getSrc());
    		item.setSrc(s.getSrc());
    		imglist.add(item);
		}
    	adapter.refresh(list,true);
    	// The logo is shown only when the item has a non-empty one; otherwise the logo grid starts
    	// empty.
    	if(!TextUtils.isEmpty(self.item.getLogo())){
    		list2.add(self.item.getLogo());
    		adapter2.refresh(list2,true);
    	}
    	info.setText(self.item.getIntro());
    }
    
    
    private void initLister(){
    	gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position,
    				long id) {
    			// Any cell opens the picker whatever its position, with the camera off and
    			// select_count_mode 1, preselecting the last successfully uploaded set.
    			Intent intent = new Intent(self, MultiImageSelectorActivity.class);
    			// 是否显示调用相机拍照
    			boolean showCamera = false;
    			intent.putExtra("show_camera", showCamera);
    			// 最大图片选择数量
    			int maxNum = 9;
    			intent.putExtra("max_select_count", maxNum);
    			// 设置选择模式
    			int selectedMode = 1;
    			intent.putExtra("select_count_mode", selectedMode);
    			// 默认选择
    			if(mSelectPath != null && mSelectPath.size()>0){
    				intent.putExtra("default_list", mSelectPath);
    			}
 
    			startActivityForResult(intent, REQUEST_IMAGE);
    			
			}
		});
    	gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position,
    				long id) {
    			Intent intent = new Intent(self, MultiImageSelectorActivity.class);
    			// 是否显示调用相机拍照
    			boolean showCamera = false;
    			intent.putExtra("show_camera", showCamera);
    			// 最大图片选择数量
    			int maxNum = 1;
    			intent.putExtra("max_select_count", maxNum);
    			// 设置选择模式
    			int selectedMode = 1;
    			intent.putExtra("select_count_mode", selectedMode);
    			// 默认选择
    			if(mSelectPath2 != null && mSelectPath2.size()>0){
    				intent.putExtra("default_list", mSelectPath2);
    			}
 
    			// Request code 3 marks logo results in onActivityResult.
    			startActivityForResult(intent, 3);
    			
    		}
    	});
    }
    
    @OnClick({R.id.reg_xieyi,R.id.next})
    public void onclick(View view){
    	switch (view.getId()) {
		case R.id.reg_xieyi:
			Intent t = new Intent();
			t.setClass(self, RegXieXi.class);
			startActivity(t);
			break;
		case R.id.next:
			try {
				getAddBank();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
    }
    
    /**
     * Shows a toast and returns without a request if the intro is empty or no uploaded image is
     * held; otherwise it builds the URL and sends it.
     */
    public void getAddBank() throws UnsupportedEncodingException{
    	if(TextUtils.isEmpty(info.getText().toString())){
    		MyToast.show(self, "请先填写商家简介");
    		return;
    	}
    	if(imglist==null || imglist.size()<=0){
    		MyToast.show(self, "请先上传商家图片");
    		return;
    	}
    	String data = "";
    	try {
			// Each src is URL-encoded and appended as a repeated images[] parameter, so two images
			// give "&images[]=a&images[]=b". If encoding throws, the loop stops, but submission
			// goes on with the parameters already appended.
			for(int i=0;i<imglist.size();i++){
				data+="&images[]="+URLEncoder.encode(imglist.get(i).getSrc(),"UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// The icon and logo are encoded here because they are appended to the URL as they are;
    	// null or empty values are left unchanged.
    	String logofixmoid = self.item.getIcon();
    	if(!TextUtils.isEmpty(logofixmoid)){
    		logofixmoid = URLEncoder.encode(logofixmoid,"UTF-8");
    	}
    	String logo = self.item.getLogo();
    	if(!TextUtils.isEmpty(logo)){
    		logo = URLEncoder.encode(logo,"UTF-8");
    	}
        Map<String, String> map = new HashMap<String,String>();
        map.put("token", this.userinfo.getTokenXB());
        map.put("cardNo", this.userinfo.getXBMemberCardNo());
        map.put("name", self.item.getName());
        map.put("contact", self.item.getContact());
        map.put("provinceId", self.item.getProvinceId());
        map.put("cityId", self.item.getCityId());
        map.put("districtId", self.item.getDistrictId());
        map.put("phone", self.item.getPhone());
        map.put("favInfo", self.item.getFavInfo());
        map.put("address", self.item.getAddress());
        map.put("address", self.item.getAddress());
        map.put("address", self.item.getAddress());
        map.put("address", self.item.getAddress());
        
        // All fields travel in the query string of a GET. typeId and ratio are sent only when
        // adding, isGpsChange only when editing, and logo only when it is non-empty. The ids, lng
        // and lat are appended without encoding.
        String url = (self.isedit?"https://www.merchant-app.example/api/app/upgrade/store/edit":"https://www.merchant-app.example/api/app/upgrade/store/add")+"?token="+this.userinfo.getTokenXB()+"&cardNo="+this.userinfo.getXBMemberCardNo()+"&name="+HttpUtils_2.URLEncoder(self.item.getName())+"&contact="+HttpUtils_2.URLEncoder(self.item.getContact())+
		"&provinceId="+self.item.getProvinceId()+"&cityId="+self.item.getCityId()+"&districtId="+self.item.getDistrictId()+"&phone="+HttpUtils_2.URLEncoder(self.item.getPhone())+"&favInfo="+HttpUtils_2.URLEncoder(self.item.getFavInfo())+
		"&address="+HttpUtils_2.URLEncoder(self.item.getAddress())+(self.isedit?"":"&typeId="+self.item.getTypeId())+"&icon="+logofixmoid+(TextUtils.isEmpty(logo)?"":"&logo="+(logo))+"&intro="+HttpUtils_2.URLEncoder(info.getText().toString().trim())+
		(self.isedit?"":"&ratio="+self.item.getRatio())+(self.isedit?"&isGpsChange="+self.item.getIsGpsChange():"")+"&lng="+self.item.getLng()+"&lat="+self.item.getLat()+data;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<StoreData>>() {
            
            @Override
            public void onError(Request request, Exception e) {
            	// The UI is updated only while the host activity is still alive.
            	if(self!=null && !self.isFinishing()){
            		MyToast.show(self, getString(R.string.net_time_out));
            	}
            }
            
            @Override
            public void onResponse(BaseRequest<StoreData> response) {
            	Log.i("httpok", response.toString());
            	if(self!=null && !self.isFinishing()){
            		// Error code 1 counts as success. In edit mode it finishes the host even
            		// without data, while adding also needs non-null data before the success
            		// screen opens; anything else shows the server's message.
            		if(response.getErrorCode()==1 && self.isedit){
            			self.finish();
            		}else if (response.getErrorCode()==1 && response.getData()!=null) {
            			if(self.isedit){
            				self.finish();
            			}else{
            				Intent intent = new Intent(self,CreateStopSucessActivity.class);
            				// Started from the fragment, so its result returns to this fragment's
            				// onActivityResult under 5451.
            				startActivityForResult(intent,5451);
            				
            			}
            		} else {
            			MyToast.show(self,response.getMsg());
            		}
            	}
            }
            
            // Shows the shared loading dialog before the request and hides it in onAfter.
            public void onBefore() {
            	super.onBefore();
            	if(loading!=null && !loading.isShowing()){
            		loading.show();
            	}
            }
            
            public void onAfter() {
            	super.onAfter();
            	if(loading!=null && loading.isShowing()){
            		loading.dismiss();
            	}
            };
        });
    }
    
    @Override    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {    
    	super.onActivityResult(requestCode, resultCode, data);
    	 if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
    		 // 获取返回的图片列表
    		 TEMP_mSelectPath = data.getStringArrayListExtra("select_result");
    		 StringBuilder sb = new StringBuilder();
    		    if (TEMP_mSelectPath == null) {
    		    	TEMP_mSelectPath = new ArrayList<String>();
    		    }
    		    for (String p : TEMP_mSelectPath) {
    		        sb.append(p);
    		        sb.append("\n");
    		    }
    		    if (adapter != null) {
    		       try {
					updateImg(TEMP_mSelectPath,1);
				} catch (IOException e) {
					e.printStackTrace();
				}
    		     }
    	 }
    	 // Same flow as the picture grid, but for the single logo, uploaded with type 2.
    	 if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
    		 // 获取返回的图片列表
    		 TEMP_mSelectPath2 = data.getStringArrayListExtra("select_result");
    		 StringBuilder sb = new StringBuilder();
    		    if (TEMP_mSelectPath2 == null) {
    		    	TEMP_mSelectPath2 = new ArrayList<String>();
    		    }
    		    for (String p : TEMP_mSelectPath2) {
    		        sb.append(p);
    		        sb.append("\n");
    		    }
    		    if (adapter2 != null) {
    		       try {
					updateImg(TEMP_mSelectPath2,2);
				} catch (IOException e) {
					e.printStackTrace();
				}
    		     }
    	 }
    	 // When the success screen returns OK, the host finishes with RESULT_OK, passing the
    	 // outcome to whoever started it.
    	 if (requestCode == 5451 && resultCode == Activity.RESULT_OK) {
    		 self.setResult(Activity.RESULT_OK);
    		 self.finish();
    	 }
      }
    
    /**
     * 上传图片
     * @param name
     * @throws IOException
     */
    private void updateImg(final List<String> name,final int type) throws IOException{
    	// Uploads the files as multipart items[] with token and cardNo as form fields. Type 1
    	// stores the returned records as the shop images, and type 2 stores the first record's src
    	// as the logo.
    	if(name==null || name.size()<=0){
    		return;
    	}
    	OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[2];
        params[0] = new OkHttpClientManager.Param("token", this.userinfo.getTokenXB());
        params[1] = new OkHttpClientManager.Param("cardNo", this.userinfo.getXBMemberCardNo());
    	File [] f = new File[name.size()];
    	for(int i=0;i<name.size();i++){
    		f[i] = new File(name.get(i));
    	}
    	OkHttpClientManager.getUploadDelegate().postAsyn("https://www.merchant-app.example/api/app/upgrade/upload/storeImages","items[]",f,
        		params,new OkHttpClientManager.ResultCallback<BaseRequest<List<ImageData>>>() {

            @Override
            public void onError(Request request, Exception e) {
            	if(self!=null && !self.isFinishing()){
            		MyToast.show(self, getString(R.string.net_time_out));
            	}

            }

            @Override
            public void onResponse(BaseRequest<List<ImageData>> response) {
            	Log.i("httpok", response.toString());
            	if(self!=null && !self.isFinishing()){
            		if (response.getErrorCode()==1) {
            			if(response.getData()!=null && response.getData().size()>0){
            				// imglist is replaced wholesale by the response, so a new selection
            				// replaces the earlier pictures instead of adding to them. If the
            				// upload fails, mSelectPath keeps the previous set.
            				if(type==1){
            					imglist = response.getData();
            					mSelectPath = TEMP_mSelectPath;
            					adapter.refresh(mSelectPath,false);
            				}else if(type==2){
            					// Only the first returned record is used; getAddBank later reads
            					// it back through item.getLogo.
            					self.item.setLogo(response.getData().get(0).getSrc());
            					mSelectPath2 = TEMP_mSelectPath2;
            					adapter2.refresh(mSelectPath2,false);
            				}
            			}
            		} else {
            			MyToast.show(self,response.getMsg());
            		}
            	}
            }
            
            public void onBefore() {
            	super.onBefore();
            	if(loading!=null && !loading.isShowing()){
            		loading.show();
            	}
            }
            
            public void onAfter() {
            	super.onAfter();
            	if(loading!=null && loading.isShowing()){
            		loading.dismiss();
            	}
            	// After the dialog is hidden, the fixed folder is passed to
            	// PictureUtil.deleteFolderFile when each upload callback ends.
            	PictureUtil.deleteFolderFile("/sdcard/zgxl/", true);
            };

        });
    }
    

    /**
     * Empties imglist, creating it if it is still null.
     */
    private void clear(){
    	if(imglist==null){
    		imglist = new ArrayList<ImageData>();
    	}else{
    		imglist.clear();
    	}
    }
    
    
    
    /**
     * 惰性加载了 
     */
    @Override
    protected void lazyLoad() {
        // Returns unless the view is prepared, the fragment is visible and nothing has loaded yet;
        // in that case it only logs.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        Log.i("view", "加载数据3");
    }


}
