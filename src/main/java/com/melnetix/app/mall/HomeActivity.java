package com.melnetix.app.mall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.okhttp.Request;
import com.melnetix.app.MainActivity;
import com.melnetix.app.R;
import com.melnetix.app.adapter.GridMianAdapter;
import com.melnetix.app.adapter.HomeGridViewAdapterImpl;
import com.melnetix.app.adapter.HomeMainGridViewAdapterImpl;
import com.melnetix.app.entity.CarouselAdvertisingItem;
import com.melnetix.app.financialservices.bean.CircleData;
import com.melnetix.app.financialservices.cricle.CircleActivity;
import com.melnetix.app.listener.OnTabActivityResultListener;
import com.melnetix.app.merchanrt.UnionMerchantMainActivity;
import com.melnetix.app.newadd.BusinessCooperationGuide;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.newadd.LoginActivity;
import com.melnetix.app.newadd.util.QQLBeForLogin;
import com.melnetix.app.quanquanle.util.Utils;
import com.melnetix.app.receiver.NetworkReceiver;
import com.melnetix.app.sweep.RedMediaMainActivity;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.xibi.XiBiMainActivity;
import com.melnetix.app.xibi.entity.XBLoginEntity;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.StreamTools;
import com.melnetix.common.utils.UserInfoSharedPreferences;
import com.melnetix.common.utils.VersionService;
import com.melnetix.common.view.MyGridLayout;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends FragmentActivity implements
		OnTabActivityResultListener {

	private RequestQueue mQueue;

	MyPageAdapter adapter;
	private ImageView[] imageViews;
	// 圆点视图
	private ImageView[] points;
	private final int LONGIN_SUCESS = 1;
	private final int LOGIN_FAIL = 0;
	private Activity self;
	UserInfoSharedPreferences userinfo;
	int login_type;
	private Button btn_login;
	private AlertDialog updateDialog;
	LoadingDialog loading;
	private BroadcastReceiver networkReceiver;
	private View networkTextView;

	private boolean is_has_msg = true;
	MainActivity mainActivity;

	GridMianAdapter g_adapter;
	GridView grid_main;

	private MyGridLayout gridViewMain;
	private QQLBeForLogin qqLogin;

	public static List<String> list_news = new ArrayList<String>();

	StringRequest request;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_home);
		isdown = false;
		self = this;
		userinfo = new UserInfoSharedPreferences(self);
		mQueue = Volley.newRequestQueue(this);
		btn_login = (Button) findViewById(R.id.login);
		networkTextView = findViewById(R.id.network_conn_text_view);
		loading = new LoadingDialog(self);

		gridViewMain = (MyGridLayout) findViewById(R.id.gridview_main);
		grid_main = (GridView) findViewById(R.id.grid_main);
		g_adapter = new GridMianAdapter(self);
		grid_main.setAdapter(g_adapter);

		// 注册网络改变监听
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		networkReceiver = new NetworkReceiver(mNetworkHandler);
		registerReceiver(networkReceiver, filter);

		initGridViewItem();

		mainActivity = (MainActivity) getParent();
		qqLogin = new QQLBeForLogin(self, loading);
		qqLogin.setMainActivity(mainActivity);

		btn_login.setVisibility(View.VISIBLE);
		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!userinfo.isLoginQQL() && !userinfo.getIsXBLogin()
						&& !userinfo.getIsXLogin()) {
					initBeforLoginGet(6);
				} else {
					Intent i = new Intent(HomeActivity.this,
							GonggaoActivity.class);
					HomeActivity.this.startActivity(i);
				}
			}
		});

		btn_login.setText("公告");

	}

	private Handler versionHandler = new Handler() {
		public void handleMessage(Message msg) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					HomeActivity.this);
			updateDialog = builder
					.setPositiveButton(getResources().getString(R.string.update),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									updateDialog.dismiss();
									Intent downloadIntent = new Intent(self,
											DownloadActivity.class);
									getParent().startActivityForResult(
											downloadIntent, 0);
								}
							})
					.setNegativeButton(getResources().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									updateDialog.dismiss();
								}
							}).setTitle(R.string.dialog_title)
					.setMessage(R.string.update_version).create();
			updateDialog.show();
		}

	};

	private void checkVersion() {
		SharedPreferences settings = getSharedPreferences("settings", 0);
		final float curVersion = settings.getFloat("curVersion", 3);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (VersionService.checkNew(curVersion)) {
						versionHandler.obtainMessage().sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	private boolean isdown;

	private void initGetCheck() {
		if (request2 != null)
			request2.cancel();
		String url = Path.getAndroidVersionPath();
		Log.i("xibi", url);
		url = HttpUtils_2.getUrl(url);
		request2 = new StringRequest(Method.GET, url, lister2, errorLister2);
		Log.i("test", request2.getUrl());
		request2.setRetryPolicy(new DefaultRetryPolicy(15000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		mQueue.add(request2);

	}

	private Handler mNetworkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				android.util.Log.i("httpok", "wifi");
				if (networkTextView.getVisibility() == View.VISIBLE) {
					MyToast.show(HomeActivity.this, R.string.connect_status_wifi,
							Toast.LENGTH_SHORT);
					networkTextView.setVisibility(View.GONE);
				}
				GetInfoHasMsg();
				break;
			case 0:
				android.util.Log.i("httpok", "MOBILE");
				if (networkTextView.getVisibility() == View.VISIBLE) {
					MyToast.show(HomeActivity.this, R.string.connect_status_3g,
							Toast.LENGTH_SHORT);
					networkTextView.setVisibility(View.GONE);
				}
				GetInfoHasMsg();
				break;
			case -1:
				networkTextView.setVisibility(View.VISIBLE);
				MyToast.show(HomeActivity.this, R.string.no_network_connection,
						Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		}
	};

	private Response.Listener<String> lister2 = new Response.Listener<String>() {
		public void onResponse(String data) {
			loading.dismiss();
			try {
				String s = data.replace("\u00ef\u00bb\u00bf", "");
				int currentVersion = getAppVersion();
				JSONObject obect = new JSONObject(s);
				if (obect.has("errorCode")) {
					int errorCode = obect.getInt("errorCode");
					if (errorCode == 0) {
						if (obect.has("msg")) {
							if (updateDialog == null) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										HomeActivity.this.self);
								updateDialog = builder
										.setPositiveButton(
												getResources().getString(R.string.update),
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														updateDialog.dismiss();
														Intent downloadIntent = new Intent(
																self,
																DownloadActivity.class);
														HomeActivity.this
																.getParent()
																.startActivityForResult(
																		downloadIntent,
																		0);
													}
												})
										.setNegativeButton(
												getResources().getString(R.string.cancel),
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														updateDialog.dismiss();
													}
												}).setTitle(R.string.dialog_title)
										.setMessage(obect.getString("msg"))
										.create();
							}
							updateDialog.show();
						} else {
							MyToast.show(HomeActivity.this, "网络链接超时！",
									Toast.LENGTH_SHORT);
						}
					}

				} else {
					Boolean success = obect.getBoolean("success");
					if (success) {
						int newVersion = new JSONObject(
								obect.getString("append"))
								.getInt("version");
						if (newVersion > currentVersion) {
							SharedPreferences settings = getSharedPreferences(
									"settings", 0);
							SharedPreferences.Editor editor = settings.edit();
							editor.putInt("newVersion", newVersion);
							editor.commit();
							// 对话框通知用户升级程序
							if (updateDialog == null) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										HomeActivity.this.self);
								updateDialog = builder
										.setPositiveButton(
												getResources().getString(R.string.update),
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														updateDialog.dismiss();
														Intent downloadIntent = new Intent(
																self,
																DownloadActivity.class);
														HomeActivity.this
																.getParent()
																.startActivityForResult(
																		downloadIntent,
																		0);
													}
												})
										.setNegativeButton(
												getResources().getString(R.string.cancel),
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														updateDialog.dismiss();
													}
												}).setTitle(R.string.dialog_title)
										.setMessage(R.string.update_version)
										.create();
							}
							updateDialog.show();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * 获取请求错误信息
	 */
	private Response.ErrorListener errorLister2 = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
		}
	};

	StringRequest request2;

	private int oldPosition = 0;
	private int current;

	private int getAppVersion() {
		int version = 0;
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			version = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	HomeMainGridViewAdapterImpl adapter_1;

	private void initGridViewItem() {
		if (adapter_1 == null
				|| adapter_1.isIs_has_msg() != userinfo.getIsHasMsg()) {
			adapter_1 = new HomeMainGridViewAdapterImpl(this,
					userinfo.getIsHasMsg());
			gridViewMain.removeAllViews();
			gridViewMain.setGridAdapter(adapter_1);
			gridViewMain.setOnItemClickListener(new MyGridViewItemClickListener());
		}
	}

	private class MyGridViewItemClickListener implements
			MyGridLayout.OnItemClickListener {

		@Override
		public void onItemClick(View view, int position) {
			HomeGridViewAdapterImpl.HomeGridItemData tag = (HomeGridViewAdapterImpl.HomeGridItemData) view.getTag();
			if (tag != null) {
				if (tag.openType == 1)// webview
				{
					if (position == 0) {
						Intent i = new Intent(self,
								UnionMerchantMainActivity.class);
						startActivity(i);
					} else {
						Intent intent = new Intent(self, WebActivity.class);
						intent.putExtra("url", tag.url);
						intent.putExtra("index", position);
						startActivity(intent);
					}
				} else if (tag.openType == 2) {
					if (tag.islogin) {
						if (tag.isxb) {
							if (userinfo.getIsXLogin() || userinfo.isLoginQQL()) {
								if (userinfo.getIsXLogin()
										&& !userinfo.getIsXBLogin()) {
									XiBiLogin(position);
								} else {
									if (tag.url
											.equals("com.melnetix.intent.action.circleactivity")) {
										getInfo();
									} else {
										Intent intent = new Intent(tag.url);
										startActivity(intent);
									}
								}
							} else {
								initBeforLoginGet(position);
							}
						} else {
							if (userinfo.getIsXLogin() || userinfo.isLoginQQL()) {

								if (userinfo.getIsXLogin()) {
									MyToast.show(HomeActivity.this,
											"\u4f60\u662f\u56cd\u8054\u5361\u7528\u6237\uff0c\u6ca1\u6709\u6743\u9650\u8fdb\u5165\u4eba\u8109\u5de5\u5177\u3002",
											Toast.LENGTH_SHORT);
								} else {
									Intent intent = new Intent(tag.url);
									startActivity(intent);
								}
							} else {
								initBeforLoginGet(position);
							}
						}
					} else
					{
						if (tag.url == "com.melnetix.intent.action.syhz") {
							Intent intent = new Intent();
							intent.setAction(tag.url);
							startActivity(intent);
						} else if (tag.url == "com.melnetix.intent.action.BUILDING") {
							if (isPackageExists("com.haier.uhome.washer")) {
								Intent intent = getPackageManager()
										.getLaunchIntentForPackage(
												"com.haier.uhome.washer");
								startActivity(intent);
							} else {
								MyToast.show(self, "你还没有下载海尔洗衣,请先进行下载。");
								Intent intent = new Intent(self,
										WebActivity.class);
								intent.putExtra("url",
										"http://uhome.haier.net/download/app/washcall/index.html");
								intent.putExtra("index", position);
								startActivity(intent);
							}
						}
					}
				}
			}
		}
	}

	private class MyPageAdapter extends PagerAdapter {
		Context context;
		List<CarouselAdvertisingItem> list;

		public MyPageAdapter(Context context, List<CarouselAdvertisingItem> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * 刷新数据
		 * 
		 * @param list
		 */
		public void refreshData(List<CarouselAdvertisingItem> list) {
			this.list = list;
			this.notifyDataSetChanged();
		}

		public List<CarouselAdvertisingItem> getData() {
			return list == null ? new ArrayList<CarouselAdvertisingItem>()
					: list;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(HomeActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundDrawable(new BitmapDrawable(Utils
					.readBitMap(getApplicationContext(), getData().get(
							position % getData().size()).getImg())));
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Log.i("data", getData().get(position % getData().size())
							.getUrl());
					if (!TextUtils.isEmpty(getData().get(
							position % getData().size()).getUrl())) {
						Intent intent = new Intent(self, WebActivity.class);
						intent.putExtra("url",
								getData().get(position % getData().size())
										.getUrl());
						intent.putExtra("index", 0);
						startActivity(intent);
					} else {
						Intent intent = new Intent(HomeActivity.this,
								BusinessCooperationGuide.class);
						startActivity(intent);
					}
				}
			});
			container.addView(imageView);
			return imageView;
		}

	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			Log.i("data", index + "滑动啦");
			points[oldPosition].setBackgroundResource(R.drawable.page_indicator_unfocused);
			points[index % adapter.getData().size()]
					.setBackgroundResource(R.drawable.page_indicator_focused);
			oldPosition = index % adapter.getData().size();
			current = index;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (networkReceiver == null) {
			networkReceiver = new NetworkReceiver(mNetworkHandler);
			registerReceiver(networkReceiver, new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (requestCode == 0)// 表明是从下载界面跳转过来
		{
			if (resultCode == 2)// 下载完成
			{
				Bundle bundle = intent.getExtras();
				String dir = bundle.getString("dir");
				String fileName = bundle.getString("fileName");
				install(new File(dir, fileName));
			}
		}
		Log.i("xibi", "re");
		initGridViewItem();
	}

	private void install(File file) {// 安装更新App
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	long mLastTime;
	long mCurTime;
	private long exitTime = 0;

	/** 连续按两次返回键退出程序 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				MyToast.show(this, R.string.click_more_exist,
						Toast.LENGTH_SHORT);
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initGridViewItem();
		Log.e("xibi", "onResume1122");

	}

	private ScheduledExecutorService service;

	@Override
	protected void onStop() {
		super.onStop();
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
			networkReceiver = null;
		}
		if (service != null) {
			service.shutdown();
		}
	}

	private Handler handler1 = new Handler() {// 更新UI

		public void handleMessage(Message msg) {
			loading.dismiss();
			mainActivity.isclick = true;
			btn_login.setEnabled(true);
			if (msg.what < 0) {
				MyToast.show(getApplicationContext(), R.string.net_time_out,
						Toast.LENGTH_LONG);
				return;
			}

			if (msg.arg1 == 1) {
				XBLoginEntity entity = (XBLoginEntity) msg.obj;
				if (msg.what == 0) {
					MyToast.show(HomeActivity.this, HttpUtils_2.geteeorcodeString(""
							+ entity.getErrorCode()), Toast.LENGTH_SHORT);
					userinfo.saveXBInfo(entity, false);

				} else {
					if (entity != null) {
						userinfo.saveXBInfo(entity, true);
						String action = ((HomeGridViewAdapterImpl.HomeGridItemData) gridViewMain.getChildAt(msg.arg2).getTag()).url;
						if (action.equals("com.melnetix.intent.action.circleactivity")) {
							getInfo();
						} else {
							startActivity(new Intent(action));
						}

					}

				}

			}

		};
	};

	private void XiBiLogin(final int postion) {

		loading.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("sign",
							Utils.md5("YOUR_SIGN_SALT" + userinfo.getCardnum()));
					params.put("cardNo", userinfo.getCardnum() + "");
					Log.i("yr", Path.getXBLogin());
					conn = HttpUtils_2.sendPost(Path.getXBLogin(), params, "utf-8");
					Log.i("yr", conn.getResponseCode() + "");
					if (conn.getResponseCode() == 200) {// 联网成功
						byte[] data = StreamTools.read(conn.getInputStream());
						Log.i("da1", new String(data));
						XBLoginEntity entity = null;

						entity = JSON.parseObject(new String(data),
								XBLoginEntity.class);
						Message message = handler1.obtainMessage();
						message.obj = entity;

						message.arg1 = 1;
						message.arg2 = postion;
						if (entity.isLogin()) {
							message.what = 1;
							handler1.sendMessage(message);
						} else {
							message.what = 0;
							handler1.sendMessage(message);
						}

					} else {
						handler1.sendEmptyMessage(-1);
					}

				} catch (Exception e) {
					mainActivity.isclick = true;
					handler1.sendEmptyMessage(-1);
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();

	}

	private void initBeforLoginGet(int login_type) {
		Intent i = new Intent();
		i.setClass(this, LoginActivity.class);
		i.putExtra("login_type", login_type);
		getParent().startActivityForResult(i, login_type);
	}

	private void GetInfoHasMsg() {
		if(userinfo.getIsHasMsg()){
			return;
		}
		if (request != null)
			request.cancel();
		String url = Path.getBLoginGongGao();
		SharedPreferences shared=getSharedPreferences("lasttime", Context.MODE_PRIVATE);
		String time=shared.getString("lasttimebefor", "0");
		url=url+"?lastlogintime="+time;
		android.util.Log.i("httpok", "是否有未读消息：" + url);
		url = HttpUtils_2.getUrl(url);
		request = new StringRequest(Method.GET, url, lister_msg,
				new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
					}
				});
		request.setRetryPolicy(new DefaultRetryPolicy(15000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mQueue.add(request);
	}

	private Response.Listener<String> lister_msg = new Response.Listener<String>() {
		public void onResponse(String data) {
			try {
				Log.i("xibi", data);
				String s = data.replace("\u00ef\u00bb\u00bf", "");
				JSONObject obj = new JSONObject(s);
				int res = obj.getInt("res");
				String msg = obj.getString("msg");
				if (res == 1) {
					SharedPreferences shared=getSharedPreferences("lasttime", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor=shared.edit();
					editor.putString("lasttimebefor", System.currentTimeMillis()/1000+"");
					editor.commit();
					if (obj.has("data")
							&& obj.getString("data") != null
							&& !obj.getString("data").equals("")) {
						JSONObject dataJson = new JSONObject(
								obj.getString("data"));
						JSONArray newsArray = new JSONArray(
								dataJson.getString("lastnews"));
						if (list_news == null) {
							list_news = new ArrayList<String>();
						} else {
							list_news.clear();
						}
						for (int i = 0; i < newsArray.length(); i++) {
							String temp = newsArray.getString(i);
							list_news.add(temp);
						}
						if (list_news != null && list_news.size() > 0) {
							if(!userinfo.getIsHasMsg()){
								userinfo.setIsHasMsg(true);
								initGridViewItem();
							}
						} else {
							if(userinfo.getIsHasMsg()){
								userinfo.setIsHasMsg(false);
								initGridViewItem();
							}
						}

					}else{
						 if(userinfo.getIsHasMsg()){
							userinfo.setIsHasMsg(false);
						 initGridViewItem();}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private Response.Listener<String> lister = new Response.Listener<String>() {
		public void onResponse(String data) {
			loading.dismiss();
			mainActivity.isclick = true;
			try {
				Log.i("xibi", data);
				String s = data.replace("\u00ef\u00bb\u00bf", "");
				JSONObject obj = new JSONObject(s);
				int res = obj.getInt("res");
				String msg = obj.getString("msg");
				if (res == 1) {
					if (obj.has("data")
							&& obj.getString("data") != null
							&& !obj.getString("data").equals("")) {
						JSONObject dataJson = new JSONObject(
								obj.getString("data"));
						JSONArray newsArray = new JSONArray(
								dataJson.getString("lastnews"));
						if (list_news == null) {
							list_news = new ArrayList<String>();
						} else {
							list_news.clear();
						}
						for (int i = 0; i < newsArray.length(); i++) {
							String temp = newsArray.getString(i);
							list_news.add(temp);
						}
						if (list_news != null && list_news.size() > 0) {
							Intent intent = new Intent();
							intent.setClass(self, WebQuanQuanLeActivity.class);
							intent.putExtra("type", 1);
							intent.putExtra("login_type", login_type);
							getParent().startActivityForResult(intent,
									login_type);
						} else {
							Intent intent = new Intent();
							intent.setClass(HomeActivity.this,
									LoginActivity.class);
							intent.putExtra("login_type", login_type);
							getParent().startActivityForResult(intent,
									login_type);
						}

					} else {
						Intent intent = new Intent();
						intent.setClass(HomeActivity.this, LoginActivity.class);
						intent.putExtra("login_type", login_type);
						getParent().startActivityForResult(intent, login_type);
					}
				} else {
					MyToast.show(self, msg, Toast.LENGTH_SHORT);
				}

			} catch (Exception e) {
				e.printStackTrace();
				MyToast.show(self, "网络链接超时", Toast.LENGTH_SHORT);
			}
		}
	};
	/**
	 * 获取请求错误信息
	 */
	private Response.ErrorListener errorLister = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			loading.dismiss();
			mainActivity.isclick = true;
			MyToast.show(self, R.string.net_time_out, Toast.LENGTH_SHORT);
		}
	};

	public boolean isPackageExists(String targetPackage) {
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages) {
			Log.d("", "####package name : " + packageInfo.packageName);
			if (packageInfo.packageName.equals(targetPackage)) {
				return true;
			}
		}
		return false;
	}

	public void getInfo() {
		final String url = "https://www.shop.example/api/lottery/index?token=" + userinfo.getTokenXB()
				+ "&cardNo=" + userinfo.getXBMemberCardNo();
		OkHttpClientManager
				.getAsyn(url,
						new OkHttpClientManager.ResultCallback<BaseRequest<CircleData>>() {
							@Override
							public void onError(Request request, Exception e) {

								if (self != null && !self.isFinishing()
										&& loading != null
										&& !loading.isIscacelbyUser()) {

									MyToast.show(
											getApplicationContext(),
											getString(R.string.net_time_out));
								}
							}

							@Override
							public void onResponse(BaseRequest<CircleData> response) {
								android.util.Log.i("httpok", response.toString());
								if (self != null && !self.isFinishing()) {
									if (response.getErrorCode().intValue() == 1) {
										CircleData entity = response.getData();
										// 保存数据
										userinfo.setXBOnlineVoucher(entity
												.getMallVoucher());
										userinfo.setXBOnoffVoucher(entity
												.getMerchantVoucher());
										Intent intent = new Intent(self,
												CircleActivity.class);
										intent.putExtra("entity", entity);
										startActivity(intent);

									} else {
										MyToast.show(getApplicationContext(),
												response.getMsg());
									}
								}
							}

							@Override
							public void onBefore() {
								super.onBefore();
								if (loading != null
										&& !loading.isShowing()) {
									loading.show(url);
								}
							}

							@Override
							public void onAfter() {
								super.onAfter();
								if (loading != null
										&& loading.isShowing()) {
									loading.dismiss();
								}
							}
						});

	}

}
