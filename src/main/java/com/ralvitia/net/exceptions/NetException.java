/*
 * A checked exception that carries only a caller-supplied message, with no cause.
 */
package com.ralvitia.net.exceptions;

public class NetException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public NetException(String pMsg) {
		super(pMsg);
	}

}
