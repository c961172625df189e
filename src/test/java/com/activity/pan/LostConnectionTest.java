/*
 * Checks that a screen whose web-service call fails starts LoginActivity again, whether the user
 * key was revoked or the server was stopped.
 */
package com.activity.pan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.norlelix.ws.v1.WSConnection;
import com.norlelix.ws.v1.WebService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LostConnectionTest extends AppTestBase {

	private void assertBackToSignIn() {
		// The intent is read from the application, not the activity. It must carry
		// FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a
		// non-activity context.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void aRefusedKeySendsTheUserBackToSignIn() throws Exception {
		Intent intent = signedIn(ActivityActivity.class, "PROVIDER", null);
		// Revokes the key before the screen exists, so the screen's first call with that key gets
		// an empty answer.
		new WebService().getPDeconnection(new Gson().fromJson(intent.getStringExtra("connectData"), WSConnection.class).getUserKey());

		Robolectric.buildActivity(ActivityActivity.class, intent).setup();
		settle();
		assertBackToSignIn();
	}

	@Test
	public void aServiceThatIsDownSendsTheUserBackToSignIn() throws Exception {
		Intent intent = signedIn(ContactActivity.class, "CUSTOMER", "1");
		standIn.stop();

		Robolectric.buildActivity(ContactActivity.class, intent).setup();
		settle();
		assertBackToSignIn();
	}
}
