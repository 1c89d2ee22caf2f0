package com.ralvitia.buziness;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Lecture et écriture des signatures XML.
 */
public class XmlManipulation {

	/**
	 * Heure de signature (xades:SigningTime) d'une signature XAdES, réduite à ses chiffres
	 * pour entrer dans le nom du fichier de signature.
	 * 
	 * @param xml la signature XAdES
	 * @return les chiffres de la date de signature, ex. 201203051422310100
	 */
	public static String getSigningTime(String xml) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Required for getElementsByTagNameNS to match by namespace.
		dbf.setNamespaceAware(true);
		Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		// Matches any namespace and takes the first match. If there is no SigningTime element,
		// item(0) is null and a NullPointerException follows.
		NodeList nl = doc.getElementsByTagNameNS("*", "SigningTime");
		// "2012-03-05T14:22:31+01:00" gives "201203051422310100".
		return nl.item(0).getTextContent().replaceAll("[^0-9]", "");
	}

	/**
	 * Transforme un document XML en chaîne, sans indentation (la signature doit rester intacte).
	 */
	public static String transformXmlToString(Document document) throws TransformerException {
		StringWriter sw = new StringWriter();
		// The default Transformer is an identity copy with no indentation.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(sw));
		return sw.toString();
	}

	/**
	 * Valeur du premier DigestValue de la signature : le hash du fichier signé.
	 * 
	 * @param nl les éléments ds:Signature
	 */
	public static String parseSignatureElement(NodeList nl) {
		Element signature = (Element) nl.item(0);
		// Takes the first DigestValue in document order under the first Signature; a
		// NullPointerException occurs if either is absent.
		return signature.getElementsByTagNameNS(XMLSignature.XMLNS, "DigestValue").item(0).getTextContent();
	}
}
