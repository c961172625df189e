/*
 * Drives FilesActivity through the server's folder tree. A provider opens the top folder, follows
 * a folder row into a child screen built from the sent intent, and downloads a file whose saved
 * text must equal the served one. A customer with provider 1 sees its own folders and carries the
 * provider id down. open builds a screen and settles its fetch; rows reads the names the adapter
 * shows.
 */
package com.activity.pan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilesActivityTest extends AppTestBase {

	private ListView open(Intent intent) {
		Activity files = Robolectric.buildActivity(FilesActivity.class, intent).setup().get();
		settle();
		return (ListView) files.findViewById(R.id.filesList);
	}

	/**
	 * Each row's listFolderName text is read through getView, so the check covers what the row
	 * shows and not only the adapter's data.
	 */
	private static List<String> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.listFolderName)).getText().toString());
		}
		return rows;
	}

	@Test
	public void providerBrowsesFoldersAndDownloadsAFile() throws Exception {
		Intent top = signedIn(FilesActivity.class, "PROVIDER", null).putExtra("folderID", 0);
		ListView list = open(top);
		// The folders come before the single file, in the order loadListFiles adds them.
		assertEquals(Arrays.asList("Comptabilité", "Juridique", "Paie", "lisez-moi.txt"), rows(list));

		shadowOf(list).performItemClick(0);
		Intent folder = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(FilesActivity.class.getName(), folder.getComponent().getClassName());
		// The first folder's id must be passed on; the -1 default makes a missing extra fail.
		assertEquals(10, folder.getIntExtra("folderID", -1));
		assertEquals("PROVIDER", folder.getStringExtra("type"));
		assertEquals(top.getStringExtra("connectData"), folder.getStringExtra("connectData"));

		list = open(folder);
		assertEquals(Arrays.asList("Bilans", "facture-042.txt"), rows(list));
		// Row 1 comes after the single folder, so it is the file row and asks for confirmation.
		shadowOf(list).performItemClick(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		File saved = new File(list.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "facture-042.txt");
		assertTrue(saved.exists());
		assertEquals(Files.readString(Paths.get("stubs/ws/standin/content/facture-042.txt")), Files.readString(saved.toPath()));
	}

	@Test
	public void customerSeesItsOwnFoldersOfTheChosenProvider() throws Exception {
		ListView list = open(signedIn(FilesActivity.class, "CUSTOMER", "1").putExtra("folderID", 0));
		assertEquals(Arrays.asList("Comptabilité", "Juridique", "lisez-moi.txt"), rows(list));

		// Row 1 is the second folder; its id and the customer's provider id must both travel in
		// the intent.
		shadowOf(list).performItemClick(1);
		Intent folder = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(12, folder.getIntExtra("folderID", -1));
		assertEquals("1", folder.getStringExtra("providerID"));
		// The child screen built from that intent lists that folder's own content.
		assertEquals(Arrays.asList("statuts.txt"), rows(open(folder)));
	}
}
