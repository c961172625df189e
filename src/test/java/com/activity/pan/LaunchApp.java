/*
 * Finds the launcher activity through the package manager's launch intent rather than a fixed
 * class. It builds that activity with Robolectric up to visible, then draws its decor view into a
 * bitmap and saves the bitmap as PNG.
 */
package com.activity.pan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start, not a test (its name keeps it out of the plain test run): with the web-service
 * stand-in running, opens the activity that the manifest names as launcher, as the host does, and
 * writes a screenshot of it to target/launcher.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.activity.pan");
		Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		// visible() attaches and lays out the window. Without it the decor view keeps zero width
		// and height, and Bitmap.createBitmap throws for a zero size.
		Activity activity = Robolectric.buildActivity(screen, launcher).setup().visible().get();

		View window = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		// The relative path resolves against the working directory, so a target folder must
		// already exist there, or FileOutputStream throws.
		try (OutputStream out = new FileOutputStream("target/launcher.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Opened " + screen.getName() + "; screenshot in target/launcher.png");
	}
}
