/*
 * Callback invoked once a certificate has been validated in the list window.
 */
package com.ralvitia.crypto.mscapi.ui;

import java.util.EventListener;

public interface CertificateEventListener extends EventListener{
	
	public String msCapiCertificateChosenEvent(CertificateEvent evt);
}
