/*
 * Shows the "More" tab of a tabbed main screen as clickable rows for sharing, help, suggestions,
 * the update check, about, merchant screens and business cooperation. onCreate wires the views and
 * one shared click listener, reads the installed versionCode, and registers the Umeng social
 * platforms before attaching share content; the share row then opens the share panel on the parent
 * activity. The update row sends a Volley GET through this activity's own queue. Its response
 * listener compares the server version with currentVersion, stores a newer one in the "settings"
 * preferences so the badge survives restarts, and shows a dialog that starts DownloadActivity
 * through the parent with request code 0. A finished download comes back through
 * onTabActivityResult, which installs the APK.
 */
package com.melnetix.app.mall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.melnetix.app.MainActivity;
import com.melnetix.app.R;
import com.melnetix.app.listener.OnTabActivityResultListener;
import com.melnetix.app.merchanrt.UnionMerchantMainActivity;
import com.melnetix.app.more.GuanYuActivity;
import com.melnetix.app.newadd.BusinessCooperationGuide;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.sweep.SelectMerchantActivity;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.StreamTools;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTabActivityResultListener to handle result codes for activities started through the
 * parent, and acts as the single click listener for every row.
 */
public class MoreActivity extends Activity  implements OnTabActivityResultListener,View.OnClickListener {

	private ListView listView2;

	private int[] iconIds = new int[] { R.drawable.more_use_help_icon2, R.drawable.more_recharge_icon,
			R.drawable.more_buy_card_icon,R.drawable.more_update_icon,R.drawable.more_tousu_icon };
	private int[] textIds = new int[] { R.string.more_use_help,R.string.more_recharge, R.string.more_buy_card,R.string.more_update,R.string.more_tousu_yijian };
	
	/**
	 * Row containers from app_more; initLister gives them all this activity as listener, and
	 * onClick dispatches on their ids (ll_1 share, ll_2 help, ll_4 suggestion, ll_5 update, ll_6
	 * about, ll_7 and ll_8 merchant screens, ll_11 business cooperation).
	 */
	private LinearLayout shareLayout,useHelpLayout,rechargeLayout,suggestionLayout,updateLayout,aboutUsLayout,businessCooperationLayout,selectMerchantLayout,unionMerchantLayout;
	/**
	 * Progress dialog shown while the update check runs; both Volley listeners dismiss it.
	 */
	LoadingDialog loading;
	private ListView listView;

	private int[] iconIds2 = new int[] { R.drawable.more_about_us_icon };

	private int[] textIds2 = new int[] {R.string.more_about_us  };

	/**
	 * Preferences file "settings"; key "newVersion" holds the newest server versionCode seen,
	 * written by the update response listener and read in onCreate to restore the badge.
	 */
	private SharedPreferences settings;

	/**
	 * Installed versionCode from getAppVersion, the baseline every server version is compared
	 * against.
	 */
	private int currentVersion;

	/**
	 * Badge on the update row, made visible whenever a stored or fetched version exceeds
	 * currentVersion.
	 */
	private TextView tv_newVersion;

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			float newVersion = msg.getData().getFloat("version");
			MyToast.show(self, newVersion+" "+currentVersion, Toast.LENGTH_SHORT);
			if (newVersion > currentVersion) {
				TextView textView = (TextView) listView.getChildAt(3).findViewById(R.id.newVersion);
				textView.setText(R.string.newVersion);
				textView.setVisibility(View.VISIBLE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putFloat("newVersion", newVersion);
				editor.commit();
				
				if (newVersion > currentVersion) {
					tv_newVersion.setVisibility(View.VISIBLE);
				} 
			}
		}
	};

	/**
	 * Built lazily on first need and then reused, so repeated taps show the same dialog instead of
	 * creating new ones.
	 */
	private AlertDialog updateDialog;

	/**
	 * Host tab activity; the header back control calls setHomeTab on it.
	 */
	private MainActivity parent;

	private Activity self;
	
	/**
	 * Volley queue private to this activity, created in onCreate and stopped in onDestroy.
	 */
	private RequestQueue mQueue;

	/**
	 * Umeng social controller keyed by "com.umeng.share"; configPlatforms registers its SSO
	 * handlers and setShareContent its per-platform content.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	private SHARE_MEDIA mPlatform = SHARE_MEDIA.SINA;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_more);
		
		self=this;
		loading = new LoadingDialog(self);
		mQueue = Volley.newRequestQueue(self);
		// Has to precede the preference check below, which uses tv_newVersion looked up here.
		initView();
		settings = getSharedPreferences("settings", 0);
		currentVersion = getAppVersion();
		// Restores the badge from an earlier check: a stored 13 against an installed 12 shows it,
		// while the default 0 used when nothing is stored never exceeds the installed code.
		if (settings.getInt("newVersion", 0) > currentVersion) {
			tv_newVersion.setVisibility(View.VISIBLE);
		}
		parent = (MainActivity) getParent();
		
		initLister();
		initNavView();
		
		// Platforms are registered first, then the content each one shares is attached.
		configPlatforms();
		setShareContent();
	}
	
	// 分享
	private void  setShareContent(){
		//配置SSO
		mController.getConfig().setSsoHandler(new SinaSsoHandler()); 

		mController.getConfig().setSsoHandler(new TencentWBSsoHandler()); 
		// 添加QQ空间 QQ
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(self, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();

		// Plain text used as the controller's default content; each platform below also gets its
		// own content object with the same text, title, share_url link and image.
		String shareContent = getResources().getString(R.string.share_content);

		mController.setShareContent(shareContent);

		// One image instance shared by every platform's content.
		UMImage localImage = new UMImage(self, R.drawable.main_qq);
		// 微信设置

		WeiXinShareContent weixinContent = new WeiXinShareContent();

		weixinContent.setShareContent(getResources().getString(R.string.share_content));

		weixinContent.setTitle(getResources().getString(R.string.share_title));

		weixinContent.setTargetUrl(getResources().getString(R.string.share_url));
		weixinContent.setShareImage(localImage);
		mController.setShareMedia(weixinContent);
		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareContent);
		circleMedia.setTitle(getResources().getString(R.string.share_title));
		circleMedia.setTargetUrl(getResources().getString(R.string.share_url));
		circleMedia.setShareImage(localImage);
		mController.setShareMedia(circleMedia);

		// qq空间 分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		
		qzone.setShareContent(getResources().getString(R.string.share_content));
		qzone.setTitle(getResources().getString(R.string.share_title));
		qzone.setTargetUrl(getResources().getString(R.string.share_url));
		qzone.setShareImage(localImage);
		mController.setShareMedia(qzone);

		// qq 分享内容
		QQShareContent qqShareContent = new QQShareContent();

		qqShareContent.setShareContent(getResources().getString(R.string.share_content));
		qqShareContent.setTitle(getResources().getString(R.string.share_title));
		qqShareContent.setTargetUrl(getResources().getString(R.string.share_url));
		qqShareContent.setShareImage(localImage);
		mController.setShareMedia(qqShareContent);

		// sina 新浪
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(getResources().getString(R.string.share_content));
		sinaContent.setTitle(getResources().getString(R.string.share_title));
		sinaContent.setShareImage(localImage);
		sinaContent.setTargetUrl(getResources().getString(R.string.share_url));
		mController.setShareMedia(sinaContent);

	}
	
	/**
	 * Only looks up views; initLister needs these fields filled before it attaches listeners.
	 */
	private void initView(){
		shareLayout =(LinearLayout) findViewById(R.id.ll_1);
		useHelpLayout =(LinearLayout) findViewById(R.id.ll_2);
		rechargeLayout =(LinearLayout) findViewById(R.id.ll_3);
		suggestionLayout =(LinearLayout) findViewById(R.id.ll_4);
		updateLayout =(LinearLayout) findViewById(R.id.ll_5);
		aboutUsLayout =(LinearLayout) findViewById(R.id.ll_6);
		selectMerchantLayout =(LinearLayout) findViewById(R.id.ll_7);
		unionMerchantLayout =(LinearLayout) findViewById(R.id.ll_8);
		businessCooperationLayout =(LinearLayout) findViewById(R.id.ll_11);
		tv_newVersion = (TextView) findViewById(R.id.newVersion);
	}
	/**
	 * Every row shares one listener (this), so a new row needs both a registration here and a case
	 * in onClick.
	 */
	private void initLister(){
		shareLayout.setOnClickListener(this);
		useHelpLayout.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
		suggestionLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		selectMerchantLayout.setOnClickListener(this);
		unionMerchantLayout.setOnClickListener(this);
		businessCooperationLayout.setOnClickListener(this);
	}

	/**
	 * Configures the shared header: title text, hidden right-hand button, and a back control that
	 * switches the tab host to home instead of finishing this activity.
	 */
	private void initNavView(){
		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);

		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("更多");
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				 parent.setHomeTab();
			}
		});

	}

	private void getNewVersion() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HttpURLConnection conn = HttpUtils_2.sendGet(Path.getVersion());

					if (conn.getResponseCode() == 200) {
						InputStream errorInfoStream = conn.getInputStream();
						byte[] data = StreamTools.read(errorInfoStream);
						JSONObject object = new JSONObject(new String(data));
						if (object.getInt("res") == 1) {
							JSONObject object1 = object.getJSONObject("data");
							float version = (float) object1.getDouble("version");
							Message message = handler.obtainMessage();
							Bundle bundle = new Bundle();
							bundle.putFloat("version", version);
							message.setData(bundle);
							message.sendToTarget();
						}

					}

				} catch (Exception e) {

				}

			}
		}).start();

	}

	private List<Map<String, Object>> getData() {

		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < iconIds.length; i++) {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("itemIcon", iconIds[i]);
			map.put("itemText", getResources().getString(textIds[i]));
			map.put("itemArrow", R.drawable.more_arrow_icon);
			data.add(map);

		}

		return data;
	}

	/**
	 * Returns the installed versionCode, or 0 if the package lookup throws.
	 */
	private int getAppVersion() {
		int versionCode = 0;
		PackageManager pm = getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	/**
	 * Handles request code 0, which the update dialog uses when it starts DownloadActivity through
	 * the parent: result 2 carries "dir" and "fileName" extras naming the downloaded file, which
	 * is installed; result 4 returns to the home tab.
	 */
	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == 2) {
			Bundle bundle = data.getExtras();
			String dir = bundle.getString("dir");
			String fileName = bundle.getString("fileName");
			File f = new File(dir, fileName);
			install(f);
		} else if (requestCode == 0 && resultCode == 4) {
			((MainActivity) getParent()).setHomeTab();
		}
		
		 // Every result is also offered to the Umeng SSO handler registered for this request code;
		 // a null lookup means none is registered and the callback is skipped.
		 UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
	    if(ssoHandler != null){
	       ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	    }
	}

	/**
	 * Hands the file to the system package installer via ACTION_VIEW with the APK MIME type; the
	 * NEW_TASK flag lets it start in its own task.
	 */
	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Back is consumed and switches the host to its home tab, so back never finishes this tab
	 * activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			( (MainActivity) getParent()).setHomeTab();
			 return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the cache and network dispatcher threads of the queue created in onCreate.
		mQueue.stop();
	}
	
	
	
	/**
	 * Registers login handlers for Sina (with its OAuth callback URL) and Tencent Weibo, then the
	 * QQ/QZone and WeChat handlers; onCreate calls it before setShareContent.
	 */
	private void configPlatforms() {
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSinaCallbackUrl("https://api.weibo.com/oauth2/default.html");
		// 添加腾讯微博SSO授权
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

		// 添加QQ、QZone平台
		addQQQZonePlatform();

		// 添加微信、微信朋友圈平台
		addWXPlatform();
	}

	/**
	 * Adds two WeChat handlers with the same credentials: one for chats, and one with
	 * setToCircle(true) for Moments.
	 */
	private void addWXPlatform() {
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";

		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(self, appId, appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(self, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	private void addQQQZonePlatform() {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// 添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(self, appId, appKey);

		// QQ shares link to share_url, the same link set on every content object in
		// setShareContent.
		qqSsoHandler.setTargetUrl(getResources().getString(R.string.share_url));
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(self, appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * Lists the platforms the share panel offers, then opens the panel on the parent activity.
	 */
	private void Shared() {
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,SHARE_MEDIA.SINA);
		
		mController.openShare((MainActivity) getParent(), false);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on row id; ids without a case do nothing. The suggestion screen is started
		// through the parent activity, the others from this one.
		switch (v.getId()) {
		case R.id.ll_1:
			
			Shared();
			
			break;
		case R.id.ll_2:
			Intent intent = new Intent(getApplicationContext(), UseHelpActivity.class);
			 startActivity(intent);
			break;
			case R.id.ll_11:
				Intent intent_BusinessCooperationGuide = new Intent(this, BusinessCooperationGuide.class);
	            startActivity(intent_BusinessCooperationGuide);
			break;
		case R.id.ll_4:
			Intent yijianIntent = new Intent(self,SuggestionActivity.class);
			getParent().startActivity(yijianIntent);
			break;
		case R.id.ll_5:
			// The dialog is only created here, not shown; the response listener shows it if the
			// server reports a newer version.
			if (updateDialog == null) {

				updateDialog = new AlertDialog.Builder(self).setPositiveButton(getResources().getString(R.string.update), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						updateDialog.dismiss();
						// Request code 0 is the value onTabActivityResult checks for download
						// results.
						getParent().startActivityForResult(new Intent(self, DownloadActivity.class), 0);
					}

				}).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						updateDialog.dismiss();
					}
				}).setTitle(R.string.dialog_title).setMessage(R.string.update_version).create();

			}
			// Each tap issues a fresh check; initGetCheck cancels any request still pending.
			initGetCheck();
			break;
		case R.id.ll_6:
			Intent aguyIntent = new Intent(self, GuanYuActivity.class);
			startActivity(aguyIntent);
			
			break;
			
			case R.id.ll_7: 
				Intent i=new Intent(self, SelectMerchantActivity.class);
				startActivity(i);
				break;
			

			case R.id.ll_8: 
				Intent ii=new Intent(self,UnionMerchantMainActivity.class);
				startActivity(ii);
				break;
		}
	}
	
	/**
	 * The in-flight update check, kept so the next tap can cancel it.
	 */
	StringRequest request;
	/**
	 * Parses the update reply: "success" must be true, and "append" is itself a JSON string,
	 * parsed a second time to read an integer "version". Example: installed 12 and server 13
	 * stores 13, shows the badge and the update dialog; server 12 only shows the "no update"
	 * toast. When success is false, only the loading dialog is dismissed.
	 */
	private Response.Listener<String> lister = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			loading.dismiss();
			JSONObject obect;
			try {
				// Removes this character sequence wherever it appears in the body before the JSON
				// parser sees it.
				response = response.replace("ï»¿", "");
				obect = new JSONObject(response);
				Boolean res = obect.getBoolean("success");
				if (res) {
					JSONObject object = new JSONObject(obect.getString("append"));
					int versionT = object.getInt("version");
					if (versionT > currentVersion) {
						SharedPreferences.Editor editor = settings.edit();
						editor.putInt("newVersion", versionT);
						editor.commit();
						tv_newVersion.setVisibility(View.VISIBLE);
						
						// Same lazy creation as in the update row click, for when the dialog has
						// not been built yet.
						if (updateDialog == null) {
							AlertDialog.Builder b = new AlertDialog.Builder(self);
							updateDialog = b.setPositiveButton(getResources().getString(R.string.update), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									updateDialog.dismiss();
									
									Intent intent=new Intent(self, DownloadActivity.class);
									getParent().startActivityForResult(intent  , 0);
								}

							}).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									updateDialog.dismiss();
								}
							}).setTitle(R.string.dialog_title).setMessage(R.string.update_version).create();

						}
						updateDialog.show();
						
					}else{
						MyToast.show(self, "暂无更新", Toast.LENGTH_SHORT);
					}
				}
			} catch (JSONException e) {
				// A malformed body is reported with the same timeout-style toast as a network
				// failure.
				MyToast.show(self, "网络链接超时", Toast.LENGTH_SHORT);
				e.printStackTrace();
			}
		}

	};
	/**
	 * Runs on network errors and on the 15-second timeout set in initGetCheck.
	 */
	private Response.ErrorListener errorLister = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			loading.dismiss();
			MyToast.show(self, R.string.net_time_out, Toast.LENGTH_SHORT);
		}
	};
	/**
	 * Builds the version URL, passes it through HttpUtils_2.getUrl, shows the loading dialog with
	 * the request, and queues it.
	 */
	private void initGetCheck() {
		if (request != null) {
			// Volley does not deliver responses for a cancelled request, so only the latest tap's
			// reply shows a dialog or toast.
			request.cancel();
		}
		String urll = Path.getAndroidVersionPath();
		Log.i("xibi", urll);
		urll=HttpUtils_2.getUrl(urll);
		request = new StringRequest(Method.GET, urll, lister, errorLister);
		Log.i("test", request.getUrl());
		loading.show(request);
		request.setRetryPolicy(
				new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(request);
	}
	private class MyListAdapter extends BaseAdapter {
		private Context context;
		// 图片资源数组
		int[] iconIds;
		// 文本资源数组
		int[] textIds;

		private MyListAdapter(Context context, int[] iconIds, int[] textIds) {
			this.context = context;
			this.iconIds = iconIds;
			this.textIds = textIds;
		}

		@Override
		public int getCount() {
			return iconIds.length;
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemInfo itemInfo;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.app_more_item, null);
				itemInfo = new ItemInfo();
				itemInfo.icon = (ImageView) convertView.findViewById(R.id.moreItemIcon);
				itemInfo.arrowImage = (ImageView) convertView.findViewById(R.id.moreItemArrow);
				itemInfo.text = (TextView) convertView.findViewById(R.id.moreItemText);
				itemInfo.tips = (TextView) convertView.findViewById(R.id.newVersion);
				convertView.setTag(itemInfo);
			} else {
				itemInfo = (ItemInfo) convertView.getTag();
			}
			itemInfo.icon.setImageResource(iconIds[position]);
			itemInfo.text.setText(getResources().getString(textIds[position]));
			itemInfo.arrowImage.setImageResource(R.drawable.more_arrow_icon2);
			if (position == 3) {// 检查更新
				int newVersion = settings.getInt("newVersion", 0);
				if (newVersion > currentVersion) {
					itemInfo.tips.setText(getResources().getString(R.string.newVersion));
					itemInfo.tips.setVisibility(View.VISIBLE);
				}
			} else {
				itemInfo.tips.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ItemInfo {
			public TextView tips;
			public TextView text;
			public ImageView icon;
			public ImageView arrowImage;
		}
	}

}
