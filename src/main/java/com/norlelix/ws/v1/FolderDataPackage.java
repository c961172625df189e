/*
 * Gives the files of a listing and defines Element, the entry type that FolderDataPackageBis
 * shares for its folders.
 */
package com.norlelix.ws.v1;

import java.util.List;

/**
 * Reply of the "files" call: the files of one folder.
 */
public class FolderDataPackage {
	private List<Element> files;

	public List<Element> getFiles() {
		return files;
	}

	/**
	 * A folder (id, name) or a file (name, url).
	 */
	public static class Element {
		private int id;
		private String name;
		private String url;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getUrl() {
			return url;
		}
	}
}
