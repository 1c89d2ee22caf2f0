/*
 * Declares a static method that takes a certificate event listener and returns nothing.
 */
package com.ralvitia.crypto.pkcs12.ui;

public class Pkcs12KeyPair {

	public static void selectDecryptingCertificate(
			Pkcs12CertificateEventListener pkcs12certificateEventListener) {
	
	}

}
