/*
 * Checked exception that carries only a message string.
 */
package com.ralvitia.crypto.signature.exception;


public class SignaturePkcs7Exception extends Exception {

	private static final long serialVersionUID = 1L;
	public SignaturePkcs7Exception(String contenu){
		super(contenu);
	}
}
