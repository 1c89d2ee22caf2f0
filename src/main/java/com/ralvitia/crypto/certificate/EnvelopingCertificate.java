/*
 * Pairs an X.509 certificate with an envelope type and number, which together form its lookup key.
 * The certificate is either passed in already built or parsed from a string.
 */
package com.ralvitia.crypto.certificate;

import java.security.cert.X509Certificate;

public class EnvelopingCertificate {
	
	private int typeEnv = 0;
	private int numEnv = 0;
	private X509Certificate certificate = null;
	private int indexCert = 0;
	
	public EnvelopingCertificate(int typeEnv, int numEnv,
			String strCertificate, int indexCert) 
	throws Exception {
		super();
		this.typeEnv = typeEnv;
		this.numEnv = numEnv;
		// Parsing is delegated to CertificateHandler; any failure leaves the constructor through
		// its throws clause, so no half-built object is returned.
		this.certificate = CertificateHandler.getX509CertificateFromString(strCertificate);
		this.indexCert = indexCert;
	}

	public EnvelopingCertificate(int typeEnv, int numEnv,
			X509Certificate certificate) {
		super();
		this.typeEnv = typeEnv;
		this.numEnv = numEnv;
		this.certificate = certificate;
		this.indexCert = indexCert;
	}
	
	/**
	 * The key uses the type and number only: type 2 with number 5 gives "2-5", so two instances
	 * with the same pair share a key whatever their certificates.
	 */
	public String getHashKey() {
		
		return this.typeEnv + "-" + this.numEnv ;
	}

	public X509Certificate getCertificate() {
		return certificate;
	}

	public void setCertificate(X509Certificate certificate) {
		this.certificate = certificate;
	}

	public int getNumEnv() {
		return numEnv;
	}

	public void setNumEnv(int numEnv) {
		this.numEnv = numEnv;
	}

	public int getTypeEnv() {
		return typeEnv;
	}

	public void setTypeEnv(int typeEnv) {
		this.typeEnv = typeEnv;
	}

	public int getIndexCert() {
		return indexCert;
	}

	public void setIndexCert(int indexCert) {
		this.indexCert = indexCert;
	}


}
