/*
 * Checked exception holding only a message, so any original cause is not chained.
 */
package com.ralvitia.buziness.exceptions;

public class TechnicalException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public TechnicalException(String texte){
		super(texte);
	 }
}
