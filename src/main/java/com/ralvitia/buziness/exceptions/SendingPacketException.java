/*
 * Checked exception built from a message string alone; it carries no cause.
 */
package com.ralvitia.buziness.exceptions;

public class SendingPacketException extends Exception {
	
	private static final long serialVersionUID = 1L;
	public SendingPacketException(String texte){
		super(texte);
	}
}
