/*
 * Holds the outcomes of four certificate checks and turns them into two pass/fail verdicts and
 * into numeric status codes. Each field starts null until its setter is called. A null field never
 * equals VALIDATION_OK, so an unset check counts as failed in both verdicts and in the numeric
 * getters.
 */
package com.ralvitia.crypto.verification;

public class ValidationCertificateVo {
	private CertificateStatus statusValidityPeriod;
	private CertificateStatus statusRevocation;
	private CertificateStatus statusSigningPurpose;
	private CertificateStatus statusChainValidity;

	/**
	 * Passes only when all four checks are exactly VALIDATION_OK.
	 */
	public boolean isCertificateValid() {
		if (statusValidityPeriod == CertificateStatus.VALIDATION_OK
				&& statusRevocation == CertificateStatus.VALIDATION_OK
				&& statusSigningPurpose == CertificateStatus.VALIDATION_OK
				&& statusChainValidity == CertificateStatus.VALIDATION_OK
				)
			return true;
		else
			return false;
	}
	
	public boolean isRequiredValidationOk() {
		// A revoked certificate still passes here, and validity period and signing purpose are
		// ignored, so this verdict is looser than isCertificateValid.
		if ((statusRevocation == CertificateStatus.VALIDATION_OK || statusRevocation == CertificateStatus.CERTIFICATE_REVOKED)
			&& statusChainValidity == CertificateStatus.VALIDATION_OK)
			return true;
		else
			return false;
	}
	
	/**
	 * Returns 0 for VALIDATION_OK and 1 for any other status, including null.
	 */
	public int getStatusValidityPeriod() {
		if (statusValidityPeriod == CertificateStatus.VALIDATION_OK)
			return 0;
		else 
			return 1;
	}

	public void setStatusValidityPeriod(CertificateStatus statusValidityPeriod) {
		this.statusValidityPeriod = statusValidityPeriod;
	}

	/**
	 * Returns 0 for VALIDATION_OK, 2 for CERTIFICATE_REVOKED, and 1 for anything else or null.
	 */
	public int getStatusRevocation() {
		if (statusRevocation == CertificateStatus.VALIDATION_OK)
			return 0;
		else if (statusRevocation == CertificateStatus.CERTIFICATE_REVOKED)
			return 2;
		else
			return 1;
	}

	public void setStatusRevocation(CertificateStatus statusRevocation) {
		this.statusRevocation = statusRevocation;
	}

	/**
	 * Unlike the other getters, this returns the raw status rather than a numeric code, so it may
	 * be null.
	 */
	public CertificateStatus getStatusSigningPurpose() {
		return statusSigningPurpose;
	}

	public void setStatusSigningPurpose(CertificateStatus statusSigningPurpose) {
		this.statusSigningPurpose = statusSigningPurpose;
	}

	public int getStatusChainValidity() {
		if (statusChainValidity == CertificateStatus.VALIDATION_OK)
			return 0;
		else 
			return 1;
	}

	public void setStatusChainValidity(CertificateStatus statusChainValidity) {
		this.statusChainValidity = statusChainValidity;
	}
}
