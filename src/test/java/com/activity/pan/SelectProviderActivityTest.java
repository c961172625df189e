/*
 * Opens the customer's provider list, waits for it to fill, and follows a tap into the menu, which
 * is started for a result. The result the menu returns decides whether the list closes too.
 */
package com.activity.pan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

public class SelectProviderActivityTest extends AppTestBase {

	@Test
	public void listsTheCustomersProvidersAndOpensTheMenuOfTheTappedOne() throws Exception {
		Activity select = Robolectric.buildActivity(SelectProviderActivity.class,
				signedIn(SelectProviderActivity.class, "CUSTOMER", null)).setup().get();
		ListView list = (ListView) select.findViewById(R.id.providerList);
		// The providers come from a background task, not from the UI thread.
		assertNull(list.getAdapter());
		settle();
		// Items are provider names in the order the service lists them. The tap on position 1 must
		// carry that provider's id and name.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Cabinet Martin", list.getAdapter().getItem(0));

		shadowOf(list).performItemClick(1);
		// Starting the menu for a result is what lets its disconnect close this list later.
		ShadowActivity.IntentForResult menu = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(MenuActivity.class.getName(), menu.intent.getComponent().getClassName());
		assertEquals("2", menu.intent.getStringExtra("providerID"));
		assertEquals("Fiduciaire Durand", menu.intent.getStringExtra("providerName"));
		assertEquals("CUSTOMER", menu.intent.getStringExtra("type"));
	}

	@Test
	public void disconnectInTheMenuClosesTheProviderListAndUpDoesNot() throws Exception {
		Activity select = Robolectric.buildActivity(SelectProviderActivity.class,
				signedIn(SelectProviderActivity.class, "CUSTOMER", null)).setup().get();
		ListView list = (ListView) select.findViewById(R.id.providerList);
		settle();

		shadowOf(list).performItemClick(0);
		Intent menuIntent = shadowOf(select).getNextStartedActivityForResult().intent;
		Activity menu = Robolectric.buildActivity(MenuActivity.class, menuIntent).setup().get();
		// providerName becomes the menu's action bar title.
		assertEquals("Cabinet Martin", menu.getActionBar().getTitle());
		menu.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(menu.isFinishing());
		// receiveResult passes the finished menu's code and data to the list, as Android would
		// when the menu closes. After Up, that result leaves the list open.
		shadowOf(select).receiveResult(menuIntent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		assertFalse(select.isFinishing());

		// A fresh menu is built for the second path, because the first one is already finishing.
		menu = Robolectric.buildActivity(MenuActivity.class, menuIntent).setup().get();
		menu.findViewById(R.id.disconnecting).performClick();
		// Disconnect sets RESULT_OK, and with that result the list finishes as well.
		assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
		shadowOf(select).receiveResult(menuIntent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		assertTrue(select.isFinishing());
	}
}
