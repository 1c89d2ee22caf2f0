package com.ixbevan;

import com.ralvitia.net.HttpClient;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Copies a classpath resource into the running JVM: jars go to the first java.ext.dirs entry,
 * native files go to java.home/bin.
 */
public class ExtensionInstaller {
	// flags for native or jar installation.
	private static final boolean JAR = false;

	/**
	 * JAR and NATIVE are the two boolean values, so every installType picks one branch and
	 * destinationDirectory is always set.
	 */
	private static final boolean NATIVE = true;

	static boolean notIshere;

	/**
	 * Install an extension file into the JVM.
	 * 
	 * @param fileName
	 *            the name of the file to be installed. The file must be
	 *            available as resource and is looked up from the classloader
	 *            which has loaded this class.
	 * @param installType
	 *            flag whether the install type is for NATIVE or JAR files.
	 */
	public static void installExtensionFile(String fileName, boolean installType)
			throws IOException {
		String destinationDirectory = null;
		// 1. Resolve the destination directory.
		if (installType == JAR) {
			// For jar files, we install in the first directory listed
			// in the java.ext.dirs property.
			String extDirs = System.getProperty("java.ext.dirs");
			String pathSeparator = System.getProperty("path.separator");
			// With an empty string the tokenizer yields no token, so the missing property ends in
			// the RuntimeException below rather than a NullPointerException.
			if (extDirs == null) { // propriété absente depuis Java 9
				extDirs = "";
			}
			StringTokenizer st = new StringTokenizer(extDirs, pathSeparator);
			// Only the first entry is used: with "a:b" and ':' as separator, the file goes to "a".
			if (st.hasMoreTokens()) {
				destinationDirectory = st.nextToken();
			} else {
				throw new RuntimeException(
						"No extensions directory found in \"java.ext.dirs\" property.");
			}
		} else if (installType == NATIVE) {
			// For native files, we just install in sub directory 'bin' of the
			// java home directory.
			String javaHome = System.getProperty("java.home");
			String fileSeparator = System.getProperty("file.separator");
			destinationDirectory = javaHome + fileSeparator + "bin";
		}

		// 2. Now, we can install the given file to the destination directory
		// just resolved.
		// Perform copy.
		InputStream nativeFileInputStream = ExtensionInstaller.class
				.getClassLoader().getResourceAsStream(fileName);
		// If the resource is absent, the stream is null and the first read throws an IOException,
		// which reaches the catch block.
		BufferedOutputStream bufferedOS = null;
		try {
			BufferedInputStream nativeFileBufferedInputStream = new BufferedInputStream(
					nativeFileInputStream);

			// The destination file is opened before any byte is read, and an existing file is
			// overwritten.
			File nativeFile = new File(destinationDirectory, fileName);
			bufferedOS = new BufferedOutputStream(
					new FileOutputStream(nativeFile));

			int bytesRead;
			byte[] buffer = new byte[4096];
			while ((bytesRead = nativeFileBufferedInputStream.read(buffer, 0,
					buffer.length)) != -1) {
				bufferedOS.write(buffer, 0, bytesRead);
			}

			nativeFileBufferedInputStream.close();

			bufferedOS.flush();
			bufferedOS.close();
		} catch (Exception e) {
			e.printStackTrace();
			// The error is shown in a dialog before being rethrown, so this path needs a display.
			JOptionPane.showMessageDialog(new JPanel(), e.getMessage());
			throw new IOException(e);
		} finally {
			// These closes also run after a successful copy. Close errors are dropped so they
			// cannot replace the exception from the catch.
			try {
				if (bufferedOS != null) {
					bufferedOS.close();
				}
			} catch (Throwable ignored) {
			}
			try {
				// Closing the raw resource stream covers the case where the buffered wrapper was
				// never created.
				if (nativeFileInputStream != null) {
					nativeFileInputStream.close();
				}
			} catch (Throwable ignored) {
			}
		}
	}

	// specific pour le dossier lib/security
	public static void installExtensionFileSecurity(String fileName)
			throws IOException {

		String destinationDirectory = null;

		String javaHome = System.getProperty("java.home");
		String fileSeparator = System.getProperty("file.separator");
		destinationDirectory = javaHome + fileSeparator + "lib" + fileSeparator
				+ "security";

		System.out.print("Installation du fichier " + fileName + " dans "
				+ destinationDirectory + "...");

		InputStream nativeFileInputStream = ExtensionInstaller.class
				.getClassLoader().getResourceAsStream(fileName);
		BufferedOutputStream bufferedOS = null;
		try {
		BufferedInputStream nativeFileBufferedInputStream = new BufferedInputStream(
				nativeFileInputStream);

		File nativeFile = new File(destinationDirectory, fileName);
		bufferedOS = new BufferedOutputStream(
				new FileOutputStream(nativeFile));

		int bytesRead;
		byte[] buffer = new byte[4096];
		while ((bytesRead = nativeFileBufferedInputStream.read(buffer, 0,
				buffer.length)) != -1) {
			bufferedOS.write(buffer, 0, bytesRead);
		}

		nativeFileBufferedInputStream.close();

		bufferedOS.flush();
		} finally {
			// Here a close error propagates, and "OK" below is not printed.
			if (nativeFileInputStream != null) {
				nativeFileInputStream.close();
			}
			if (bufferedOS != null) {
				bufferedOS.close();
			}
		}
		// Reached only when the copy and both closes succeed.
		System.out.println("OK");
	}

	// specific pour le dossier lib/security
	public static void downloadExtensionFileSecurity(String url,
			String fileName) {

		String destinationDirectory = null;

		String javaHome = System.getProperty("java.home");
		String fileSeparator = System.getProperty("file.separator");
		destinationDirectory = javaHome + fileSeparator + "lib" + fileSeparator
				+ "security";

		// The full target path, not just the directory, is passed as the second argument.
		HttpClient.httpDownload(url, destinationDirectory + fileSeparator
				+ fileName);
	}

	/**
	 * Compares the exact, case-sensitive names in the listing. Returns false when the folder is
	 * missing or cannot be listed.
	 */
	public static boolean isFileExist(String nomDossier, String nomFichier) {
		File dossier = new File(nomDossier);
		boolean res = false;
		File[] files = dossier.listFiles();
		if (files == null) {
			return res;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().equals(nomFichier)) {
				res = true;
			}
		}
		return res;
	}

	public static void main(String[] args) throws IOException {
		// The native library is installed before the jar.
		ExtensionInstaller.installExtensionFile("pkcs11wrapper.dll", NATIVE);
		ExtensionInstaller.installExtensionFile("iaikPkcs11Wrapper.jar", JAR);
	}
}
