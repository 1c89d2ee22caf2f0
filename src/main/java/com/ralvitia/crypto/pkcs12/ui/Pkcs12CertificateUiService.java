/*
 * Shows a certificate chooser in the given language and registers the listener for its result.
 */
package com.ralvitia.crypto.pkcs12.ui;

public class Pkcs12CertificateUiService {


	
	public static void selectSigningCertificate(Pkcs12CertificateEventListener listener, String lang){
		JPkcs12Chooser pkcs12Chooser = new JPkcs12Chooser(lang);
		pkcs12Chooser.addPkcs12CertificateEventListener(listener);
	}
}
