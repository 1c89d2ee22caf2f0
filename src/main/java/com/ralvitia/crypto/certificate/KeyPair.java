package com.ralvitia.crypto.certificate;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * Bi-clé de signature : le certificat et sa clé privée.
 */
public class KeyPair {

	private X509Certificate certificate;
	private PrivateKey privateKey;
	/**
	 * Le type du magasin d'où vient le bi-clé (ex. PKCS12).
	 */
	private String type;

	/**
	 * Constructeur.
	 * @param certificate le certificat
	 * @param privateKey la clé privée
	 * @param type le type du magasin
	 */
	public KeyPair(X509Certificate certificate, PrivateKey privateKey, String type) {
		// Fields are set only here and there are no setters, so a KeyPair does not change after
		// construction.
		this.certificate = certificate;
		this.privateKey = privateKey;
		this.type = type;
	}

	public X509Certificate getCertificate() {
		return certificate;
	}

	public PrivateKey getPrivateKey() {
		return privateKey;
	}
}
