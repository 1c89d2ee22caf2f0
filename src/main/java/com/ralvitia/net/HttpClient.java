package com.ralvitia.net;

import com.ralvitia.buziness.FileManipulation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URL;

/**
 * Téléchargement de fichiers en HTTP.
 */
public class HttpClient {

	/**
	 * Télécharge le fichier de l'URL donnée et l'enregistre au chemin donné.
	 * 
	 * @param url l'adresse du fichier
	 * @param destPath le chemin du fichier enregistré
	 * @throws UncheckedIOException si le fichier ne peut être téléchargé ou enregistré
	 */
	public static void httpDownload(String url, String destPath) {
		// Declared outside the try so that the finally block can close whichever streams were
		// opened, whatever step fails.
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(new URL(url).openStream());
			out = new BufferedOutputStream(new FileOutputStream(destPath));
			// When the copy fails, a partly written file is left at destPath.
			FileManipulation.copy(in, out);
			out.flush();
		} catch (IOException e) {
			// Errors during close are only printed, so they never replace this exception.
			throw new UncheckedIOException(e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
