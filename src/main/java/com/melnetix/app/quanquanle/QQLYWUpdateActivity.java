/*
 * Lets the user pick a level with a radio group and then moves to the next screen, chosen by the
 * int "type" extra. The radio listener sets dengji to "1", "2" or "3". For types 2, 4, 5, 6 and 7
 * the next button passes dengji as "grade" to QQLUpdateChoseShen, and for type 9 it passes dengji
 * as "dengji" to QQLYWUpdateSecond, always with request code 1. When any launched screen returns
 * RESULT_OK this screen finishes too, so a completed flow unwinds past it.
 */
package com.melnetix.app.quanquanle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melnetix.app.R;
import com.melnetix.app.domain.Region;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QQLYWUpdateActivity extends Activity {
	EditText et_dengji;
	EditText et_quyu;
	TextView title;
	Button btn_next;
	StringRequest request;
	private Spinner province;
	private Spinner city;
	private Spinner qu;

	private int provinceId;
	private int cityId;
	private List<Region> provinceList;
	private List<Region> cityList;
	private RequestQueue mQueue;
	/**
	 * Read once from the intent with default 0, and only 2, 4, 5, 6, 7 and 9 give the next button
	 * any effect.
	 */
	private int type;
	/**
	 * Starts as "1" before any radio change and is updated by the radio listener; an unknown
	 * checked id sets it to "".
	 */
	private String dengji;
	private RadioGroup rg;
	private RadioButton r1;
	private RadioButton r2;
	private RadioButton r3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qql_yw_update_activity_first);
		type = getIntent().getIntExtra("type", 0);
		dengji = "1";
		// The queue belongs to this activity and is stopped in onDestroy, so it stops dispatching
		// once the screen is destroyed.
		mQueue = Volley.newRequestQueue(this);
		initNavView();
		// initView must run before initLister, which attaches listeners to btn_next and rg found
		// there; in the reverse order those calls would hit null fields.
		initView();

		initLister();
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is accepted, and every launch here uses 1, so a child that ends with
		// RESULT_OK closes this screen too, while any other result returns to it.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	private void initLister() {
		btn_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Types 2, 4, 5, 6 and 7 build the same intent and differ only in the type value
				// it carries; any other type makes the tap do nothing.
				switch (type) {
				case 2:

					Intent u = new Intent();
					u.setClass(QQLYWUpdateActivity.this,
							QQLUpdateChoseShen.class);
					u.putExtra("grade", dengji);
					u.putExtra("type", type);
					startActivityForResult(u, 1);

					break;
				case 4:

					Intent mm = new Intent();
					mm.setClass(QQLYWUpdateActivity.this,
							QQLUpdateChoseShen.class);
					mm.putExtra("grade", dengji);
					mm.putExtra("type", type);
					startActivityForResult(mm, 1);
					break;
				case 5:
					Intent mm1 = new Intent();
					mm1.setClass(QQLYWUpdateActivity.this,
							QQLUpdateChoseShen.class);
					mm1.putExtra("grade", dengji);
					mm1.putExtra("type", type);
					startActivityForResult(mm1, 1);
					break;
				case 6:

					Intent mm2 = new Intent();
					mm2.setClass(QQLYWUpdateActivity.this,
							QQLUpdateChoseShen.class);
					mm2.putExtra("grade", dengji);
					mm2.putExtra("type", type);
					startActivityForResult(mm2, 1);
					break;
				case 7:

					Intent m = new Intent();
					m.setClass(QQLYWUpdateActivity.this,
							QQLUpdateChoseShen.class);
					m.putExtra("grade", dengji);
					m.putExtra("type", type);
					startActivityForResult(m, 1);
					break;
				case 9:

					Intent m1 = new Intent();
					m1.setClass(QQLYWUpdateActivity.this,
							QQLYWUpdateSecond.class);
					m1.putExtra("dengji", dengji);
					m1.putExtra("quyu", "");
					// Type 9 goes straight to QQLYWUpdateSecond with the chosen level and an empty
					// quyu.
					startActivityForResult(m1, 1);
					break;

				}
			}
		});

		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Each radio id maps to one level string: the shenj button gives "1", shij gives
				// "2" and quj gives "3".
				switch (checkedId) {
				case R.id.qql_ye_update_radiobutton_shenj:
					dengji = "1";
					break;
				case R.id.qql_ye_update_radiobutton_shij:
					dengji = "2";
					break;

				case R.id.qql_ye_update_radiobutton_quj:
					dengji = "3";
					break;

				default:
					dengji = "";
					break;
				}
			}
		});
	}

	private void initView() {
		btn_next = (Button) findViewById(R.id.qql_next);
		et_dengji = (EditText) findViewById(R.id.qql_dengji);
		et_quyu = (EditText) findViewById(R.id.qql_quyu);
		rg = (RadioGroup) findViewById(R.id.qql_ye_update_radiogroup_1);
		r1 = (RadioButton) findViewById(R.id.qql_ye_update_radiobutton_shenj);
		r2 = (RadioButton) findViewById(R.id.qql_ye_update_radiobutton_shij);
		r3 = (RadioButton) findViewById(R.id.qql_ye_update_radiobutton_quj);
		province = (Spinner) findViewById(R.id.provinceSpinner);
		city = (Spinner) findViewById(R.id.citySpinner);
		qu = (Spinner) findViewById(R.id.quSpinner);
		title = (TextView) findViewById(R.id.update_title);

	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView view = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		// The last visibility call decides the state, so tiaoguo ends up gone even though it is
		// first made visible and labelled.
		nav_hom.setVisibility(View.GONE);
		Button tiaoguo = (Button) findViewById(R.id.btnquxiao);
		tiaoguo.setVisibility(View.VISIBLE);
		tiaoguo.setText("跳过");
		tiaoguo.setVisibility(View.GONE);
		// If shown, the button opens QQLYWUpdateSecond with empty dengji and quyu under request
		// code 1, so a RESULT_OK from that screen also finishes this one.
		tiaoguo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent u = new Intent();
				u.setClass(QQLYWUpdateActivity.this, QQLYWUpdateSecond.class);
				u.putExtra("dengji", "");
				u.putExtra("quyu", "");
				startActivityForResult(u, 1);
			}
		});
		nav_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Builds one row map per region that holds only its name under "regionName", bound to
	 * regionItemText in region_list_item. An empty list gives an adapter with no rows, and a null
	 * list throws a NullPointerException in the loop.
	 */
	private SimpleAdapter getAdapter(List<Region> regionList) {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (Region region : regionList) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("regionName", region.getName());
			data.add(item);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(getApplicationContext(),
				data, R.layout.region_list_item, new String[] { "regionName" },
				new int[] { R.id.regionItemText });
		return simpleAdapter;
	}
}
