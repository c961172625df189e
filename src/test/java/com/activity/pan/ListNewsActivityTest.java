/*
 * Opens the news list as a signed-in provider and as a customer who chose provider 2, and uses
 * settle() to let the list fill. It then checks the shortened rows the adapter builds and the
 * whole item that the child screen shows after a tap.
 */
package com.activity.pan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ListNewsActivityTest extends AppTestBase {

	/**
	 * Reads the text of the TextView with that id inside view. A wrong id gives a
	 * NullPointerException, and a view that is not a TextView gives a ClassCastException.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void providerNewsAreListedCutAndOpenWhole() throws Exception {
		Activity news = Robolectric.buildActivity(ListNewsActivity.class, signedIn(ListNewsActivity.class, "PROVIDER", null)).setup().get();
		settle();
		ListView list = (ListView) news.findViewById(R.id.newsList);
		assertEquals(3, list.getAdapter().getCount());

		View row = list.getAdapter().getView(0, null, list);
		// Rows show shortened text, each ending in "...", and the full strings reappear in the
		// child screen below.
		assertEquals("Nouvelle loi de finances ...", text(row, R.id.listNewsTitle));
		assertEquals("12/12/2026", text(row, R.id.listNewsDate));
		assertEquals("La loi de finances modifie le barème de l'impôt sur le revenu et le plaf...", text(row, R.id.listNewsContent));
		assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.listNewsImage)).getDrawable()).getBitmap());
		// The second item has no image, yet its row still holds a BitmapDrawable; only the bitmap
		// inside it is null.
		assertNull(((BitmapDrawable) ((ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.listNewsImage)).getDrawable()).getBitmap());

		// The tap only records an intent for the child screen. Robolectric does not launch started
		// activities, so that intent is built into ListNewsActivityChild by hand.
		shadowOf(list).performItemClick(0);
		Intent open = shadowOf(news).getNextStartedActivity();
		assertEquals(ListNewsActivityChild.class.getName(), open.getComponent().getClassName());
		Activity child = Robolectric.buildActivity(ListNewsActivityChild.class, open).setup().get();
		View whole = child.getWindow().getDecorView();
		assertEquals("Nouvelle loi de finances : ce qui change", text(whole, R.id.listNewsTitleChild));
		assertEquals("12/12/2026", text(whole, R.id.listNewsDateChild));
		assertEquals("La loi de finances modifie le barème de l'impôt sur le revenu et le plafond des dons.\n\n"
				+ "Prenez rendez-vous avec votre conseiller.", text(whole, R.id.listNewsContentChild).trim());
		assertNotNull(((ImageView) child.findViewById(R.id.listNewsImageChild)).getDrawable());
	}

	@Test
	public void customerSeesTheNewsOfTheChosenProvider() throws Exception {
		Activity news = Robolectric.buildActivity(ListNewsActivity.class, signedIn(ListNewsActivity.class, "CUSTOMER", "2")).setup().get();
		settle();
		ListView list = (ListView) news.findViewById(R.id.newsList);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Bienvenue", text(list.getAdapter().getView(0, null, list), R.id.listNewsTitle));
	}
}
