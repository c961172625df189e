/*
 * Read-only id and name of one provider; the id is an int.
 */
package com.norlelix.ws.v1;

/**
 * A provider that a customer is tied to.
 */
public class Provider {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
