/*
 * Covers Pkcs7Signature end to end. Signatures are made over the whole file, over a file hash, and
 * through the PKCS#12 and Windows paths, and each Base64 signature is verified against the file by
 * a separate instance built with "PKCS12". A further test posts a certificate to an HTTP endpoint.
 * Every test starts from a fresh RSA key pair and a small text document made in setUp. verify
 * returns an int code; the tests pin 0 for a matching file with a valid certificate, 2 after the
 * file changes and 3 for an expired certificate, and they read the signer details from the same
 * instance afterwards.
 */
package com.ralvitia.crypto.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ralvitia.crypto.TestKeys;
import com.ralvitia.crypto.hashing.HashHandler;
import com.ralvitia.stub.HostProvider;
import com.ixbevan.harder.Base64;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class Pkcs7SignatureTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private KeyPair keys;
	private File doc;

	@Before
	public void setUp() throws Exception {
		keys = TestKeys.newKeyPair();
		doc = ecrire(tmp.newFile("document.txt"), "contenu du document");
	}

	private static File ecrire(File f, String contenu) throws IOException {
		FileWriter w = new FileWriter(f);
		w.write(contenu);
		w.close();
		return f;
	}

	@Test
	public void signePuisVerifieLeFichierEtRefuseLeFichierModifie() throws Exception {
		X509Certificate cert = TestKeys.selfSigned(keys, "Jean Dupont");
		String sig = new Pkcs7Signature().sign(doc, cert, keys.getPrivate());

		Pkcs7Signature verif = new Pkcs7Signature("PKCS12");
		assertEquals(0, verif.verify(sig, doc.getPath()));
		assertEquals("Jean Dupont", verif.getCnSignature());
		assertEquals("Jean Dupont", verif.getEmisPar());
		assertEquals("Valide", verif.getExpired());

		// Overwrites the document, so the same signature now faces different content.
		ecrire(doc, "contenu du document modifié");
		assertEquals(2, new Pkcs7Signature("PKCS12").verify(sig, doc.getPath()));
	}

	@Test
	public void laSignatureDuFichierEstEnSha256EtSeVerifie() throws Exception {
		X509Certificate cert = TestKeys.selfSigned(keys, "Jean Dupont");
		// The PKCS#12 path and the Windows path must both produce a SHA-256 signer digest that
		// verifies like the other signatures.
		verifieEnSha256(new Pkcs7Signature().signaturePkcs12(doc, cert, keys.getPrivate()));

		// chemin de Windows, sur la doublure de SunMSCAPI (stubs/)
		if (Security.getProvider("SunMSCAPI") == null) {
			Security.addProvider(HostProvider.of(false));
		}
		String os = System.getProperty("os.name");
		// os.name is set to a Windows value for the MsCapi path and restored in finally, since
		// system properties are shared by the whole JVM.
		System.setProperty("os.name", "Windows 10");
		try {
			verifieEnSha256(new Pkcs7Signature().signatureMsCapi(doc, cert, keys.getPrivate()));
		} finally {
			System.setProperty("os.name", os);
		}
	}

	private void verifieEnSha256(String sig) throws Exception {
		// Parses the CMS structure from the Base64 string and takes the first signer, whose digest
		// algorithm must equal BouncyCastle's SHA-256 OID.
		SignerInformation signataire = (SignerInformation) new CMSSignedData(Base64.decode(sig)).getSignerInfos()
				.getSigners().iterator().next();
		assertEquals(CMSSignedDataGenerator.DIGEST_SHA256, signataire.getDigestAlgOID());
		assertEquals(0, new Pkcs7Signature("PKCS12").verify(sig, doc.getPath()));
	}

	@Test
	public void laSignatureDuHashSeVerifieSurLeFichier() throws Exception {
		X509Certificate cert = TestKeys.selfSigned(keys, "Jean Dupont");
		// signFromHash receives HashHandler.hashFile's text for the document rather than the file,
		// yet the result must verify against the file itself, like a signature from sign.
		String sig = new Pkcs7Signature().signFromHash(HashHandler.hashFile(doc.getPath()), cert, keys.getPrivate());

		assertEquals(0, new Pkcs7Signature("PKCS12").verify(sig, doc.getPath()));
	}

	@Test
	public void unCertificatExpireEstSignale() throws Exception {
		long now = System.currentTimeMillis();
		// Validity began ten days ago and ended yesterday, so the certificate is already expired
		// at both signing and verification.
		X509Certificate cert = TestKeys.selfSigned(keys, "Ancien", new Date(now - 10 * TestKeys.JOUR),
				new Date(now - TestKeys.JOUR));
		String sig = new Pkcs7Signature().sign(doc, cert, keys.getPrivate());

		Pkcs7Signature verif = new Pkcs7Signature("PKCS12");
		// The content still matches, yet verify returns 3 and getExpired reports "Expiré" instead
		// of "Valide".
		assertEquals(3, verif.verify(sig, doc.getPath()));
		assertEquals("Expiré", verif.getExpired());
	}

	@Test
	public void envoieLeCertificatEtRendLaPremiereLigneDeLaReponse() throws Exception {
		// StringBuffer collects the request body on the server's thread for the check made after
		// the call.
		final StringBuffer recu = new StringBuffer();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				recu.append(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
				// Two-line reply: sendCertificat must return only the text before the first
				// newline.
				byte[] reponse = "certificat recu\nseconde ligne".getBytes("UTF-8");
				ex.sendResponseHeaders(200, reponse.length);
				ex.getResponseBody().write(reponse);
				ex.close();
			}
		});
		server.start();
		try {
			String url = "http://localhost:" + server.getAddress().getPort() + "/certificat";
			assertEquals("certificat recu", Pkcs7Signature.sendCertificat(url, "MIIBcertificat"));
			// The body must hold a multipart form field named strCertificat whose value, after the
			// blank CRLF line, is the certificate text.
			assertTrue(recu.toString().contains("name=\"strCertificat\"\r\n\r\nMIIBcertificat"));
		} finally {
			server.stop(0);
		}
	}
}
