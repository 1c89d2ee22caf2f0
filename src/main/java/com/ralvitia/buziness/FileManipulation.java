package com.ralvitia.buziness;

import com.ixbevan.harder.Base64;
import com.ralvitia.buziness.exceptions.TechnicalException;
import com.ralvitia.messages.I18nUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;

/**
 * Lecture, écriture et copie des fichiers manipulés par les formulaires.
 */
public class FileManipulation {

	/**
	 * Lit une partie d'un fichier.
	 * 
	 * @param file le fichier
	 * @param offset la position du premier octet lu
	 * @param length le nombre d'octets lus
	 * @return les octets lus
	 * @throws TechnicalException si le fichier ne peut être lu
	 */
	public static byte[] getBytesFromFile(File file, long offset, int length) throws TechnicalException {
		// readFully throws EOFException when the file is shorter than offset + length. A negative
		// length fails here, outside the catch.
		byte[] bytes = new byte[length];
		try {
			RandomAccessFile raf = new RandomAccessFile(file, "r");
			try {
				raf.seek(offset);
				raf.readFully(bytes);
			} finally {
				// The inner finally releases the file even when seek or read fails.
				raf.close();
			}
		} catch (IOException e) {
			throw new TechnicalException("Lecture impossible du fichier " + file.getAbsolutePath() + " : " + e.getMessage());
		}
		return bytes;
	}

	/**
	 * Ouvre un sélecteur de dossier placé sur le dossier du fichier donné.
	 * 
	 * @param lang la langue
	 * @param msgKey la clé du titre de la fenêtre
	 * @param defaultName le chemin du fichier dont le dossier est proposé
	 * @return le dossier choisi ; en cas d'annulation, le dossier du fichier donné
	 */
	public static String chooseFolder(String lang, String msgKey, String defaultName) {
		// getParentFile is called on the absolute file, so a bare name such as "doc.pdf" gives the
		// working directory instead of null.
		File defaultFolder = new File(defaultName).getAbsoluteFile().getParentFile();
		JFileChooser chooser = new JFileChooser(defaultFolder);
		chooser.setDialogTitle(I18nUtil.get(msgKey, lang));
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);
		if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			return chooser.getSelectedFile().getAbsolutePath();
		}
		return defaultFolder.getAbsolutePath();
	}

	/**
	 * Lit un fichier texte (encodage du système).
	 */
	public static String readTextFile(String path) {
		StringBuffer sb = new StringBuffer();
		try {
			// Uses the platform charset, so text written by writeTextFileUtf8 may not read back
			// the same.
			Reader reader = new InputStreamReader(new FileInputStream(path));
			try {
				char[] buffer = new char[4096];
				int n;
				while ((n = reader.read(buffer)) != -1) {
					sb.append(buffer, 0, n);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After a read error this returns what was read so far, possibly "", and throws nothing.
		return sb.toString();
	}

	/**
	 * Écrit un fichier texte (encodage du système).
	 */
	public static void writeTextFile(String path, String content) throws IOException {
		write(new OutputStreamWriter(new FileOutputStream(path)), content);
	}

	/**
	 * Écrit un fichier texte en UTF-8.
	 */
	public static void writeTextFileUtf8(String path, String content) throws IOException {
		write(new OutputStreamWriter(new FileOutputStream(path), "UTF-8"), content);
	}

	/**
	 * The writer is closed, and therefore flushed, even when write fails.
	 */
	private static void write(Writer writer, String content) throws IOException {
		try {
			writer.write(content);
		} finally {
			writer.close();
		}
	}

	/**
	 * Prochain numéro de signature PKCS#7 (&lt;doc&gt; - Signature N.p7s) à côté du document.
	 */
	public static int getNextSignatureFileIndex(String docPath) {
		return nextIndex(docPath, Constantes.SIGNATURE_FILE_EXTENSION_REGEX, 1);
	}

	/**
	 * Prochain numéro de signature XAdES (&lt;doc&gt; - &lt;date&gt; - Signature N.xml) à côté du document.
	 */
	public static int getNextSignatureXadesFileIndex(String docPath) {
		return nextIndex(docPath, Constantes.SIGNATURE_XADES_FILE_EXTENSION_REGEX_DATE, 2);
	}

	/**
	 * 1 + le plus grand numéro (groupe donné de l'expression) des signatures du document.
	 */
	private static int nextIndex(String docPath, String regex, int group) {
		File doc = new File(docPath);
		// quote makes dots and brackets in the name literal, e.g. "a.b(1).pdf".
		Pattern pattern = Pattern.compile(Pattern.quote(doc.getName()) + regex);
		int max = 0;
		File[] files = doc.getAbsoluteFile().getParentFile().listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				Matcher m = pattern.matcher(files[i].getName());
				if (m.matches()) {
					// A run of digits beyond int range throws NumberFormatException.
					max = Math.max(max, Integer.parseInt(m.group(group)));
				}
			}
		}
		// With no match this returns 1. With signatures 1 and 3 it returns 4; gaps are not filled.
		return max + 1;
	}

	/**
	 * Écrit un certificat donné en Base64 dans un fichier (DER).
	 */
	public static void export(String base64Certificate, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(Base64.decode(base64Certificate));
		} finally {
			out.close();
		}
	}

	/**
	 * @return true si un des fichiers du premier dossier existe déjà dans le second
	 */
	public static boolean verifyIfFilesFolderExistInAnotherFolder(String folder, String otherFolder) {
		// Only top-level names are compared. A missing first folder gives false.
		String[] names = new File(folder).list();
		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				if (new File(otherFolder, names[i]).exists()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Copie un fichier.
	 */
	public static void copy(File source, File destination) throws IOException {
		InputStream in = new FileInputStream(source);
		try {
			OutputStream out = new FileOutputStream(destination);
			try {
				copy(in, out);
			} finally {
				// out is closed before in; each close runs even when the step before it fails.
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Recopie un flux dans un autre, sans les fermer.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}

	/**
	 * Copie le contenu d'un dossier (sous-dossiers compris) dans un autre dossier.
	 */
	public static void copyDirectory(File source, File destination) throws IOException {
		// The folder is created before its files are opened. The result is not checked, and an
		// existing folder is fine.
		destination.mkdirs();
		File[] files = source.listFiles();
		if (files == null) {
			throw new IOException("Dossier illisible : " + source.getAbsolutePath());
		}
		for (int i = 0; i < files.length; i++) {
			File target = new File(destination, files[i].getName());
			if (files[i].isDirectory()) {
				copyDirectory(files[i], target);
			} else {
				copy(files[i], target);
			}
		}
	}
}
