/*
 * Downloads and decodes one image into a Bitmap held by the object. downloadImage does the fetch
 * on a worker thread and waits for it, and getImage then returns the result.
 */
package com.activity.pan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches one image. getImage() gives null before downloadImage(), for an empty address, or when
 * the fetch failed.
 */
public class ImageDownloader {

	private String _url;
	private Bitmap _image;

	public ImageDownloader(String p_url) {
		_url = p_url;
	}

	/**
	 * Fetches the image on a worker thread, as the network is not to be used from the UI thread,
	 * and waits for it.
	 */
	public void downloadImage() {
		if (_url == null || _url.equals("")) {
			return;
		}
		Thread worker = new Thread(new Runnable() {
			public void run() {
				try (InputStream in = new URL(_url).openStream()) {
					// decodeStream gives null for data it cannot decode, so a reply that is not an
					// image also leaves getImage null.
					_image = BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					Log.w("ImageDownloader", "Failed to download " + _url, e);
				}
			}
		});
		worker.start();
		try {
			worker.join();
		} catch (InterruptedException e) {
			// An interrupted wait returns early with the thread's interrupt flag set again, and
			// the image may still be unset.
			Thread.currentThread().interrupt();
		}
	}

	public Bitmap getImage() {
		return _image;
	}
}
