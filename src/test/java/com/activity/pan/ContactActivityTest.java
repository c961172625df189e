/*
 * Exercises the contact list and its detail screen against the server's replies. Contacts are
 * listed sorted by last name, and a tap opens ContactActivityChild with the name, email, picture
 * and extra rows. A phone row starts a call. A contact without picture or extra rows gets the
 * default icon and the NoInformation text. A customer sees only the chosen provider's contacts.
 */
package com.activity.pan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ContactActivityTest extends AppTestBase {

	/**
	 * Clicks a row, checks that the next started activity is ContactActivityChild, and builds that
	 * screen from the very intent the list sent, so the test sees what the extras carry.
	 */
	private Activity child(ListView list, int position) {
		shadowOf(list).performItemClick(position);
		Intent open = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(ContactActivityChild.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(ContactActivityChild.class, open).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void sortedContactsOpenWithPictureExtraRowsAndCallablePhone() throws Exception {
		Activity contacts = Robolectric.buildActivity(ContactActivity.class, signedIn(ContactActivity.class, "PROVIDER", null)).setup().get();
		settle();
		ListView list = (ListView) contacts.findViewById(R.id.contactList);
		assertEquals(3, list.getAdapter().getCount());
		// The three items come as first name then last name, ordered by last name.
		assertEquals("Alain Bernard", list.getAdapter().getItem(0));
		assertEquals("Claire Dubois", list.getAdapter().getItem(1));
		assertEquals("Sophie Martin", list.getAdapter().getItem(2));

		Activity sophie = child(list, 2);
		assertEquals("Martin", text(sophie, R.id.ContactNomChild));
		assertEquals("Sophie", text(sophie, R.id.ContactPrenomChild));
		assertEquals("sophie@cabinet-martin.example", text(sophie, R.id.contactEmailChild));
		// With extra rows present the message view stays empty; the second test shows the
		// NoInformation text when there are none.
		assertEquals("", text(sophie, R.id.contactMessageChild));
		// The served picture is 64 wide and the default icon 48, so the width tells which image
		// was shown.
		assertEquals(64, ((BitmapDrawable) ((ImageView) sophie.findViewById(R.id.contactImageChild)).getDrawable()).getBitmap().getWidth());
		TableLayout extra = (TableLayout) sophie.findViewById(R.id.LinLayContactChild);
		assertEquals(2, extra.getChildCount());
		TableRow phone = (TableRow) extra.getChildAt(0);
		// Each extra row is a TableRow holding the label, written with " : " after it, and then
		// the value.
		assertEquals("Téléphone : ", ((TextView) phone.getChildAt(0)).getText().toString());
		assertEquals("Associée", ((TextView) ((TableRow) extra.getChildAt(1)).getChildAt(1)).getText().toString());

		phone.getChildAt(1).performClick();
		Intent call = shadowOf(sophie).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel://0102030405"), call.getData());
	}

	@Test
	public void aContactWithoutPictureOrExtraShowsTheIconAndNoInformation() throws Exception {
		Activity contacts = Robolectric.buildActivity(ContactActivity.class, signedIn(ContactActivity.class, "PROVIDER", null)).setup().get();
		settle();
		Activity alain = child((ListView) contacts.findViewById(R.id.contactList), 0);
		assertEquals(alain.getString(R.string.NoInformation), text(alain, R.id.contactMessageChild));
		assertEquals(0, ((TableLayout) alain.findViewById(R.id.LinLayContactChild)).getChildCount());
		assertEquals(48, ((BitmapDrawable) ((ImageView) alain.findViewById(R.id.contactImageChild)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void customerSeesTheContactsOfTheChosenProvider() throws Exception {
		Activity contacts = Robolectric.buildActivity(ContactActivity.class, signedIn(ContactActivity.class, "CUSTOMER", "2")).setup().get();
		settle();
		ListView list = (ListView) contacts.findViewById(R.id.contactList);
		// Provider "2" has a single contact, against three in the provider account's own list.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Paul Durand", list.getAdapter().getItem(0));
	}
}
