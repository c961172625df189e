/*
 * Signs in from the activity named by the launcher intent, typing email and password and pressing
 * the provider or customer button. It checks where each account lands, the message shown when
 * signing in fails, and the remembered credentials on the next start.
 */
package com.activity.pan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;
import com.norlelix.ws.v1.WSConnection;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginActivityTest extends AppTestBase {

	/**
	 * Also asserts that the manifest's launcher is LoginActivity, so every test here starts where
	 * the app does.
	 */
	private Activity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.activity.pan");
		assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
	}

	/**
	 * Returns the intent of the next screen, or null when the app stays. The check before settle()
	 * shows that the click itself starts nothing; the next screen only appears once the pending
	 * work has run.
	 */
	private Intent signIn(Activity login, String email, String password, int button) {
		((EditText) login.findViewById(R.id.email)).setText(email);
		((EditText) login.findViewById(R.id.mdp)).setText(password);
		login.findViewById(button).performClick();
		assertNull(shadowOf(login).getNextStartedActivity());
		settle();
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void providerOpensTheMenuAndCustomerTheProviderList() {
		Intent menu = signIn(launch(), PROVIDER_EMAIL, PROVIDER_PASSWORD, R.id.connectionProvider);
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals("PROVIDER", menu.getStringExtra("type"));
		// connectData carries the WSConnection as JSON, from which the next screen reads the user
		// key.
		assertNotNull(new Gson().fromJson(menu.getStringExtra("connectData"), WSConnection.class).getUserKey());

		Intent providers = signIn(launch(), CUSTOMER_EMAIL, CUSTOMER_PASSWORD, R.id.connectionCustomer);
		assertEquals(SelectProviderActivity.class.getName(), providers.getComponent().getClassName());
		assertEquals("CUSTOMER", providers.getStringExtra("type"));
	}

	@Test
	public void emptyFieldOrRefusedCredentialsShowAMessageAndStay() {
		Activity login = launch();
		// An empty password gives the PopUpLogMail message and no next screen.
		assertNull(signIn(login, PROVIDER_EMAIL, "", R.id.connectionProvider));
		assertEquals(login.getString(R.string.PopUpLogMail),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// A customer's credentials are refused at the provider button.
		assertNull(signIn(login, CUSTOMER_EMAIL, CUSTOMER_PASSWORD, R.id.connectionProvider));
		// The same activity is reused, so the latest dialog now belongs to this second attempt,
		// and its message differs from the empty-field one.
		assertEquals(login.getString(R.string.PopUpLog),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void rememberedCredentialsFillTheNextStart() {
		Activity login = launch();
		((CheckBox) login.findViewById(R.id.remember)).setChecked(true);
		signIn(login, PROVIDER_EMAIL, PROVIDER_PASSWORD, R.id.connectionProvider);

		// A fresh LoginActivity reads back what the checked remember box stored after the
		// successful provider sign-in.
		Activity next = launch();
		assertTrue(((CheckBox) next.findViewById(R.id.remember)).isChecked());
		assertEquals(PROVIDER_EMAIL, ((EditText) next.findViewById(R.id.email)).getText().toString());
		assertEquals(PROVIDER_PASSWORD, ((EditText) next.findViewById(R.id.mdp)).getText().toString());
	}
}
