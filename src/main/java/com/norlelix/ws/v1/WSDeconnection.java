/*
 * Holds the reply's message string, read only through its getter.
 */
package com.norlelix.ws.v1;

/**
 * Reply of a deconnexion.
 */
public class WSDeconnection {
	private String message;

	public String getMessage() {
		return message;
	}
}
