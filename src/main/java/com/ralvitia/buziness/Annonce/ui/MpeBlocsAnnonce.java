/*
 * Groups a user reference, a list of block identifiers and a file name, plus a file count that
 * only its setter changes.
 */
package com.ralvitia.buziness.Annonce.ui;

import java.util.ArrayList;

public class MpeBlocsAnnonce {
	
	private String refUser = "";
	private ArrayList<String> arrayIdBloc = null;
	/**
	 * The constructor leaves this at 0, so callers must call setNbreFiles to record a count.
	 */
	private int nbreFiles = 0;
	private String fileName = "";
	public MpeBlocsAnnonce(String refUser, ArrayList<String> arrayIdBloc, String fileName) {
		super();
		this.refUser = refUser;
		// Stores the caller's list object itself, so later changes to that list show through
		// getArrayIdBloc.
		this.arrayIdBloc = arrayIdBloc;
		this.fileName = fileName;
	}
	public String getRefUser() {
		return refUser;
	}
	public void setRefUser(String refUser) {
		this.refUser = refUser;
	}
	public ArrayList<String> getArrayIdBloc() {
		return arrayIdBloc;
	}
	public void setArrayIdBloc(ArrayList<String> arrayIdBloc) {
		this.arrayIdBloc = arrayIdBloc;
	}
	public int getNbreFiles() {
		return nbreFiles;
	}
	public void setNbreFiles(int nbreFiles) {
		this.nbreFiles = nbreFiles;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
}
