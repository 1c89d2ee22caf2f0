/*
 * Marks one fixed zip file read-only, then opens the Windows user certificate store and looks up
 * the certificate chain for one fixed alias, without using the result.
 */
package com.ralvitia.test;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class FileManipulationTest
{
	public static void main(String[] args) throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException
	{
		File fileZip = new File("C:\\Documents and Settings\\Propriétaire\\Mes documents\\testx.zip");
		fileZip.setReadOnly();
		KeyStore store = KeyStore.getInstance("Windows-my");
		// The Windows-my store reads from the operating system, so load takes no stream or
		// password.
		store.load(null, null);
		// An alias not in the store yields null, not an exception.
		store.getCertificateChain("Jean DUPONT - 1234567");
	}
}
