package com.ralvitia.crypto;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.x509.X509V2CRLGenerator;
import org.bouncycastle.x509.X509V3CertificateGenerator;

/**
 * Clés et certificats de test, faits avec BouncyCastle 1.46.
 */
public class TestKeys {

	static {
		// comme CosignForm.initProvider : BouncyCastle ("BC") en deuxième position
		Security.insertProviderAt(new BouncyCastleProvider(), 2);
	}

	/**
	 * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000; being a long, 365 * JOUR =
	 * 31,536,000,000 does not overflow an int.
	 */
	public static final long JOUR = 24L * 3600 * 1000;

	/** Un bi-clé RSA. */
	public static KeyPair newKeyPair() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "BC");
		kpg.initialize(1024);
		return kpg.generateKeyPair();
	}

	/** Un certificat autosigné "CN=cn" valable de notBefore à notAfter. */
	public static X509Certificate selfSigned(KeyPair keys, String cn, Date notBefore, Date notAfter) throws Exception {
		X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
		X500Principal name = new X500Principal("CN=" + cn);
		// The serial comes from System.nanoTime, so certificates made one after another get
		// different serials, which the CRL entries use to pick the revoked one.
		gen.setSerialNumber(BigInteger.valueOf(System.nanoTime()));
		gen.setIssuerDN(name);
		gen.setSubjectDN(name);
		gen.setNotBefore(notBefore);
		gen.setNotAfter(notAfter);
		gen.setPublicKey(keys.getPublic());
		gen.setSignatureAlgorithm("SHA1WithRSAEncryption");
		return gen.generate(keys.getPrivate(), "BC");
	}

	/** Un certificat autosigné "CN=cn" valable un an à partir d'hier. */
	public static X509Certificate selfSigned(KeyPair keys, String cn) throws Exception {
		long now = System.currentTimeMillis();
		// Starting a day back means a check made just after creation already finds the certificate
		// in its validity period.
		return selfSigned(keys, cn, new Date(now - JOUR), new Date(now + 365 * JOUR));
	}

	/** Écrit la clé et son certificat dans un fichier PKCS#12 protégé par password. */
	public static File writePkcs12(File file, PrivateKey key, X509Certificate cert, String password) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12", "BC");
		// Loading with null creates an empty store; entries can only be set after load.
		ks.load(null, null);
		// The same password protects the key entry and the file, and the entry is always stored
		// under the alias "signature".
		ks.setKeyEntry("signature", key, password.toCharArray(), new Certificate[] { cert });
		FileOutputStream out = new FileOutputStream(file);
		ks.store(out, password.toCharArray());
		out.close();
		return file;
	}

	/**
	 * Un certificat "CN=cn" valable de notBefore à notAfter, émis par issuer et signé avec issuerKey ;
	 * sans issuer (null) : une autorité de certification autosignée.
	 */
	public static X509Certificate issued(KeyPair keys, String cn, X509Certificate issuer, PrivateKey issuerKey,
			Date notBefore, Date notAfter) throws Exception {
		// Without an issuer the certificate is its own authority and gets the CA flag; with an
		// issuer it is an end certificate unless the seven-argument form says otherwise.
		return issued(keys, cn, issuer, issuerKey, notBefore, notAfter, issuer == null);
	}

	/** Comme issued(keys, cn, issuer, issuerKey, notBefore, notAfter) ; ca : une autorité de certification. */
	public static X509Certificate issued(KeyPair keys, String cn, X509Certificate issuer, PrivateKey issuerKey,
			Date notBefore, Date notAfter, boolean ca) throws Exception {
		X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
		X500Principal name = new X500Principal("CN=" + cn);
		gen.setSerialNumber(BigInteger.valueOf(System.nanoTime()));
		// Issuer null means self-signed: the issuer name is the subject, and issuerKey is ignored.
		gen.setIssuerDN(issuer == null ? name : issuer.getSubjectX500Principal());
		gen.setSubjectDN(name);
		gen.setNotBefore(notBefore);
		gen.setNotAfter(notAfter);
		gen.setPublicKey(keys.getPublic());
		gen.setSignatureAlgorithm("SHA1WithRSAEncryption");
		if (ca) {
			// A critical basic constraints extension with cA set and no path length limit.
			gen.addExtension(X509Extensions.BasicConstraints, true, new BasicConstraints(true));
		}
		return gen.generate(issuer == null ? keys.getPrivate() : issuerKey, "BC");
	}

	/** Une CRL de l'autorité ca (signée avec caKey), d'hier à demain, révoquant les certificats donnés. */
	public static X509CRL crl(X509Certificate ca, PrivateKey caKey, X509Certificate... revoked) throws Exception {
		long now = System.currentTimeMillis();
		X509V2CRLGenerator gen = new X509V2CRLGenerator();
		gen.setIssuerDN(ca.getSubjectX500Principal());
		// The CRL is current from a day before now to a day after.
		gen.setThisUpdate(new Date(now - JOUR));
		gen.setNextUpdate(new Date(now + JOUR));
		gen.setSignatureAlgorithm("SHA1WithRSAEncryption");
		for (int i = 0; i < revoked.length; i++) {
			// Entries match certificates by serial only; each is dated yesterday with reason
			// keyCompromise.
			gen.addCRLEntry(revoked[i].getSerialNumber(), new Date(now - JOUR), CRLReason.keyCompromise);
		}
		return gen.generate(caKey, "BC");
	}
}
