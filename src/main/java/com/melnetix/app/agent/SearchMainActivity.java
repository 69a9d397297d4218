/*
 * Search screen for users and agents. It shows an AutoListView of results and a checkbox that
 * opens a drop-down popup below the header layout. Checking the box inflates search_pup_item into
 * a new MyPopupWindow each time. List clicks from position 1 open SearchDetailsActivity.
 */
package com.melnetix.app.agent;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.agent.adapter.SearchMainAdapter;
import com.melnetix.app.quanquanle.view.AutoListView;
import com.melnetix.app.xibi.view.MyPopupWindow;

/**
 * 搜索 用户 代理人界面
 */
@ContentView(R.layout.search_main_activity)
public class SearchMainActivity extends BaseActivity {
	@ViewInject(R.id.lstv)
	private AutoListView lstv;
	@ViewInject(R.id.mingxi_checkbox)
	CheckBox checkbox;

	@ViewInject(R.id.layout)
	LinearLayout layout;
	LayoutInflater inflater;
	/**
	 * Reassigned on every check of the box. Nothing here reuses or dismisses an earlier instance.
	 */
	private MyPopupWindow   popupWindow;
	private View popupWindowView;
	
	SearchMainAdapter adapter;
	
	/**
	 * Type codes for merchant, user and manufacturer entries.
	 */
	public static final int TYPE_MERCHANRT = 1;
	public static final int  TYPE_USER = 1;
	public static final int TYPE_MANUFACTOR = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(self);
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the checked state builds and shows the popup. Unchecking is not handled
				// here.
				if(isChecked){
					inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					popupWindowView = inflater.inflate(R.layout.search_pup_item, null);
					popupWindow = new MyPopupWindow(popupWindowView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					// Hands the checkbox to the popup window.
					popupWindow.setView(checkbox);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					// The popup is anchored under layout at full width and wraps its content
					// height. Focus is set after showing, and update() applies that change to the
					// popup already on screen.
					popupWindow.showAsDropDown(layout);
					popupWindow.setFocusable(true);
					popupWindow.update();
					
				}
			}
		});
		// Created after inject and after the listener is set up. It receives null as its first
		// argument.
		adapter = new SearchMainAdapter(null, self);
		lstv.setAdapter(adapter);
	}
	
	@OnItemClick(R.id.lstv)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is ignored, so only rows from position 1 open the details screen, and no row
		// data is passed.
		if(position>=1){
			try {
				Intent i = new Intent(self,SearchDetailsActivity.class);
				startActivity(i);
			} catch (Exception e) {
				
			}
		}
		
	}
}
