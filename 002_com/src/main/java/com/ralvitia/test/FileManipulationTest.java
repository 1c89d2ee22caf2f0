package com.ralvitia.test;

import com.ralvitia.buziness.FileManipulation;

public class FileManipulationTest {
	public static void main(String[] args) {
		int nextSignatureFileIndex = FileManipulation.getNextSignatureFileIndex("D://Projets//LT MPE//Documents LT MPE//DEMO MPE (dossier à copier)//Dossiers Réponses\\AE rempli Lot1.pdf");
		System.out.println(nextSignatureFileIndex);
	}

}
