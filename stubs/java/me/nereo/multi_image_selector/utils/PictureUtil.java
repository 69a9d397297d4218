/*
 * Working replacement for the multi-image-selector library's PictureUtil (not served on Maven
 * Central): deletes a folder of temporary pictures and saves a bitmap to the picture folder.
 */
package me.nereo.multi_image_selector.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

public class PictureUtil {

	/** Deletes every file under the path; the folder itself too when deleteThisPath is true. */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		File file = new File(filePath);
		File[] children = file.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteFolderFile(c.getAbsolutePath(), true);
			}
		}
		if (deleteThisPath || !file.isDirectory()) {
			file.delete();
		}
	}

	/**
	 * Saves the bitmap as name.jpg into the folder dir under external storage (the public
	 * picture folder when dir is empty), tells the media scanner and shows where it went.
	 */
	public static void saveFile(Context context, Bitmap bm, String name, String dir) throws IOException {
		File folder = TextUtils.isEmpty(dir)
				? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				: new File(Environment.getExternalStorageDirectory(), dir);
		if (!folder.exists() && !folder.mkdirs()) {
			throw new IOException("cannot create " + folder);
		}
		File f = new File(folder, name + ".jpg");
		FileOutputStream out = new FileOutputStream(f);
		try {
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			out.close();
		}
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
		Toast.makeText(context, "图片已保存到" + f.getAbsolutePath(), Toast.LENGTH_SHORT).show();
	}
}
