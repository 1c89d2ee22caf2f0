/*
 * Supplies the verification key for an XML signature: select walks the KeyInfo children, skips any
 * that are not X509Data, and returns the public key of the first X509Certificate found inside; the
 * purpose, algorithm and context are not consulted. With no certificate present, the exception
 * ends validation.
 */
package com.ralvitia.crypto.mscapi.ui;

import java.security.Key;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Iterator;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.XMLStructure;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.X509Data;

/**
 * Sélection de la clé publique du certificat contenu dans l'élément X509Data
 * de la signature.
 */
public class X509KeySelector extends KeySelector {

	public KeySelectorResult select(KeyInfo keyInfo, KeySelector.Purpose purpose, AlgorithmMethod method,
			XMLCryptoContext context) throws KeySelectorException {
		Iterator ki = keyInfo.getContent().iterator();
		while (ki.hasNext()) {
			XMLStructure info = (XMLStructure) ki.next();
			if (!(info instanceof X509Data)) {
				continue;
			}
			Iterator xi = ((X509Data) info).getContent().iterator();
			while (xi.hasNext()) {
				Object o = xi.next();
				if (o instanceof X509Certificate) {
					// The key is held in a final local so the anonymous result can return it after
					// select has finished.
					final PublicKey key = ((X509Certificate) o).getPublicKey();
					return new KeySelectorResult() {
						public Key getKey() {
							return key;
						}
					};
				}
			}
		}
		throw new KeySelectorException("Aucun certificat trouvé dans la signature");
	}
}
