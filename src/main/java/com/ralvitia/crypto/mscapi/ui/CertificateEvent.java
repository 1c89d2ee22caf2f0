/*
 * Event carrying the certificate item picked in the list window, with that window as its source.
 */
package com.ralvitia.crypto.mscapi.ui;

import java.util.EventObject;

public class CertificateEvent extends EventObject{

	private static final long serialVersionUID = -5224024987900710300L;
		
	private CertificateItem certificateItem;

	public CertificateEvent(Object source, CertificateItem _certificateItem) {
		super(source);
		certificateItem = _certificateItem;
	}

	public CertificateItem getCertificateItem() {
		return certificateItem;
	}

}
