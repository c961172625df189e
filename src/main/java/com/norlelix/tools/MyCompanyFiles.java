/*
 * Application subclass that, at startup, keeps a static base context and builds one Volley request
 * queue plus an image loader backed by a bitmap LRU cache, which the rest of the app shares
 * through the getters.
 */
package com.norlelix.tools;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class MyCompanyFiles extends Application {

	/**
	 * Null until onCreate runs.
	 */
	private static Context context;
	private RequestQueue _volleyRequestQueue;
	private ImageLoader _volleyImageLoader;

	@Override public void onCreate() {
		super.onCreate();
		MyCompanyFiles.context = getBaseContext();
		_volleyRequestQueue = Volley.newRequestQueue(this.getApplicationContext());
		_volleyImageLoader = new ImageLoader(_volleyRequestQueue, new BitmapLruCache());
		_volleyRequestQueue.start();
	}

	public static Context getMCFContext() {
		return MyCompanyFiles.context;
	}
	
	public RequestQueue getVolleyRequestQueue() {
		return this._volleyRequestQueue;
	}
	
	public ImageLoader getVolleyImageLoader() {
		return this._volleyImageLoader;
	}
	
	@Override public void onTerminate() {
		_volleyRequestQueue.stop();
		super.onTerminate();
	}
}
