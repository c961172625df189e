/*
 * Plain holder of one label and value pair, filled through its setters and read back through its
 * getters.
 */
package com.norlelix.tools;

/**
 * One extra row of a contact: a label (such as "Téléphone") and its value.
 */
public class AdditionalInformation {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
