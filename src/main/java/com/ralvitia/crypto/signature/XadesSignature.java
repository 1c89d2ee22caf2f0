/*
 * Builds an enveloped XAdES signature over a digest the caller has already computed, and can later
 * add unsigned chain and revocation references to the result. sign makes two references. The first
 * points to the external data and carries the supplied digest value. The second points to a
 * SignedProperties element that setSignedProperties builds and sign wraps in a ds:Object. sign
 * then signs SignedInfo with the key pair's private key into a new DOM document and serializes it
 * to a string. SetUnsignedProperties parses such a string and appends UnsignedProperties under its
 * first QualifyingProperties. Both methods write certificate digests with empreinteSha1.
 */
package com.ralvitia.crypto.signature;

import com.ralvitia.buziness.Constantes;
import com.ralvitia.buziness.Util;
import com.ralvitia.buziness.XmlManipulation;
import com.ralvitia.crypto.certificate.KeyPair;
import com.ralvitia.crypto.verification.TagNameURIDereferencer;
import com.ixbevan.harder.Base64;

import java.io.StringReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import javax.xml.crypto.XMLStructure;
import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.XMLObject;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

public class XadesSignature {

	/**
	 * Returns the serialized signature document; digValue must be the SHA-1 digest of the data
	 * named by hashRef, because the first reference is built with that value and its DigestMethod
	 * is SHA-1.
	 */
	public String sign(KeyPair signingKeyPair, byte digValue[], String hashRef, Date dateSignature) {

		// Failures throw IllegalStateException below, so this empty value is never returned: the
		// result is either the serialized XML or an exception.
		String signedXml = "";
		
		System.out.println("aqui");
		
		try {
			// The "DOM" mechanism is the standard XML Digital Signature API provider that works on
			// org.w3c.dom trees.
			XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");

			DigestMethod digestMethod = fac.newDigestMethod("http://www.w3.org/2000/09/xmldsig#sha1", null);
	
			// Reference to the signed data, whose digest was computed beforehand
			Reference rf = fac.newReference(Util.utf8Encode(hashRef),
					digestMethod, Collections.singletonList(fac.newTransform(
					 "http://www.w3.org/2000/09/xmldsig#enveloped-signature",	(TransformParameterSpec) null)), null, null,digValue);
			
			// A random UUID makes the SignedProperties Id unique for each signature, e.g.
			// "xmldsig-<uuid>-signedProps". The same string is set as the Id by
			// setSignedProperties and used as the "#" fragment of the next reference.
			String referenceURI = "xmldsig-" + UUID.randomUUID() + "-" + "signedProps";
			String type = "http://uri.etsi.org/01903/v1.3.2#SignedProperties";
			
            // The Type URI marks this reference as pointing at XAdES SignedProperties. It gets no
            // transforms and no preset digest, so its digest is computed at signing time from the
            // resolved element.
            Reference ref = fac.newReference("#" + referenceURI, digestMethod,null, type, null);

			// SignedInfo keeps this order: the data reference first, then the SignedProperties
			// reference.
			ArrayList refList = new ArrayList();
			refList.add(rf);
			refList.add(ref);
			
			CanonicalizationMethod cm = fac.newCanonicalizationMethod(  "http://www.w3.org/2001/10/xml-exc-c14n#",(C14NMethodParameterSpec) null);
			SignatureMethod sm = fac.newSignatureMethod("http://www.w3.org/2000/09/xmldsig#rsa-sha1", null);
			
            // "signedInfos" becomes the Id attribute of ds:SignedInfo.
            SignedInfo signedInfo = fac.newSignedInfo(cm, sm, refList, "signedInfos");
            
            X509Certificate cert = signingKeyPair.getCertificate();

			KeyInfoFactory kif = fac.getKeyInfoFactory();

			List x509Content = new ArrayList();

			// In X509Data a String entry becomes an X509SubjectName and the certificate becomes an
			// X509Certificate element; the subject is written in RFC 1779 form.
			x509Content.add(cert.getSubjectX500Principal().getName("RFC1779"));
			x509Content.add(cert);
			X509Data xd = kif.newX509Data(x509Content);

			KeyInfo ki = kif.newKeyInfo(Collections.singletonList(xd));

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed for the createElementNS calls and for the ds/xades
			// prefixes to resolve.
			dbf.setNamespaceAware(true);
			dbf.setValidating(false);
			
			// The document starts empty, so after signing the ds:Signature element is its root.
			Document document = dbf.newDocumentBuilder().newDocument();

			List<XMLObject> objects = new ArrayList<XMLObject>();
			
			// setSignedProperties must get this same document and referenceURI. Its elements then
			// belong to the tree being signed, and their Id matches the second reference. The
			// Object receives Id "object".
			XMLObject object = fac.newXMLObject(Collections.singletonList(new DOMStructure( setSignedProperties(dateSignature,cert, document,referenceURI))), "object", null, null);
			
			objects.add(object);
			
			// The Id "signature" matches Target="#signature", which setSignedProperties writes on
			// QualifyingProperties.
			XMLSignature signature = fac.newXMLSignature(signedInfo, ki, objects, "signature", null);

			DOMSignContext domSignContext = new DOMSignContext(signingKeyPair.getPrivateKey(), document);

		    // Signature elements are emitted with the "ds" prefix and XAdES elements with "xades",
		    // matching the prefixes used in setSignedProperties.
		    domSignContext.putNamespacePrefix("http://www.w3.org/2000/09/xmldsig#", "ds");
		    domSignContext.putNamespacePrefix("http://uri.etsi.org/01903/v1.3.2#", "xades");
		    // Reference URIs are resolved through a TagNameURIDereferencer built over this
		    // document with the xades prefix and the SignedProperties tag name.
		    domSignContext.setURIDereferencer(new TagNameURIDereferencer(document,"xades","SignedProperties"));
		    domSignContext.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
		    
		    // Signing computes the SignedProperties digest, canonicalizes SignedInfo with
		    // exclusive C14N, signs it with RSA-SHA1 and appends ds:Signature to the document.
		    signature.sign(domSignContext);
		    
		    // Serialization happens after sign returns; any later change inside SignedInfo or
		    // SignedProperties would make the signature invalid.
		    signedXml = XmlManipulation.transformXmlToString(document);


		} catch (Exception ex) {
			ex.printStackTrace();
			// l'échec remonte à l'appelant : pas de signature vide
			throw new IllegalStateException("Échec de la signature Xades", ex);
		}

		return signedXml;
	}
	/**
	 * Builds the detached QualifyingProperties tree with SignedProperties, SigningTime and
	 * SigningCertificate, which holds the certificate digest and issuer/serial. The root is
	 * created in doc but not appended anywhere; the caller is expected to wrap it in a ds:Object.
	 */
	public Element setSignedProperties(Date dateSignature,
			X509Certificate x509Cert, Document doc, String referenceURI)
			throws ParserConfigurationException, CertificateEncodingException,
			NoSuchAlgorithmException {

		Element qualifyingProperties = doc.createElementNS(
				"http://uri.etsi.org/01903/v1.3.2#", "QualifyingProperties");
		// Ties these properties to the ds:Signature whose Id is "signature".
		qualifyingProperties.setAttributeNS(null, "Target", "#signature");
		// Declares xmlns:xades explicitly on the root so the prefix stays bound when this subtree
		// is canonicalized or serialized on its own.
		qualifyingProperties.setAttributeNS("http://www.w3.org/2000/xmlns/",
				"xmlns:xades", "http://uri.etsi.org/01903/v1.3.2#");
		qualifyingProperties.setPrefix("xades");

		Element signedProperties = doc.createElementNS(
				"http://uri.etsi.org/01903/v1.3.2#", "SignedProperties");
		signedProperties.setPrefix("xades");
		// This Id must equal the fragment of the second reference in sign, otherwise the
		// SignedProperties digest cannot be resolved.
		signedProperties.setAttributeNS(null, "Id", referenceURI);
		qualifyingProperties.appendChild(signedProperties);

		Element signedSignatureProperties = doc.createElementNS(
				"http://uri.etsi.org/01903/v1.3.2#", "SignedSignatureProperties");
		signedSignatureProperties.setPrefix("xades");
		signedProperties.appendChild(signedSignatureProperties);

		Element signingTime = doc.createElementNS(
				"http://uri.etsi.org/01903/v1.3.2#", "SigningTime");
		signingTime.setPrefix("xades");
		signedSignatureProperties.appendChild(signingTime);

		// The SigningTime text comes from Util.creerISO8601DateTime applied to the caller's date.
		String dateSignatureISO8601 = Util.creerISO8601DateTime(dateSignature);

		Text textSigningTime = doc.createTextNode(dateSignatureISO8601);
		signingTime.appendChild(textSigningTime);

		Element signingCertificate = doc.createElementNS(
				"http://uri.etsi.org/01903/v1.3.2#", "SigningCertificate");
		signingCertificate.setPrefix("xades");
		signedSignatureProperties.appendChild(signingCertificate);

		Element cert = doc.createElementNS("http://uri.etsi.org/01903/v1.3.2#",
				"Cert");
		cert.setPrefix("xades");
		signingCertificate.appendChild(cert);

		Element certDigest = doc.createElementNS(
				"http://uri.etsi.org/01903/v1.3.2#", "CertDigest");
		certDigest.setPrefix("xades");
		cert.appendChild(certDigest);

		Element digestMethod = doc.createElementNS(
				"http://www.w3.org/2000/09/xmldsig#", "DigestMethod");
		digestMethod.setPrefix("ds");
		digestMethod.setAttributeNS(null, "Algorithm",
				"http://www.w3.org/2000/09/xmldsig#sha1");
		certDigest.appendChild(digestMethod);

		Element digestValue = doc.createElementNS(
				"http://www.w3.org/2000/09/xmldsig#", "DigestValue");
		digestValue.setPrefix("ds");
		certDigest.appendChild(digestValue);

		// The digest is the Base64 SHA-1 of the certificate's DER encoding, matching the sha1
		// DigestMethod written just above.
		Text textDigestValue = doc.createTextNode(empreinteSha1(x509Cert.getEncoded()));
		digestValue.appendChild(textDigestValue);

		// These elements use a qualified name with the prefix instead of calling setPrefix later;
		// the resulting element is the same.
		Element issuerSerial = doc.createElementNS("http://uri.etsi.org/01903/v1.3.2#", "xades:IssuerSerial");
		cert.appendChild(issuerSerial);
		Element x509IssuerName = doc.createElementNS("http://www.w3.org/2000/09/xmldsig#", "ds:X509IssuerName");
		issuerSerial.appendChild(x509IssuerName);

		// The issuer is written in RFC 1779 form, e.g. "CN=Root CA, O=Example".
		Text textX509IssuerName = doc.createTextNode(x509Cert
				.getIssuerX500Principal().getName("RFC1779"));
		x509IssuerName.appendChild(textX509IssuerName);

		Element x509SerialNumber = doc.createElementNS("http://www.w3.org/2000/09/xmldsig#", "ds:X509SerialNumber");
		issuerSerial.appendChild(x509SerialNumber);

		// BigInteger.toString gives the serial number in decimal, so serial 0x1F is written as
		// "31".
		Text textX509SerialNumber = doc.createTextNode(x509Cert
				.getSerialNumber().toString());
		x509SerialNumber.appendChild(textX509SerialNumber);

		// Returns the unattached root; the caller inserts it into the signature.
		return qualifyingProperties;

	}

	/**
	 * Ajoute à la signature les propriétés non signées Xades-X : les références
	 * des certificats de la chaîne de certification et des CRL ayant servi à la
	 * vérification du certificat de signature.
	 *
	 * @param xml la signature Xades
	 * @param crlRefs les CRL (X509CRL)
	 * @param certRefs les certificats de la chaîne (X509Certificate)
	 * @return la signature avec ses propriétés non signées
	 * @throws Exception
	 */
	public String SetUnsignedProperties(String xml, LinkedList crlRefs, LinkedList certRefs) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		// The parse is namespace-aware so that getElementsByTagNameNS below can match the XAdES
		// namespace.
		Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		String xades = Constantes.XADES_PREFIX + ":";
		String ds = Constantes.DSIG_PREFIX + ":";

		Element unsignedProperties = doc.createElementNS(Constantes.XADESX_XMLNS, xades + "UnsignedProperties");
		// Only the first QualifyingProperties in Constantes.XADESX_XMLNS is used. If there is
		// none, item(0) is null and this throws NullPointerException. Calling the method again on
		// its own output appends a second UnsignedProperties.
		doc.getElementsByTagNameNS(Constantes.XADESX_XMLNS, "QualifyingProperties").item(0)
				.appendChild(unsignedProperties);
		Element unsignedSignatureProperties = doc.createElementNS(Constantes.XADESX_XMLNS,
				xades + "UnsignedSignatureProperties");
		unsignedProperties.appendChild(unsignedSignatureProperties);

		// références des certificats de la chaîne de certification
		Element completeCertificateRefs = doc.createElementNS(Constantes.XADESX_XMLNS,
				xades + "CompleteCertificateRefs");
		unsignedSignatureProperties.appendChild(completeCertificateRefs);
		Element certRefsElement = doc.createElementNS(Constantes.XADESX_XMLNS, xades + "CertRefs");
		completeCertificateRefs.appendChild(certRefsElement);
		// Certificates are written in list order; an empty list yields an empty CertRefs, and any
		// entry that is not an X509Certificate throws ClassCastException.
		for (int i = 0; i < certRefs.size(); i++) {
			X509Certificate x509Cert = (X509Certificate) certRefs.get(i);
			Element cert = doc.createElementNS(Constantes.XADESX_XMLNS, xades + "Cert");
			certRefsElement.appendChild(cert);

			Element certDigest = doc.createElementNS(Constantes.XADESX_XMLNS, xades + "CertDigest");
			cert.appendChild(certDigest);
			Element digestMethod = doc.createElementNS(Constantes.XMLDSIG_XMLNS, ds + "DigestMethod");
			digestMethod.setAttributeNS(null, "Algorithm", Constantes.SHA1_ALG);
			certDigest.appendChild(digestMethod);
			Element digestValue = doc.createElementNS(Constantes.XMLDSIG_XMLNS, ds + "DigestValue");
			// même empreinte que celle du certificat de signature (setSignedProperties)
			digestValue.appendChild(doc.createTextNode(empreinteSha1(x509Cert.getEncoded())));
			certDigest.appendChild(digestValue);

			Element issuerSerial = doc.createElementNS(Constantes.XADESX_XMLNS, xades + "IssuerSerial");
			cert.appendChild(issuerSerial);
			Element x509IssuerName = doc.createElementNS(Constantes.XMLDSIG_XMLNS, ds + "X509IssuerName");
			x509IssuerName.appendChild(doc.createTextNode(x509Cert.getIssuerX500Principal().getName("RFC1779")));
			issuerSerial.appendChild(x509IssuerName);
			Element x509SerialNumber = doc.createElementNS(Constantes.XMLDSIG_XMLNS, ds + "X509SerialNumber");
			x509SerialNumber.appendChild(doc.createTextNode(x509Cert.getSerialNumber().toString()));
			issuerSerial.appendChild(x509SerialNumber);
		}

		// références des CRL
		Element completeRevocationRefs = doc.createElementNS(Constantes.XADESX_XMLNS,
				xades + "CompleteRevocationRefs");
		unsignedSignatureProperties.appendChild(completeRevocationRefs);
		Element crlRefsElement = doc.createElementNS(Constantes.XADESX_XMLNS, xades + "CRLRefs");
		completeRevocationRefs.appendChild(crlRefsElement);
		// Each CRL reference holds the Base64 SHA-1 of the CRL's DER encoding, its RFC 1779 issuer
		// and its thisUpdate time. An empty list leaves CRLRefs empty.
		for (int i = 0; i < crlRefs.size(); i++) {
			X509CRL crl = (X509CRL) crlRefs.get(i);
			Element crlRef = doc.createElementNS(Constantes.XADESX_XMLNS, xades + "CRLRef");
			crlRefsElement.appendChild(crlRef);

			Element digestAlgAndValue = doc.createElementNS(Constantes.XADESX_XMLNS, xades + "DigestAlgAndValue");
			crlRef.appendChild(digestAlgAndValue);
			Element digestMethod = doc.createElementNS(Constantes.XMLDSIG_XMLNS, ds + "DigestMethod");
			digestMethod.setAttributeNS(null, "Algorithm", Constantes.SHA1_ALG);
			digestAlgAndValue.appendChild(digestMethod);
			Element digestValue = doc.createElementNS(Constantes.XMLDSIG_XMLNS, ds + "DigestValue");
			digestValue.appendChild(doc.createTextNode(empreinteSha1(crl.getEncoded())));
			digestAlgAndValue.appendChild(digestValue);

			Element crlIdentifier = doc.createElementNS(Constantes.XADESX_XMLNS, xades + "CRLIdentifier");
			crlRef.appendChild(crlIdentifier);
			Element issuer = doc.createElementNS(Constantes.XADESX_XMLNS, xades + "Issuer");
			issuer.appendChild(doc.createTextNode(crl.getIssuerX500Principal().getName("RFC1779")));
			crlIdentifier.appendChild(issuer);
			Element issueTime = doc.createElementNS(Constantes.XADESX_XMLNS, xades + "IssueTime");
			issueTime.appendChild(doc.createTextNode(Util.creerISO8601DateTime(crl.getThisUpdate())));
			crlIdentifier.appendChild(issueTime);
		}

		// The signature is not recomputed. The only reference inside the Object points at
		// SignedProperties, so adding UnsignedProperties beside it leaves every signed digest
		// unchanged.
		return XmlManipulation.transformXmlToString(doc);
	}

	/**
	 * Empreinte SHA-1 en Base64, telle qu'un DigestValue XAdES la porte (certificat ou CRL).
	 */
	private static String empreinteSha1(byte[] encoded) throws NoSuchAlgorithmException {
		// SHA-1 gives 20 bytes, which Base64 encodes as 28 characters ending in one "=".
		return Base64.encodeBytes(MessageDigest.getInstance("SHA-1").digest(encoded));
	}
}
