/*
 * Exercises FileManipulation on real files in a temporary folder: signature numbering next to a
 * document, and recursive directory copying. touch writes each file with its own name as content,
 * so a read-back shows which file was copied where.
 */
package com.ralvitia.buziness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileManipulationTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String touch(File dir, String name) throws Exception {
		String path = new File(dir, name).getPath();
		FileManipulation.writeTextFile(path, name);
		return path;
	}

	@Test
	public void nextSignatureIndexFollowsTheHighestSignatureOfTheDocument() throws Exception {
		File dir = tmp.getRoot();
		// The parentheses in the document name are part of what is matched; the expected indexes
		// only come out if they are taken literally.
		String doc = touch(dir, "offre (1).pdf");
		touch(dir, "offre (1).pdf - Signature 1.p7s");
		touch(dir, "offre (1).pdf - Signature 3.p7s");
		touch(dir, "autre.pdf - Signature 9.p7s");
		touch(dir, "offre (1).pdf - 20120305142231 - Signature 2.xml");
		touch(dir, "offre (1).pdf - 20120306101010 - Signature 1.xml");

		// Only this document's .p7s files count: Signature 1 and 3 give 4, gaps are not filled,
		// and autre.pdf's Signature 9 is ignored.
		assertEquals(4, FileManipulation.getNextSignatureFileIndex(doc));
		// XML signatures are numbered apart from .p7s ones and have a timestamp between the name
		// and the index; the highest is 2, so the next is 3.
		assertEquals(3, FileManipulation.getNextSignatureXadesFileIndex(doc));
	}

	@Test
	public void copyDirectoryCopiesTheFolderContent() throws Exception {
		File src = tmp.newFolder("zip");
		touch(src, "offre.pdf");
		new File(src, "annexes").mkdir();
		// The relative name writes into the annexes subfolder, which must already exist, hence the
		// mkdir above.
		touch(src, "annexes/plan.pdf");
		File dest = new File(tmp.getRoot(), "export");

		FileManipulation.copyDirectory(src, dest);

		assertEquals("offre.pdf", FileManipulation.readTextFile(new File(dest, "offre.pdf").getPath()));
		assertEquals("annexes/plan.pdf", FileManipulation.readTextFile(new File(dest, "annexes/plan.pdf").getPath()));
		assertTrue(FileManipulation.verifyIfFilesFolderExistInAnotherFolder(src.getPath(), dest.getPath()));
	}
}
