/*
 * A form that checks a card number, a title and a content text, sends them with the saved token
 * and the current time in seconds on a background thread, and reports the outcome through a
 * main-thread Handler. onCreateView inflates and wires the view only once and reuses it on later
 * calls. The submit button leads to submitForm, then saveSug, whose worker thread posts one
 * message code: negative for a network or parsing failure, 0 for a server refusal, and 1 for
 * success, which also clears the form.
 */
package com.melnetix.app.quanquanle.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.common.utils.HttpUtils_2;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.StreamTools;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class XinXiXXXFragment extends Fragment {
	
	private EditText xinxi_card, xinxi_contet,xinxi_title;
	private Button btn_submit;
	Activity self;
	LoadingDialog loading;
	View mFragmentView;

	/**
	 * Runs on the main thread. A negative what shows the timeout text, 0 shows the server's msg,
	 * and any other value clears the inputs before showing msg.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 收到消息时判定Activity是否存活
			if(getActivity()==null||getActivity().isFinishing()){
				return;
			}
			try{
				// saveSug shows the dialog before starting its thread, so every outcome has to
				// dismiss it here.
				if (loading != null&&loading.isShowing()) {
					loading.dismiss();
				}
				if (msg.what < 0) {
					showMsg(R.string.net_time_out);
				} else {
					if (msg.what == 0) {
						MyToast.show(getActivity(), msg.getData().getString("msg"),
								0);
					} else {
						reset();
						MyToast.show(getActivity(), msg.getData().getString("msg"),
								0);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		};
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept in a field, so on a later call the typed text survives and the
		// listeners are not attached twice.
		if (mFragmentView == null) {
			// 初始化界面
			self = this.getActivity();
			mFragmentView = inflater.inflate(R.layout.qql_xinxi_xxx,
					container, false);
			// 初始化共用对象
			loading = new LoadingDialog(self);
			loading.setIsclose(true);
			initView(mFragmentView);
			initLister();
		}

		// A View can have only one parent, so the cached view is detached from its previous
		// container before it is returned again.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}

	private void reset() {
		xinxi_card.setText("");
	xinxi_contet.setText("");
	xinxi_title.setText("");
	}

	private void initView(View view) {
		xinxi_card = (EditText) view
				.findViewById(R.id.qql_xinxi_xxx_sjrzh);
		xinxi_contet = (EditText) view
				.findViewById(R.id.xinxi_content);
		btn_submit = (Button) view
				.findViewById(R.id.qql_xxx_submit);
		xinxi_title=(EditText) view
				.findViewById(R.id.qql_xinxi_xxx_title);
	}

	private void initLister() {
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitForm(v);
			}
		});
	}


	public void submitForm(View view) {
		String card = xinxi_card.getText().toString();
		String content = xinxi_contet.getText().toString();
		String title= xinxi_title.getText().toString();
		// Checks run in a fixed order and only the first failing one shows a tip. The length test
		// counts untrimmed characters, so "12345" shows the length tip while a ten-character value
		// with spaces passes.
		if ("".equals(card.trim())) {
			showMsg(R.string.qql_xinxi_xxx_card_tp);
		} else if (card.length() != 10) {
			showMsg(R.string.qql_xinxi_xxx_card_length_tp);
		} else if ("".equals(title.trim())){
			showMsg(R.string.qql_xinxi_xxx_title_tp);
		} else if ("".equals(content.trim())) {
			showMsg(R.string.qql_xinxi_xxx_content_tp);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("content", content);
			params.put("cardno", card);
			params.put("token",new UserInfoSharedPreferences(getActivity()).getToken());
			params.put("title", title);
			// Milliseconds divided by 1000 give whole seconds, e.g. 12345678 ms becomes "12345".
			params.put("time", System.currentTimeMillis() / 1000 + "");
			saveSug(params);
		}
	}

	private void saveSug(final Map<String, String> params) {

		loading.show();
		new Thread(new Runnable() {
			public void run() {

				try {

					HttpURLConnection conn = HttpUtils_2.sendGet(
							Path.getSendXinXi(), params, "utf-8");
					// A non-200 status is reported with the same -1 code as an exception.
					if (conn.getResponseCode() == 200) {
						byte[] data = StreamTools.read(conn.getInputStream());
						JSONObject obj = new JSONObject(new String(data));
						int res = obj.getInt("res");
						String msg = obj.getString("msg");
						Message message = handler.obtainMessage();
						message.what = 0;
						Bundle bundle = new Bundle();
						bundle.putString("msg", msg);
						message.setData(bundle);

						// Any res of 1 or more counts as success (what 1, which clears the form);
						// 0 or below keeps the input and only shows msg.
						if (res >= 1) {
							message.what = 1;
							handler.sendMessage(message);
						} else {
							message.what = 0;
							handler.sendMessage(message);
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

	private void showMsg(int id) {
		try {
			MyToast.show(getActivity(), getResources().getString(id), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the reused view so the next onCreateView can attach it to a new container.
		if (mFragmentView != null) {
			((ViewGroup) mFragmentView.getParent()).removeView(mFragmentView);
		}
	}
}
