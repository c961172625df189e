/*
 * Ordered list of a contact's extra rows, backed by an ArrayList. get follows the list's index
 * rules, so an index outside 0 to size()-1 throws.
 */
package com.norlelix.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * The extra rows of a contact, in the order they were added.
 */
public class ListAdditionalInformation {
	private List<AdditionalInformation> items = new ArrayList<AdditionalInformation>();

	public void add(AdditionalInformation info) {
		items.add(info);
	}

	public AdditionalInformation get(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}
}
