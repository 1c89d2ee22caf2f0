/*
 * Checks XadesSignature when signing a document hash given as bytes. After SetUnsignedProperties,
 * every certificate digest in the XML must be the SHA-1 digest of the signer's certificate. A DSA
 * private key paired with an RSA certificate must make sign throw IllegalStateException.
 */
package com.ralvitia.crypto.signature;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.LinkedList;

import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.ixbevan.harder.Base64;
import com.ralvitia.crypto.TestKeys;

public class XadesSignatureTest {

	@Test
	public void lesEmpreintesDeCertificatSontCellesDuCertificat() throws Exception {
		KeyPair keys = TestKeys.newKeyPair();
		X509Certificate cert = TestKeys.selfSigned(keys, "Signataire");
		XadesSignature xades = new XadesSignature();
		String sig = xades.sign(new com.ralvitia.crypto.certificate.KeyPair(cert, keys.getPrivate(), "PKCS12"),
				"empreinte".getBytes(), "file:/contrat.txt", new Date());
		// The chain passed for the unsigned properties holds only the signer's certificate; the
		// other list passed is empty.
		LinkedList chaine = new LinkedList();
		chaine.add(cert);
		sig = xades.SetUnsignedProperties(sig, new LinkedList(), chaine);

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		// Namespace-aware parsing is needed for getElementsByTagNameNS; the XAdES 1.3.2 namespace
		// selects the CertDigest elements.
		NodeList nl = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(sig)))
				.getElementsByTagNameNS("http://uri.etsi.org/01903/v1.3.2#", "CertDigest");
		// Expected value: SHA-1 over the DER certificate, Base64-encoded as it appears in
		// DigestValue.
		String attendue = Base64.encodeBytes(MessageDigest.getInstance("SHA-1").digest(cert.getEncoded()));
		// Exactly two CertDigest elements must be present, and each must carry that value.
		assertEquals(2, nl.getLength());
		for (int i = 0; i < nl.getLength(); i++) {
			assertEquals(attendue, ((org.w3c.dom.Element) nl.item(i))
					.getElementsByTagNameNS(XMLSignature.XMLNS, "DigestValue").item(0).getTextContent());
		}
	}

	@Test(expected = IllegalStateException.class)
	public void uneCleQuiNePeutSignerFaitEchouerLaSignature() throws Exception {
		KeyPair keys = TestKeys.newKeyPair();
		// The DSA private key does not match the RSA certificate made from keys, and the test
		// expects signing with it to throw.
		KeyPair dsa = KeyPairGenerator.getInstance("DSA").generateKeyPair();
		new XadesSignature().sign(new com.ralvitia.crypto.certificate.KeyPair(TestKeys.selfSigned(keys, "Signataire"),
				dsa.getPrivate(), "PKCS12"), "empreinte".getBytes(), "file:/contrat.txt", new Date());
	}
}
