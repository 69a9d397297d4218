/*
 * Working replacement for the multi-image-selector library's FileUtils (not served on Maven
 * Central): makes the file the system camera writes a new photo into.
 */
package me.nereo.multi_image_selector.utils;

import java.io.File;
import java.io.IOException;

import android.os.Environment;

public class FileUtils {

	/** A new empty JPEG file in the camera folder, named after the current time. */
	public static File createImageFile() throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		File f = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		f.createNewFile();
		return f;
	}
}
