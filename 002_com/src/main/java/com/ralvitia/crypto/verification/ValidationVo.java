package com.ralvitia.crypto.verification;

public class ValidationVo {
	public static ValidationSignatureVo validationSignatureVo;
	public static ValidationCertificateVo validationCertificateVo;
	public static String xmlSignature;
}
