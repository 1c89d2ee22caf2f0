/*
 * Callback that the chooser invokes with the chosen certificate path and password.
 */
package com.ralvitia.crypto.pkcs12.ui;

import java.util.EventListener;

public interface Pkcs12CertificateEventListener extends EventListener{

	public String pkcs12FileChosenEvent( Pkcs12CertificateEvent evt);
}
