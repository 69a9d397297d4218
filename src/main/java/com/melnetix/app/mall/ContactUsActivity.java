/*
 * Shows the account page inside a tabbed parent activity: the login label, balances, member name
 * and card number, merchant review status, and a set of shortcut rows. onCreate binds the views
 * and builds the share popup. onResume, onTabActivityResult and a successful coin login all call
 * onre, which chooses the fetches to run from the login flags in UserInfoSharedPreferences and
 * then blanks whatever the absent logins leave unfilled. Results come back through handler1 (fed
 * by a background thread), Volley listeners and OkHttpClientManager callbacks, each writing into
 * views and into the stored preferences. Two balance flags unlock the money shortcuts, and
 * mStateData drives both the merchant label and where the merchant row leads.
 */
package com.melnetix.app.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.melnetix.app.MainActivity;
import com.melnetix.app.R;
import com.melnetix.app.agent.AgentMainActivity;
import com.melnetix.app.listener.OnTabActivityResultListener;
import com.melnetix.app.mall.activity.BalanceDetailActivity;
import com.melnetix.app.mall.activity.ShareData;
import com.melnetix.app.mall.activity.UserInfoModification;
import com.melnetix.app.mall.activity.UserInfoModification2;
import com.melnetix.app.merchanrt.MyShopActivity;
import com.melnetix.app.merchanrt.UpdateMerchartPhoneActivity;
import com.melnetix.app.merchanrt.UpdateMerchartStateActivity;
import com.melnetix.app.merchanrt.bean.StateData;
import com.melnetix.app.merchanrt.utils.MyProgressDialog;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.newadd.VoiceCallsActivity;
import com.melnetix.app.newadd.entity.Info;
import com.melnetix.app.newadd.entity.InfoEntity;
import com.melnetix.app.newadd.util.QQLBeForLogin;
import com.melnetix.app.quanquanle.util.Utils;
import com.melnetix.app.sweep.bean.Amount;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.app.xibi.XiBiMainActivity;
import com.melnetix.app.xibi.XiBiVoucherActivity;
import com.melnetix.app.xibi.entity.XBLoginEntity;
import com.melnetix.app.xibi.entity.XBMoneyData;
import com.melnetix.common.location.MyLocationProvider;
import com.melnetix.common.location.MyLocationProvider.MyLocationInfo;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.StreamTools;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ContactUsActivity extends Activity implements
		OnTabActivityResultListener
{

	/**
	 * Runs the login flow; get passes it code 6 from the login row, and the coin row and
	 * onTabActivityResult pass it code 11.
	 */
	QQLBeForLogin login;

	/**
	 * Alias for this activity, used by the anonymous listeners and network callbacks that need an
	 * Activity or Context.
	 */
	Activity self;
	/**
	 * Source of every login flag, token and card number read here, and the store that the balance
	 * and login callbacks write back to.
	 */
	UserInfoSharedPreferences userinfo;
	TextView xibi_money;
	TextView jj_money;
	TextView cxj_money;
	TextView name;
	TextView update;
	TextView type;
	TextView state;
	LinearLayout xibiLayout;
	TextView tv_login;
	LoadingDialog loading;

	/**
	 * Becomes true only when getInfo gets errorCode 1; until then onclick ignores all three money
	 * taps.
	 */
	boolean is_balance_sucess = false;
	/**
	 * Becomes true only when getMoneyInfo gets errorCode 1; the first money tap also needs it
	 * before it opens the balance detail screen.
	 */
	boolean is_balance_sucess1 = false;

	/**
	 * Filled by getLocationInfo with the shared provider instance.
	 */
	private MyLocationProvider myLocationProvider;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature can only be requested before
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.contact_us);
		self = this;
		// Processes the xUtils annotations, which is what connects the @OnClick method onclick to
		// the three money views.
		ViewUtils.inject(this);
		dilog = new MyProgressDialog(self);
		dilog.setMessage("退出登录中...");
		userinfo = new UserInfoSharedPreferences(this);
		// The Volley queue used by initGet and initGet1; it has to exist before onResume calls
		// onre.
		mQueue = Volley.newRequestQueue(this);
		loading = new LoadingDialog(self);
		loading.setIsclose(true);
		// initView must run before the state.setText call below, because it is what assigns the
		// state field.
		initView();
		state.setText("");
		initNavView();

		Log.i("xibi", "msg1");

		// The login helper receives the loading dialog created above.
		login = new QQLBeForLogin(self, loading);

		// parent is the anchor that the share popup is shown against.
		parent = findViewById(R.id.main);
		tv_login = (TextView) findViewById(R.id.login);
		initPopupWindow();
		// With the main login but no coin login, a tap logs in to the coin service directly. With
		// neither login, it starts the login flow with code 11. Once the coin login is present,
		// the tap does nothing.
		xibiLayout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (userinfo.isLoginQQL() && !userinfo.getIsXBLogin())
				{
					XiBiLogin();
				} else if(!userinfo.getIsXBLogin()) {
					login.login(11);
				}
			}
		});

		// The label reads the log-out text when any of the three login flags is set. onre repeats
		// this test, and the logout branch in get depends on the exact text.
		if (userinfo.isLoginQQL() || userinfo.getIsXBLogin()
				|| userinfo.getIsXLogin())
		{
			tv_login.setText("退出登录");
		} else
		{
			tv_login.setText("登录");
		}
	}

	/**
	 * Nothing opens until the coin login is present and getInfo has succeeded. After that, money_2
	 * and money_3 open their screens, while money_1 also waits for getMoneyInfo to succeed.
	 */
	@OnClick(
	{ R.id.money_1, R.id.money_2, R.id.money_3 })
	public void onclick(View view)
	{
		if (!userinfo.getIsXBLogin() || !is_balance_sucess)
		{
			return;
		}

		switch (view.getId())
		{
		case R.id.money_1:
			if(is_balance_sucess1){
				startActivity(new Intent(this,
						BalanceDetailActivity.class));
			}
			break;
		case R.id.money_2:
			startActivity(new Intent(this,
					XiBiMainActivity.class));
			break;
		case R.id.money_3:
			startActivity(new Intent(this,
					XiBiVoucherActivity.class));
			break;
		}
	}

	private PopupWindow popupWindow;
	private GridView gv;
	private View popView;
	private View parent;

	/**
	 * Builds the share popup once: a full-width grid of two options, each pairing an icon with an
	 * intent action string. Picking an option toasts its position and passes it to getDeleteBank,
	 * which fetches the share data and starts an activity for that action.
	 */
	private void initPopupWindow()
	{
		popView = getLayoutInflater().inflate(R.layout.popupwindowchoose, null);
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		// A background drawable is set so that touches outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		// Dismissal restores the parent window to full opacity, undoing the dimming applied when
		// the popup is shown.
		popupWindow.setOnDismissListener(new poponDismissListener());

		gv = (GridView) popView.findViewById(R.id.gv);
		List<ChooseData> list = new ArrayList<ContactUsActivity.ChooseData>();
		list.add(new ChooseData(R.drawable.fenxiang1,
				"com.action.fenxiang1"));
		list.add(new ChooseData(R.drawable.fenxiang2,
				"com.action.fenxiang2"));
		MyAdapter adapter = new MyAdapter(this, list);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				MyToast.show(self, position + "");
				ChooseData item = (ChooseData) parent.getItemAtPosition(position);
				getDeleteBank(item);
			}
		});
	}

	/**
	 * One share choice: the drawable resource shown in the grid and the intent action started when
	 * the choice is picked.
	 */
	private class ChooseData{
		public ChooseData(int img, String action)
		{
			this.img = img;
			this.action = action;
		}
		
		int img;
		String action;
	}
	
	/**
	 * Grid adapter over the fixed share choices. It renders only the icon, and getItem returns the
	 * ChooseData that the click listener casts back.
	 */
	private class MyAdapter extends BaseAdapter
	{
		List<ChooseData> list;
		Context context;

		ViewHolder viewholder;

		public MyAdapter(Context context, List<ChooseData> list)
		{
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public ChooseData getItem(int position)
		{
			return list.get(position);
		}

		/**
		 * Every item reports id 0; the click listener finds items by position instead.
		 */
		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A holder is inflated and injected only for new rows. Recycled rows reuse the holder
			// stored in their tag, so each row's ImageView is looked up once.
			if (convertView == null)
			{
				viewholder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.pop_item, null);
				ViewUtils.inject(viewholder, convertView);
				convertView.setTag(viewholder);
			} else
			{
				viewholder = (ViewHolder) convertView.getTag();
			}

			ChooseData item = getItem(position);
			// Picasso loads the drawable resource id straight into the holder's ImageView.
			Picasso.with(context).load(item.img).into(viewholder.img);

			return convertView;
		}

		class ViewHolder
		{
			@ViewInject(R.id.img)
			ImageView img;
		}
	}

	class poponDismissListener implements OnDismissListener
	{

		@Override
		public void onDismiss()
		{
			backgroundAlpha(1f);
		}

	}

	/**
	 * Logs in to the coin service off the main thread and reports to handler1. The POST carries
	 * the card number and a sign from Utils.md5 over a fixed prefix joined with that card number.
	 * A 200 reply that parses gives a message with arg1 1, and what 1 or 0 from entity.isLogin().
	 * Any other status, or any exception while sending, reading or parsing, sends what -1 instead.
	 */
	private void XiBiLogin()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Declared outside the try so the finally block can disconnect it however the
				// request ends.
				HttpURLConnection conn = null;
				try
				{
					Map<String, String> params = new HashMap<String, String>();
					params.put("sign",
							Utils.md5("YOUR_SIGN_SALT" + userinfo.getCardnum()));
					params.put("cardNo", userinfo.getCardnum());
					Log.i("yr", Path.getXBLogin());
					conn = HttpUtils_2.sendPost(
							Path.getXBLogin(), params, "utf-8");
					if (conn.getResponseCode() == 200)
					{
						byte[] data = StreamTools.read(conn.getInputStream());
						Log.i("da1", new String(data));
						XBLoginEntity entity = JSON.parseObject(new String(
								data), XBLoginEntity.class);

						// obtainMessage ties the message to handler1, and arg1 1 marks it as a
						// login result for handleMessage.
						Message message = handler1.obtainMessage();
						message.obj = entity;
						message.arg1 = 1;

						if (entity.isLogin())
						{
							message.what = 1;
							handler1.sendMessage(message);
						} else
						{
							message.what = 0;
							handler1.sendMessage(message);
						}
					} else
					{
						handler1.sendEmptyMessage(-1);
					}
				} catch (Exception e)
				{
					handler1.sendEmptyMessage(-1);
					e.printStackTrace();
				} finally
				{
					if (conn != null)
					{
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * Values of what for a login result. handler1 compares against LOGIN_FAIL, and the success
	 * value 1 matches the what set in XiBiLogin.
	 */
	private final int LONGIN_SUCESS = 1;
	private final int LOGIN_FAIL = 0;

	/**
	 * The last Volley requests from initGet and initGet1, kept so that a new call can cancel the
	 * one still pending.
	 */
	StringRequest request, request1;
	private RequestQueue mQueue;

	/**
	 * Created as a field, so it is bound to the thread constructing the activity, the main thread,
	 * and its handling may touch views. A negative what shows the timeout toast. A login result
	 * with what 0 shows the mapped error text and saves the entity as logged out. Any other login
	 * result saves it as logged in and calls onre to refresh the page.
	 */
	private Handler handler1 = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			if (msg.what < 0)
			{
				MyToast.show(getApplicationContext(),
						R.string.net_time_out, Toast.LENGTH_LONG);
			} else if (msg.arg1 == 1)
			{
				XBLoginEntity entity = (XBLoginEntity) msg.obj;
				if (msg.what == LOGIN_FAIL)
				{
					MyToast.show(
							ContactUsActivity.this,
							HttpUtils_2.geteeorcodeString(entity
									.getErrorCode() + ""),
							Toast.LENGTH_SHORT);
					userinfo.saveXBInfo(entity, false);
				} else
				{
					if (entity != null)
					{
						userinfo.saveXBInfo(entity, true);
						onre();
					}
				}
			}
		}
	};

	/**
	 * Progress dialog shown only while logging out from the ll_11 row.
	 */
	MyProgressDialog dilog;

	/**
	 * Click handler for the shortcut rows. Without the coin login, only the ll_11 login row works;
	 * every other row shows a login prompt and returns.
	 */
	public void get(View view)
	{
		if (!UserInfoSharedPreferences.IsXBLogin(getApplicationContext())
				&& view.getId() != R.id.ll_11)
		{
			MyToast.show(getApplicationContext(), "请先登录");
			return;
		}

		switch (view.getId())
		{
		// Voice calls need the main login. Without it, the toast depends on the other two flags:
		// the generic login prompt appears unless both the coin login and the third login are set,
		// in which case the feature-restricted message appears.
		case R.id.ll_5:
			if (userinfo.isLoginQQL())
			{
				startActivity(new Intent(this,
						VoiceCallsActivity.class));
			} else
			{
				if (!userinfo.getIsXBLogin() || !userinfo.getIsXLogin())
				{
					MyToast.show(self, "请先进行登陆后再进行操作。", Toast.LENGTH_LONG);
				} else
				{
					MyToast.show(self, "对不起，该功能暂时只对善囯卡用户开放。", Toast.LENGTH_LONG);
				}

			}

			break;
		case R.id.ll_6:
			Intent in = new Intent(this, MyShareActivity.class);
			startActivity(in);
			break;
		// Non-merchants go to the phone update screen. For a merchant, mStateData from
		// getMerchanrt picks the target: pending review (0) does nothing; failed review (1), or
		// approval with store state -1, opens the state update screen with the data attached;
		// approval with store state 0 or 1 opens the shop. While getMerchanrt is pending,
		// mStateData is null and the tap does nothing.
		case R.id.ll_7:
			if (!userinfo.getIsMerchant() || !userinfo.getIsXBLogin())
			{
				Intent in1 = new Intent(this,
						UpdateMerchartPhoneActivity.class);
				// Started through the parent, so the parent receives the result. Request code 11
				// matches the check in onTabActivityResult, which then runs login.login(11) on
				// RESULT_OK.
				getParent().startActivityForResult(in1, 11);
			} else
			{
				if (mStateData != null)
				{
					switch (mStateData.getMerState())
					{
					case 0:
						break;
					case 1:
						Intent in1 = new Intent(this,
								UpdateMerchartStateActivity.class);
						in1.putExtra("data", mStateData);
						getParent().startActivityForResult(in1, 11);
						break;

					case 2:
						switch (mStateData.getStoreState())
						{
						case -1:
							Intent in2 = new Intent(this,
									UpdateMerchartStateActivity.class);
							in2.putExtra("data", mStateData);
							getParent().startActivityForResult(in2, 11);
							break;
						case 0:
							Intent in4 = new Intent(this,
									MyShopActivity.class);
							startActivity(in4);
							break;
						case 1:
							Intent in3 = new Intent(this,
									MyShopActivity.class);
							startActivity(in3);
							break;
						}

						break;
					default:
						break;
					}
				}
			}
			break;
		case R.id.ll_8:
			// Card numbers beginning with "36" open the second profile screen, and all others open
			// the first. This requires getXBMemberCardNo to return a non-null value.
			if (!userinfo.getXBMemberCardNo().startsWith("36"))
			{
				Intent in2 = new Intent(this,
						UserInfoModification.class);
				startActivity(in2);
			} else
			{
				Intent in2 = new Intent(this,
						UserInfoModification2.class);
				startActivity(in2);
			}
			break;
		case R.id.ll_11:
			// The row toggles on the label text: exactly "登录" (log in) starts login with code 6,
			// and any other text logs out.
			if (tv_login.getText().toString().trim().equals("登录"))
			{
				login.login(6);
			} else
			{
				dilog.show();
				// Logout is posted to the label's queue so the progress dialog can appear first.
				// isLoginOut is then called on the stored user info, onre resets the page, and the
				// toast and dialog dismissal happen only while the activity is still alive.
				tv_login.post(new Runnable()
				{

					@Override
					public void run()
					{
						tv_login.setText("登录");
						userinfo.isLoginOut(self);
						onre();
						if (self != null && !self.isFinishing())
						{
							MyToast.show(self, "退出成功",
									Toast.LENGTH_SHORT);
							if (dilog != null && dilog.isShowing())
							{
								dilog.dismiss();
							}
						}
					}
				});
			}

			break;

		default:
			// Any other row opens the agent screen and also shows a not-yet-available toast.
			Intent i = new Intent(this, AgentMainActivity.class);
			startActivity(i);
			MyToast.show(self, "暂未开放", Toast.LENGTH_LONG);
			break;
		}
	}

	/**
	 * Asks the shared provider to update, then returns the location it reports afterwards; the
	 * result of the first getLocation call is not kept.
	 */
	private MyLocationInfo getLocationInfo()
	{
		myLocationProvider = MyLocationProvider
				.getSingleLocationProvider(getApplicationContext());
		myLocationProvider.getLocation();
		myLocationProvider.updateLocation();
		return myLocationProvider.getLocation();
	}

	/**
	 * Sets up the title bar: the title text, a back button that returns the parent to its home
	 * tab, and a share button hidden here. If the share button is visible and tapped with the coin
	 * login present, it shows the share popup at the bottom of parent and dims the parent window
	 * to 0.4.
	 */
	private void initNavView()
	{

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button button = (Button) findViewById(R.id.btnnext);
		// 设置显示头
		nav_text.setText("我的囯联");
		Button btn = (Button) findViewById(R.id.btnquxiao);
		btn.setVisibility(View.GONE);
		btn.setText("分享超返");
		btn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (userinfo.getIsXBLogin())
				{
					popupWindow
							.setAnimationStyle(R.style.popWindow_animation);
					popupWindow
							.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
					backgroundAlpha(0.4f);
				}

			}
		});
		nav_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{

				((MainActivity) getParent()).setHomeTab();
			}
		});

	}

	/**
	 * Looks up the views that the network callbacks write into; this must run before any of them
	 * are touched.
	 */
	private void initView()
	{
		name = (TextView) findViewById(R.id.name);
		state = (TextView) findViewById(R.id.state);
		update = (TextView) findViewById(R.id.update);
		type = (TextView) findViewById(R.id.type);
		xibi_money = (TextView) findViewById(R.id.xibi_money);
		jj_money = (TextView) findViewById(R.id.jj_money);
		cxj_money = (TextView) findViewById(R.id.cxj_money);
		xibiLayout = (LinearLayout) findViewById(R.id.l_1);
	}

	/**
	 * Back is consumed on key down and switches the parent MainActivity to its home tab instead of
	 * finishing this activity. Other keys get default handling. The parent must be a MainActivity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		if ((keyCode == KeyEvent.KEYCODE_BACK))
		{
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{
				((MainActivity) getParent()).setHomeTab();
				return true;
			} else
			{
				return super.onKeyDown(keyCode, event);
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Central refresh. The login label is set as in onCreate. With the coin login, it starts
	 * getInfo, getMoneyInfo and getMerchanrt; with the main login, it starts initGet1. reset runs
	 * right after these are started, and callbacks that succeed later write their values over its
	 * blanks. Example: with only the coin login, reset gets (true, false), zeroes the three
	 * amounts and hides the name, and then getInfo and getMoneyInfo fill in their amounts.
	 */
	public void onre()
	{
		if (userinfo.isLoginQQL() || userinfo.getIsXBLogin()
				|| userinfo.getIsXLogin())
		{
			tv_login.setText("退出登录");
		} else
		{
			tv_login.setText("登录");
		}
		boolean xblogin = false, qqllogin = false;
		if (userinfo.getIsXBLogin())
		{

			getInfo();
			getMoneyInfo();

			xblogin = true;
			getMerchanrt();
		}
		if (userinfo.isLoginQQL())
		{
			qqllogin = true;
			initGet1();
		}
		reset(xblogin, qqllogin);
	}

	/**
	 * Sets the merchant labels from mStateData. Defaults come first: the upgrade label and empty
	 * state text, which is all that non-merchants, a missing coin login or null data get.
	 * Otherwise, merchant state 0 shows pending in green and 1 shows failed in red. State 2 with
	 * store state -1 shows approved in green, and state 2 with store state 0 or 1 clears the state
	 * text and relabels the button as the shop.
	 */
	private void mercharntState()
	{
		update.setText("升级商家");
		state.setText("");
		if (!userinfo.getIsMerchant() || !userinfo.getIsXBLogin())
		{
			return;
		}
		if(mStateData==null){
			return;
		}
		
		switch (mStateData.getMerState())
		{
		case 0:
			state.setTextColor(getResources().getColor(
					R.color.qql_caiwu_green));
			state.setText("等待审核");
			break;
		case 1:
			state.setTextColor(getResources().getColor(R.color.qql_red));
			state.setText("审核失败");
			break;
		case 2:
			switch (mStateData.getStoreState())
			{
			case -1:
				state.setTextColor(getResources().getColor(
						R.color.qql_caiwu_green));
				state.setText("审核通过");
				break;
			case 0:
				state.setTextColor(getResources().getColor(
						R.color.qql_red));
				state.setText("");
				update.setText("我的店铺");
				break;
			case 1:
				state.setTextColor(getResources().getColor(
						R.color.qql_caiwu_green));
				state.setText("");
				update.setText("我的店铺");
				break;
			}
			break;
		}

	}

	/**
	 * Refreshes on every return to the foreground, including the first, which is when the initial
	 * fetches start.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		Log.i("xibi", "msg");
		onre();
	}

	/**
	 * Blanks what the absent logins would have filled. Without the main login, the name is hidden,
	 * all three amounts read ¥0.00 and the state text is cleared. With neither login, the button
	 * returns to the upgrade label and the card field shows the login prompt.
	 */
	private void reset(boolean xblogin, boolean qqllogin)
	{
		if (!qqllogin)
		{
			name.setVisibility(View.GONE);
			xibi_money.setText("￥0.00");
			jj_money.setText("￥0.00");
			cxj_money.setText("￥0.00");
			state.setText("");
		}

		if (!qqllogin && !xblogin)
		{
			state.setText("");
			update.setText("升级商家");
			type.setText("请先登录");
		}
	}

	/**
	 * Results of activities started through the parent arrive here. The page is refreshed first;
	 * then a RESULT_OK for request code 11 starts login with that same code.
	 */
	@Override
	public void onTabActivityResult(int requestCode, int resultCode,
			Intent intent)
	{

		Log.i("xibi", "resadasdas");
		onre();
		if (requestCode == 11 && resultCode == Activity.RESULT_OK)
		{
			login.login(11);
		}
	}
    
	/**
	 * Volley GET for the coin balance, with the card number and coin token in the query; any
	 * pending request is cancelled first. The retry policy sets a 15-second timeout and zero
	 * retries, so a single failure goes straight to errorLister.
	 */
	private void initGet()
	{
		if (request != null)
			request.cancel();
		String url = Path.getXBYE();
		Log.i("xibi", url);
		url = url + "?cardNo=" + userinfo.getXBMemberCardNo() + "&token="
				+ userinfo.getTokenXB();
		url = HttpUtils_2.getUrl(url);
		request = new StringRequest(Method.GET, url, lister, errorLister);
		request.setRetryPolicy(new DefaultRetryPolicy(15000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mQueue.add(request);
	}

	/**
	 * Same pattern for the member info, using the main login token; the reply goes to lister1,
	 * which fills in the name and card number.
	 */
	private void initGet1()
	{
		if (request1 != null)
			request1.cancel();
		String url = Path.getInfo();
		url = HttpUtils_2.getUrl(url + "?token=" + userinfo.getToken());
		request1 = new StringRequest(Method.GET, url, lister1, errorLister);
		request1.setRetryPolicy(new DefaultRetryPolicy(15000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mQueue.add(request1);

	}

	/**
	 * Latest merchant state. getMerchanrt clears it in onBefore and sets it on success, and
	 * mercharntState and the merchant row read it.
	 */
	private StateData mStateData;

	/**
	 * Removes every occurrence of the fixed sequence given to replace, then parses the reply as
	 * Info. Only res 1 fills the view, and any parse or binding exception shows the timeout toast.
	 */
	private Listener<String> lister1 = new Listener<String>()
	{
		@Override
		public void onResponse(String data)
		{
			Log.i("xibi", data);
			try
			{
				Info entity = JSON.parseObject(
						data.replace("ï»¿", "").toString(), Info.class);
				if (entity.getRes() == 1)
				{
					BandData(entity.getData());
				}

			} catch (Exception e1)
			{
				MyToast.show(self, "网络链接超时", 1);
				e1.printStackTrace();
			}
		}
	};
	/**
	 * Proceeds only when errorCode is the string "1" and data is present. A missing key makes
	 * JSONObject throw, which lands in the catch and shows the timeout toast.
	 */
	private Listener<String> lister = new Listener<String>()
	{
		@Override
		public void onResponse(String data)
		{
			Log.i("xibi", data);
			data = data.replace("ï»¿", "");
			JSONObject jo;
			try
			{
				jo = new JSONObject(data);
				String result = jo.getString("errorCode");
				if (result.length() == 1 && result.equals("1")
						&& jo.getString("data") != null)
				{
					JSONObject d = new JSONObject(jo.getString("data"));
					float f = (float) d.getDouble("coupon");
					float f1 = (float) d.getDouble("integral");

				}

			} catch (Exception e1)
			{
				MyToast.show(self, "网络链接超时", 1);
				e1.printStackTrace();
			}
		}
	};

	/**
	 * Shows the card number when the coin login is present, and writes the two amounts through
	 * HttpUtils_2.getStringfTwo after a ¥ sign.
	 */
	private void BandData(float jjAmount, float cxjAmount, float balance)
	{

		if (userinfo.getIsXBLogin())
		{
			type.setText(userinfo.getXBMemberCardNo());
		}

		jj_money.setText("￥" + HttpUtils_2.getStringfTwo(jjAmount));
		cxj_money.setText("￥" + HttpUtils_2.getStringfTwo(cxjAmount));
	}

	/**
	 * Fills the main-login member view; the name is made visible again because reset hides it.
	 */
	private void BandData(InfoEntity info)
	{
		type.setText(info.getCardno());
		name.setVisibility(View.VISIBLE);
		name.setText(info.getUsername());
	}

	/**
	 * Shared by both Volley requests; any failure shows the timeout toast.
	 */
	private Response.ErrorListener errorLister = new Response.ErrorListener()
	{
		@Override
		public void onErrorResponse(VolleyError arg0)
		{
			MyToast.show(self, R.string.net_time_out, 1);
		}
	};

	/**
	 * Changes the parent's window, because this activity runs embedded and the visible window
	 * belongs to the parent. The popup uses 0.4 while showing and 1 on dismiss. A parent activity
	 * is required.
	 */
	public void backgroundAlpha(float bgAlpha)
	{
		WindowManager.LayoutParams lp = ((Activity) getParent()).getWindow()
				.getAttributes();
		lp.alpha = bgAlpha; // 0.0~1.0
		((Activity) getParent()).getWindow().setAttributes(lp);
	}

	/**
	 * Fetches the coin balances. On errorCode 1, it sets is_balance_sucess, stores both vouchers,
	 * the coupon and the integral (plus the loop coin for merchants), then shows the sums.
	 * Example: coupon 3 and integral 4.5 give jjAmount 7.5, and mall voucher 10 with merchant
	 * voucher 2 give cxjAmount 12. Other error codes toast the server message, and transport
	 * errors show the timeout text.
	 */
	public void getInfo()
	{
		String url = Path.getXBYE() + "?token=" + userinfo.getTokenXB()
				+ "&cardNo=" + userinfo.getXBMemberCardNo();
		OkHttpClientManager
				.getAsyn(
						url,
						new OkHttpClientManager.ResultCallback<BaseRequest<XBMoneyData>>()
						{
							@Override
							public void onError(Request request, Exception e)
							{
								MyToast.show(getApplicationContext(),
										getString(R.string.net_time_out));
							}

							@Override
							public void onResponse(
									BaseRequest<XBMoneyData> response)
							{
								Log.i("httpok", response.toString());

								if (response.getErrorCode() == 1)
								{
									is_balance_sucess = true;
									XBMoneyData entity = response.getData();
									userinfo.setXBOnlineVoucher(entity
											.getMallVoucher());
									userinfo.setXBOnoffVoucher(entity
											.getMerchantVoucher());

									userinfo.setXBMemberCoupon(entity
											.getCoupon());

									userinfo.setXBMemberIntegral(entity
											.getIntegral());
									if (userinfo.getIsMerchant())
									{
										userinfo.setLoopCoin(entity
												.getLoopCoin());
									}

									BandData(entity.getCoupon()
											+ entity.getIntegral(), entity
											.getMallVoucher()
											+ entity.getMerchantVoucher(),
											entity.getVoucherBalance());
								} else
								{
									MyToast.show(getApplicationContext(),
											response.getMsg());
								}
							}
						});
	}

	/**
	 * Balance query that, on errorCode 1, only refreshes the two stored voucher values; it does
	 * not touch the views or the balance flags.
	 */
	public void getInfoBalance()
	{
		String url = "https://www.mall-service.example/api/trade/query/balance?token="
				+ userinfo.getTokenXB() + "&cardNo="
				+ userinfo.getXBMemberCardNo();
		OkHttpClientManager
				.getAsyn(
						url,
						new OkHttpClientManager.ResultCallback<BaseRequest<XBMoneyData>>()
						{
							@Override
							public void onError(Request request, Exception e)
							{
								MyToast.show(getApplicationContext(),
										getString(R.string.net_time_out));
							}

							@Override
							public void onResponse(
									BaseRequest<XBMoneyData> response)
							{
								Log.i("httpok", response.toString());

								if (response.getErrorCode() == 1)
								{
									XBMoneyData entity = response.getData();

									userinfo.setXBOnlineVoucher(entity
											.getMallVoucher());
									userinfo.setXBOnoffVoucher(entity
											.getMerchantVoucher());
								} else
								{
									MyToast.show(getApplicationContext(),
											response.getMsg());
								}
							}
						});
	}

	/**
	 * Fetches the share data for the chosen option. On errorCode 1, it starts an activity by the
	 * option's action string with the data in the "entity" extra. onBefore shows the loading
	 * dialog and onAfter dismisses it, each only when the dialog is not already in that state.
	 */
	public void getDeleteBank(final ChooseData item)
	{
		String url = "https://www.mall-service.example/api/member/shareKey?token="
				+ userinfo.getTokenXB() + "&cardNo="
				+ userinfo.getXBMemberCardNo();
		OkHttpClientManager
				.getAsyn(
						url,
						new OkHttpClientManager.ResultCallback<BaseRequest<ShareData>>()
						{
							@Override
							public void onError(Request request, Exception e)
							{
								MyToast.show(getApplicationContext(),
										getString(R.string.net_time_out));
							}

							@Override
							public void onResponse(
									BaseRequest<ShareData> response)
							{
								Log.i("httpok", response.toString());

								if (response.getErrorCode() == 1)
								{
									Intent intent = new Intent();
									intent.setAction(item.action);
									intent.putExtra("entity", response.getData());
									startActivity(intent);
								} else
								{
									MyToast.show(getApplicationContext(),
											response.getMsg());
								}
							}

							@Override
							public void onAfter()
							{
								super.onAfter();
								if (loading != null && loading.isShowing())
								{
									loading.dismiss();
								}
							}

							@Override
							public void onBefore()
							{
								super.onBefore();
								if (loading != null && !loading.isShowing())
								{
									loading.show();
								}
							}
						});
	}

	/**
	 * Queries the cash amount with type=3. On errorCode 1, it stores the amount, unlocks the first
	 * money tap through is_balance_sucess1 and shows the amount in xibi_money.
	 */
	public void getMoneyInfo()
	{
		String url = "https://www.mall-service.example/api/member/query/cash?token="
				+ userinfo.getTokenXB() + "&cardNo="
				+ userinfo.getXBMemberCardNo() + "&type=3";
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<BaseRequest<Amount>>()
				{
					@Override
					public void onError(Request request, Exception e)
					{
						MyToast.show(getApplicationContext(),
								getString(R.string.net_time_out));
					}

					@Override
					public void onResponse(
							BaseRequest<Amount> response)
					{
						Log.i("httpok", response.toString());

						if (response.getErrorCode() == 1)
						{
							userinfo.setXBVoucherAmount(response.getData()
									.getAmount());
							is_balance_sucess1 = true;
							xibi_money.setText("￥"
									+ HttpUtils_2.getStringfTwo(response.getData().getAmount()));
						} else
						{
							MyToast.show(getApplicationContext(),
									response.getMsg());
						}
					}

					@Override
					public void onAfter()
					{
						super.onAfter();
					}

					@Override
					public void onBefore()
					{
						super.onBefore();
					}
				});
	}

	/**
	 * Runs only for merchants with the coin login; otherwise the button and state labels go
	 * straight back to their defaults.
	 */
	private void getMerchanrt()
	{
		if (userinfo.getIsMerchant() && userinfo.getIsXBLogin())
		{
			String url = "https://www.mall-service.example/api/app/upgrade/queryMerchantState?token="
					+ userinfo.getTokenXB()
					+ "&cardNo="
					+ userinfo.getXBMemberCardNo();
			OkHttpClientManager
					.getAsyn(
							url,
							new OkHttpClientManager.ResultCallback<BaseRequest<StateData>>()
							{
								@Override
								public void onError(Request request, Exception e)
								{
									MyToast.show(getApplicationContext(),
											getString(R.string.net_time_out));
								}

								@Override
								public void onResponse(
										BaseRequest<StateData> response)
								{
									Log.i("httpok", response.toString());

									if (response.getErrorCode() == 1)
									{
										mStateData = response.getData();
										mercharntState();
									} else
									{
										MyToast.show(getApplicationContext(),
												response.getMsg());
									}
								}

								@Override
								public void onBefore()
								{
									super.onBefore();
									// Clearing before the request means the merchant row does
									// nothing until fresh state arrives, instead of acting on the
									// previous state; a failed request leaves it null.
									mStateData = null;
								}
							});
		} else
		{
			update.setText("升级商家");
			state.setText("");
		}
	}
}
