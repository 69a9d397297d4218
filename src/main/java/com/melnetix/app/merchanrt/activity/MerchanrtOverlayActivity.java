/*
 * Shows the merchants passed in the launching intent's "list" extra as markers on a Baidu map.
 * onCreate reads that list, measures the screen width, sets up the title bar, zooms to level 14
 * and calls initOverlay. initOverlay adds one marker per merchant, with the merchant's list index
 * as its z-index, and centers the map on the last merchant. Tapping a marker uses that z-index to
 * look up the merchant and shows its name in a popup button. Tapping the popup hides it again.
 */
package com.melnetix.app.merchanrt.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.utils.Log;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;
import com.melnetix.app.merchanrt.bean.MerchanrtItem;

import java.util.List;

@ContentView(R.layout.activity_overlay)
public class MerchanrtOverlayActivity extends BaseActivity {
	@ViewInject(R.id.bmapView)
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Holds the popup shown most recently; each marker tap replaces it.
	 */
	private InfoWindow mInfoWindow;
	// UI相关
	BitmapDescriptor bd = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(self);
		// Expects a serializable List of MerchanrtItem under "list"; both initOverlay and the
		// marker listener index into it.
		all_list = (List<MerchanrtItem>) getIntent().getSerializableExtra(
				"list");

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels, kept only to cap the popup's width.
		mScreenWidth = dm.widthPixels;
		initNavView();
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		initData();
		// Must run after mBaiduMap is assigned and all_list is loaded, because it uses both.
		initOverlay();
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				Button button = new Button(MerchanrtOverlayActivity.this);
				// 字体最大的宽度. :60%.
				button.setMaxWidth((int) (mScreenWidth * 0.6));
				button.setBackgroundResource(R.drawable.popup);
				// 字体行高.
				button.setLineSpacing(0, 1.1f);
				// The z-index equals the item's position, set in initOverlay, so it also serves as
				// an index into all_list. Appending "" turns a null name into the text "null".
				button.setText(all_list.get(marker.getZIndex()).getName() + "");
				Log.i("xibi", button.getText().toString());
				LatLng ll = marker.getPosition();
				mInfoWindow = new InfoWindow(button, ll, -47);
				mBaiduMap.showInfoWindow(mInfoWindow);
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mBaiduMap.hideInfoWindow();
					}
				});
				// Returning true marks the tap as handled by this listener.
				return true;
			}
		});
	}

	List<MerchanrtItem> all_list;
	int mScreenWidth;

	private void initData() {
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("商家分布");
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	public void initOverlay() {
		// Removes the markers already on the map, so repeated calls do not stack duplicates.
		mBaiduMap.clear();
		LatLng latLng = null;
		Marker marker;
		// 将地图移到到最后一个经纬度位置
		for (int i = 0; i < all_list.size(); i++) {
			MerchanrtItem item = all_list.get(i);
			// Coordinates arrive as strings; any value that cannot be parsed becomes 0.
			latLng = new LatLng(getStrToFloat(item.getLat()),
					getStrToFloat(item.getLng()));

			Log.i("xibi", item.toString());
			OverlayOptions overlayOptions = new MarkerOptions().position(latLng)
					.icon(bd).zIndex(i).draggable(false);
			marker = (Marker) (mBaiduMap.addOverlay(overlayOptions));
		}
		// After the loop, latLng holds the last item's position, so the map centers on the last
		// merchant in the list.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
		mBaiduMap.setMapStatus(u);

		mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
			public void onMarkerDrag(Marker marker) {
			}

			// Shows the dropped marker's new latitude and longitude in a long toast.
			public void onMarkerDragEnd(Marker marker) {
				Toast.makeText(
						MerchanrtOverlayActivity.this,
						"拖拽结束，新位置：" + marker.getPosition().latitude + ", "
								+ marker.getPosition().longitude,
						Toast.LENGTH_LONG).show();
			}

			public void onMarkerDragStart(Marker marker) {
			}
		});
	}

	private float getStrToFloat(String str) {
		float temp = 0.0f;
		try {
			// Any parse failure, including null input, leaves 0.0f. For example, "31.2" gives
			// 31.2f and "abc" gives 0.0f.
			temp = Float.parseFloat(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp;
	}

	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	public void resetOverlay(View view) {
		// Clears the map, then rebuilds the markers from the current all_list.
		clearOverlay(null);
		initOverlay();
	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.onDestroy()
		mMapView.onDestroy();
		super.onDestroy();
		// Released after the map is destroyed, because every marker was drawn with this
		// descriptor.
		bd.recycle();
	}

}
