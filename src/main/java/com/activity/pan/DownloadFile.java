/*
 * Copies the bytes at one URL into a file named after the given title, in the app's external
 * downloads folder, and logs success or failure. The constructor only stores its four values.
 * getFile starts a worker thread that opens the URL and streams it through an 8 KB buffer into the
 * file. getFile then blocks its caller until that thread ends, so on return the file is complete
 * or the failure has been logged.
 */
package com.activity.pan;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves one file of the web service in the app's download folder, under its title.
 */
public class DownloadFile {

	private String _url, _source, _title;
	private Context _context;

	/**
	 * @param p_url address the file is fetched from
	 * @param p_source where the file comes from, as the log reports it
	 * @param p_title name the file is saved under
	 */
	public DownloadFile(String p_url, String p_source, String p_title, Context p_context) {
		_url = p_url;
		_source = p_source;
		_title = p_title;
		_context = p_context;
	}

	/**
	 * Runs the download on a worker thread, as the network is not to be used from the UI thread,
	 * and waits for it. A failed download is only logged.
	 */
	public void getFile() throws InterruptedException {
		Thread worker = new Thread(new Runnable() {
			public void run() {
				// FileOutputStream truncates an existing file, so a second download with the same
				// title replaces the first.
				File file = new File(_context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), _title);
				try (InputStream in = new URL(_url).openStream(); OutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[8192];
					// read returns -1 only at end of stream, and n may be below 8192, so only the
					// first n bytes of each read are written.
					for (int n; (n = in.read(buffer)) != -1; ) {
						out.write(buffer, 0, n);
					}
					Log.i("DownloadFile", _source + " saved as " + file);
				} catch (IOException e) {
					Log.w("DownloadFile", "Failed to download " + _url, e);
				}
			}
		});
		worker.start();
		// If the wait is interrupted, InterruptedException reaches the caller while the worker
		// keeps running.
		worker.join();
	}
}
