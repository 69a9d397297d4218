/*
 * Shows the nearby screen, hiding the title bar before setting the app_nearby layout, because
 * window features must be requested before content is set.
 */
package com.melnetix.app.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.melnetix.app.R;

public class NearbyActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.app_nearby);				
		
	}

}
