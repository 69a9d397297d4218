/*
 * Connects eight layout rows to one click handler that maps each row to an upgrade type and opens
 * a screen for it. Types 4 to 7 open QQLUpdateChoseShen with grade "3", and types 2 and 9 open
 * QQLYWUpdateActivity. The tgs row first asks the server for an amount for type 3 and, when `res`
 * is 1, opens QQLYWUpdateThird with it. The view is cached across onCreateView calls, and the
 * Volley queue is stopped in onDestroy.
 */
package com.melnetix.app.quanquanle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melnetix.app.R;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.quanquanle.QQLUpdateChoseShen;
import com.melnetix.app.quanquanle.QQLYWUpdateActivity;
import com.melnetix.app.quanquanle.QQLYWUpdateThird;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.Path;

import org.json.JSONException;
import org.json.JSONObject;

public class YeWuUpdateFragment extends Fragment implements View.OnClickListener {

	View mFragmentView;
	private RequestQueue mQueue;
	/**
	 * Activity captured at first view creation, used by lister for toasts and the intent.
	 */
	Activity self;
	LoadingDialog loading;
	LinearLayout l1, l2, l3, l4, l5, l6, l7, l8;
	StringRequest request;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built once; later calls reuse the view and its listeners.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.qql_yewu_update, container, false);// 初始化布局
			initView(mFragmentView);
			self = getActivity();
			loading = new LoadingDialog(self);
			mQueue = Volley.newRequestQueue(getActivity());
			initLister();
		}

		// A view can have only one parent, so it is detached before being returned again.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}

	private void initLister() {
		l1.setOnClickListener(this);
		l2.setOnClickListener(this);
		l3.setOnClickListener(this);
		l4.setOnClickListener(this);
		l5.setOnClickListener(this);
		l6.setOnClickListener(this);
		l7.setOnClickListener(this);
		l8.setOnClickListener(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mFragmentView != null) {
			((ViewGroup) mFragmentView.getParent()).removeView(mFragmentView);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mQueue != null) {
			mQueue.stop();
		}
	}

	private Response.Listener<String> lister = new Response.Listener<String>() {
		public void onResponse(String response) {
			// The dialog is dismissed first so it closes whether or not parsing succeeds; unlike
			// the registration screen, the body is parsed without stripping any prefix.
			loading.dismiss();
			Log.i("xibi", response);
			try {
				JSONObject j = new JSONObject(response);
				int res = j.getInt("res");
				String msg = j.getString("msg");
				if (res == 1) {
					Intent i1 = new Intent();
					// The amount is passed on as a string extra, and the type is passed as int 3.
					i1.putExtra("maxmoney", j.getString("data"));
					i1.putExtra("type", 3);
					i1.setClass(self, QQLYWUpdateThird.class);
					startActivity(i1);
				} else {
					MyToast.show(self, msg, Toast.LENGTH_SHORT);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// A parse failure shows the same timeout message as a network error.
				MyToast.show(self, R.string.net_time_out, Toast.LENGTH_SHORT);
			}

		}
	};

	private void initGet() {
		if (this.request != null) {
			this.request.cancel();
		}
		String url = Path.getUpdateMoney();
		// The query always asks for type 3, matching the type extra sent on success.
		url += "?type=3";
		this.request = new StringRequest(Method.GET, url, lister, errorLister);
		Log.i("xibi", this.request.getUrl());
		// The dialog is shown before queueing; lister or errorLister dismisses it.
		loading.show(this.request);
		this.request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1.0f));
		mQueue.add(this.request);
	}

	private Response.ErrorListener errorLister = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			loading.dismiss();
			// Any exception from showing the toast, for instance after the fragment has left its
			// activity, is caught and printed.
			try {
				MyToast.show(getActivity(), R.string.net_time_out,
						Toast.LENGTH_SHORT);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void initView(View view) {
		l1 = (LinearLayout) view.findViewById(R.id.qql_yewu_update_type_gddssz);
		l2 = (LinearLayout) view.findViewById(R.id.qql_yewu_update_type_dls);
		l3 = (LinearLayout) view.findViewById(R.id.qql_yewu_update_type_tgs);
		l4 = (LinearLayout) view.findViewById(R.id.qql_yewu_update_type_lms);
		l5 = (LinearLayout) view.findViewById(R.id.qql_yewu_update_type_ggs);
		l6 = (LinearLayout) view.findViewById(R.id.qql_yewu_update_type_jtgd);
		l7 = (LinearLayout) view.findViewById(R.id.qql_yewu_update_type_xblms);
		l8 = (LinearLayout) view.findViewById(R.id.qql_yewu_update_type_ghs);
	}

	@Override
	public void onClick(View v) {
		// A click on a row with no matching case does nothing.
		switch (v.getId()) {
		case R.id.qql_yewu_update_type_gddssz:
			InitHelper(9);
			break;
		case R.id.qql_yewu_update_type_dls:
			InitHelper(2);
			break;
		case R.id.qql_yewu_update_type_tgs:
			initGet();
			break;
		case R.id.qql_yewu_update_type_lms:
			InitHelper(6);
			break;
		case R.id.qql_yewu_update_type_jtgd:
			InitHelper(5);
			break;
		case R.id.qql_yewu_update_type_xblms:
			InitHelper(7);
			break;
		case R.id.qql_yewu_update_type_ghs:
			InitHelper(4);
			break;

		}
	}

	public void InitHelper(int type) {
		// Types 4, 5, 6 and 7 go to the chooser with grade "3" as a string extra; any other type
		// goes straight to QQLYWUpdateActivity, and both intents carry the type as an int extra.
		if (type == 4 || type == 5 || type == 6 || type == 7) {
			Intent j = new Intent();
			j.setClass(getActivity(), QQLUpdateChoseShen.class);
			j.putExtra("grade", "3");
			j.putExtra("type", type);
			startActivity(j);
		} else {
			Intent i = new Intent();
			i.setClass(getActivity(), QQLYWUpdateActivity.class);
			i.putExtra("type", type);
			startActivity(i);
		}
	}
}
