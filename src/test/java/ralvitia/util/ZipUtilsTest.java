/*
 * Tests ZipUtils archive round trips and folder checks in temporary folders. The folder helper
 * writes one text file per name, and zip builds a one-entry archive by hand. listFilesInDir
 * returns the document name for a well-formed folder and otherwise a Constantes value, which
 * assertSame compares by identity.
 */
package ralvitia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.ralvitia.buziness.Constantes;
import com.ralvitia.buziness.FileManipulation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File folder(String... names) throws Exception {
		File dir = tmp.newFolder();
		for (int i = 0; i < names.length; i++) {
			// Content is "contenu " plus the index, so the third name holds "contenu 2", as
			// checked after unzipping.
			FileManipulation.writeTextFile(new File(dir, names[i]).getPath(), "contenu " + i);
		}
		return dir;
	}

	@Test
	public void zipWrittenBySaveZipFileIsReadBackByUnzip() throws Exception {
		// One document plus two signature files whose names start with the document name.
		File signed = folder("offre.pdf", "offre.pdf - Signature 1.p7s", "offre.pdf - 20120305142231 - Signature 2.xml");
		String zip = new File(tmp.getRoot(), "offre.zip").getPath();
		ZipUtils.saveZipFile(ZipUtils.readDirectory(signed.getPath()), zip);

		File out = tmp.newFolder();
		ZipUtils.unzip(new File(zip), out);
		assertEquals(3, out.list().length);
		assertEquals("contenu 2", FileManipulation.readTextFile(new File(out, "offre.pdf - 20120305142231 - Signature 2.xml").getPath()));
		// Only the document name is returned, not the signature files.
		assertEquals("offre.pdf", ZipUtils.listFilesInDir(out));
	}

	@Test
	public void listFilesInDirAnswersTheConstantesForWrongArchives() throws Exception {
		assertSame(Constantes.ARCHIVE_VIDE, ZipUtils.listFilesInDir(folder()));
		// Two documents in one folder.
		assertSame(Constantes.PLSRS_FICHIER_DANS_LE_ZIP, ZipUtils.listFilesInDir(folder("a.pdf", "b.pdf", "a.pdf - Signature 1.p7s")));
		// A document without any signature file.
		assertSame(Constantes.NO_SIGNS, ZipUtils.listFilesInDir(folder("a.pdf")));
		// A signature file without its document.
		assertSame(Constantes.MAUVAIS_FORMAT_ARCHIVE, ZipUtils.listFilesInDir(folder("a.pdf - Signature 1.p7s")));
	}

	private File zip(String entryName, byte[] content) throws Exception {
		File zip = tmp.newFile();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry(entryName));
		out.write(content);
		out.close();
		return zip;
	}

	@Test
	public void unzipKeepsEveryEntryInsideTheFolder() throws Exception {
		// The entry name climbs out of the extraction folder.
		File zip = zip("../evil.txt", "contenu".getBytes());
		File out = tmp.newFolder("extraction");
		ZipUtils.unzip(zip, out);
		// Nothing is written beside the extraction folder, and the folder itself stays empty.
		assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
		assertSame(Constantes.ARCHIVE_VIDE, ZipUtils.listFilesInDir(out));
	}

	@Test
	public void unzipOfATruncatedArchiveLeavesAnEmptyFolder() throws Exception {
		byte[] data = new byte[20000];
		// Seeded random bytes make the content repeatable and barely compressible, so cutting the
		// file in half reaches into the entry data.
		new Random(1).nextBytes(data);
		File zip = zip("offre.pdf", data);
		RandomAccessFile raf = new RandomAccessFile(zip, "rw");
		raf.setLength(raf.length() / 2);
		raf.close();
		File out = tmp.newFolder();
		ZipUtils.unzip(zip, out);
		// unzip returns without throwing and leaves nothing in the folder.
		assertSame(Constantes.ARCHIVE_VIDE, ZipUtils.listFilesInDir(out));
	}
}
