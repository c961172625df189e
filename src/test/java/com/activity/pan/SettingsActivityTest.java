/*
 * Opens settings for a provider with a stored registration id, turns one switch off and saves. It
 * then checks the stored choice, the posted choices and the confirmation dialog, and that a new
 * opening shows the saved state.
 */
package com.activity.pan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsActivityTest extends AppTestBase {

	@Test
	public void saveStoresAndSendsTheChoicesThatTheNextOpeningShows() throws Exception {
		Intent intent = signedIn(SettingsActivity.class, "PROVIDER", null);
		// RegId is written before the activity is built, so the saved choices carry it as token.
		RuntimeEnvironment.getApplication().getSharedPreferences("dataAppFile", Context.MODE_PRIVATE).edit()
				.putString("RegId", "reg-42").commit();
		Activity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		Switch download = (Switch) settings.findViewById(R.id.DownloadSettingsSwitch);
		// All three switches start on when nothing has been saved yet.
		assertTrue(download.isChecked());
		assertTrue(((Switch) settings.findViewById(R.id.UploadSettingsSwitch)).isChecked());
		assertTrue(((Switch) settings.findViewById(R.id.NewsSettingsSwitch)).isChecked());

		download.setChecked(false);
		settings.findViewById(R.id.SaveSettings).performClick();
		// The choices go to the web service from a background task, not from the UI thread.
		assertTrue(standIn.notifications().isEmpty());
		settle();

		// The switch state is kept in dataAppFile as the boolean Download. It is read here with
		// default true, so only a stored false passes.
		assertFalse(settings.getSharedPreferences("dataAppFile", Context.MODE_PRIVATE).getBoolean("Download", true));
		JsonObject sent = standIn.notifications().get(0);
		assertEquals("reg-42", sent.get("token").getAsString());
		// Choices are posted as the strings "true" and "false", not as JSON booleans.
		assertEquals("false", sent.get("notifyDownload").getAsString());
		assertEquals("true", sent.get("notifyUpload").getAsString());
		assertEquals(settings.getString(R.string.PopUpSettings),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		Activity again = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		assertFalse(((Switch) again.findViewById(R.id.DownloadSettingsSwitch)).isChecked());
		assertTrue(((Switch) again.findViewById(R.id.NewsSettingsSwitch)).isChecked());
	}
}
