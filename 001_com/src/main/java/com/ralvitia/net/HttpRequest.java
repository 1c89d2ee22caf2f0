package com.ralvitia.net;

import com.ralvitia.net.exceptions.NetException;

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
public class HttpRequest
{
	public static int BAD_KEY_CERTIFICATE = 3;
	private static String boundary = "---------------------------7d22bb3b890472";
	private static String initContent = "Content-Disposition: form-data; name=\"";
	private static String fin = "--";
	private static String space = " - ";
	private static String finPath = "\"";
	private static String ligne = "\r\n";
	private static String separator = "#";
	private static String pk = "PKCS12";
	private static String provider = "BC";
	private static String keySt = "JKS";
	private static String method = "POST";
	private static HttpURLConnection connection;
	private static OutputStream out;

	/**
	 * Constructeur de la classe <code>HttpRequest</code> qui ouvre une connexion multipart en POST vers un serveur
	 * HTTP.
	 * 
	 * @param url
	 *            URL allant servir à la connexion au serveur HTTP.
	 * @throws NetException
	 * 
	 */

	public HttpRequest(final URL url) throws NetException
	{

		try
		{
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
	 * Permet d'ajouter un fichier local dans la connexion.
	 * 
	 * @param name
	 * @param fileName
	 * @throws IOException
	 */
	public void addFileElement(String name, File fileName) throws IOException
	{

		out.write(ligne.getBytes());
		out.write(fin.getBytes());
		out.write(boundary.getBytes());
		out.write(ligne.getBytes());
		out.write((initContent + name + finPath).getBytes());

		out.write(("; filename=\"" + fileName.getName() + finPath).getBytes());
		out.write(ligne.getBytes());
		out.write(ligne.getBytes());
		byte[] buffer = new byte[(int) fileName.length()];

		InputStream fis = new FileInputStream(fileName);

		fis.read(buffer, 0, buffer.length);

		out.write(buffer);

		fis.close();

		System.gc();
	}

	/**
	 * Permet d'ajouter un fichier, donné par son nom et son contenu, dans la connexion.
	 * 
	 * @param name
	 * @param fileName
	 * @param fileContent
	 * @throws IOException
	 */
	public void addFileElement(String name, String fileName, String fileContent) throws IOException
	{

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
	 * Permet d'ajouter un attribut dans la connexion.
	 * 
	 * @param name
	 * @param value
	 * @throws IOException
	 */
	public void addInputElement(String name, String value) throws IOException
	{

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
	 * Termine et envoie la requête, puis retourne le flux de la réponse.
	 * 
	 * @return InputStream
	 * @throws NetException
	 */
	public InputStream send() throws NetException
	{

		InputStream getPost = null;

		try
		{
			out.write(ligne.getBytes());

			out.write(fin.getBytes());
			out.write(boundary.getBytes());
			out.write(fin.getBytes());
			out.flush();
			out.close();

			try
			{
				getPost = connection.getInputStream();
			}
			catch (RuntimeException e2)
			{
				e2.printStackTrace();
				throw new NetException(e2.getMessage());
			}

			return getPost;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw new NetException(e.getMessage());
		}

	}

	/**
	 * Permet de fermer la connexion vers le serveur HTTP du côté du client.
	 * 
	 */
	public void disconnect()
	{
		connection.disconnect();
	}

}
