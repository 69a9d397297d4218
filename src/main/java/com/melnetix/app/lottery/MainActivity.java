/*
 * Check-in lottery home screen. Each onResume makes sure a lottery token is stored, requesting one
 * with the card number and main token when it is empty. It then chains getUserInfo, which fills
 * card, name, coins, level and expiry, and getLevels, which loads membership levels into
 * VipAdapter. The buttons sign in, open the detail, shop and record screens, or order the level
 * picked in the list. Every request goes through Reply, which toasts network errors and non-1
 * codes and calls ok only on success.
 */
package com.melnetix.app.lottery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.lottery.activity.LotteryDetailActivity;
import com.melnetix.app.lottery.activity.LotteryRecordActivity;
import com.melnetix.app.lottery.activity.ShoppingActivity;
import com.melnetix.app.lottery.adapter.VipAdapter;
import com.melnetix.app.lottery.entity.LevelItem;
import com.melnetix.app.lottery.entity.UserInfo;
import com.melnetix.app.lottery.view.ShoppingInfoDialog;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.DateUtils;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到摇奖：取得摇奖账号（token），显示金币与会员信息，签到，会员升级，进入金币明细、奖品商城、中奖记录
 */
@ContentView(R.layout.lottery_main_activity)
public class MainActivity extends Activity {
	@ViewInject(R.id.card)
	TextView card;
	@ViewInject(R.id.name)
	TextView name;
	@ViewInject(R.id.money)
	TextView money;
	@ViewInject(R.id.level)
	TextView level;
	@ViewInject(R.id.time)
	TextView time;
	@ViewInject(R.id.listview)
	ListView listview;
	VipAdapter adapter;
	UserInfoSharedPreferences userinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		userinfo = new UserInfoSharedPreferences(this);
		((TextView) findViewById(R.id.qql_head_min_content)).setText("签到摇奖");
		findViewById(R.id.btnnext).setVisibility(View.GONE);
		findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Starts empty; getLevels fills it after the user info reply.
		adapter = new VipAdapter(this, new ArrayList<LevelItem>());
		listview.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An empty stored token means registration comes first. getUserInfo then runs only after
		// the new token is saved, because it sends that token.
		if (userinfo.getTokenLottery().length() == 0) {
			OkHttpClientManager.getAsyn(Path.addusers + "?cardNo=" + userinfo.getXBMemberCardNo() + "&token=" + userinfo.getTokenXB(),
					new Reply<BaseRequest<String>>() {
						void ok(BaseRequest<String> r) {
							// The token must be saved before getUserInfo, which reads it back from
							// preferences.
							userinfo.setTokenLottery(r.getData());
							getUserInfo();
						}
					});
		} else {
			getUserInfo();
		}
	}

	private void getUserInfo() {
		OkHttpClientManager.getAsyn(Path.getUser + "?token=" + userinfo.getTokenLottery(), new Reply<BaseRequest<UserInfo>>() {
			void ok(BaseRequest<UserInfo> r) {
				UserInfo user = r.getData();
				card.setText(user.getUser_cardno());
				name.setText(user.getUser_realname());
				money.setText(user.getUser_money() + "金币");
				level.setText(user.getUserlevel_code() + "星会员");
				time.setText(DateUtils.getDateToString(user.getUser_expireddate()));
				// The level code goes to the adapter before getLevels is called. Since getLevels
				// runs only from this reply, each resume makes the token, user and level requests
				// one after another.
				adapter.setCode(user.getUserlevel_code());
				getLevels();
			}
		});
	}

	private void getLevels() {
		OkHttpClientManager.getAsyn(Path.getuserlevel + "?token=" + userinfo.getTokenLottery(), new Reply<BaseRequest<List<LevelItem>>>() {
			void ok(BaseRequest<List<LevelItem>> r) {
				adapter.refresh(r.getData());
			}
		});
	}

	@OnItemClick(R.id.listview)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Hands the tapped position to the adapter. The buy button later reads the choice back
		// through getItem and getUserlevelid.
		adapter.refresh(position);
	}

	@OnClick({ R.id.sign, R.id.detail, R.id.shopping, R.id.record, R.id.buy })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.sign:
			OkHttpClientManager.getAsyn(Path.sign + "?token=" + userinfo.getTokenLottery(), new Reply<BaseRequest<String>>() {
				void ok(BaseRequest<String> r) {
					// The reply message opens in a ShoppingInfoDialog, then user info is reloaded
					// so the shown fields reflect the sign-in.
					new ShoppingInfoDialog(MainActivity.this, r.getMsg());
					getUserInfo();
				}
			});
			break;
		case R.id.detail:
			startActivity(new Intent(this, LotteryDetailActivity.class));
			break;
		case R.id.shopping:
			startActivity(new Intent(this, ShoppingActivity.class));
			break;
		case R.id.record:
			startActivity(new Intent(this, LotteryRecordActivity.class));
			break;
		case R.id.buy:
			// A null from adapter.getItem() stops the order here with a prompt to pick a level.
			if (adapter.getItem() == null) {
				MyToast.show(this, "请选择会员等级");
				return;
			}
			// Orders the chosen level by its id with the lottery token. On success it toasts the
			// reply and reloads user info.
			OkHttpClientManager.getAsyn(Path.alipay_addorder + "?token=" + userinfo.getTokenLottery() + "&userlevel_id=" + adapter.getUserlevelid(),
					new Reply<BaseRequest<String>>() {
						void ok(BaseRequest<String> r) {
							MyToast.show(getApplicationContext(), r.getMsg());
							getUserInfo();
						}
					});
			break;
		}
	}

	/** A reply whose errorCode is not 1 shows its message. */
	abstract class Reply<T extends BaseRequest<?>> extends OkHttpClientManager.ResultCallback<T> {
		/**
		 * Called only for a reply with errorCode 1 that arrives while the activity isn't
		 * finishing, so each subclass puts its success handling here.
		 */
		abstract void ok(T response);

		@Override
		public void onError(Request request, Exception e) {
			// A network failure only shows a toast. ok is not called, so any chain of follow-up
			// requests stops here.
			MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
		}

		@Override
		public void onResponse(T response) {
			// A reply that arrives after finish is dropped, so no views or preferences change and
			// no follow-up request starts.
			if (isFinishing()) {
				return;
			}
			// Any code other than 1 shows the server's message and ends the chain.
			if (response.getErrorCode() == 1) {
				ok(response);
			} else {
				MyToast.show(getApplicationContext(), response.getMsg());
			}
		}
	}

}
