/*
 * Lists stores near a longitude and latitude passed in the launching intent and returns the one
 * the user taps. onCreate finds the views, starts location updates, then calls loadNearbyStores.
 * If either coordinate is 0, loadNearbyStores shows a dialog that finishes the activity. Otherwise
 * it fetches stores on a worker thread, which assigns storeList and posts to the handler. The
 * handler runs bindDataToListView on the UI thread, and the click listener later reads the same
 * storeList by position.
 */
package com.melnetix.app.mall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.melnetix.app.R;
import com.melnetix.app.domain.Store;
import com.melnetix.app.service.StoreService;
import com.melnetix.common.location.MyLocationProvider;
import com.melnetix.common.utils.Path;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreListActivity extends Activity {
	/**
	 * Built during construction on the main thread, so messages from the worker are handled on the
	 * UI thread and see the storeList it assigned before sending.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			bindDataToListView();
		}

	};

	private void bindDataToListView() {
		loadingBar.setVisibility(View.GONE);
		// The worker assigns storeList before every message, and assigns an empty list when the
		// fetch throws. An empty result shows a dialog whose OK button dismisses it and finishes
		// the activity.
		if (!storeList.isEmpty()) {
			// One map is built per store, in list order, so a row's position is also its index in
			// storeList.
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			for (Store store : storeList) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("storeName", store.getName());
				data.add(item);
			}
			SimpleAdapter adapter = new SimpleAdapter(this, data,
					R.layout.buy_card_store_list_item,
					new String[] { "storeName" },
					new int[] { R.id.buyCardStoreItem });
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new MyListViewOnClickListener());
		} else {
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.dialog_title)
					.setMessage(R.string.no_store)
					.setPositiveButton(R.string.btn_ok,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									StoreListActivity.this.dialog.dismiss();
									finish();
								}
							}).create();
			dialog.show();
		}
	}

	private ListView listView;

	private List<Store> storeList;

	private AlertDialog dialog;

	private ProgressBar loadingBar;

	private MyLocationProvider locationProvider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.mall_store_list);
		listView = (ListView) findViewById(R.id.storeList);
		loadingBar = (ProgressBar) findViewById(R.id.loading);
		locationProvider = new MyLocationProvider(getApplicationContext());
		locationProvider.startLocation();
		loadNearbyStores();

	}

	private void loadNearbyStores() {
		Bundle bundle = getIntent().getExtras();
		final double lng = bundle.getDouble("lng");
		final double lat = bundle.getDouble("lat");
		// A coordinate of exactly 0 on either axis is treated as no location. This is also what
		// getDouble returns when the extra is absent.
		if (lng == 0 || lat == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			dialog = builder.setPositiveButton(R.string.btn_ok,new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											StoreListActivity.this.dialog
													.dismiss();
											StoreListActivity.this.finish();
										}
									}).setTitle(R.string.dialog_title)
									.setMessage(R.string.no_location).create();
			dialog.show();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Example: lng 116.4 and lat 39.9 give the near-location path followed by
						// ?lng=116.4&lat=39.9.
						StringBuilder builder = new StringBuilder();
						builder.append(Path.getNearLocationPath()).append(
								"?lng=").append(lng).append("&lat=")
								.append(lat);
						storeList = StoreService.getNearbyStoreList(
								builder.toString(), 2000);
						// If an exception is thrown, the list is treated as empty so the progress bar
						// is hidden and the no-store dialog is shown.
						handler.obtainMessage().sendToTarget();
					} catch (Exception e) {
						e.printStackTrace();
						storeList = new ArrayList<Store>();
						handler.obtainMessage().sendToTarget();
					}
				}
			}).start();
		}
	}

	private class MyListViewOnClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Indexing by position works because bindDataToListView builds rows in storeList order
			// and sets this listener only when the list is non-empty.
			Store store = storeList.get(position);
			Intent intent = StoreListActivity.this.getIntent();
			intent.putExtra("store", store);
			// The launching intent is returned with a "store" extra added, under result code 1
			// rather than RESULT_OK, so the caller has to check for 1.
			StoreListActivity.this.setResult(1, intent);
			StoreListActivity.this.finish();
		}

	}
}
