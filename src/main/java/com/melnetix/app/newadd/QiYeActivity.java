/*
 * Shows an about screen with three rows that each open a detail activity, plus an intro video
 * streamed from a remote URI. A poster bitmap is set as the VideoView background. Its alpha is 0
 * while playing and 255 when playback ends or fails, driven by the flags iscom (prepared) and
 * iserror. Playback starts when the view gains focus, or on touch once prepared, and pauses when
 * focus leaves. The header back button and the back key both call setHomeTab on the parent, so the
 * activity must run inside a MainActivity.
 */
package com.melnetix.app.newadd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.melnetix.app.MainActivity;
import com.melnetix.app.R;
import com.melnetix.app.quanquanle.util.Utils;

public class QiYeActivity extends Activity implements OnClickListener {
	private LinearLayout ll_1, ll_2, ll_3;
	Activity self;

	VideoView videoView1;
	/**
	 * Set true once the player has prepared and false after an error; a touch restarts playback
	 * only while it is true.
	 */
	private boolean iscom = false;
	Bitmap videoBgBitmap;
	private boolean iserror = false;
	/**
	 * Public static flag read by the touch and prepared callbacks; within this class it is only
	 * ever assigned false.
	 */
	public static boolean isonresume = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_about_all);
		self = QiYeActivity.this;
		initNavView();
		initView();
		initLister();
	}

	private void initLister() {
		ll_1.setOnClickListener(this);
		ll_2.setOnClickListener(this);
		ll_3.setOnClickListener(this);

		// MediaController supplies the play and seek controls for this streamed URI.
		Uri uri = Uri.parse("http://www.company.example/vedio/intro.mp4");

		videoView1.setMediaController(new MediaController(this));
		videoView1.setVideoURI(uri);

		videoView1.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					isonresume = false;
					// The poster is hidden only when the last load did not fail, so after an error
					// it stays visible.
					if (!iserror)
						videoView1.getBackground().setAlpha(0);
					videoView1.start();
				} else {
					if (videoView1.isPlaying())
						videoView1.pause();
				}
			}
		});

		// Returns false so the touch still reaches the VideoView's own handling, which toggles the
		// MediaController.
		videoView1.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!iserror)
					videoView1.getBackground().setAlpha(0);

				if (!isonresume) {
					if (!videoView1.isPlaying()) {
						// A touch restarts playback only after preparation, so tapping before the
						// stream loads does nothing beyond hiding the poster.
						if (iscom) {
							videoView1.start();
						}
					}
				}
				return false;
			}
		});

		videoBgBitmap = Utils.readBitMap(getApplicationContext(), R.drawable.video_bg);
		videoView1.setBackgroundDrawable(new BitmapDrawable(videoBgBitmap));
		// Alpha 0 keeps the poster hidden at first; the completion and error callbacks later raise
		// it to 255.
		videoView1.getBackground().setAlpha(0);

		videoView1.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer arg0) {
				Log.i("vv", "setOnPreparedListener");
				iserror = false;
				iscom = true;
				// The poster is raised here only while isonresume is true; the flag is then
				// cleared either way.
				if (isonresume) {
					videoView1.getBackground().setAlpha(255);
				}
				isonresume = false;
			}
		});

		videoView1.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				Log.i("vv", "OnCompletionListener");
				videoView1.getBackground().setAlpha(255);
			}
		});

		videoView1.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.i("vv", "setOnErrorListener");
				iscom = false;
				iserror = true;
				videoView1.getBackground().setAlpha(255);
				// Returning false lets VideoView run its default error handling after the poster
				// is shown.
				return false;
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		ll_1 = (LinearLayout) findViewById(R.id.ll_1);
		ll_2 = (LinearLayout) findViewById(R.id.ll_2);
		ll_3 = (LinearLayout) findViewById(R.id.ll_3);

		videoView1 = (VideoView) findViewById(R.id.videoView1);

		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// The video height is 60% of the screen width. For example, a 1080-pixel-wide display
		// gives a view 648 pixels tall, spanning the full width.
		width = (int) (width * 0.6);
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
		// The top margin of 10 is in pixels, not dp.
		l.setMargins(0, 10, 0, 0);
		videoView1.setLayoutParams(l);
	}

	private void initNavView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.nav_r);
		LinearLayout nav_back = (LinearLayout) findViewById(R.id.btnback);
		TextView nav_text = (TextView) findViewById(R.id.qql_head_min_content);
		Button nav_hom = (Button) findViewById(R.id.btnnext);
		nav_text.setText("企业文化");
		nav_hom.setVisibility(View.GONE);
		nav_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((MainActivity) getParent()).setHomeTab();
			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoView1 != null) {
			videoView1.stopPlayback();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the key-down of BACK is consumed and redirected to the home tab; other keys go to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			((MainActivity) getParent()).setHomeTab();
			flag = true;
		}
		else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View arg0) {
		// Each of the three rows opens its own activity; other ids are ignored.
		switch (arg0.getId()) {
		case R.id.ll_1:
			initHelper(XLJJActivity.class);

			break;
		case R.id.ll_2:
			initHelper(QYWHActivity.class);
			break;
		case R.id.ll_3:
			initHelper(SDSXActivity.class);
			break;

		default:
			break;
		}
	}

	/**
	 * Starts the given activity on top of this one without finishing it.
	 */
	private void initHelper(Class activity) {
		Intent i = new Intent();
		i.setClass(self, activity);
		startActivity(i);
	}
}
