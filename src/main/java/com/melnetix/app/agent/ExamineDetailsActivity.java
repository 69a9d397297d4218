/*
 * Review details screen where two checkboxes act as a mutually exclusive pair chosen through
 * separate click targets. Choosing the error option shows an extra error-info panel. The panel
 * starts hidden, and its visibility follows the error checkbox through onCheckedChanged.
 */
package com.melnetix.app.agent;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melnetix.app.BaseActivity;
import com.melnetix.app.R;

@ContentView(R.layout.examine_details_activity)
public class ExamineDetailsActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	@ViewInject(R.id.ck_sure)
	CheckBox sure;
	@ViewInject(R.id.ck_error)
	CheckBox error;

	@ViewInject(R.id.error_info)
	LinearLayout error_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(self);

		// Only the error checkbox has this listener, so only its state drives the error-info
		// panel.
		error.setOnCheckedChangeListener(this);
		error_info.setVisibility(View.GONE);
	}

	@OnClick({ R.id.sure, R.id.error })
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.sure:
			// If the box is already checked and the other is not, nothing changes. Otherwise this
			// box is checked and the other is cleared. For example, with sure off and error on,
			// clicking sure leaves sure on and error off, and clearing error then hides error_info
			// through the listener.
			if (sure.isChecked())
				if (!error.isChecked()) {
					break;
				}
			sure.setChecked(true);
			error.setChecked(false);
			break;
		case R.id.error:
			if (error.isChecked())
				if (!sure.isChecked()) {
					break;
				}
			error.setChecked(true);
			sure.setChecked(false);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.ck_error:
			if (isChecked) {
				error_info.setVisibility(View.VISIBLE);
			} else {
				error_info.setVisibility(View.GONE);
			}
			break;
		}
	}
}
