/*
 * Event carrying the absolute path of a directory that JDirectoryChooser passes to its
 * DirectoryChosenEventListener registrations; only the path has a getter.
 */
package com.ralvitia.crypto.ui;

import java.util.EventObject;

public class DirectoryChosenEvent extends EventObject {

	private static final long serialVersionUID = -5224024987900710300L;
	private String pathDirectory;
	private String lang = "";

	public DirectoryChosenEvent(Object source, String _pathDirectory, String lang) {
		super(source);
		pathDirectory = _pathDirectory;
		this.lang = lang;
	}

	public String getPathDirectory() {
		return pathDirectory;
	}
}
