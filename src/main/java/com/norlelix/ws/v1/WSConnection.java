/*
 * Holds only the user key; screens pass it between them as Gson JSON.
 */
package com.norlelix.ws.v1;

/**
 * Reply of a sign-in: the key that every later call to the web service carries.
 */
public class WSConnection {
	private String userKey;

	public String getUserKey() {
		return userKey;
	}
}
