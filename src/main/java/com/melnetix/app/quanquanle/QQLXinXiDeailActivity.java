/*
 * Shows one message received as a serializable "gonggao" extra, filling the title, formatted time
 * and content views and labelling the header from the "type" extra. When type is "1" the reply
 * button is made visible, and a tap on it opens XXXActivity with the message title, the
 * getUserinfo_cardno value and type 2. The back button closes the screen.
 */
package com.melnetix.app.quanquanle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.model.XinXiEntity;
import com.melnetix.common.utils.DateUtils;

public class QQLXinXiDeailActivity extends Activity {
	TextView title;
	TextView time;
	TextView content;
	XinXiEntity entity;
	String type; // 1 收件箱

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qql_gonggao_detail);
		title = (TextView) findViewById(R.id.qql_gonggao_detail_title);
		time = (TextView) findViewById(R.id.qql_gonggao_detail_time);
		content = (TextView) findViewById(R.id.qql_gonggao_detail_content);
		entity = (XinXiEntity) getIntent().getSerializableExtra("gonggao");
		// type must be read before initNavView below, which picks the header label and the reply
		// button state from it; a caller that sets no "type" gets the "已发送" label.
		type = getIntent().getStringExtra("type");

		String title1 = entity.getTitle() == null ? "" : entity.getTitle();
		// A time of 0 is treated as unset and shows an empty string instead of a formatted date,
		// and a null title or content likewise shows empty text.
		String time1 = entity.getTime() == 0 ? "" : DateUtils
				.getDateToString(entity.getTime());
		String content1 = entity.getContent() == null ? "" : entity
				.getContent();
		initNavView();
		title.setText(title1 + "");
		time.setText(time1 + "");
		content.setText(content1 + "");

	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnquxiao);

		if (type != null && type.equals("1")) {
			nav_hom.setVisibility(View.VISIBLE);
			nav_text.setText("收件箱");
		} else {
			nav_text.setText("已发送");
		}
		nav_hom.setText("回复");
		nav_hom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent();
				i.setClass(QQLXinXiDeailActivity.this, XXXActivity.class);
				// The reply handler reads entity at tap time, so it relies on entity having been
				// set in onCreate.
				i.putExtra("title", entity.getTitle());
				i.putExtra("card", entity.getUserinfo_cardno());
				i.putExtra("type", 2);
				startActivity(i);
			}
		});

		nav_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
}
