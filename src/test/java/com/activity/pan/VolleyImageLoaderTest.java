/*
 * Loads an image from the standIn server through the application's shared Volley ImageLoader. It
 * then stops the server and asks again, to show that the second request is answered from the
 * loader's cache.
 */
package com.activity.pan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.norlelix.tools.MyCompanyFiles;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class VolleyImageLoaderTest extends AppTestBase {

	@Test
	public void theImageLoaderLoadsAnImageOfTheServiceThenKeepsIt() throws Exception {
		MyCompanyFiles app = (MyCompanyFiles) RuntimeEnvironment.getApplication();
		final Bitmap[] loaded = new Bitmap[1];
		ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				loaded[0] = response.getBitmap();
			}

			public void onErrorResponse(VolleyError error) {
				fail(error.toString());
			}
		};
		String url = standIn.url() + "/content/news.png";
		app.getVolleyImageLoader().get(url, listener);
		// Volley delivers its responses on the main looper. The loop therefore sleeps and idles
		// that looper until the listener stores a bitmap or ten seconds pass.
		for (long deadline = System.currentTimeMillis() + 10000; loaded[0] == null && System.currentTimeMillis() < deadline; ) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals(64, loaded[0].getWidth());

		standIn.stop();
		// With the server stopped, a bitmap returned at once by get() must come from the loader's
		// cache.
		assertNotNull(app.getVolleyImageLoader().get(url, listener).getBitmap());
	}
}
