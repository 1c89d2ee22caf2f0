package com.ralvitia.crypto.verification;

import javax.xml.crypto.Data;
import javax.xml.crypto.URIDereferencer;
import javax.xml.crypto.URIReference;
import javax.xml.crypto.URIReferenceException;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dom.DOMCryptoContext;
import javax.xml.crypto.dsig.XMLSignatureFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Résolution de la référence vers les propriétés signées (xades:SignedProperties)
 * en recherchant l'élément par son nom de balise : son attribut Id n'est pas
 * déclaré comme identifiant dans le document. Les autres références passent par
 * le déréférenceur par défaut.
 */
public class TagNameURIDereferencer implements URIDereferencer {

	private Document document;
	private String tagName;

	/**
	 * @param document le document contenant la signature
	 * @param prefix le préfixe de la balise (ex : xades)
	 * @param localName le nom local de la balise (ex : SignedProperties)
	 */
	public TagNameURIDereferencer(Document document, String prefix, String localName) {
		this.document = document;
		this.tagName = prefix + ":" + localName;
	}

	public Data dereference(URIReference uriReference, XMLCryptoContext context) throws URIReferenceException {
		// Elements are matched by the qualified name "prefix:localName", so an element using
		// another prefix for the same namespace is not found and the reference goes to the default
		// resolution unchanged.
		NodeList nl = document.getElementsByTagName(tagName);
		for (int i = 0; i < nl.getLength(); i++) {
			Element element = (Element) nl.item(i);
			// Only the element whose Id, with a leading '#', equals the reference URI is
			// registered as an ID in the context.
			if (("#" + element.getAttribute("Id")).equals(uriReference.getURI())) {
				// l'Id de l'élément est déclaré dans le contexte avant la résolution
				((DOMCryptoContext) context).setIdAttributeNS(element, null, "Id");
			}
		}
		// The default dereferencer resolves "#Id" through the IDs registered in the context, so
		// the element registered above is found even though the document does not declare its Id
		// attribute as an ID.
		return XMLSignatureFactory.getInstance("DOM").getURIDereferencer().dereference(uriReference, context);
	}
}
