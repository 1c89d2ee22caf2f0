package com.ralvitia.test;

import java.io.File;
import java.security.KeyStore;
import java.security.KeyStoreException;

public class FileManipulationTest
{
	public static void main(String[] args) throws KeyStoreException
	{
		File fileXsl = new File("C:\\Documents and Settings\\Propriétaire\\Mes documents\\testx.zip");
		fileXsl.setReadOnly();
		KeyStore store = KeyStore.getInstance("Windows-my");
		store.getCertificateChain("Jean DUPONT - 1234567");
	}
}
