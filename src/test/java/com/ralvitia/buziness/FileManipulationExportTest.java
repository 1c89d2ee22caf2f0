/*
 * Checks that FileManipulation.export writes a certificate string to a file that reads back as an
 * X.509 certificate. The strings come from a Pkcs7Signature verification of a freshly signed
 * document. Two signers are exported in a row to the same file, so the test also shows that the
 * file ends up starting with the second certificate rather than the first.
 */
package com.ralvitia.buziness;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyPair;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ralvitia.crypto.TestKeys;
import com.ralvitia.crypto.signature.Pkcs7Signature;

public class FileManipulationExportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Ce que la colonne 4 du tableau des détails contient : le certificat du signataire vu par Pkcs7Signature.verify. */
	private String certificatDeLaLigne(String cn) throws Exception {
		KeyPair keys = TestKeys.newKeyPair();
		File doc = tmp.newFile(cn + ".txt");
		FileManipulation.writeTextFile(doc.getPath(), "contenu de " + cn);
		String sig = new Pkcs7Signature().sign(doc, TestKeys.selfSigned(keys, cn), keys.getPrivate());
		Pkcs7Signature verif = new Pkcs7Signature("PKCS12");
		verif.verify(sig, doc.getPath());
		return verif.getCertEncoded();
	}

	/** Double-clic sur une ligne (CosignFormulaire.tableMouseClicked), puis sur une autre : le fichier montre le dernier signataire. */
	@Test
	public void leCertificatExporteSeRelitCommeCeluiDeLaLigne() throws Exception {
		File crt = new File(tmp.getRoot(), "certificate.crt");
		FileManipulation.export(certificatDeLaLigne("Jean Dupont"), crt);
		String ligne = certificatDeLaLigne("Marie Durand");

		FileManipulation.export(ligne, crt);

		FileInputStream in = new FileInputStream(crt);
		// generateCertificate reads the first certificate in the stream, so a leftover first
		// export would give CN=Jean Dupont here.
		X509Certificate lu = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		in.close();
		assertEquals("CN=Marie Durand", lu.getSubjectX500Principal().getName());
		// The re-encoded certificate must equal, character for character, the Base64 string that
		// was passed to export.
		assertEquals(ligne, com.ixbevan.harder.Base64.encodeBytes(lu.getEncoded()));
	}
}
