/*
 * Builds the menu for a provider and for a customer. It checks the registration id the menu stores
 * and the notification choices it posts once settled. It also checks that each button passes the
 * sign-in extras on to its screen.
 */
package com.activity.pan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MenuActivityTest extends AppTestBase {

	@Test
	public void providerMenuKeepsTheRegistrationIdAndSendsTheChoices() throws Exception {
		Activity menu = Robolectric.buildActivity(MenuActivity.class, signedIn(MenuActivity.class, "PROVIDER", null)).setup().get();
		// Nothing is posted during setup; the choices arrive only after settle() runs the pending
		// work.
		assertTrue(standIn.notifications().isEmpty());
		settle();

		// The menu copies the GCM registration id into dataAppFile under RegId, and the two must
		// match.
		String regId = menu.getSharedPreferences("dataAppFile", Context.MODE_PRIVATE).getString("RegId", "");
		assertFalse(regId.isEmpty());
		assertEquals(GCMRegistrar.getRegistrationId(menu), regId);
		assertEquals(1, standIn.notifications().size());
		JsonObject sent = standIn.notifications().get(0);
		assertEquals(regId, sent.get("token").getAsString());
		// The server adds accountId from the key's account, so this value tells which account sent
		// the choices.
		assertEquals(1, sent.get("accountId").getAsInt());
		assertEquals("true", sent.get("notifyDownload").getAsString());
		assertEquals("true", sent.get("notifyNews").getAsString());
		assertEquals("true", sent.get("notifyUpload").getAsString());
	}

	@Test
	public void customerMenuSendsTheChoicesForTheProviderAndItsButtonsOpenEachScreen() throws Exception {
		Intent signedIn = signedIn(MenuActivity.class, "CUSTOMER", "1");
		Activity menu = Robolectric.buildActivity(MenuActivity.class, signedIn).setup().get();
		settle();
		JsonObject sent = standIn.notifications().get(0);
		assertEquals(3, sent.get("accountId").getAsInt());
		assertEquals("1", sent.get("providerId").getAsString());

		// buttons and screens are parallel arrays: the i-th button must open the i-th screen, and
		// only the files button adds folderID.
		int[] buttons = {R.id.actuality, R.id.activity, R.id.files, R.id.contacts, R.id.settings};
		Class<?>[] screens = {ListNewsActivity.class, ActivityActivity.class, FilesActivity.class,
				ContactActivity.class, SettingsActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals("CUSTOMER", next.getStringExtra("type"));
			assertEquals(signedIn.getStringExtra("connectData"), next.getStringExtra("connectData"));
			assertEquals("1", next.getStringExtra("providerID"));
			assertEquals(buttons[i] == R.id.files, next.hasExtra("folderID"));
		}

		// Disconnecting finishes the menu itself. Its effect on the provider list is checked in
		// SelectProviderActivityTest.
		menu.findViewById(R.id.disconnecting).performClick();
		assertTrue(menu.isFinishing());
	}
}
