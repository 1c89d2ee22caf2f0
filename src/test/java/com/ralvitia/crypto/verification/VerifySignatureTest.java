package com.ralvitia.crypto.verification;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.security.KeyPair;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ralvitia.crypto.TestKeys;
import com.ralvitia.crypto.hashing.HashHandler;
import com.ralvitia.crypto.pkcs12.certificate.Pkcs12Handler;
import com.ralvitia.crypto.signature.XadesSignature;

public class VerifySignatureTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void laSignatureXadesDuDocumentEstValideEtPlusApresModification() throws Exception {
		File doc = tmp.newFile("contrat.txt");
		String sig = signe(doc);
		VerifySignature vs = new VerifySignature();
		assertEquals(0, vs.verifySignatureXades(sig, doc.getPath()));
		assertEquals("Signataire", vs.getCnSignature());

		ecrire(doc, "contenu du contrat modifié");
		assertEquals(5, new VerifySignature().verifySignatureXades(sig, doc.getPath()));
	}

	@Test
	public void desProprietesSigneesModifieesInvalidentLaSignature() throws Exception {
		File doc = tmp.newFile("contrat.txt");
		String sig = signe(doc).replaceFirst("<xades:SigningTime>[0-9]{4}", "<xades:SigningTime>1999");

		assertEquals(6, new VerifySignature().verifySignatureXades(sig, doc.getPath()));
	}

	/** Comme CosignForm : clé du fichier PKCS#12, empreinte du fichier, puis signature Xades. */
	private String signe(File doc) throws Exception {
		KeyPair keys = TestKeys.newKeyPair();
		File p12 = TestKeys.writePkcs12(tmp.newFile("cert.p12"), keys.getPrivate(),
				TestKeys.selfSigned(keys, "Signataire"), "secret");
		ecrire(doc, "contenu du contrat");
		return new XadesSignature().sign(Pkcs12Handler.getKeyAndCertFromFile(p12.getPath(), "secret"),
				HashHandler.hashFile(doc.getPath()).getBytes(), doc.toURI().toASCIIString(), new Date());
	}

	static void ecrire(File file, String texte) throws Exception {
		FileWriter w = new FileWriter(file);
		w.write(texte);
		w.close();
	}
}
