/*
 * Contact fields are package-private, so code in this package can set them directly; the getters
 * read them and compareTo orders contacts.
 */
package com.norlelix.ws.v1;

import com.norlelix.tools.ListAdditionalInformation;

/**
 * A contact; WebService fills the fields. Contacts sort by last name, then first name, ignoring
 * case.
 */
public class Contact implements Comparable<Contact> {
	String firstname;
	String lastname;
	String email;
	String image;
	ListAdditionalInformation extra;

	public String getFirstname() {
		return firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public String getEmail() {
		return email;
	}

	public String getImage() {
		return image;
	}

	public ListAdditionalInformation getExtra() {
		return extra;
	}

	@Override
	public int compareTo(Contact other) {
		// Example: "dubois" and "Dubois" compare equal, so the first names decide. A null last
		// name on either side throws NullPointerException.
		int order = lastname.compareToIgnoreCase(other.lastname);
		return order != 0 ? order : firstname.compareToIgnoreCase(other.firstname);
	}
}
