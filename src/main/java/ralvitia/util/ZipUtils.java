package ralvitia.util;

import com.ralvitia.buziness.Constantes;
import com.ralvitia.buziness.FileManipulation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Création, extraction et examen des archives zip signées.
 */
public class ZipUtils {

	private static final Pattern SIGNATURE = Pattern.compile(".*(" + Constantes.SIGNATURE_FILE_EXTENSION_REGEX + "|"
			+ Constantes.SIGNATURE_XADES_FILE_EXTENSION_REGEX + ")");

	/**
	 * Supprime un dossier et tout son contenu.
	 * 
	 * @return true si la suppression a réussi
	 */
	public static boolean deleteDir(File dir) {
		// Children are deleted first because File.delete fails on a directory that still has
		// content.
		File[] children = dir.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				deleteDir(children[i]);
			}
		}
		return dir.delete();
	}

	/**
	 * Extrait une archive zip dans un dossier.
	 * 
	 * Si l'archive ne peut être lue ou écrite, ou si une entrée sort du dossier, le dossier est laissé vide :
	 * listFilesInDir la dit alors vide ou mal formée (Constantes.ARCHIVE_VIDE).
	 */
	public static void unzip(File zip, File dir) {
		try {
			ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
			try {
				ZipEntry entry;
				while ((entry = in.getNextEntry()) != null) {
					File target = new File(dir, entry.getName());
					// Canonical paths resolve "..", so an entry such as "../x" that lands outside
					// dir is rejected. The separator suffix also rejects a sibling folder whose
					// name starts with dir's name.
					if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
						throw new IOException("Entrée hors du dossier d'extraction : " + entry.getName());
					}
					if (entry.isDirectory()) {
						target.mkdirs();
					} else {
						// The parent is never null here, because target lies inside dir.
						target.getParentFile().mkdirs();
						OutputStream out = new FileOutputStream(target);
						try {
							FileManipulation.copy(in, out);
						} finally {
							out.close();
						}
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// rien d'une archive illisible n'est gardé
			deleteDir(dir);
			// The folder is recreated empty so listFilesInDir reports ARCHIVE_VIDE rather than
			// MAUVAIS_FORMAT_ARCHIVE for a missing folder.
			dir.mkdirs();
		}
	}

	/**
	 * Liste les fichiers d'un dossier pour les remettre dans une archive.
	 * 
	 * @return pour chaque fichier, { chemin, nom de l'entrée dans l'archive }
	 */
	public static String[][] readDirectory(String dir) {
		File[] children = new File(dir).listFiles();
		List<String[]> files = new ArrayList<String[]>();
		for (int i = 0; i < children.length; i++) {
			// Subdirectories are skipped, and each entry is named after the file alone, so the
			// archive is flat.
			if (children[i].isFile()) {
				files.add(new String[] { children[i].getAbsolutePath(), children[i].getName() });
			}
		}
		return files.toArray(new String[files.size()][]);
	}

	/**
	 * Écrit une archive zip.
	 * 
	 * @param files pour chaque fichier, { chemin, nom de l'entrée dans l'archive }
	 * @param zipPath le chemin de l'archive
	 */
	public static void saveZipFile(String[][] files, String zipPath) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
		try {
			for (int i = 0; i < files.length; i++) {
				out.putNextEntry(new ZipEntry(files[i][1]));
				InputStream in = new FileInputStream(files[i][0]);
				try {
					FileManipulation.copy(in, out);
				} finally {
					in.close();
				}
				out.closeEntry();
			}
		} finally {
			out.close();
		}
	}

	/**
	 * Examine le contenu d'une archive extraite : un document et ses signatures.
	 * 
	 * @return le nom du document, ou Constantes.ARCHIVE_VIDE (dossier vide), Constantes.MAUVAIS_FORMAT_ARCHIVE
	 *         (sous-dossier, ou signatures sans document), Constantes.PLSRS_FICHIER_DANS_LE_ZIP (plusieurs documents),
	 *         Constantes.NO_SIGNS (document sans signature)
	 */
	public static String listFilesInDir(File dir) {
		File[] children = dir.listFiles();
		if (children == null) {
			return Constantes.MAUVAIS_FORMAT_ARCHIVE;
		}
		if (children.length == 0) {
			return Constantes.ARCHIVE_VIDE;
		}
		String document = null;
		int documents = 0;
		int signatures = 0;
		for (int i = 0; i < children.length; i++) {
			// Any subfolder rejects the archive at once, before the remaining files are counted.
			if (children[i].isDirectory()) {
				return Constantes.MAUVAIS_FORMAT_ARCHIVE;
			}
			if (SIGNATURE.matcher(children[i].getName()).matches()) {
				signatures++;
			} else {
				// Keeps the last non-signature name, which is returned only when it is the single
				// document.
				document = children[i].getName();
				documents++;
			}
		}
		if (documents == 0) {
			return Constantes.MAUVAIS_FORMAT_ARCHIVE;
		}
		if (documents > 1) {
			return Constantes.PLSRS_FICHIER_DANS_LE_ZIP;
		}
		if (signatures == 0) {
			return Constantes.NO_SIGNS;
		}
		return document;
	}
}
