/*
 * Exercises verifySignatureXadesX against a fresh test authority. Each test issues a signer
 * certificate, signs the document with XadesSignature, fills a new trust folder with the authority
 * certificate and CRL, and checks the three status codes of the returned ValidationVo. The @Before
 * method creates the authority and the document. signe stores its result in the shared vo field,
 * so assertions on vo must come after the signe call.
 */
package com.ralvitia.crypto.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ralvitia.crypto.TestKeys;
import com.ralvitia.crypto.hashing.HashHandler;
import com.ralvitia.crypto.signature.XadesSignature;

/**
 * Vérification Xades-X : validité, chaîne (AC du dossier de confiance) et révocation (CRL du dossier).
 */
public class VerifySignatureXadesXTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * now is read once per test instance, so every validity date below is offset from the same
	 * instant.
	 */
	private long now = System.currentTimeMillis();
	private KeyPair caKeys;
	private X509Certificate ca;
	private File doc;

	@Before
	public void autorite() throws Exception {
		caKeys = TestKeys.newKeyPair();
		// The authority is valid from one day before now to 365 days after, which covers every
		// signer certificate issued in these tests. The two nulls sit where later calls pass the
		// issuing certificate and its private key.
		ca = TestKeys.issued(caKeys, "AC de test", null, null, new Date(now - TestKeys.JOUR),
				new Date(now + 365 * TestKeys.JOUR));
		doc = tmp.newFile("contrat.txt");
		VerifySignatureTest.ecrire(doc, "contenu du contrat");
	}

	@Test
	public void certificatValideEtNonRevoque() throws Exception {
		// The signer is valid for one more day, the authority is in the trust folder and the CRL
		// does not list the certificate; all three statuses are expected to be 0.
		String sig = signe(valableJusqua(now + TestKeys.JOUR), true, false);
		String xml = vo.xmlSignature;

		assertEquals(0, vo.validationCertificateVo.getStatusValidityPeriod());
		assertEquals(0, vo.validationCertificateVo.getStatusChainValidity());
		assertEquals(0, vo.validationCertificateVo.getStatusRevocation());
		// On success vo.xmlSignature is enriched: it carries certificate references naming the
		// authority's serial number and a CRL reference.
		assertTrue(xml.contains("CompleteCertificateRefs>") && xml.contains(ca.getSerialNumber().toString()));
		assertTrue(xml.contains("CRLRef>"));
		// les propriétés non signées ajoutées laissent la signature valide
		assertEquals(0, new VerifySignature().verifySignatureXades(xml, doc.getPath()));
		// sig is the signature as signed; the unsigned properties appear only in vo.xmlSignature.
		assertTrue(!sig.contains("UnsignedProperties"));
	}

	@Test
	public void certificatRevoque() throws Exception {
		// The CRL written to the trust folder lists this signer certificate.
		String sig = signe(valableJusqua(now + TestKeys.JOUR), true, true);

		assertEquals(2, vo.validationCertificateVo.getStatusRevocation());
		assertEquals(1, vo.validationCertificateVo.getStatusChainValidity());
		// When revocation fails, the signature comes back unchanged.
		assertEquals(sig, vo.xmlSignature);
	}

	@Test
	public void certificatExpire() throws Exception {
		// The certificate started two days ago and ended 1000 ms before now, so only its validity
		// period is out of range.
		signe(valableJusqua(now - 1000), true, false);

		assertEquals(1, vo.validationCertificateVo.getStatusValidityPeriod());
		assertEquals(1, vo.validationCertificateVo.getStatusChainValidity());
	}

	@Test
	public void autoriteAbsenteDuDossierDeConfiance() throws Exception {
		// With avecAc false, only the CRL is written. The validity status stays 0, the chain
		// status is 1 and the signature is not enriched.
		String sig = signe(valableJusqua(now + TestKeys.JOUR), false, false);

		assertEquals(0, vo.validationCertificateVo.getStatusValidityPeriod());
		assertEquals(1, vo.validationCertificateVo.getStatusChainValidity());
		assertEquals(sig, vo.xmlSignature);
	}

	@Test
	public void chaineATroisNiveaux() throws Exception {
		// AC racine -> AC intermédiaire -> signataire ; chaque AC a sa CRL dans le dossier de confiance
		KeyPair interKeys = TestKeys.newKeyPair();
		// The intermediate authority is signed with the root key; each certificate level is found
		// in the trust folder.
		X509Certificate inter = TestKeys.issued(interKeys, "AC intermediaire", ca, caKeys.getPrivate(),
				new Date(now - TestKeys.JOUR), new Date(now + 365 * TestKeys.JOUR), true);
		signataire = TestKeys.newKeyPair();
		X509Certificate cert = TestKeys.issued(signataire, "Signataire", inter, interKeys.getPrivate(),
				new Date(now - TestKeys.JOUR), new Date(now + TestKeys.JOUR));
		String sig = new XadesSignature().sign(
				new com.ralvitia.crypto.certificate.KeyPair(cert, signataire.getPrivate(), "PKCS12"),
				HashHandler.hashFile(doc.getPath()).getBytes(), doc.toURI().toASCIIString(), new Date());
		File trust = tmp.newFolder("confiance");
		ecrire(new File(trust, "ac.crt"), ca.getEncoded());
		ecrire(new File(trust, "intermediaire.crt"), inter.getEncoded());
		ecrire(new File(trust, "ac.crl"), TestKeys.crl(ca, caKeys.getPrivate()).getEncoded());
		ecrire(new File(trust, "intermediaire.crl"), TestKeys.crl(inter, interKeys.getPrivate()).getEncoded());
		// The third argument is a separate, empty folder.
		vo = new VerifySignature().verifySignatureXadesX(sig, trust.getPath(), tmp.newFolder("autre").getPath());

		assertEquals(0, vo.validationCertificateVo.getStatusChainValidity());
		assertEquals(0, vo.validationCertificateVo.getStatusRevocation());
		// The enriched XML also references the intermediate authority by its serial number.
		assertTrue(vo.xmlSignature.contains(inter.getSerialNumber().toString()));
	}

	/**
	 * valableJusqua sets signataire and signe reads it to sign. In signe(valableJusqua(...), ...)
	 * the argument runs first, so the key pair matches the certificate.
	 */
	private KeyPair signataire;
	private ValidationVo vo;

	/**
	 * The certificate is valid from two days before now until fin, in milliseconds.
	 */
	private X509Certificate valableJusqua(long fin) throws Exception {
		signataire = TestKeys.newKeyPair();
		return TestKeys.issued(signataire, "Signataire", ca, caKeys.getPrivate(), new Date(now - 2 * TestKeys.JOUR),
				new Date(fin));
	}

	/**
	 * Signe le document avec le certificat, remplit le dossier de confiance (l'AC si avecAc, sa CRL
	 * révoquant le certificat si revoque) puis lance verifySignatureXadesX ; rend la signature.
	 */
	private String signe(X509Certificate cert, boolean avecAc, boolean revoque) throws Exception {
		String sig = new XadesSignature().sign(
				new com.ralvitia.crypto.certificate.KeyPair(cert, signataire.getPrivate(), "PKCS12"),
				HashHandler.hashFile(doc.getPath()).getBytes(), doc.toURI().toASCIIString(), new Date());
		// TemporaryFolder refuses to create a folder name twice, so signe can run at most once per
		// test.
		File trust = tmp.newFolder("confiance");
		if (avecAc) {
			ecrire(new File(trust, "ac.crt"), ca.getEncoded());
		}
		// A CRL is always written, even when the authority certificate is left out.
		ecrire(new File(trust, "ac.crl"), (revoque ? TestKeys.crl(ca, caKeys.getPrivate(), cert)
				: TestKeys.crl(ca, caKeys.getPrivate())).getEncoded());
		vo = new VerifySignature().verifySignatureXadesX(sig, trust.getPath(), tmp.newFolder("autre").getPath());
		return sig;
	}

	/**
	 * Writes the whole array, replacing any existing file.
	 */
	private static void ecrire(File file, byte[] data) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}
}
