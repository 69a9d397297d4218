package com.melnetix.app.mall;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.melnetix.app.R;
import com.melnetix.app.domain.Region;
import com.melnetix.app.service.RegionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegionActivity extends Activity {
	/**
	 * Created while the activity is constructed, so this handler is bound to the main looper and
	 * handleMessage runs on the UI thread. On success the worker thread assigns regionList before it
	 * sends a message; if loading failed, regionList may still be null when this runs.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadingLayout.setVisibility(View.GONE);
			// An empty result only hides the loading view. The list is left with no adapter.
			if (regionList != null && !regionList.isEmpty()) {
				bindDataToView();
			}
		}

	};
	private List<Region> regionList;
	private LinearLayout loadingLayout;
	private ListView regionListView;
	private Region province;
	public static final int PROVINCE = 1;
	public static final int CITY = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.region_list);
		Log.i("MyActivity", "onCreate()");

		init();
	}

	private void init() {
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		regionListView = (ListView) findViewById(R.id.regionListView);
		loadRegion();
	}

	/**
	 * The "type" extra selects the branch. PROVINCE loads all provinces, and any other value loads
	 * the cities of the serialized "province" extra. If the service throws, a message is still sent
	 * so the loading view is hidden.
	 */
	private void loadRegion() {
		final Bundle bundle = getIntent().getExtras();
		final int type = bundle.getInt("type");
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (type == PROVINCE) {
					try {
						regionList = RegionService.getProvinceList();
						handler.obtainMessage().sendToTarget();
					} catch (Exception e) {
						e.printStackTrace();
						handler.obtainMessage().sendToTarget();
					}
				} else {
					province = (Region) bundle.getSerializable("province");
					try {
						regionList = RegionService.getCityBuyProvince(province);
						handler.obtainMessage().sendToTarget();
					} catch (Exception e) {
						e.printStackTrace();
						handler.obtainMessage().sendToTarget();
					}
				}
			}
		}).start();
	}
	
	private void bindDataToView() {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (Region region : regionList) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("regionName", region.getName());
			data.add(item);
		}
		// Each row's "regionName" value is shown in the platform text1 view.
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				android.R.layout.simple_list_item_1, new String[] { "regionName" },
				new int[] { android.R.id.text1 });
		regionListView.setAdapter(adapter);
	}

}
