/*
 * Lets the user bind a new bank card or edit the bound one, using data passed in by the launching
 * intent, and posts the form to the server. onCreate reads the mode, then finds the views, fills
 * the fields and the bank spinner from the intent's serialized entity, and wires the listeners, in
 * that order, since each step uses what the one before it set. Submitting checks the fields and
 * sends them from a background thread. On success, the handler on the UI thread returns the
 * updated entity as the activity result.
 */
package com.melnetix.app.quanquanle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.model.Bank;
import com.melnetix.app.quanquanle.model.BankType;
import com.melnetix.app.quanquanle.model.HttpRepCaiWuUpEntity;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.StreamTools;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定银行卡
 * 
 */
public class BindBankActivity extends Activity {

	/**
	 * The bank being shown; submit replaces it with one built from the form so the handler can
	 * hand it back to the caller.
	 */
	Bank entity;
	HttpRepCaiWuUpEntity http_caiwuentity;
	private ArrayAdapter<String> adapter;

	LinearLayout nav_back;
	TextView nav_title;

	Spinner s_bank_type;
	EditText edt_card, edt_address, edt_name, edt_sfz, edt_type;
	Button btn_submit;
	// 2: bind a new card, otherwise edit the existing one
	int type;
	private String all_bank[];
	/**
	 * Maps each bank name to its spinner index, e.g. types A, B give {A:0, B:1}; with duplicate
	 * names the last index wins.
	 */
	Map<String, Integer> all_bank_map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.qql_caiwu_bank);

		// getExtras() must be non-null, so the launcher has to pass the "type" extra.
		type = getIntent().getExtras().getInt("type");

		// Created before initData, which fills it.
		all_bank_map = new HashMap<String, Integer>();
		getIntent().getStringExtra("has");
		initNavView();
		initView();
		initData();
		initLister();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK for request code 15 closes this screen as well.
		if (requestCode == 15 && resultCode == RESULT_OK) {
			BindBankActivity.this.finish();
		}
	};

	/**
	 * Only the back button gets a listener here; it closes the screen without setting a result.
	 */
	private void initNavView() {
		RelativeLayout nav_r = (RelativeLayout) this.findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) this.findViewById(R.id.btnback);
		TextView nav_title = (TextView) this.findViewById(R.id.qql_head_min_content);
		Button btnnext = (Button) this.findViewById(R.id.btnnext);
		Button btnquxiao = (Button) this.findViewById(R.id.btnquxiao);

		nav_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				BindBankActivity.this.finish();
			}
		});
	}

	/**
	 * Runs after initData. A null all_bank means the bank type list was missing, so the screen
	 * closes.
	 */
	private void initLister() {

		if (all_bank != null) {
			adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, all_bank);
			adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

			btn_submit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					submit(type);
				}
			});
			s_bank_type.setAdapter(adapter);
			s_bank_type.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					arg0.setVisibility(View.VISIBLE);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});
			// In edit mode, preselects the bound bank's type: bank_type B with map {A:0, B:1}
			// selects index 1. A name not in the map leaves the spinner on its first entry.
			if (type != 2 && all_bank_map.containsKey(entity.getBank_type())) {
				s_bank_type.setSelection(all_bank_map.get(entity.getBank_type()));
			}
		} else {
			this.finish();
		}
	}

	/**
	 * Needs the intent extra "http_caiwuentity" with its data filled, and the views found by
	 * initView must already exist.
	 */
	private void initData() {
		http_caiwuentity = (HttpRepCaiWuUpEntity) getIntent().getSerializableExtra("http_caiwuentity");

		entity = http_caiwuentity.getData().getBank();

		List<BankType> bank_all_type = http_caiwuentity.getData().getBanktype();
		if (bank_all_type != null) {
			all_bank = new String[bank_all_type.size()];
			BankType item = null;
			for (int i = 0; i < bank_all_type.size(); i++) {
				item = bank_all_type.get(i);
				// A null item leaves a null slot in all_bank and adds no map entry.
				if (item != null) {
					all_bank[i] = item.getBankname();
					all_bank_map.put(item.getBankname(), i);
				}
			}

			// Bind mode clears the fields and prefills only the holder name with the user's real
			// name. Edit mode copies the bound card's values and the ID number.
			if (type == 2) {
				nav_title.setText("绑定银行卡");
				edt_card.setText("");
				edt_address.setText("");
				edt_name.setText(http_caiwuentity.getData().getReal_name());
				edt_type.setText("");
			} else {

				nav_title.setText("修改银行卡");

				edt_card.setText(entity.getBank_card());
				edt_address.setText(entity.getBank_bank());
				edt_name.setText(entity.getBank_bankname());
				edt_type.setText(entity.getBank_type());
				edt_sfz.setText(http_caiwuentity.getData().getUser_no());
			}
		} else {
			this.finish();
		}
	}

	private void initView() {

		s_bank_type = (Spinner) this.findViewById(R.id.s_bank_type);
		edt_card = (EditText) this.findViewById(R.id.qql_caiwu_bank_card);
		edt_address = (EditText) this.findViewById(R.id.qql_caiwu_bank_address);
		edt_name = (EditText) this.findViewById(R.id.qql_caiwu_bank_username);
		edt_sfz = (EditText) this.findViewById(R.id.qql_caiwu_bank_sfz);
		edt_type = (EditText) this.findViewById(R.id.qql_caiwu_bank_type);
		nav_title = (TextView) this.findViewById(R.id.qql_head_min_content);
		nav_back = (LinearLayout) this.findViewById(R.id.btnback);

		btn_submit = (Button) this.findViewById(R.id.qql_caiwu_banl_submit);

	}

	/**
	 * Checks the fields in order and toasts only the first empty one. The checks trim whitespace,
	 * but the values sent are untrimmed.
	 */
	private void submit(int type) {

		if (edt_card.getText().toString().trim().equals("")) {
			MyToast.show(BindBankActivity.this, "输入你的银行卡号", Toast.LENGTH_SHORT);
		} else if (edt_address.getText().toString().trim().equals("")) {
			MyToast.show(BindBankActivity.this, "输入你的开户行名称", Toast.LENGTH_SHORT);
		} else if (edt_name.getText().toString().trim().equals("")) {
			MyToast.show(BindBankActivity.this, "输入你的开户姓名", Toast.LENGTH_SHORT);
		} else if (edt_sfz.getText().toString().trim().equals("")) {
			MyToast.show(BindBankActivity.this, "输入你的身份证号码", Toast.LENGTH_SHORT);
		} else if (s_bank_type.getSelectedItem() == null) {
			MyToast.show(BindBankActivity.this, "选择你的银行类型", Toast.LENGTH_SHORT);
		} else {

			Map<String, String> params = new HashMap<String, String>();
			UserInfoSharedPreferences userinfosp = new UserInfoSharedPreferences(this.getApplicationContext());
			params.put("token", userinfosp.getToken());
			params.put("bank_card", edt_card.getText().toString());
			params.put("bank_bank", edt_address.getText().toString());
			params.put("user_no", edt_sfz.getText().toString());
			params.put("bank_type", s_bank_type.getSelectedItem().toString());
			params.put("bank_bankname", edt_name.getText().toString());

			// Kept so a successful reply can hand it back to the caller; user_no is not stored in
			// it.
			entity = new Bank();
			entity.setBank_bankname(edt_name.getText().toString());
			entity.setBank_card(edt_card.getText().toString());
			entity.setBank_bank(edt_address.getText().toString());
			entity.setBank_type(s_bank_type.getSelectedItem().toString());

			// Stays disabled until the handler gets a reply, which blocks double submits.
			btn_submit.setEnabled(false);
			
			NetWork(params);
		}
	}

	/**
	 * Posts on a new thread because network I/O can't run on the UI thread. It reports 1 to the
	 * handler for res >= 1 and 2 for a lower res. It reports -1 for a non-200 status or any
	 * exception, including bad JSON or a missing res.
	 */
	private void NetWork(final Map<String, String> params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String path = Path.getBindBank();
					HttpURLConnection conn = HttpUtils_2.sendPost(path, params, "utf-8");
					int code = conn.getResponseCode();
					if (code == 200) {
						InputStream inputStream = conn.getInputStream();
						byte[] read = StreamTools.read(inputStream);
						Log.i("token1", new String(read));
						JSONObject object = new JSONObject(new String(read));
						int res = object.getInt("res");
						if (res >= 1) {
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(2);
						}
					} else {
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(-1);
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Created with the activity on the UI thread, so handleMessage runs there and may touch views.
	 * Every message re-enables the button, and message 2 shows nothing else.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			btn_submit.setEnabled(true);
			try {
				if (msg.what == -1) {
					MyToast.show(BindBankActivity.this, R.string.net_time_out, Toast.LENGTH_SHORT);
				} else {
					switch (msg.what) {
					case 1:
						Intent i = new Intent();
						Bundle bundle = new Bundle();
						// The caller gets the whole entity back with the new bank in place, under
						// the same extra name it passed in.
						http_caiwuentity.getData().setBank(entity);
						bundle.putSerializable("http_caiwuentity", http_caiwuentity);
						i.putExtras(bundle);
						setResult(RESULT_OK, i);
						finish();
						break;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

}
