/*
 * Working replacement for the multi-image-selector library's picker screen (not served on Maven
 * Central): a grid of the device's pictures (MediaStore) with an optional camera cell. Extras:
 * show_camera, max_select_count, select_count_mode (0 single, 1 multi), default_list; the result
 * carries the chosen file paths as select_result.
 */
package me.nereo.multi_image_selector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import me.nereo.multi_image_selector.utils.FileUtils;

/**
 * Lists MediaStore image paths, newest first, in a three-column grid, with an optional camera cell
 * at position 0. The adapter returns null for that cell, and both getView and the click handler
 * treat null as the camera. In single mode a tap finishes at once with that one path. In multi
 * mode taps toggle the path in selected, up to max, and the done button returns the list. A
 * successful camera shot returns only the new photo's path. A cancelled shot deletes the empty
 * file.
 */
public class MultiImageSelectorActivity extends Activity {
	private static final String EXTRA_RESULT = "select_result";
	private static final int REQUEST_CAMERA = 100;

	private final ArrayList<String> images = new ArrayList<String>();
	private ArrayList<String> selected = new ArrayList<String>();
	private boolean showCamera;
	private int max;
	private boolean multi;
	private File tmpFile;
	private Button done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		showCamera = in.getBooleanExtra("show_camera", true);
		max = in.getIntExtra("max_select_count", 9);
		multi = in.getIntExtra("select_count_mode", 1) == 1;
		ArrayList<String> def = in.getStringArrayListExtra("default_list");
		if (def != null) {
			selected = new ArrayList<String>(def);
		}
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (c != null) {
			while (c.moveToNext()) {
				images.add(c.getString(0));
			}
			c.close();
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		TextView title = new TextView(this);
		title.setText("选择图片");
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		done = new Button(this);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWith(selected);
			}
		});
		done.setVisibility(multi ? View.VISIBLE : View.GONE);
		bar.addView(done);
		root.addView(bar);
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		final BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return images.size() + (showCamera ? 1 : 0);
			}

			@Override
			public String getItem(int position) {
				return showCamera ? (position == 0 ? null : images.get(position - 1)) : images.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				String path = getItem(position);
				if (path == null) {
					TextView t = new TextView(MultiImageSelectorActivity.this);
					t.setText("拍照");
					t.setGravity(Gravity.CENTER);
					t.setMinHeight(200);
					return t;
				}
				ImageView iv = new ImageView(MultiImageSelectorActivity.this);
				iv.setPadding(6, 6, 6, 6);
				iv.setBackgroundColor(selected.contains(path) ? Color.RED : Color.TRANSPARENT);
				Picasso.with(MultiImageSelectorActivity.this).load(new File(path)).resize(200, 200).centerCrop().into(iv);
				return iv;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = (String) adapter.getItem(position);
				if (path == null) {
					openCamera();
				} else if (!multi) {
					ArrayList<String> one = new ArrayList<String>();
					one.add(path);
					finishWith(one);
				} else if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() >= max) {
					Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
				} else {
					selected.add(path);
				}
				updateDone();
				adapter.notifyDataSetChanged();
			}
		});
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		updateDone();
	}

	private void updateDone() {
		done.setText("完成(" + selected.size() + "/" + max + ")");
		done.setEnabled(!selected.isEmpty());
	}

	private void openCamera() {
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (camera.resolveActivity(getPackageManager()) == null) {
			Toast.makeText(this, "没有系统相机", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			tmpFile = FileUtils.createImageFile();
		} catch (IOException e) {
			Toast.makeText(this, "无法创建图片文件", Toast.LENGTH_SHORT).show();
			return;
		}
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));
		startActivityForResult(camera, REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA) {
			if (resultCode == RESULT_OK && tmpFile != null) {
				ArrayList<String> one = new ArrayList<String>();
				one.add(tmpFile.getAbsolutePath());
				finishWith(one);
			} else if (tmpFile != null) {
				tmpFile.delete();
			}
		}
	}

	private void finishWith(ArrayList<String> paths) {
		Intent data = new Intent();
		data.putStringArrayListExtra(EXTRA_RESULT, paths);
		setResult(RESULT_OK, data);
		finish();
	}
}
