/*
 * Holds the revision string of one reply, returned unchanged by its getter.
 */
package com.norlelix.ws.v1;

/**
 * Reply of the "webservice" call: the latest revision of the web service.
 */
public class LastVersion {
	private String latestRevision;

	public String getLatestRevision() {
		return latestRevision;
	}
}
