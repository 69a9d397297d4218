/*
 * Lists the member's prize pool in a grid, lets the member pick one prize and spin for it, and on
 * a win opens CongratulationsOnWinningActivity to collect delivery details. The adapter keeps the
 * selection: each load passes it -1, a grid tap passes the tapped position, and the shake button
 * reads it back through getIndex. A winning reply becomes an OrderData with the new order id and
 * the chosen item's name and picture, sent along with the item's id and price. When the claim
 * screen returns RESULT_OK, this screen also finishes with RESULT_OK and hands the outcome to its
 * own caller.
 */
package com.melnetix.app.lottery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.squareup.okhttp.Request;
import com.melnetix.app.R;
import com.melnetix.app.lottery.adapter.MyProgressiveAdapter;
import com.melnetix.app.lottery.entity.OrderData;
import com.melnetix.app.lottery.entity.ShoppingItem;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.OkHttpClientManager;
import com.melnetix.common.utils.Path;
import com.melnetix.common.utils.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的奖池：选一件奖品摇奖，摇中后去填写收货信息
 */
@ContentView(R.layout.my_progressive_activity)
public class MyProgressiveActivity extends Activity {
	@ViewInject(R.id.grid)
	GridView grid;
	MyProgressiveAdapter adapter;
	/**
	 * The adapter was given this same list object, so it is refilled in place rather than
	 * replaced, and the adapter keeps seeing the current items.
	 */
	List<ShoppingItem> list = new ArrayList<ShoppingItem>();
	UserInfoSharedPreferences userinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		userinfo = new UserInfoSharedPreferences(this);
		((TextView) findViewById(R.id.qql_head_min_content)).setText("我的奖池");
		findViewById(R.id.btnnext).setVisibility(View.GONE);
		findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new MyProgressiveAdapter(this, list);
		grid.setAdapter(adapter);
		initGet();
	}

	private void initGet() {
		OkHttpClientManager.getAsyn(Path.myshakepool + "?token=" + userinfo.getTokenLottery(),
				new OkHttpClientManager.ResultCallback<BaseRequest<List<ShoppingItem>>>() {
					@Override
					public void onError(Request request, Exception e) {
						MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
					}

					@Override
					public void onResponse(BaseRequest<List<ShoppingItem>> response) {
						// With code 1 but null data, the else branch only shows the message and
						// the previous list stays. Passing -1 gives a negative index, which the
						// shake button treats as no selection.
						if (response.getErrorCode() == 1 && response.getData() != null) {
							list.clear();
							list.addAll(response.getData());
							adapter.refersh(-1);
						} else {
							MyToast.show(getApplicationContext(), response.getMsg());
						}
					}
				});
	}

	@OnItemClick(R.id.grid)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Hands the tapped position to the adapter. onclick reads the chosen prize back from
		// there.
		adapter.refersh(position);
	}

	@OnClick(R.id.shake)
	public void onclick(View v) {
		if (adapter.getIndex() < 0) {
			MyToast.show(this, "请先选择奖品");
			return;
		}
		// Final because the callback below reads the item's name, picture, id and price after the
		// request returns.
		final ShoppingItem item = adapter.getItem(adapter.getIndex());
		OkHttpClientManager.getAsyn(Path.orderaddstart + "?token=" + userinfo.getTokenLottery() + "&productId=" + item.getProduct_id(),
				new OkHttpClientManager.ResultCallback<BaseRequest<ShoppingItem>>() {
					@Override
					public void onError(Request request, Exception e) {
						MyToast.show(getApplicationContext(), getString(R.string.net_time_out));
					}

					@Override
					public void onResponse(BaseRequest<ShoppingItem> response) {
						MyToast.show(getApplicationContext(), response.getMsg());
						if (response.getErrorCode() == 1) {
							OrderData entity = new OrderData();
							// Only the order id comes from the reply, and the name and picture
							// come from the grid item. A code-1 reply must therefore carry
							// non-null data.
							entity.setOrder_id(response.getData().getOrder_id());
							entity.setProduct_name(item.getProduct_name());
							entity.setProduct_pic(item.getProduct_pic());
							Intent i = new Intent(MyProgressiveActivity.this, CongratulationsOnWinningActivity.class);
							i.putExtra("entity", entity);
							i.putExtra("product_id", item.getProduct_id());
							i.putExtra("product_price", item.getProduct_price());
							// Request code 1 must match the check in onActivityResult. If it
							// changed in only one place, a completed claim would no longer close
							// this screen.
							startActivityForResult(i, 1);
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A back press on the claim screen returns without RESULT_OK, so this screen stays open.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
