/*
 * Runs the last step of shop creation: a merchant intro, up to nine shop images and one logo
 * image, then submits the shop along with fields carried in the launching Intent. Tapping either
 * grid opens the multi-image selector, and onActivityResult passes the chosen files to updateImg.
 * Only after an upload succeeds are the server's image records (imglist) or logo src stored, the
 * pending TEMP paths promoted to the committed mSelectPath lists and the grid refreshed.
 * getAddBank checks the intro and imglist, sends everything as one GET request and on success
 * opens CreateStopSucessActivity with request code 1. When that screen returns RESULT_OK, this
 * activity passes RESULT_OK back and finishes.
 */
package com.melnetix.app.merchanrt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.adapter.ChoosePicAdapter;
import com.melnetix.app.merchanrt.bean.ImageData;
import com.melnetix.app.merchanrt.bean.StoreData;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.newadd.RegXieXi;
import com.melnetix.app.sweep.bean.BaseRequest;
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
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.utils.PictureUtil;

@ContentView(R.layout.create_shop_third_activity)
public class CreateShopThirdActivity extends BaseActivity {

    /**
     * Request code 2 is for shop images and REQUEST_IMAGE + 1 = 3 is for the logo; request code 1
     * is used for the success screen, so these three values must stay distinct.
     */
    private static final int REQUEST_IMAGE = 2;
    @ViewInject(R.id.grid)
    private MGridView gridview;
    @ViewInject(R.id.grid2)
    private MGridView gridview2;
    @ViewInject(R.id.info)
    EditText info;

    /**
     * Logo paths just returned by the selector and still waiting on their upload; they become
     * mSelectPath2 only after the server accepts them.
     */
    private ArrayList<String> TEMP_mSelectPath2;





    /**
     * Shop image paths just returned by the selector and still waiting on their upload; they
     * become mSelectPath only after the server accepts them.
     */
    private ArrayList<String> TEMP_mSelectPath;
    /**
     * Initial backing lists for the two adapters; later refreshes hand them the committed
     * selection lists instead.
     */
    ArrayList<String> list = new ArrayList<String>();
    ArrayList<String> list2 = new ArrayList<String>();
    ChoosePicAdapter adapter;
    ChoosePicAdapter adapter2;
    Activity self;

    @ViewInject(R.id.next)
    Button next;
    /**
     * Image records returned by the last successful shop-image upload; getAddBank refuses to
     * submit while this is null or empty, and each record's src becomes one images[] parameter.
     */
    List<ImageData> imglist;
    /**
     * Src of the first record returned by the logo upload; when empty, the logo parameter is left
     * out of the submission.
     */
    String logo;
    UserInfoSharedPreferences userinfo;
    LoadingDialog loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        int screenWidth = AutoLayoutConifg.getInstance().getScreenWidth();
        int designWidth = AutoLayoutConifg.getInstance().getDesignWidth();
        // Scales a 130-unit cell from the design width to the real screen; with a design width of
        // 720 and a screen of 1080 this is 130.0 / 720 * 1080 = 195 px, and the float literal
        // keeps 130 / 720 from truncating to 0.
        int w = (int) (130.0f / designWidth * screenWidth);
        gridview.setColumnWidth(w);
        gridview2.setColumnWidth(w);
        self = this;
        adapter = new ChoosePicAdapter(this, list);
        adapter2 = new ChoosePicAdapter(this, list2);
        // The caps of 9 and 1 match the max_select_count each grid later passes to the selector.
        adapter.maxicon = 9;
        adapter2.maxicon = 1;
        gridview.setAdapter(adapter);
        gridview2.setAdapter(adapter2);
        // One dialog is shared by the submit request and both upload requests, which show it in
        // onBefore and dismiss it in onAfter.
        loading = new LoadingDialog(self);
        loading.setIsclose(true);
        initNavView();
        userinfo = new UserInfoSharedPreferences(self);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * 打开图片选择界面
                 */

                // 选择模式
                int selectedMode = 1;
                // 是否显示调用相机拍照
                boolean showCamera = false;
                // 本次允许选择的数量
                int maxNum = 9;

                Intent intent = new Intent(CreateShopThirdActivity.this, MultiImageSelectorActivity.class);
                // whether show camera
                intent.putExtra("show_camera", showCamera);
                // max select image amount
                intent.putExtra("max_select_count", maxNum);
                // select mode
                intent.putExtra("select_count_mode", selectedMode);

                // 原始图片List
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    intent.putExtra("default_list", mSelectPath);
                }
                // The result arrives in onActivityResult under REQUEST_IMAGE and triggers an
                // upload of type 1.
                startActivityForResult(intent, REQUEST_IMAGE);

            }
        });
        gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * 打开图片选择界面
                 */

                // 选择模式
                int selectedMode = 1;
                // 是否显示调用相机拍照
                boolean showCamera = false;
                // 本次允许选择的数量
                int maxNum = 1;

                Intent intent = new Intent(CreateShopThirdActivity.this, MultiImageSelectorActivity.class);
                // whether show camera
                intent.putExtra("show_camera", showCamera);
                // max select image amount
                intent.putExtra("max_select_count", maxNum);
                // select mode
                intent.putExtra("select_count_mode", selectedMode);

                // 原始图片List
                if (mSelectPath2 != null && mSelectPath2.size() > 0) {
                    intent.putExtra("default_list", mSelectPath2);
                }
                // Request code 3 routes the result to the logo branch of onActivityResult and an
                // upload of type 2.
                startActivityForResult(intent, REQUEST_IMAGE + 1);



            }
        });
    }

    /**
     * xUtils binds this method to both the agreement link and the next button through the
     * annotation.
     */
    @OnClick({R.id.reg_xieyi, R.id.next})
    public void onclick(View view) {

        switch (view.getId()) {
            case R.id.reg_xieyi:
                Intent t = new Intent();
                t.setClass(self, RegXieXi.class);
                startActivity(t);
                break;
            case R.id.next:
                try {
                    // If URL encoding throws, the exception is only printed and no request is
                    // sent.
                    getAddBank();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    private void initNavView() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
        LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
        TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
        Button nav_hom = (Button) findViewById(R.id.btnnext);
        nav_text.setText("创建店铺");
        nav_hom.setVisibility(View.GONE);

        nav_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CreateShopThirdActivity.this.finish();
            }
        });
    }

    /**
     * 提交创建店铺
     *
     * @throws UnsupportedEncodingException
     */
    public void getAddBank() throws UnsupportedEncodingException {
        // Checks run in order: the intro text first, then the uploaded images; the logo is
        // optional.
        if (TextUtils.isEmpty(info.getText().toString())) {
            MyToast.show(self, "请先填写商家简介");
            return;
        }

        if (imglist == null || imglist.size() <= 0) {
            MyToast.show(self, "请先上传商家图片");
            return;
        }

        String temp = "";
        // Appends one encoded images[] pair per record, so two records with srcs a.jpg and b.jpg
        // add "&images[]=a.jpg&images[]=b.jpg" at the end of the URL.
        for (int i = 0; i < imglist.size(); i++) {
            temp = temp + "&images[]=" + URLEncoder.encode(imglist.get(i).getSrc(), "UTF-8");
        }
        // String.valueOf turns a missing text extra into the text "null" rather than passing null
        // to URLEncoder.encode; provinceId, cityId, districtId, icon, ratio, lng and lat are
        // appended without encoding, and typeId defaults to 0 when absent.
        String url = "http://www.merchant-shop.example/api/app/upgrade/store/add" + "?token=" + userinfo.getTokenXB() + "&cardNo=" + userinfo.getXBMemberCardNo() + "&name=" + URLEncoder.encode(String.valueOf(getIntent().getStringExtra("md_name")), "UTF-8")
                + "&contact=" + URLEncoder.encode(String.valueOf(getIntent().getStringExtra("name")), "UTF-8")+ "&provinceId=" + getIntent().getStringExtra("provinceId")+ "&cityId=" + getIntent().getStringExtra("cityId")
                + "&districtId=" + getIntent().getStringExtra("districtId")+ "&phone=" + URLEncoder.encode(String.valueOf(getIntent().getStringExtra("md_phone")), "UTF-8")
                + "&favInfo=" + URLEncoder.encode(String.valueOf(getIntent().getStringExtra("favInfo")), "UTF-8")+ "&address=" + URLEncoder.encode(String.valueOf(getIntent().getStringExtra("address")), "UTF-8")+ "&typeId=" + getIntent().getIntExtra("typeId",0)
                + "&icon=" + getIntent().getStringExtra("icon")+ (TextUtils.isEmpty(logo) ? "" : "&logo=" + URLEncoder.encode(logo, "UTF-8"))+ "&intro=" + URLEncoder.encode(info.getText().toString().trim(), "UTF-8")+ "&ratio=" + getIntent().getStringExtra("ratio")
                + "&lng=" + getIntent().getStringExtra("lng")+ "&lat=" + getIntent().getStringExtra("lat")+ temp;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<StoreData>>() {

            @Override
            public void onError(Request request, Exception e) {
                MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
            }

            @Override
            public void onResponse(BaseRequest<StoreData> response) {

                Log.i("httpok", response.toString());
                if (response.getErrorCode() == 1 && response.getData() != null) {
                    Intent intent = new Intent(CreateShopThirdActivity.this, CreateStopSucessActivity.class);
                    // Request code 1 matches the first branch of onActivityResult, which finishes
                    // this screen once the success screen reports RESULT_OK.
                    startActivityForResult(intent,1);
                } else {

                    // Any error code other than 1, or a success with null data, only shows the
                    // server message and leaves the form as it was.
                    MyToast.show(getApplicationContext(), response.getMsg());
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
            }

        });
    }

    /**
     * @param name1
     * @param type
     * @Title: updateImg
     * @Description: 上传商家图片
     */
    private void updateImg(List<String> name1, final int type) throws IOException {
        // An empty or null selection sends no request, so earlier uploaded images and the logo
        // stay in place.
        if (name1 == null || name1.size() <= 0) {
            return;
        }
        // The user's token and card number travel as form fields next to the files.
        OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[]{
                new OkHttpClientManager.Param("token", userinfo.getTokenXB()),
                new OkHttpClientManager.Param("cardNo", userinfo.getXBMemberCardNo())};

        // Every selected path becomes a File, and all of them are posted under the single field
        // name items[].
        File[] f = new File[name1.size()];
        for (int i = 0; i < name1.size(); i++) {
            f[i] = new File(name1.get(i));
        }
        OkHttpClientManager.getUploadDelegate().postAsyn("http://www.merchant-shop.example/api/app/upgrade/upload/storeImages", "items[]", f, params, new OkHttpClientManager.ResultCallback<BaseRequest<List<ImageData>>>() {


            @Override
            public void onError(Request request, Exception e) {
                MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
            }

            @Override
            public void onResponse(BaseRequest<List<ImageData>> response) {
                Log.i("httpok", response.toString());
                // On error code 1 with a non-empty list, type 1 replaces imglist with the whole
                // list and type 2 keeps only the first record's src as the logo; a success with no
                // data changes nothing.
                if (response.getErrorCode() == 1) {
                    if (response.getData() != null && response.getData().size() > 0) {

                        if (type == 1) {
                            imglist = response.getData();
                            mSelectPath = TEMP_mSelectPath;
                            adapter.refresh(mSelectPath, false);
                        } else if (type == 2) {
                            logo = response.getData().get(0).getSrc();
                            mSelectPath2 = TEMP_mSelectPath2;
                            adapter2.refresh(mSelectPath2, false);

                        }

                    }
                } else {
                    MyToast.show(getApplicationContext(), response.getMsg());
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
                // After every upload attempt, whether it succeeded or failed, PictureUtil clears
                // the /sdcard/zgxl/ folder.
                PictureUtil.deleteFolderFile("/sdcard/zgxl/",true);
            }
        });
    }

   /**
    * Logo path from the last successful upload; it is shown in gridview2 and passed back to the
    * selector.
    */
   private ArrayList<String> mSelectPath2;


    /**
     * Shop image paths from the last successful upload; they are shown in gridview and passed back
     * to the selector.
     */
    private ArrayList<String> mSelectPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The success screen returns RESULT_OK on every exit, so this screen reports RESULT_OK to
        // whatever started it and closes.
        if (resultCode == RESULT_OK && requestCode == 1) {

            setResult(RESULT_OK);
            finish();
        }

        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            TEMP_mSelectPath = data.getStringArrayListExtra("select_result");
            StringBuilder sb = new StringBuilder();
            // A missing select_result becomes an empty list, which updateImg then ignores.
            if (TEMP_mSelectPath == null) {
                TEMP_mSelectPath = new ArrayList<String>();
            }
            for (String p : TEMP_mSelectPath) {
                sb.append(p);
                sb.append("\n");
            }
            if (adapter != null) {
                try {
                    updateImg(TEMP_mSelectPath, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }


        if (requestCode == REQUEST_IMAGE + 1 && resultCode == RESULT_OK) {
            TEMP_mSelectPath2 = data.getStringArrayListExtra("select_result");
            StringBuilder sb = new StringBuilder();
            if (TEMP_mSelectPath2 == null) {
                TEMP_mSelectPath2 = new ArrayList<String>();
            }
            for (String p : TEMP_mSelectPath2) {
                sb.append(p);
                sb.append("\n");
            }
            // Requests are started only after onCreate has built the adapters.
            if (adapter2 != null) {
                try {
                    updateImg(TEMP_mSelectPath2, 2);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }





    /**
     * Leaves imglist non-null and empty, creating the list on first use and reusing it afterwards.
     */
    private void clear() {
        if (imglist == null) {
            imglist = new ArrayList<>();
        } else {
            imglist.clear();
        }
    }

}
