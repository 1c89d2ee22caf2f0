/*
 * Checks MsCapiCertificateHandler's Windows and Mac listing and lookup against a PKCS#12 file
 * built before each test. The path and password of that file are handed over in the
 * cosign.stub.pkcs12 and cosign.stub.password system properties. The store holds one key entry and
 * one certificate-only entry, and the Windows listing test expects exactly one item back. A found
 * entry must yield the same certificate and a private key whose signature verifies with that
 * certificate's public key. Unknown aliases must fail with the exceptions shown.
 */
package com.ralvitia.crypto.mscapi.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralvitia.buziness.exceptions.TechnicalException;
import com.ralvitia.crypto.TestKeys;
import com.ralvitia.crypto.certificate.KeyPair;
import com.ralvitia.crypto.certificate.RetreivingCertificateException;
import com.ralvitia.crypto.mscapi.ui.CertificateItem;
import com.ralvitia.stub.HostProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.Security;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Magasin Windows et trousseau Mac, sur le fichier PKCS#12 de la doublure (stubs/).
 */
public class MsCapiCertificateHandlerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private X509Certificate cert;

	/** Un magasin avec le certificat personnel "Jean Dupont" et le certificat seul (sans clé) d'une autorité. */
	@Before
	public void remplirMagasin() throws Exception {
		if (Security.getProvider("SunMSCAPI") == null) {
			Security.addProvider(HostProvider.of(false));
			Security.addProvider(HostProvider.of(true));
		}
		java.security.KeyPair keys = TestKeys.newKeyPair();
		cert = TestKeys.selfSigned(keys, "Jean Dupont");
		// The SUN provider writes the PKCS#12 file; the key entry and the store share the password
		// "secret", which is also passed on below.
		KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
		ks.load(null, null);
		ks.setKeyEntry("Jean Dupont", keys.getPrivate(), "secret".toCharArray(), new Certificate[] { cert });
		// Certificate-only entry without a private key; the Windows listing below expects a single
		// item, so this entry must not be listed.
		ks.setCertificateEntry("Autorite", TestKeys.selfSigned(TestKeys.newKeyPair(), "Autorite"));
		File file = tmp.newFile("magasin.p12");
		FileOutputStream out = new FileOutputStream(file);
		ks.store(out, "secret".toCharArray());
		out.close();
		// Cleared again in viderMagasin so one test's file is not seen by the next.
		System.setProperty("cosign.stub.pkcs12", file.getPath());
		System.setProperty("cosign.stub.password", "secret");
	}

	@After
	public void viderMagasin() {
		System.clearProperty("cosign.stub.pkcs12");
		System.clearProperty("cosign.stub.password");
	}

	@Test
	public void magasinWindowsListeEtSigne() throws Exception {
		Vector<CertificateItem> items = MsCapiCertificateHandler.retrievePersonalCertificates();
		assertEquals(1, items.size());
		CertificateItem item = items.get(0);
		assertEquals("Jean Dupont", item.getNomEmetteur());
		assertEquals(cert.getNotAfter(), item.getDateExpiration());
		verifierSignature(MsCapiCertificateHandler.retrieveCertificateByAlias(item.getId()));

		// le chemin PDF cherche la clé par getNom() dans "Windows-MY"
		KeyStore ks = KeyStore.getInstance("Windows-MY");
		ks.load(null, null);
		assertTrue(ks.isKeyEntry(item.getNom()));
	}

	@Test
	public void trousseauMacListeEtSigne() throws Exception {
		CertificateItem item = MsCapiCertificateHandler.retrieveMacPersonalCertificates().get(0);
		// The Mac lookup alias is the item's name, then " - ", then its hash code, for example
		// "Jean Dupont - " followed by that number.
		verifierSignature(MsCapiCertificateHandler.retrieveMacCertificateByAlias(item.getNom() + " - " + item.getHashCode()));
	}

	@Test
	public void aliasInconnu() throws Exception {
		try {
			MsCapiCertificateHandler.retrieveCertificateByAlias("Inconnu");
			fail();
		} catch (RetreivingCertificateException e) {
		}
		try {
			// The known name with a hash of 0 must fail, so a matching name alone is not enough;
			// this failure surfaces as TechnicalException rather than
			// RetreivingCertificateException.
			MsCapiCertificateHandler.retrieveMacCertificateByAlias("Jean Dupont - 0");
			fail();
		} catch (TechnicalException e) {
		}
	}

	/**
	 * Signs a fixed text with the returned private key and verifies it with the public key of the
	 * certificate made in setup, which proves that the key and the certificate belong together;
	 * SHA256withRSA fits the RSA keys from TestKeys.
	 */
	private void verifierSignature(KeyPair kp) throws Exception {
		assertEquals(cert, kp.getCertificate());
		Signature sig = Signature.getInstance("SHA256withRSA");
		sig.initSign(kp.getPrivateKey());
		sig.update("document".getBytes());
		byte[] valeur = sig.sign();
		sig.initVerify(cert.getPublicKey());
		sig.update("document".getBytes());
		assertTrue(sig.verify(valeur));
	}
}
