/*
 * Checked exception whose only content is the message text passed to its constructor.
 */
package com.ralvitia.crypto.certificate;

public class RetreivingCertificateException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public RetreivingCertificateException(String texte){
		super(texte);
	 }
}
