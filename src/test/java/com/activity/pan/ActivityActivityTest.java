/*
 * Checks the recent-activity screen against the WebServiceStandIn replies. A provider sees eleven
 * entries whose labels and icons follow their action codes. A customer's file entry is downloaded
 * only after the user says yes in the confirmation dialog. Each test builds the screen from
 * signed-in extras, then calls settle so that the fetch and its UI update have run before the list
 * is read.
 */
package com.activity.pan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ActivityActivityTest extends AppTestBase {

	@Test
	public void entriesShowFrenchLabelsAndIcons() throws Exception {
		Activity screen = Robolectric.buildActivity(ActivityActivity.class, signedIn(ActivityActivity.class, "PROVIDER", null)).setup().get();
		settle();
		ListView list = (ListView) screen.findViewById(R.id.activityList);
		// Eleven rows means every entry of the provider's reply was kept.
		assertEquals(11, list.getAdapter().getCount());

		// Labels and icons are compared pairwise by position. The same label can carry different
		// icons, as rows 0 and 9, or rows 2 and 10, show.
		String[] labels = {"Fichier téléchargé", "Fichier déposé", "Dossier créé", "Fichier modifié", "Fichier supprimé",
				"Dossier Déplacé", "Dossier Modifié", "Client créé", "Déplacement du fichier", "Fichier téléchargé", "Dossier créé"};
		int[] icons = {R.drawable.ic_download_green, R.drawable.ic_download, R.drawable.ic_add, R.drawable.ic_edit,
				R.drawable.ic_delete, R.drawable.ic_move, R.drawable.ic_edit, R.drawable.ic_add_red, R.drawable.ic_move,
				R.drawable.ic_download, R.drawable.ic_add_red};
		for (int i = 0; i < labels.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(labels[i], ((TextView) row.findViewById(R.id.listActivityType)).getText().toString());
			// getCreatedFromResId gives the resource the drawable was loaded from, so the icon is
			// checked by id rather than by pixels.
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.listActivityImage)).getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void aFileEntryIsDownloadedOnlyWhenTheUserAgrees() throws Exception {
		Activity screen = Robolectric.buildActivity(ActivityActivity.class, signedIn(ActivityActivity.class, "CUSTOMER", "1")).setup().get();
		settle();
		ListView list = (ListView) screen.findViewById(R.id.activityList);
		assertEquals(9, list.getAdapter().getCount());
		File saved = new File(screen.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "bilan-2025.txt");

		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// Clicking row 2 must open no dialog: the latest dialog must still be the same object as
		// before.
		shadowOf(list).performItemClick(2);
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

		shadowOf(list).performItemClick(0);
		// Saying no and then settling must leave no file behind.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertFalse(saved.exists());

		shadowOf(list).performItemClick(0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Souhaitez-vous télécharger le fichier: \"bilan-2025.txt\" ?", shadowOf(ask).getMessage().toString());
		// After yes and settle, the saved file must exist and its text must equal the content file
		// served for it.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(saved.exists());
		assertEquals(Files.readString(Paths.get("stubs/ws/standin/content/bilan-2025.txt")), Files.readString(saved.toPath()));
	}
}
