/*
 * Second-level search details screen. It lists rows through a SearchDetailsSecondsAdapter and, on
 * a click at position 1 or later, opens a new instance of this same activity, so repeated clicks
 * stack screens.
 */
package com.melnetix.app.agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.agent.adapter.SearchDetailsSecondsAdapter;
import com.melnetix.app.quanquanle.view.AutoListView;

@ContentView(R.layout.search_details_seconds_activity)
public class SearchDetailsSecondsActivity extends BaseActivity {
	@ViewInject(R.id.lstv)
	private AutoListView lstv;
	SearchDetailsSecondsAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(self);
		// The adapter gets null as its first argument and this activity as context.
		adapter = new SearchDetailsSecondsAdapter(null, self);
		lstv.setAdapter(adapter);
	}
	@OnItemClick(R.id.lstv)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(position>=1){
			try {
				// Targets this same class, so each click pushes another copy onto the back stack
				// without passing any row data.
				Intent i = new Intent(self,SearchDetailsSecondsActivity.class);
				startActivity(i);
			} catch (Exception e) {
				
			}
		}
	}
}
