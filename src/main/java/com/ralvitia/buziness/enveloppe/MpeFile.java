/*
 * Holds the numeric and text attributes of one file and builds a key from four of them, with every
 * field changeable through its setter.
 */
package com.ralvitia.buziness.enveloppe;

public class MpeFile {
	private int typeEnv    = 0;
	private int numLot 	  = 0;
	private int indexFile  = 0;
	private String filePath   = "";
	private String typeFile = "";
	private String lastSignPath = "";
	
	
	public MpeFile(int typeEnv, int numLot, int indexFile, String filePath, String typeFile,String lastSignPath){
		this.typeEnv = typeEnv;
		this.numLot = numLot;
		this.indexFile = indexFile;
		this.filePath = filePath;
		this.typeFile = typeFile;
		this.lastSignPath  = lastSignPath;
		
	}
	
	/**
	 * Joins typeEnv, numLot, typeFile and indexFile with dashes, in that order; for example 2, 15,
	 * "PDF", 3 gives "2-15-PDF-3", and a null typeFile appears as "null". filePath and
	 * lastSignPath take no part, so two objects differing only in paths share a key.
	 */
	public String getHashKey(){
		return  new StringBuilder().append(this.typeEnv).append("-").append(this.numLot).append("-").append(this.typeFile).append("-").append(this.indexFile).toString();
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}


	public int getIndexFile() {
		return indexFile;
	}


	public void setIndexFile(int indexFile) {
		this.indexFile = indexFile;
	}


	public int getNumLot() {
		return numLot;
	}


	public void setNumLot(int numLot) {
		this.numLot = numLot;
	}


	public int getTypeEnv() {
		return typeEnv;
	}


	public void setTypeEnv(int typeEnv) {
		this.typeEnv = typeEnv;
	}


	public String getTypeFile() {
		return typeFile;
	}


	public void setTypeFile(String typeFile) {
		this.typeFile = typeFile;
	}


	public String getLastSignPath() {
		return lastSignPath;
	}


	public void setLastSignPath(String lastSignPath) {
		this.lastSignPath = lastSignPath;
	}
}
