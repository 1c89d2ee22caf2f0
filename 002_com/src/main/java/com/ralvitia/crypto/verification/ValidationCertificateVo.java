package com.ralvitia.crypto.verification;

public class ValidationCertificateVo {
	private static CertificateStatus statusValidityPeriod;
	private static CertificateStatus statusRevocation;
	private static CertificateStatus statusSigningPurpose;
	private static CertificateStatus statusChainValidity;

	public static boolean isCertificateValid() {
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
		if ((statusRevocation == CertificateStatus.VALIDATION_OK || statusRevocation == CertificateStatus.CERTIFICATE_REVOKED)
			&& statusChainValidity == CertificateStatus.VALIDATION_OK)
			return true;
		else
			return false;
	}
	
	public static int getStatusValidityPeriod() {
		if (statusValidityPeriod == CertificateStatus.VALIDATION_OK)
			return 0;
		else 
			return 1;
	}

	public static void setStatusValidityPeriod(CertificateStatus statusValidityPeriod) {
		ValidationCertificateVo.statusValidityPeriod = statusValidityPeriod;
	}

	public static int getStatusRevocation() {
		if (statusRevocation == CertificateStatus.VALIDATION_OK)
			return 0;
		else if (statusRevocation == CertificateStatus.CERTIFICATE_REVOKED)
			return 2;
		else
			return 1;
	}

	public static void setStatusRevocation(CertificateStatus statusRevocation) {
		ValidationCertificateVo.statusRevocation = statusRevocation;
	}

	public static CertificateStatus getStatusSigningPurpose() {
		return statusSigningPurpose;
	}

	public static void setStatusSigningPurpose(CertificateStatus statusSigningPurpose) {
		ValidationCertificateVo.statusSigningPurpose = statusSigningPurpose;
	}

	public static int getStatusChainValidity() {
		if (statusChainValidity == CertificateStatus.VALIDATION_OK)
			return 0;
		else 
			return 1;
	}

	public static void setStatusChainValidity(CertificateStatus statusChainValidity) {
		ValidationCertificateVo.statusChainValidity = statusChainValidity;
	}
}
