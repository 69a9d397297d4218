/*
 * Shows the share-invitation screen and moves its NoteScroll between two screens when it receives
 * broadcasts. onCreate injects the views, registers a receiver for Action_Show and Action_Hide,
 * and sets up the header; onDestroy unregisters that receiver. Any component that sends either
 * action moves the view: hide snaps to screen 0 and show snaps to screen 1.
 */
package com.melnetix.app.sweep;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melnetix.app.R;
import com.melnetix.common.utils.UserInfoSharedPreferences;
import com.melnetix.common.view.NoteScroll;

@ContentView(R.layout.share_the_invitation_activity)
public class ShareTheInvitationActivity extends FragmentActivity {
	private FragmentActivity self;
	UserInfoSharedPreferences userinfo;
	@ViewInject(R.id.notescroll)
	private NoteScroll notescroll;

	/**
	 * Other components broadcast these action names. onReceive compares against the same literal
	 * strings, so if either value changes, the literal there must change with it.
	 */
	public final static String Action_Show = "com.sweep.show";
	public final static String Action_Hide = "com.sweep.hide";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		self = this;
		ViewUtils.inject(self);
		userinfo = new UserInfoSharedPreferences(self);
		// The receiver stays registered until onDestroy, so broadcasts that arrive while this
		// screen is in the background still move the scroll view.
		registerBoradcastReceiver();

		initNavView();
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("分享邀请");
		nav_hom.setVisibility(View.GONE);
		// Opens SelectMerchantActivity on tap. The button is hidden just above, so this only works
		// if something makes it visible again.
		nav_hom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(self, SelectMerchantActivity.class);
				startActivity(intent);
			}
		});
		nav_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Action_Show);
		myIntentFilter.addAction(Action_Hide);
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (notescroll != null)
				if (action.equals("com.sweep.hide")) {
					notescroll.snapToScreen(0);
				} else if (action.equals("com.sweep.show")) {
					notescroll.snapToScreen(1);
				}

		}
	};

	@Override
	protected void onDestroy() {
		// Balances the single registerReceiver call made in onCreate, so the receiver does not
		// outlive the activity.
		super.onDestroy();
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
	}
	
}
