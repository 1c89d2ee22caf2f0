/*
 * Listener that prints the chosen item's identifier to standard output and returns that same
 * identifier.
 */
package com.ralvitia.crypto.mscapi.ui;

import javax.swing.JFrame;

public class JMainFrame extends JFrame implements CertificateEventListener {
	
	private static final long serialVersionUID = 1L;

	public String msCapiCertificateChosenEvent(CertificateEvent evt) {
		
		System.out.println("Id du certificat choisi : " + evt.getCertificateItem().getId());
		
		return evt.getCertificateItem().getId();
		
	}
}
