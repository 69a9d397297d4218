/*
 * Review list screen. It binds a ListView by injection, attaches an ExamineAdapter created with a
 * null first argument, and opens ExamineDetailsActivity on any row click.
 */
package com.melnetix.app.agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.agent.adapter.ExamineAdapter;

@ContentView(R.layout.examine_activity)
public class ExamineActivity extends BaseActivity {
	@ViewInject(R.id.listView)
	ListView listview;
	ExamineAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(self);
		// The adapter is created after inject, because listview is only assigned by
		// ViewUtils.inject.
		adapter = new ExamineAdapter(null, self);
		listview.setAdapter(adapter);
	}
	@OnItemClick(R.id.listView)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every row opens the same details screen. No position or id is passed in the intent.
		Intent i = new Intent(self,ExamineDetailsActivity.class);
		startActivity(i);
	}
}
