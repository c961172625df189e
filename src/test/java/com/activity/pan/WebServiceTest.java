/*
 * Calls WebService directly against the standIn server, signing in as a provider or a customer. It
 * checks revision strings, key revocation and folder listings, all of which come from the server's
 * data file.
 */
package com.activity.pan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.norlelix.ws.v1.FolderDataPackage;
import com.norlelix.ws.v1.FolderDataPackageBis;
import com.norlelix.ws.v1.WebService;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The WebService calls that no screen makes. */
public class WebServiceTest extends AppTestBase {

	private WebService ws;

	/**
	 * A new WebService is made for each test, and each test signs in for its own keys.
	 */
	@Before
	public void createWebService() {
		ws = new WebService();
	}

	private static List<String> names(List<FolderDataPackage.Element> elements) {
		List<String> names = new ArrayList<>();
		for (FolderDataPackage.Element element : elements) {
			names.add(element.getName());
		}
		return names;
	}

	@Test
	public void lastVersionsAreTheServicesRevisions() throws Exception {
		assertEquals("4.2.0", ws.getPLastVersion());
		assertEquals("4.1.3", ws.getCLastVersion());
	}

	@Test
	public void guidGivesAKeyOfItsAccountAndDeconnectionRevokesIt() throws Exception {
		// The server compares guids exactly, so the spaces around this one must be dropped on the
		// client side for the sign-in to succeed.
		String provider = ws.getConnectionGuid(" 7d3c9a10-5b2e-4f61-8c47-1e0a9b6d2f01 ", "reg-1").getUserKey();
		assertEquals("Sophie", ws.getPContact(provider).get(2).getFirstname());
		assertEquals("Déconnexion réussie", ws.getPDeconnection(provider));
		// After deconnection the key is gone, so the next call gets an empty body and WebService
		// gives null.
		assertNull(ws.getPActivity(provider, 5));

		String customer = ws.getCConnection(CUSTOMER_EMAIL, CUSTOMER_PASSWORD).getUserKey();
		assertEquals(2, ws.getCProvider(customer).size());
		assertEquals("Déconnexion réussie", ws.getCDeconnection(customer));
		assertNull(ws.getCProvider(customer));
	}

	@Test
	public void foldersGiveTheFilesOfTheAskedFolder() throws Exception {
		String provider = ws.getPConnection(PROVIDER_EMAIL, PROVIDER_PASSWORD).getUserKey();
		assertEquals(List.of("lisez-moi.txt"), names(ws.getPFolder(provider).getFiles()));
		// The one-argument getPFolder lists folder 0, while the second argument picks folder 10.
		assertEquals(List.of("facture-042.txt"), names(ws.getPFolder(provider, 10).getFiles()));
		FolderDataPackageBis folder = ws.getFolders(provider, 10);
		assertEquals(List.of("Bilans"), names(folder.getFolders()));
		// getFolders also returns the subfolders whose parentId is the folder asked for.
		assertEquals(11, folder.getFolders().get(0).getId());
		assertEquals(List.of("facture-042.txt"), names(folder.getFiles()));

		String customer = ws.getCConnection(CUSTOMER_EMAIL, CUSTOMER_PASSWORD).getUserKey();
		assertEquals(List.of("lisez-moi.txt"), names(ws.getCFolder(customer, 1).getFiles()));
		FolderDataPackage.Element file = ws.getCFolder(customer, 2, 20).getFiles().get(0);
		assertEquals("avis-imposition.txt", file.getName());
		assertEquals(standIn.url() + "/content/avis-imposition.txt", file.getUrl());
		// Provider 1's customer 4 folder is not this customer's.
		assertEquals(0, ws.getCFolder(customer, 1, 13).getFiles().size());
		// Asking for folder 0 explicitly gives a package, not null.
		assertNotNull(ws.getCFolder(customer, 1, 0));
	}
}
