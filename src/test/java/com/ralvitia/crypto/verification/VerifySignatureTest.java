/*
 * Checks the codes returned by VerifySignature's XAdES verification on signatures built here: 0
 * for an intact signature, 5 once the referenced file changes, 6 when a signed property is edited,
 * and 2 when the content of an extra signed reference changes. Another test runs XAdES-X
 * validation twice on one signature with different trust folders, and each returned ValidationVo
 * must keep its own chain status. Most signatures come from XadesSignature over a PKCS#12 key, as
 * signe does; the multi-reference case is built with the JDK XML signature API.
 */
package com.ralvitia.crypto.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

import com.ralvitia.buziness.XmlManipulation;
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
		// signe also writes the document content before hashing, so the file starts as "contenu du
		// contrat".
		String sig = signe(doc);
		VerifySignature vs = new VerifySignature();
		assertEquals(0, vs.verifySignatureXades(sig, doc.getPath()));
		// The signer name comes from the certificate that signe stores in the PKCS#12 file.
		assertEquals("Signataire", vs.getCnSignature());

		ecrire(doc, "contenu du contrat modifié");
		// Same signature, changed content: the code moves from 0 to 5.
		assertEquals(5, new VerifySignature().verifySignatureXades(sig, doc.getPath()));
	}

	@Test
	public void desProprietesSigneesModifieesInvalidentLaSignature() throws Exception {
		File doc = tmp.newFile("contrat.txt");
		// Replaces the first four digits of SigningTime, a signed property, so the properties no
		// longer match their digest while the document stays unchanged.
		String sig = signe(doc).replaceFirst("<xades:SigningTime>[0-9]{4}", "<xades:SigningTime>1999");

		assertEquals(6, new VerifySignature().verifySignatureXades(sig, doc.getPath()));
	}

	@Test
	public void uneReferenceSupplementaireModifieeInvalideLaSignature() throws Exception {
		File doc = tmp.newFile("contrat.txt");
		ecrire(doc, "contenu du contrat");
		KeyPair keys = TestKeys.newKeyPair();
		XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
		DigestMethod sha1 = fac.newDigestMethod(DigestMethod.SHA1, null);
		Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		KeyInfoFactory kif = fac.getKeyInfoFactory();
		// Three references: the document by URI, with the text of its file hash given as a ready
		// digest value, and the same-document objects #props and #annexe, whose digests are
		// computed when signing.
		XMLSignature signature = fac.newXMLSignature(
				fac.newSignedInfo(fac.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null),
						fac.newSignatureMethod(SignatureMethod.RSA_SHA1, null),
						Arrays.asList(fac.newReference(doc.toURI().toASCIIString(), sha1, null, null, null,
								HashHandler.hashFile(doc.getPath()).getBytes()), fac.newReference("#props", sha1),
								fac.newReference("#annexe", sha1))),
				kif.newKeyInfo(Collections.singletonList(kif.newX509Data(Arrays.asList("CN=Signataire",
						TestKeys.selfSigned(keys, "Signataire"))))),
				Arrays.asList(fac.newXMLObject(Collections.singletonList(new DOMStructure(d.createTextNode("props"))), "props", null, null),
						fac.newXMLObject(Collections.singletonList(new DOMStructure(d.createTextNode("annexe du contrat"))), "annexe", null, null)),
				null, null);
		// Signing into the empty document d makes the Signature element its root, so
		// transformXmlToString yields the whole signature.
		signature.sign(new DOMSignContext(keys.getPrivate(), d));
		String sig = XmlManipulation.transformXmlToString(d);
		assertEquals(0, new VerifySignature().verifySignatureXades(sig, doc.getPath()));

		// Only the annexe object's text changes; the document and #props stay as signed, and the
		// code becomes 2.
		sig = sig.replace("annexe du contrat", "annexe modifiée");
		assertEquals(2, new VerifySignature().verifySignatureXades(sig, doc.getPath()));
	}

	@Test
	public void chaqueValidationXadesXGardeSesStatuts() throws Exception {
		long now = System.currentTimeMillis();
		// With no issuer, issued marks this certificate as an authority and self-signs it; it is
		// valid from yesterday to tomorrow and then issues the signer's certificate.
		KeyPair caKeys = TestKeys.newKeyPair();
		X509Certificate ca = TestKeys.issued(caKeys, "AC de test", null, null, new Date(now - TestKeys.JOUR),
				new Date(now + TestKeys.JOUR));
		KeyPair keys = TestKeys.newKeyPair();
		X509Certificate cert = TestKeys.issued(keys, "Signataire", ca, caKeys.getPrivate(), new Date(now - TestKeys.JOUR),
				new Date(now + TestKeys.JOUR));
		String sig = new XadesSignature().sign(new com.ralvitia.crypto.certificate.KeyPair(cert, keys.getPrivate(),
				"PKCS12"), "empreinte".getBytes(), "file:/contrat.txt", new Date());
		File confiance = tmp.newFolder("confiance");
		File autre = tmp.newFolder("autre");
		// The trust folder gets the CA certificate and its CRL; the other folder gets only a CRL
		// from the same CA, with no certificate.
		ecrire(new File(confiance, "ac.crt"), ca.getEncoded());
		// These CRLs revoke nothing, since no certificates are passed to crl.
		ecrire(new File(confiance, "ac.crl"), TestKeys.crl(ca, caKeys.getPrivate()).getEncoded());
		ecrire(new File(autre, "ac.crl"), TestKeys.crl(ca, caKeys.getPrivate()).getEncoded());

		// Both runs use the same signature and fresh VerifySignature instances; only the folders
		// differ.
		ValidationVo premiere = new VerifySignature().verifySignatureXadesX(sig, confiance.getPath(), confiance.getPath());
		ValidationVo seconde = new VerifySignature().verifySignatureXadesX(sig, autre.getPath(), autre.getPath());
		// Results are read only after both runs, so the first ValidationVo must still hold 0 after
		// the second validation returned 1.
		assertEquals(0, premiere.validationCertificateVo.getStatusChainValidity());
		assertTrue(premiere.xmlSignature.contains("UnsignedProperties"));
		assertEquals(1, seconde.validationCertificateVo.getStatusChainValidity());
	}

	/** Comme CosignForm : clé du fichier PKCS#12, empreinte du fichier, puis signature Xades. */
	private String signe(File doc) throws Exception {
		KeyPair keys = TestKeys.newKeyPair();
		File p12 = TestKeys.writePkcs12(tmp.newFile("cert.p12"), keys.getPrivate(),
				TestKeys.selfSigned(keys, "Signataire"), "secret");
		ecrire(doc, "contenu du contrat");
		// The key and certificate are read back from the PKCS#12 file by Pkcs12Handler, and the
		// hash handed to sign is the text of HashHandler.hashFile as bytes, along with the
		// document's file URI.
		return new XadesSignature().sign(Pkcs12Handler.getKeyAndCertFromFile(p12.getPath(), "secret"),
				HashHandler.hashFile(doc.getPath()).getBytes(), doc.toURI().toASCIIString(), new Date());
	}

	/**
	 * Writes raw bytes for the DER certificate and CRL files.
	 */
	private static void ecrire(File file, byte[] data) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}

	/**
	 * FileWriter encodes with the platform default charset, which also governs how the accented
	 * text in the modified content is written.
	 */
	static void ecrire(File file, String texte) throws Exception {
		FileWriter w = new FileWriter(file);
		w.write(texte);
		w.close();
	}
}
