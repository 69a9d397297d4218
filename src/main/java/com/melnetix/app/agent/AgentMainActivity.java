/*
 * Agent home screen with two buttons: one opens the user search screen and the other opens the
 * review list. ViewUtils.inject applies the @ContentView layout and routes clicks on both ids to
 * onclick.
 */
package com.melnetix.app.agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;

/**
 * 代理人的主界面
 */

@ContentView(R.layout.agent_main_activity)
public class AgentMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must follow super.onCreate so that the layout and the click bindings exist before any
		// user input.
		ViewUtils.inject(self);
	}
	/**
	 * 搜索用户 审核（用户）
	 * @param view
	 */
	@OnClick({ R.id.search_user, R.id.examine })
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.search_user:
			// 搜索用户
			Intent i = new Intent(self, SearchMainActivity.class);
			startActivity(i);
			break;
		case R.id.examine:
			//审核
			Intent i1 = new Intent(self,ExamineActivity.class);
			startActivity(i1);
			break;
		}
	}

}
