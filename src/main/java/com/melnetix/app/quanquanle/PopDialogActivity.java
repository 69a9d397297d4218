/*
 * Shows a small menu of four rows and closes after any choice, reporting back only through the
 * result or a new screen. The group chat row returns RESULT_OK to the caller, the add-friend row
 * opens UpdatePasswordActivity, and the find and feedback rows just close.
 */
package com.melnetix.app.quanquanle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import com.melnetix.app.R;

public class PopDialogActivity extends Activity implements OnClickListener
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pop_dialog);

		initView();

	}

	private LinearLayout mGroupChat;
	private LinearLayout mAddFrd;
	private LinearLayout mFind;
	private LinearLayout mFeedBack;

	private void initView()
	{
		mGroupChat = (LinearLayout) findViewById(R.id.id_groupchat);
		mAddFrd = (LinearLayout) findViewById(R.id.id_addfrd);
		mFind = (LinearLayout) findViewById(R.id.id_find);
		mFeedBack = (LinearLayout) findViewById(R.id.id_feedback);

		mGroupChat.setOnClickListener(this);
		mAddFrd.setOnClickListener(this);
		mFind.setOnClickListener(this);
		mFeedBack.setOnClickListener(this);
	}

	/**
	 * Gets the touches the rows don't consume, so a tap outside them dismisses the menu with no
	 * result.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{

		finish();
		return true;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.id_groupchat:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.id_addfrd:
			// finish only schedules the close, so the next activity is still started from here.
			finish();
			Intent i = new Intent();
			i.setClass(this, UpdatePasswordActivity.class);
			startActivity(i);
			break;
		case R.id.id_find:
		case R.id.id_feedback:
			finish();
			break;
		}

	}
}
