package com.ralvitia.crypto.verification;

import com.ixbevan.harder.Base64;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Récupération du certificat de signature contenu dans une signature Xades.
 */
public class ValidateCertificateSignature {

	/**
	 * Récupère le certificat de l'élément X509Certificate de la signature.
	 *
	 * @param xmlSignature la signature XML
	 * @return le certificat de signature
	 * @throws Exception
	 */
	public X509Certificate retrieveCertificate(String xmlSignature) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed for getElementsByTagNameNS to match the XMLDSig namespace.
		dbf.setNamespaceAware(true);
		// la signature ne porte pas de DTD : aucune n'est acceptée
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xmlSignature)));
		NodeList nl = doc.getElementsByTagNameNS(XMLSignature.XMLNS, "X509Certificate");
		// Only the first ds:X509Certificate in document order is read. When there is none, item(0)
		// returns null and this line throws NullPointerException.
		byte[] encoded = Base64.decode(nl.item(0).getTextContent());
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		// A CertificateFactory for "X.509" returns X509Certificate instances, so the cast holds.
		return (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(encoded));
	}
}
