/*
 * One reply carries both lists: getFiles is inherited and getFolders is added, as FilesActivity
 * reads them.
 */
package com.norlelix.ws.v1;

import java.util.List;

/**
 * Reply of the "filesBis" call: the sub-folders of one folder besides its files.
 */
public class FolderDataPackageBis extends FolderDataPackage {
	private List<Element> folders;

	public List<Element> getFolders() {
		return folders;
	}
}
