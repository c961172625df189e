/*
 * Read-only news item whose four fields are strings; ListNewsActivityChild rebuilds it from JSON
 * with Gson.
 */
package com.norlelix.ws.v1;

/**
 * A news item of a provider; the message may hold HTML.
 */
public class Actuality {
	private String title;
	private String message;
	private String image;
	private String date;

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getImage() {
		return image;
	}

	public String getDate() {
		return date;
	}
}
