/*
 * Downloads an APK on a background thread through DownloadUtils, polling every 100 ms and posting
 * progress to a main-thread Handler that updates a bar and percentage text. When downloaded bytes
 * equal the total size, it returns the directory and file name with result code 2 and finishes.
 * Failures show a timeout toast. Leaving the screen sets cancelled, which stops the polling loop.
 */
package com.melnetix.app.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnetix.app.R;
import com.melnetix.common.utils.DownloadUtils;
import com.melnetix.common.utils.MyToast;

import java.io.File;
import java.io.IOException;

public class DownloadActivity extends Activity {

	private File dir;
	private String fileName;

	/**
	 * Set only by the handler; the worker thread uses its own local variable of the same name.
	 */
	private boolean finished;
	private ProgressBar downloadBar;
	private TextView percentTextView;
	private Activity self;

	/**
	 * The worker thread writes these two counts on each poll, and the handler reads them to
	 * compute progress.
	 */
	private int downloadSize;
	private int fileSize;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Completion is judged by equal byte counts, so it also fires if both counts are
				// equal before any bytes arrive.
				if (downloadSize == fileSize) {
					downloadBar.setProgress(100);
					percentTextView.setText("100%");
					finished = true;

					Intent returnIntent = getIntent();
					Bundle bundle = new Bundle();
					bundle.putString("dir", dir.getPath());
					bundle.putString("fileName", fileName);
					returnIntent.putExtras(bundle);

					self.setResult(2, returnIntent);
					self.finish();
				} else {
					// Multiplying by 1.0 first avoids integer division: 1,500,000 of 6,000,000
					// bytes gives 25, where int division would give 0.
					int percent = Double.valueOf(downloadSize * 1.0 / fileSize * 100).intValue();
					downloadBar.setProgress(percent);
					percentTextView.setText(percent + "%");
				}
			} else if (msg.what == 1) { // error
				MyToast.show(getApplicationContext(), R.string.net_time_out, 0);
			}
		}
	};
	private String downloadUrl = "http://m.mall.example/download/app.apk";
	private volatile boolean cancelled;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title in popup
														// window

		setContentView(R.layout.download);

		this.self = this;
		setFinishOnTouchOutside(false); // forbid outside of popupwindow

		findView();
		download();
	}

	private void download() {
		// The external storage root is used when it is mounted; otherwise the app's private
		// "download" directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { // SD
																						// Card
			dir = Environment.getExternalStorageDirectory();
		} else { // internal storage
			dir = getDir("download", Context.MODE_WORLD_READABLE);
		}

		final DownloadUtils downloadUtils = new DownloadUtils();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					downloadUtils.multiDownload(downloadUrl, dir, 3);
					// Size and name are read only after multiDownload returns, so it must have set
					// them by then.
					fileSize = downloadUtils.getTotalSize();
					fileName = downloadUtils.getFileName();

					boolean finished = false;
					// Each pass posts message 0 so the bar refreshes; the loop ends when
					// DownloadUtils reports finished or the activity is destroyed.
					while (!finished && !cancelled) {
						finished = downloadUtils.isFinished();
						downloadSize = downloadUtils.getDownloadSize();
						handler.sendEmptyMessage(0);
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// A segment that failed leaves the count short of the size once all have ended.
					if (!cancelled && downloadSize != fileSize) {
						handler.sendEmptyMessage(1);
					}

				} catch (IOException e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	private void findView() {
		downloadBar = (ProgressBar) findViewById(R.id.download_bar);
		percentTextView = (TextView) findViewById(R.id.download_percent);
	}

	/**
	 * The View parameter matches the signature an android:onClick handler needs. Finishing leads
	 * to onDestroy, which stops the worker's loop.
	 */
	public void cancelDownload(View view) {
		self.finish();
	}

	@Override
	protected void onDestroy() {
		// The worker sees the volatile flag at its next check, and clearing queued messages keeps
		// the handler from touching views after destroy.
		cancelled = true;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
