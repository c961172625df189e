/*
 * Base of the screen tests. Before each test it starts a WebServiceStandIn, sets ws.url to its
 * address and routes AsyncTasks to a paused executor. After each test it stops the server, the
 * executor and the application's Volley queue. Tests then advance the work themselves with settle,
 * and build screen intents with signedIn.
 */
package com.activity.pan;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.norlelix.tools.MyCompanyFiles;
import com.norlelix.ws.v1.WebService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.WebServiceStandIn;

/**
 * Each test gets its own web-service stand-in, which WebService is pointed at, and AsyncTasks
 * that run when the test calls settle().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static final String PROVIDER_EMAIL = "sophie@cabinet-martin.example", PROVIDER_PASSWORD = "martin-2026";
	static final String CUSTOMER_EMAIL = "lea@boulangerie-roux.example", CUSTOMER_PASSWORD = "roux-2026";

	protected WebServiceStandIn standIn;
	protected PausedExecutorService background;

	@Before
	public void startStandIn() throws Exception {
		standIn = new WebServiceStandIn();
		System.setProperty("ws.url", standIn.url());
		background = new PausedExecutorService();
		// Tasks queue here instead of running, so a screen's fetch waits until the test calls
		// settle.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void stopStandIn() {
		standIn.stop();
		// shutdownNow drops any tasks a test left unrun.
		background.shutdownNow();
		((MyCompanyFiles) RuntimeEnvironment.getApplication()).getVolleyRequestQueue().stop();
	}

	/** Runs the pending AsyncTasks, then what they posted to the UI thread. */
	protected void settle() {
		// The order matters: background work posts its onPostExecute to the main looper, and idle
		// then runs those posts.
		background.runAll();
		shadowOf(getMainLooper()).idle();
	}

	/** The extras a screen gets from the menu, after a sign-in through WebService. */
	protected Intent signedIn(Class<?> screen, String type, String providerID) throws Exception {
		WebService ws = new WebService();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("type", type);
		// The sign-in runs directly on the test thread, so the connection JSON carries a key
		// issued by this test's server.
		intent.putExtra("connectData", new Gson().toJson(type.equals("PROVIDER")
				? ws.getPConnection(PROVIDER_EMAIL, PROVIDER_PASSWORD)
				: ws.getCConnection(CUSTOMER_EMAIL, CUSTOMER_PASSWORD)));
		// providerID is added only when given, since a provider screen reads none.
		if (providerID != null) {
			intent.putExtra("providerID", providerID);
		}
		return intent;
	}
}
