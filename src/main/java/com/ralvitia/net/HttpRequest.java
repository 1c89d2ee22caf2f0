package com.ralvitia.net;

import com.ralvitia.net.exceptions.NetException;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;

/**
 * La classe <code>HttpRequest</code> permet de se connecter à un serveur HTTP et de lui envoyer des informations.
 *
 */
public class HttpRequest {

    public static int BAD_KEY_CERTIFICATE = 3;

    /**
     * Le séparateur utilisé dans les requêtes postées.
     */
    private static String boundary = "---------------------------7d22bb3b890472";

    /**
     * Each part header is this prefix, then the field name, then finPath.
     */
    private static String initContent = "Content-Disposition: form-data; name=\"";

    /**
     * Garniture.
     */
    private static String fin = "--";

    /**
     * Garniture.
     */
    private static String space = " - ";

    /**
     * Garniture.
     */
    private static String finPath = "\"";

    /**
     * Retour à la ligne.
     */
    private static String ligne = "\r\n";

    /**
     * Séparateur.
     */
    private static String separator = "#";

    /**
     * Keystore 1.
     */
    private static String pk = "PKCS12";

    /**
     * Provider pour keystore 1.
     */
    private static String provider = "BC";

    /**
     * Keystore 2.
     */
    private static String keySt = "JKS";

    /**
     * Mode de requête.
     */
    private static String method = "POST";

    /**
     * Opened once in the constructor. Parts go straight into the request body in call order, so an
     * instance sends a single request.
     */
    private HttpURLConnection connection;
    private OutputStream out;

    /**
     * La requête.
     *
     * @param url
     * @throws NetException
     */
	public HttpRequest(final URL url) throws NetException
	{

		try
		{
			// Any failure inside, including the NetException thrown from run, ends here as a new
			// NetException built from the caught message.
			AccessController.doPrivileged(new PrivilegedExceptionAction<Object>()
			{
				public Object run() throws NetException
				{
					try
					{
						connection = (HttpURLConnection) url.openConnection();

						connection.setRequestMethod(method);
						connection.setDoOutput(true);
						connection.setDoInput(true);
						connection.setUseCaches(false);
						connection.setAllowUserInteraction(true);
						connection.addRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
						connection.addRequestProperty("Connection", "Keep-Alive");
						connection.addRequestProperty("Cache-Control", "no-cache");

						// Getting the output stream connects, so request headers cannot be changed
						// after this point.
						out = connection.getOutputStream();
					}
					catch (Exception e)
					{
						e.printStackTrace();
						throw new NetException(e.getMessage());
					}
					return null;
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new NetException(e.getMessage());
		}
	}

    /**
     * Ajout d'un fichier à la requête.
     *
     * @param name     : nom du champ associé au fichier
     * @param file     : chemin d'accès au fichier
     * @throws java.io.IOException
     */
    public void addFileElement(String name, File file) throws IOException {
        // A part is CRLF, "--", the boundary, CRLF, its headers, then an empty line. The CRLF
        // before the next boundary belongs to the delimiter, so the content gets no trailing
        // newline.
        out.write(ligne.getBytes());
        out.write(fin.getBytes());
        out.write(boundary.getBytes());
        out.write(ligne.getBytes());
        // getBytes uses the platform charset, so non-ASCII names and content are encoded with it.
        out.write((initContent + name + finPath).getBytes());
        out.write(("; filename=\"" + file.getName() + finPath).getBytes());
        out.write(ligne.getBytes());
        out.write(ligne.getBytes());
        // The whole file is held in memory. Its length has to fit the int cast.
        byte[] buffer = new byte[(int) file.length()];
        InputStream fis = new FileInputStream(file);
        try {
            // If the file shrinks after its length was read, readFully throws EOFException.
            new DataInputStream(fis).readFully(buffer);
            out.write(buffer);
        } finally {
            fis.close();
        }
        System.gc();
    }

    /**
     * Ajout d'un fichier à la requête.
     *
     * @param name        : nom du champ associé au fichier
     * @param fileName    : nom du fichier
     * @param fileContent : contenu du fichier
     * @throws java.io.IOException
     */
    public void addFileElement(String name, String fileName, String fileContent) throws IOException {
        out.write(ligne.getBytes());
        out.write(fin.getBytes());
        out.write(boundary.getBytes());
        out.write(ligne.getBytes());
        out.write((initContent + name + finPath).getBytes());
        out.write(("; filename=\"" + fileName + finPath).getBytes());
        out.write(ligne.getBytes());
        out.write(ligne.getBytes());
        out.write(fileContent.getBytes());
        System.gc();
    }

    /**
     * Ajout d'un paramètre à la requête.
     *
     * @param name  : nom du champ
     * @param value : valeur du champ
     * @throws java.io.IOException
     */
    public void addInputElement(String name, String value) throws IOException {
        out.write(ligne.getBytes());
        out.write(fin.getBytes());
        out.write(boundary.getBytes());
        out.write(ligne.getBytes());
        out.write((initContent + name + finPath).getBytes());
        out.write(ligne.getBytes());
        out.write(ligne.getBytes());
        out.write(value.getBytes());
    }

    /**
     * Envoi fichiers et paramètres de la requête.
     *
     * @return le flux de la réponse du serveur
     * @throws NetException
     */
    public InputStream send() throws NetException {
        InputStream response;
        try {
            // "--boundary--" closes the body. The stream is closed afterwards, so no part can be
            // added after send.
            out.write(ligne.getBytes());
            out.write(fin.getBytes());
            out.write(boundary.getBytes());
            out.write(fin.getBytes());
            out.flush();
            out.close();
            try {
                // Reading the response is what completes the exchange. HttpURLConnection throws
                // IOException here for 4xx and 5xx statuses, and that IOException becomes a
                // NetException below.
                response = connection.getInputStream();
            } catch (RuntimeException e2) {
                e2.printStackTrace();
                response = null;
                throw new NetException(e2.getMessage());
            }
        } catch (IOException e) {
            e.printStackTrace();
            response = null;
            throw new NetException(e.getMessage());
        }
        return (response);
    }

    /**
     * Déconnexion de la requête.
     */
    public void disconnect() {
        // Call this after the response has been read.
        connection.disconnect();
    }
}
