/*
 * Checked exception whose four constructors mirror those of Exception, so it can carry a message,
 * a cause, both, or neither.
 */
package com.ralvitia.crypto.enveloping;

public class DecryptingKeyNotFoundException extends Exception {

	
	private static final long serialVersionUID = 1L;

	public DecryptingKeyNotFoundException(){
		super();
	}
	
	public DecryptingKeyNotFoundException(String message){
		super(message);
	}
	
	public DecryptingKeyNotFoundException(String message, Throwable cause){
		super(message, cause);
	}
	
	public DecryptingKeyNotFoundException(Throwable cause){
		super(cause);
	}
}
