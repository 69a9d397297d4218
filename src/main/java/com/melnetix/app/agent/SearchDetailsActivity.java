/*
 * Search result details screen. It fills an AutoListView with a SearchDetailsAdapter created with
 * a null first argument, and opens SearchDetailsSecondsActivity when a row is clicked. Clicks at
 * position 0 are ignored.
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
import com.melnetix.app.agent.adapter.SearchDetailsAdapter;
import com.melnetix.app.quanquanle.view.AutoListView;

@ContentView(R.layout.search_details_activity)
public class SearchDetailsActivity extends BaseActivity {
	@ViewInject(R.id.lstv)
	private AutoListView lstv;
	SearchDetailsAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before lstv is used, because injection assigns it.
		ViewUtils.inject(self);
		adapter = new SearchDetailsAdapter(null,self);
		lstv.setAdapter(adapter);
		
	}
	@OnItemClick(R.id.lstv)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 does nothing. Only rows from position 1 on start the next screen, and no row
		// data is passed to it.
		if(position>=1){
			try {
				Intent i = new Intent(self,SearchDetailsSecondsActivity.class);
				startActivity(i);
			} catch (Exception e) {
				
			}
		}
		
		
	}
}
