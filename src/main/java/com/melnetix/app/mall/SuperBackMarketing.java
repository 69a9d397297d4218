/*
 * Shows a full-screen background image with two buttons that open share pages for a merchant or a
 * user. It runs inside a MainActivity parent, which handles the back button and receives the login
 * result. A tap checks the stored login flag. Without a login it starts LoginActivity through the
 * parent. Otherwise it fetches a share key over OkHttp and starts the activity whose action is
 * stored in the matching ChooseData, passing the response data. The background bitmap is recycled
 * in onDestroy.
 */
package com.melnetix.app.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.MainActivity;
import com.melnetix.app.R;
import com.melnetix.app.mall.activity.ShareData;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.newadd.LoginActivity;
import com.melnetix.app.quanquanle.util.Utils;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The xUtils annotations let ViewUtils.inject set this layout and fill bg.
 */
@ContentView(R.layout.super_back_marketing)
public class SuperBackMarketing extends Activity {
	
	Bitmap backgroundBitmap;

	@ViewInject(R.id.bg)
	ImageView bg;
	
	UserInfoSharedPreferences userinfo;
	LoadingDialog loading;
	List<ChooseData> list;
	/**
	 * Pairs a drawable id with the intent action that opens the matching share page.
	 */
	private class ChooseData{
		int img;
		String action;

		public ChooseData(int img, String action) {
			super();
			this.img = img;
			this.action = action;
		}
		
	}
	MainActivity parent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and before inject sets the content view, since a window
		// feature must be set before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		loading = new LoadingDialog(this);
		
		userinfo = new UserInfoSharedPreferences(this);
		// The cast assumes this activity is hosted by MainActivity, and parent is then used for
		// back and login handling.
		parent = (MainActivity) getParent();
		
		// Decoded once and kept in a field so onDestroy can recycle it.
		backgroundBitmap = Utils.readBitMap(getApplicationContext(), R.drawable.cf);
		bg.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
		
		
		
		initNavView();
		initData();
	}

	private void initData() {
		list = new ArrayList<ChooseData>();
		// Order matters: onclick uses index 0 for the merchant button and index 1 for the user
		// button.
		list.add(new ChooseData(R.drawable.fenxiang1, "com.action.fenxiang1"));
		list.add(new ChooseData(R.drawable.fenxiang2, "com.action.fenxiang2"));
	}
	
	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);

		nav_text.setText("超返营销");
		Button detail = (Button) findViewById(R.id.btnquxiao);
		detail.setVisibility(View.GONE);
		detail.setText("交易明细");

		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back switches the parent to its home tab instead of finishing this activity.
				parent.setHomeTab();
			}
		});
	}
	
	@OnClick({R.id.btn_merchant, R.id.btn_user})
	public void onclick(View view){
		if(!userinfo.getIsXBLogin()){
			Intent i = new Intent();
			i.setClass(this, LoginActivity.class);
			i.putExtra("login_type", 11);
			// Started through the parent with request code 11, so the login result goes to
			// MainActivity, not here.
			parent.startActivityForResult(i, 11);
			MyToast.show(getApplicationContext(), "请先登录后才能进行操作");
		}else{
			switch (view.getId()) {
			case R.id.btn_merchant:
				getDeleteBank(list.get(0));
				break;
			case R.id.btn_user:
				getDeleteBank(list.get(1));
				break;
			}
		}
	}
	
	public void getDeleteBank(final ChooseData item){
		// The query is built from the stored token and member card number.
		String url = "https://www.mall.example/api/member/shareKey?token="+userinfo.getTokenXB()+"&cardNo="+userinfo.getXBMemberCardNo();
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseRequest<ShareData>>() {

			@Override
			public void onError(Request request, Exception e) {
				MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
			}

			@Override
			public void onResponse(BaseRequest<ShareData> response) {
				Log.i("httpok", response.toString());
				// An errorCode of 1 is treated as success. Any other code toasts the server's
				// message.
				if(response.getErrorCode() == 1){
					Intent intent = new Intent();
					// The target activity is resolved from the action string alone, with the
					// ShareData passed as "entity".
					intent.setAction(item.action);
					intent.putExtra("entity", response.getData());
					startActivity(intent);
				}else{
					MyToast.show(getApplicationContext(), response.getMsg());
				}
			}
			@Override
			public void onAfter() {
				// onBefore shows the loading dialog and onAfter hides it. Each checks the dialog's
				// current state first, so a repeated call changes nothing.
				super.onAfter();
				if(loading != null && loading.isShowing())
					loading.dismiss();
			}
			@Override
			public void onBefore() {
				super.onBefore();
				if(loading != null && !loading.isShowing())
					loading.show();
				
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		recycleBitmap(backgroundBitmap);
		System.gc();
	}
	
	private void recycleBitmap(Bitmap bitmap){
		// Skips a null or already recycled bitmap, since a bitmap needs recycling only once.
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
	}

}
