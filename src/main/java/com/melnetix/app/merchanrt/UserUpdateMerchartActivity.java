/*
 * Lets a signed-in user apply to upgrade to a merchant, or edit an existing application, by
 * filling in shop details, a province/city/district cascade and up to three uploaded pictures.
 * onCreate picks the mode from the intent, then initData fills the form from the passed record in
 * edit mode and starts the region cascade. Each province or city selection requests the next level
 * from the region API, and the stored ids are used once to preselect the saved region. Tapping a
 * picture opens a one-image picker, uploads the chosen file and records the server's image entry
 * in imglist under that slot. Submitting checks the form in a fixed order and sends everything as
 * one query string, then either finishes or moves to a success screen.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.mall.CityItem;
import com.melnetix.app.mall.UpdateData;
import com.melnetix.app.mall.WebActivity;
import com.melnetix.app.mall.activity.UserUpdateMerchartSucessActivity;
import com.melnetix.app.merchanrt.bean.ImageData;
import com.melnetix.app.merchanrt.bean.MerchanrtData;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.SharedPreUtil;
import com.melnetix.common.utils.User;
import com.melnetix.common.utils.UserInfoSharedPreferences;
import com.zhy.autolayout.config.AutoLayoutConifg;
import com.zhy.autolayout.utils.AutoUtils;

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

/**
 * Screen controller; xUtils injects the layout and the annotated views in onCreate, so no
 * annotated field may be touched before ViewUtils.inject runs.
 */
@ContentView(R.layout.user_update_merchart_activity)
public class UserUpdateMerchartActivity extends BaseActivity {

    @ViewInject(R.id.name)
    EditText name;
    @ViewInject(R.id.realname)
    EditText realname;
    @ViewInject(R.id.card)
    EditText card;
    @ViewInject(R.id.shen)
    Spinner shen;
    @ViewInject(R.id.city)
    Spinner city;
    @ViewInject(R.id.qu)
    Spinner qu;
    @ViewInject(R.id.address)
    EditText address;
    @ViewInject(R.id.img1)
    ImageView img1;
    @ViewInject(R.id.img2)
    ImageView img2;
    @ViewInject(R.id.img3)
    ImageView img3;
    @ViewInject(R.id.next)
    Button next;
    @ViewInject(R.id.reg_checked)
    CheckBox checkbox;

    /**
     * Value taken from the launching intent in new-application mode and sent as the key parameter
     * on save; it is never sent in edit mode.
     */
    String key;

    /**
     * Province and city ids from the edited record, kept until the first matching region list
     * arrives; the string "-1" means preselection is done or not needed.
     */
    String shen_id;
    String shi_id;


    Activity self;
    UserInfoSharedPreferences userinfo;
    /**
     * Uploaded image entries keyed by slot index as text, "0" to "2", so a new upload for a slot
     * replaces the old entry instead of adding a fourth.
     */
    HashMap<String, ImageData> imglist = new HashMap<String, ImageData>();
    MerchanrtData data;
    private ArrayList<String> mSelectPath;
    int sweep_type;
    ArrayList<String> list = new ArrayList<String>();
    /**
     * Placeholder drawables by slot index, shown when a slot has no image path.
     */
    int[] resu = {R.drawable.pic_1, R.drawable.pic_2, R.drawable.pic_3};
    List<ImageView> list_img = new ArrayList<ImageView>();
    /**
     * Pixel size for every preview, computed once from the first ImageView that initImag sees and
     * reused; zero means not yet computed.
     */
    int size;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before list_img is filled, since img1 to img3 are null until injection.
        ViewUtils.inject(this);


        // List order ties slot index to view: 0 is img1, 1 is img2, 2 is img3, matching the
        // positions passed by onActivityResult.
        list_img.add(img1);
        list_img.add(img2);
        list_img.add(img3);


        // A serialized record selects edit mode; a bare key selects new-application mode; with
        // neither extra the activity is finished.
        if (getIntent().hasExtra("data")) {
            data = (MerchanrtData) getIntent().getSerializableExtra("data");
            isedit = true;
        } else if (getIntent().hasExtra("key")) {
            key = getIntent().getStringExtra("key");
        } else {
            finish();
        }
        AutoLayoutConifg.getInstance().getScreenWidth();
        AutoLayoutConifg.getInstance().getDesignWidth();
        self = this;
        loading = new LoadingDialog(self);
        loading.setIsclose(true);
        initNavView();
        userinfo = new UserInfoSharedPreferences(self);
        // Empty maps let getAddBank's size checks report a missing province before any region list
        // has loaded.
        all_bank_map_shen = new HashMap<String, String>();
        all_bank_map_city = new HashMap<String, String>();
        all_bank_map_qu = new HashMap<String, String>();
        initLister();
        initData();
        shen.setPrompt("省");
        city.setPrompt("城市");
        qu.setPrompt("地区");
    }

    /**
     * Opens the picker in single-select mode, one image, no camera; the request code is the slot's
     * code, so onActivityResult knows which slot to fill.
     */
    private void initCarme(int type) {

        int selectedMode = 1;
        boolean showCamera = false;
        int maxNum = 1;

        Intent intent = new Intent(UserUpdateMerchartActivity.this, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", showCamera);
        // max select image amount
        intent.putExtra("max_select_count", maxNum);
        // select mode
        intent.putExtra("select_count_mode", selectedMode);
        startActivityForResult(intent, type);
    }

    /**
     * Copies the edited record into the form and ticks the agreement box, since an existing
     * application already accepted it.
     */
    private void initView() {
        if(data == null){
            finish();
        }else {

            name.setText(data.getShopName());
            realname.setText(data.getRealName());
            card.setText(data.getIdCardNo());
            address.setText(data.getAddress());

            checkbox.setChecked(true);

            // Takes at most three server images; with four entries the loop breaks after i reaches
            // 3, so the fourth is ignored and slots stay within img1 to img3.
            if (data.getSrcList() != null) {
                int i  = 0;
                for(MerchanrtData.SrcList s:data.getSrcList()){
                    ImageData item = new ImageData();

                    list.add(s.getSrc());
                    item.setSrc(s.getSrc());
					imglist.put(i+"", item);
                    i++;
                    if(i>=3){
                        break;
                    }
                }
                // Passes isedit true so initImag treats each path as relative to the server host
                // rather than as a local file.
                initrefresh(list, true);
            }
            shen_id =  data.getProvinceId();
            shi_id =  data.getCityId();
            // Saved before getCityInfo runs in initData, so the region responses can preselect
            // these values.
            qu_id = data.getDistrictId();
        }
    }

    /**
     * The list size must not exceed three, because the index is also used to pick from list_img.
     */
    private void initrefresh(ArrayList<String> list, boolean isedit) {
        for (int i = 0; i < list.size(); i++) {
            initImag(list.get(i), list_img.get(i), i,isedit);
        }
    }

    /**
     * Three sources: an empty path shows the slot's placeholder, edit mode loads the path appended
     * to the server host, and otherwise the path is a local file chosen in the picker.
     */
    private void initImag(String str, ImageView img, int positon,boolean isedit) {
        // AutoUtils scales the view for the screen; the result is cached in size so all three
        // previews share one square size.
        if(size<=0){
            size = AutoUtils.autoSize(img, true);
        }

        if (TextUtils.isEmpty(str)) {
            Picasso.with(self).load(resu[positon])
                    .placeholder(R.drawable.default_error).error(R.drawable.default_error).centerCrop().resize(size, size).into(img);
        } else {
            if(isedit){
                Log.i("xibi","http://www.merchant-app.example" + str);
                Picasso.with(this).load("http://www.merchant-app.example" + str)
                        .placeholder(R.drawable.default_error).centerCrop().resize(size, size).into(img);
            }else{
                File imageFile = new File(str);
                Picasso.with(self).load(imageFile)
                        .placeholder(R.drawable.default_error).error(R.drawable.default_error).centerCrop().resize(size, size).into(img);
            }

        }
    }

    /**
     * Form fields are filled first in edit mode; then the empty code requests the province list,
     * which starts the whole cascade.
     */
    public void initData() {
        if (isedit) {
            initView();
        }
        getCityInfo("", 1);

    }

    public void initLister() {
    }

    /**
     * One handler for submit, the agreement link and the three picture slots, bound by xUtils
     * through the annotation.
     */
    @OnClick({R.id.reg_xieyi, R.id.next,R.id.img1,R.id.img2,R.id.img3})
    public void onclick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.next:
                try {
                    // Encoding failures are only printed; the user sees nothing and no request is
                    // sent.
                    getAddBank();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            // Opens the registration agreement in the in-app web screen.
            case R.id.reg_xieyi:
                intent = new Intent(self, WebActivity.class);
                intent.putExtra("url", "http://www.merchant-app.example/api/protocol/merReg");
                intent.putExtra("type", "128");
                startActivity(intent);
                break;
			case R.id.img1:
                initCarme(REQUEST_IMAGE1);
                break;
            case R.id.img2:
                initCarme(REQUEST_IMAGE2);
                break;
            case R.id.img3:
                initCarme(REQUEST_IMAGE3);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the title bar for this screen, hides its right-hand button and makes back simply
     * finish.
     */
    private void initNavView() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
        LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
        TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
        Button nav_hom = (Button) findViewById(R.id.btnnext);

        nav_text.setText("用户升级商家");
        nav_hom.setVisibility(View.GONE);
        nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private ArrayAdapter<String> adapter_shen;
    private String[] arr_shen;
    /**
     * Maps a displayed province name to its region code; the spinner shows names, and submit and
     * the cascade look up codes here by the selected name.
     */
    Map<String, String> all_bank_map_shen;

    private ArrayAdapter<String> adapter_city;
    private String[] arr_city;
    Map<String, String> all_bank_map_city;

    private ArrayAdapter<String> adapter_qu;
    private String[] arr_qu;
    Map<String, String> all_bank_map_qu;
    /**
     * District id from the edited record; starts as "-1", so outside edit mode no district
     * preselection is attempted.
     */
    String qu_id = "-1";

    /**
     * Type 1 loads provinces (empty code), type 2 loads cities for a province code, type 3 loads
     * districts for a city code; all three use the same endpoint with a different code.
     */
    public void getCityInfo(String code, final int type) {
        String url = "http://www.merchant-app.example/api/region/list?code=" + code;
        switch (type) {
            // Cases 1 and 2 fall through into case 3, so loading provinces or cities also empties
            // the city and district spinners, and loading districts empties only the district
            // spinner. This keeps old lower-level choices out of a submit while the new list is in
            // flight.
            case 1:
            case 2:
                arr_city = new String[0];
                all_bank_map_city = new HashMap<String, String>();
                adapter_city = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arr_city);
                adapter_city.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                city.setAdapter(adapter_city);
                city.setOnItemSelectedListener(new SpinnerOnSelectedListener2());

            case 3:
                arr_qu = new String[0];
                all_bank_map_qu = new HashMap<String, String>();
                adapter_qu = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arr_qu);
                adapter_qu.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                qu.setAdapter(adapter_qu);
                qu.setOnItemSelectedListener(new SpinnerOnSelectedListener2());
                break;


            default:
                break;
        }
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<List<CityItem>>>() {
            @Override
            public void onError(Request request, Exception e) {
                MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
            }

            @Override
            public void onBefore() {
                super.onBefore();
                // shen_hq turns false while provinces are loading and true once a non-empty
                // province list arrives.
                if (type == 1) {
                    shen_hq = false;
                }

            }

            @Override
            public void onResponse(BaseRequest<List<CityItem>> response) {
                Log.i("httpok", response.toString());
                // An error code of 1 is treated as success; any other code shows the server
                // message.
                if (response.getErrorCode() == 1) {
                    List<CityItem> list = response.getData();
                    // An empty or null list leaves the spinner as it was reset above, so
                    // getAddBank then sends an empty city or district id.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    switch (type) {
                        case 1:
                            shen_hq = true;
                            // Names go to the adapter and name-to-code pairs to the map; two
                            // regions with the same name would keep only the last code.
                            arr_shen = new String[list.size()];
                            all_bank_map_shen = new HashMap<String, String>();
                            for (int i = 0; i < list.size(); i++) {
                                arr_shen[i] = list.get(i).getName();
                                all_bank_map_shen.put(list.get(i).getName(), list.get(i).getCode());
                            }
                            adapter_shen = new ArrayAdapter<String>(UserUpdateMerchartActivity.this, android.R.layout.simple_spinner_item, arr_shen);
                            adapter_shen.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                            shen.setAdapter(adapter_shen);
                            // Setting the adapter selects the first item, and this listener then
                            // loads cities for it, so the cascade runs without a tap.
                            shen.setOnItemSelectedListener(new SpinnerOnSelectedListener1());
                            if (isedit) {
                                // Preselects the saved province by its display name, then sets
                                // shen_id to "-1" so later reloads keep the user's own choice.
                                // Example: saved id "11" triggers one selection of the saved
                                // province name; the next province reload skips this block.
                                if (!shen_id.equals("-1")) {

                                    setSpinnerItemSelectedByValue(shen, shen_id.equals(data.getProvinceId()) ? data.getProvinceName() : (arr_shen.length > 0 ? arr_shen[0] : ""));
                                    shen_id = "-1";
                                }

                            }


                            break;
                        case 2:
                            arr_city = new String[list.size()];
                            all_bank_map_city = new HashMap<String, String>();
                            for (int i = 0; i < list.size(); i++) {
                                arr_city[i] = list.get(i).getName();
                                all_bank_map_city.put(list.get(i).getName(), list.get(i).getCode());
                            }
                            adapter_city = new ArrayAdapter<String>(UserUpdateMerchartActivity.this, android.R.layout.simple_spinner_item, arr_city);
                            adapter_city.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                            city.setAdapter(adapter_city);
                            // City selection leads to a district request; in edit mode the saved
                            // city is chosen once here in the same way.
                            city.setOnItemSelectedListener(new SpinnerOnSelectedListener2());

                            if (isedit) {
                                if (!shi_id.equals("-1")) {

                                    setSpinnerItemSelectedByValue(city, shi_id.equals(data.getCityId()) ? data.getCityName() : (arr_city.length > 0 ? arr_city[0] : ""));
                                    shi_id = "-1";
                                }

                            }

                            break;
                        case 3:
                            arr_qu = new String[list.size()];
                            all_bank_map_qu = new HashMap<String, String>();
                            for (int i = 0; i < list.size(); i++) {
                                arr_qu[i] = list.get(i).getName();
                                all_bank_map_qu.put(list.get(i).getName(), list.get(i).getCode());
                            }
                            adapter_qu = new ArrayAdapter<String>(UserUpdateMerchartActivity.this, android.R.layout.simple_spinner_item, arr_qu);
                            adapter_qu.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                            qu.setAdapter(adapter_qu);
                            // District selection ends the cascade; the chosen district is only
                            // read when the form is submitted.
                            qu.setOnItemSelectedListener(new SpinnerOnSelectedListener3());
                            if (isedit) {
                                if (!qu_id.equals("-1")) {

                                    setSpinnerItemSelectedByValue(qu, qu_id.equals(data.getDistrictId()) ? data.getDistrictName() : (arr_qu.length > 0 ? arr_qu[0] : ""));
                                    qu_id = "-1";
                                }

                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    MyToast.show(getApplicationContext(), response.getMsg());
                }
            }
        });
    }

    /**
     * True when launched with a record; it picks the edit endpoint, remote image paths and the
     * finish-on-success path.
     */
    boolean isedit;
    LoadingDialog loading;
    /**
     * Set to true only after a province list has loaded.
     */
    boolean shen_hq = false;


    /**
     * Validates the form and submits the merchant upgrade (or edit) request.
     *
     * @throws UnsupportedEncodingException
     */
    public void getAddBank() throws UnsupportedEncodingException {
        String s_name = name.getText().toString();
        if (TextUtils.isEmpty(s_name)) {
            MyToast.show(self, "请先填写商家名称");
            return;
        }
        String s_realname = realname.getText().toString();
        if (TextUtils.isEmpty(s_realname)) {
            MyToast.show(self, "请先填写商家法人姓名");
            return;
        }
        String s_card = card.getText().toString();
        if (TextUtils.isEmpty(s_card)) {
            MyToast.show(self, "请先填写商家法人身份证号");
            return;
        }
        if (adapter_shen == null) {
            MyToast.show(self, "请先选择省");
            return;
        }
        if (all_bank_map_shen == null || all_bank_map_shen.size() <= 0) {
            MyToast.show(self, "请先选择省");
            return;
        }
        // Converts the selected province name to its code; StringBuilder.append writes a missing
        // map value as the text null rather than throwing.
        String s_shen = new StringBuilder().append(all_bank_map_shen.get(shen.getSelectedItem().toString())).toString();


        // City and district are optional in the request: when no list has loaded they stay as
        // empty strings.
        String s_city = "";
        if (adapter_city != null && all_bank_map_city != null && all_bank_map_city.size() > 0) {
            s_city = new StringBuilder().append(all_bank_map_city.get(city.getSelectedItem().toString())).toString();
        }

        String s_qu = "";
        if (adapter_qu != null && all_bank_map_qu != null && all_bank_map_qu.size() > 0) {
            s_qu = new StringBuilder().append(all_bank_map_qu.get(qu.getSelectedItem().toString())).toString();
        }
        String s_address = address.getText().toString().trim();
        if (TextUtils.isEmpty(s_address)) {
            MyToast.show(self, "请先填写门店详细信息");
            return;
        }

        if (adapter_city == null) {
            MyToast.show(self, "请先选择证件类型");
            return;
        }

        // At least one slot must hold an uploaded image entry before submitting.
        if (imglist == null || imglist.size() <= 0) {
            MyToast.show(self, "请先上传商家图片");
            return;
        }

        if (!checkbox.isChecked()) {
            MyToast.show(self, "请先同意商家注册协议");
            return;
        }
        // One repeated src[] parameter per image, in HashMap order rather than slot order.
        // Example: sources "/a.jpg" and "/b.jpg" give "&src[]=%2Fa.jpg&src[]=%2Fb.jpg".
        String temp = "";
        for (ImageData img : imglist.values()) {
            temp += "&src[]=" + URLEncoder.encode(img.getSrc(), "UTF-8");
        }

        // Everything goes in the query string of one GET request; text fields go through
        // HttpUtils_2.URLEncoder, while ids, the card number and the token are added as they are.
        String url = (isedit ? "https://www.merchant-app.example/api/app/upgrade/edit" : "https://www.merchant-app.example/api/app/upgrade/save") + "?token=" + userinfo.getTokenXB() + "&cardNo=" + userinfo.getXBMemberCardNo() + "&shopName=" + HttpUtils_2.URLEncoder(s_name) + "&address=" + HttpUtils_2.URLEncoder(s_address) + "&provinceId=" + s_shen + "&cityId=" + s_city + "&districtId=" + s_qu + "&idCardNo=" + s_card + "&realName=" + HttpUtils_2.URLEncoder(s_realname) + (isedit ? "" : ("&key=" + key)) + temp;
        // the token is masked so it does not end up in the log
        Log.i("data", url.replaceAll("token=[^&]*", "token=***"));
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<UpdateData>>() {
            @Override
            public void onError(Request request, Exception e) {
                MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
            }

            @Override
            public void onResponse(BaseRequest<UpdateData> response) {
                Log.i("httpok", response.toString());
                // In edit mode the server message is always shown, and only a success code returns
                // RESULT_OK to the caller.
                if (isedit) {
                    MyToast.show(getApplicationContext(), response.getMsg());
                    if (response.getErrorCode() == 1) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    return;
                } else {
                    if (response.getErrorCode() == 1) {
                        // A success code with no data is treated as failure and shows the server
                        // message.
                        if (response.getData() == null) {
                            MyToast.show(getApplicationContext(), response.getMsg());
                            return;
                        }
                        // After an upgrade the stored login state is reset through isLoginOut, and
                        // the saved user's name is replaced with the returned card number before
                        // the success screen opens.
                        SharedPreUtil.initSharedPreference(getApplicationContext());
                        userinfo.isLoginOut(self);
                        User user = SharedPreUtil.getInstance().getUser();
                        user.setName(response.getData().getCardNo());
                        SharedPreUtil.getInstance().putUser(user);
                        Intent intent = new Intent(UserUpdateMerchartActivity.this, UserUpdateMerchartSucessActivity.class);
                        intent.putExtra("card", response.getData().getCardNo());
                        // Request code 1 makes onActivityResult finish this screen with RESULT_OK
                        // once the success screen returns OK.
                        startActivityForResult(intent, 1);
                    } else {
                        MyToast.show(getApplicationContext(), response.getMsg());
                    }
                }
            }

            @Override
            public void onBefore() {
                super.onBefore();
                // The loading dialog is shown and hidden around the request, whatever the outcome,
                // and is guarded so it never shows twice.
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

    private static final int REQUEST_IMAGE = 2;

	/**
	 * Request codes for the three slots; onActivityResult maps 101, 102 and 103 to positions 0, 1
	 * and 2.
	 */
	final int REQUEST_IMAGE1 = 101;
    final int REQUEST_IMAGE2 = 102;
    final int REQUEST_IMAGE3 = 103;

    private ArrayList<String> TEMP_mSelectPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success-screen return is checked first; a picker result falls through to the slot checks
        // below, since codes 101 to 103 never equal 1.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
        // A cancelled picker leaves the slot, its preview and imglist unchanged.
        if (requestCode == REQUEST_IMAGE1) {
            if (resultCode == RESULT_OK) {
                result(data, 0);
            }
        } else if (requestCode == REQUEST_IMAGE2) {
            if (resultCode == RESULT_OK) {
                result(data, 1);

            }
		} else if (requestCode == REQUEST_IMAGE3) {
            if (resultCode == RESULT_OK) {
                result(data, 2);

            }
		
		}
    }

    /**
     * Reads the picker's path list into TEMP_mSelectPath; a null list becomes empty, so nothing is
     * uploaded.
     */
    private void result(Intent data, int positon) {
        // Get Image Path List
        TEMP_mSelectPath = data.getStringArrayListExtra("select_result");
        if (TEMP_mSelectPath == null) {
            TEMP_mSelectPath = new ArrayList<String>();
        }
        if (TEMP_mSelectPath.size() > 0) {
            try {
                updateImg(TEMP_mSelectPath, positon);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Uploads the chosen files as a multipart POST under the field items[], with token and card
     * number as extra parameters, and fills the slot only after the server answers.
     */
    private void updateImg(List<String> name, final int positon) throws IOException {
        if (name == null || name.size() <= 0) {
            return;
        }


        OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[]{new OkHttpClientManager.Param("token", userinfo.getTokenXB()),
                new OkHttpClientManager.Param("cardNo", userinfo.getXBMemberCardNo())};

        File[] f = new File[name.size()];
        for (int i = 0; i < name.size(); i++) {
            f[i] = new File(name.get(i));
        }

        OkHttpClientManager.getUploadDelegate().postAsyn("https://www.merchant-app.example/api/app/upgrade/upload/BLImages", "items[]", f, params, new OkHttpClientManager.ResultCallback<BaseRequest<List<ImageData>>>() {


            @Override
            public void onError(Request request, Exception e) {
                MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
            }


            @Override
            public void onResponse(BaseRequest<List<ImageData>> response) {
                Log.i("httpok", response.toString());
                if (response.getErrorCode() == 1) {


                    if (response.getData() != null && response.getData().size() > 0) {
						// Only the first returned entry is kept, which matches the picker's limit
						// of one image; it replaces any earlier entry for this slot.
						imglist.put(positon + "", response.getData().get(0));
					}
                    // The picker result is kept in TEMP_mSelectPath until the upload succeeds and
                    // only then copied here, so the preview shows the uploaded file.
                    mSelectPath = TEMP_mSelectPath;

					// isedit is passed as false because the new image is a local file path, even
					// in edit mode.
					initImag(mSelectPath.get(0), list_img.get(positon), positon, false);


                } else {
                    MyToast.show(getApplicationContext(), response.getMsg());
                }
            }

            @Override
            public void onBefore() {
                super.onBefore();
                clear();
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
				// Runs after every upload, success or failure, emptying the picture folder that
				// PictureUtil works in.
				PictureUtil.deleteFolderFile("/sdcard/zgxl/", true);
            }
        });
    }

    private void clear() {


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 下拉框省级联监听
     */
    class SpinnerOnSelectedListener1 implements AdapterView.OnItemSelectedListener {


        //当某个下拉列表项被选择时会回调该方法。
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // A name not in the map becomes the text null, so the request is sent with that code.
            String s_city = new StringBuilder().append(all_bank_map_shen.get(shen.getSelectedItem().toString())).toString();
            getCityInfo(s_city, 2);
        }


        //当在选的任何某个项都没有了时

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }

    /**
     * 下拉框监听
     */
    class SpinnerOnSelectedListener2 implements AdapterView.OnItemSelectedListener {


        //当某个下拉列表项被选择时会回调该方法。
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String s_city = new StringBuilder().append(all_bank_map_city.get(city.getSelectedItem().toString())).toString();
            getCityInfo(s_city, 3);
        }


        //当在选的任何某个项都没有了时
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }

    /**
     * 下拉框监听
     */
    class SpinnerOnSelectedListener3 implements AdapterView.OnItemSelectedListener {


        //当某个下拉列表项被选择时会回调该方法。
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        }


        //当在选的任何某个项都没有了时
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }


}
