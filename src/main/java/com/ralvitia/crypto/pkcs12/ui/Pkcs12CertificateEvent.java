package com.ralvitia.crypto.pkcs12.ui;

import java.util.EventObject;

/**
 * Carries the chosen file path and password exactly as typed, with no checks of its own.
 */
public class Pkcs12CertificateEvent  extends EventObject{
	private static final long serialVersionUID = -5224024987900710300L;
	private String pathCertificate    = "";
    private String passwordCertificate 	= "";

    /**
     * constructeur
     * @param source
     * @param _pathCertificate
     * @param _passwordCertificate
     */
    public Pkcs12CertificateEvent(Object source,String _pathCertificate ,String _passwordCertificate) 
    {
        super(source);
        // Replaces the empty-string defaults, so a null argument is stored as null.
        pathCertificate    		= _pathCertificate;
        passwordCertificate    	= _passwordCertificate;
    }
    
    /**retourne le chemin du certificat 
     * @return String
     */
    public String getPathCertificate()
    {
        return pathCertificate;
    }
    
    /**retourne le password du certificat 
     * @return String
     */
    public String getPasswordCertificate()
    {
        return passwordCertificate;
    }
}
