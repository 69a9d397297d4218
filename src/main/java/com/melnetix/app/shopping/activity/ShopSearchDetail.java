/*
 * Shows a shop search screen without a title bar, with its layout and view fields filled in
 * through xUtils annotations. The search button is hidden, and the first radio option is selected
 * by default. Any change of radio selection shows a toast. The back area closes the activity
 * through the shared click handler.
 */
package com.melnetix.app.shopping.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melnetix.app.R;
import com.melnetix.common.utils.MyToast;

@ContentView(R.layout.shop_search_detail)
public class ShopSearchDetail extends Activity {
	Activity self;
	@ViewInject(R.id.button_search)
	Button button_search;
	@ViewInject(R.id.shop_search_group)
	RadioGroup shop_search_group;
	@ViewInject(R.id.btnback)
	LinearLayout btnback;
	@ViewInject(R.id.r1)
	RadioButton r1;
	@ViewInject(R.id.r2)
	RadioButton r2;
	@ViewInject(R.id.r3)
	RadioButton r3;
	@ViewInject(R.id.r4)
	RadioButton r4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before any content is set, and ViewUtils.inject
		// sets the content from @ContentView, so this call must come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		self = this;
		// Fills every @ViewInject field and binds @OnClick; each field stays null until this runs.
		ViewUtils.inject(self);
		button_search.setVisibility(View.GONE);
		shop_search_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						MyToast.show(self, "");
					}
				});
		// The listener is attached before this call, so checking r1 fires it once at startup
		// unless r1 was already checked in the layout.
		r1.setChecked(true);//默认
	}
	
	
	@OnClick({ R.id.btnback,R.id.button_search})
	public void onclick(View v) {
		// button_search is bound here as well, but it is hidden and would fall through to the
		// default branch, which does nothing.
		switch (v.getId()) {
		case R.id.btnback:
			finish();
			break;
		default:
			break;
		}
	}
}
