/*
 * Data holder for one recent-activity entry. Its private fields have no setters and no
 * constructor, so they can only be filled by reflection. Each field is read back unchanged through
 * its getter, and authorType is an int code.
 */
package com.norlelix.ws.v1;

/**
 * An entry of the recent activity: an action code (such as "FileDownloaded") on an element.
 */
public class Activity {
	private String action;
	private int authorType;
	private String elementURL;
	private String elementTitle;
	private String date;
	private String customerFolder;
	private String author;

	public String getAction() {
		return action;
	}

	public int getAuthorType() {
		return authorType;
	}

	public String getElementURL() {
		return elementURL;
	}

	public String getElementTitle() {
		return elementTitle;
	}

	public String getDate() {
		return date;
	}

	public String getCustomerFolder() {
		return customerFolder;
	}

	public String getAuthor() {
		return author;
	}
}
