/*
 * Checked exception carrying only a message text, with no cause attached.
 */
package com.ralvitia.buziness.exceptions;

public class NullDataException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public NullDataException(String texte){
		super(texte);
	 }

}
