/*
 * Groups a signature result, its certificate checks and an XML signature string.
 */
package com.ralvitia.crypto.verification;

public class ValidationVo {
	public ValidationSignatureVo validationSignatureVo;
	public ValidationCertificateVo validationCertificateVo;
	public String xmlSignature;
}
