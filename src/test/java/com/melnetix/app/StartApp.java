/*
 * Starts Backend and drives MainActivity through its whole setup. It then walks the decor view to
 * print each visible, non-empty text, and draws the same view into a bitmap saved as
 * target/start.png.
 */
package com.melnetix.app;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The program's start (README): runs the manifest's launcher in Robolectric against the backend
 * stand-in, prints the first screen's visible texts and writes it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Backend.start();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Backend.waitFor(() -> true);
		View root = main.getWindow().getDecorView();
		System.out.println("== screen texts ==");
		printTexts(root);
		// The bitmap takes the decor view's size, which setup has already measured and laid out.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality of 100 has no effect on the file.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screen written to " + png.getAbsolutePath() + " ==");
	}

	private static void printTexts(View v) {
		// isShown also checks ancestors, so a hidden container prunes its whole subtree; the walk
		// is depth-first in child order.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
