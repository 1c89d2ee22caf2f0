/*
 * Checks one X.509 certificate against a directory of trusted CA certificate files and CRL files.
 * The chain check loads every trusted certificate and climbs from the held certificate by matching
 * issuer to subject names until it reaches a self-signed root. It then validates the root, each
 * intermediate and finally the held certificate, each through a fresh instance holding that
 * certificate. Each check stops at the first failing status. CRLs that verify are gathered into a
 * shared list, and the parents found are gathered into a chain list, both readable after the call.
 */
package com.ralvitia.crypto.verification;

import com.ralvitia.buziness.Constantes;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Instances carry state between calls: the CRL, chain and file lists only grow and are never
 * cleared, so a verifier is best used for one chain check.
 */
public class CertificateVerifier {

	/**
	 * The certificate every check on this instance tests, whether it is the leaf, an intermediate
	 * or the root.
	 */
	private X509Certificate x509Certificate;
	/**
	 * After a chain check this is the last parent set: the certificate at chain index 1 when the
	 * chain has two or more entries, otherwise the root.
	 */
	private X509Certificate parentSigningCertificate = null;
	/**
	 * The CRL most recently matched and verified for this certificate, or null when none has been
	 * found yet.
	 */
	private X509CRL crlRef;
	/**
	 * CRLs gathered from this instance and from the child verifiers of a chain check, each added
	 * at most once.
	 */
	private LinkedList llCRLRefs = new LinkedList();
	/**
	 * Trusted issuer certificates found by the chain walk, ordered from the direct issuer at index
	 * 0 up to the root at the last index; the held certificate itself is not in it.
	 */
	private LinkedList llCertificateChain = new LinkedList();
	/**
	 * Full paths of CRL files, filled by getLlCRLFiles and reused by the chain check when it is
	 * already non-empty.
	 */
	LinkedList llCRLFiles = new LinkedList();

	public CertificateVerifier(X509Certificate x509Cert) {
		this.x509Certificate = x509Cert;
		this.crlRef = null;
	}

	/**
	 * Lists the directory's non-directory files whose lower-cased name ends with the CRL extension
	 * and appends their joined paths to the shared field list. It returns that same list, so a
	 * second call on one instance adds the entries again.
	 */
	private LinkedList getLlCRLFiles(String trustDirectory) throws IOException {
		File crlDirectory = new File(trustDirectory);
		File crlListing[] = crlDirectory.listFiles(new FileFilter() {
			public boolean accept(File file) {
				if (file.isDirectory())
					return false;
				String fileName = file.getName().toLowerCase();
				if (fileName.endsWith(Constantes.CRL_EXT))
					return true;
				return false;
			}
		});
		for (int i = 0; i < crlListing.length; i++) {
			llCRLFiles.add(trustDirectory + Constantes.DIR_SEPARATOR + crlListing[i].getName());
		}
		return llCRLFiles;
	}

	/**
	 * The local list shadows the field but refers to the same object. Every CRL file is parsed,
	 * and a CRL is kept only when its issuer name equals this certificate's issuer name and a
	 * trusted CA file verifies its signature. Later matches overwrite earlier ones, so the last
	 * one in listing order decides the result. Files that fail to parse are skipped.
	 */
	public CertificateStatus checkCertificateRevocation(String trustDirectory)
			throws IOException {
		LinkedList llCRLFiles = getLlCRLFiles(trustDirectory);
		for (int i = 0; i < llCRLFiles.size(); i++) {
			FileInputStream fis = new FileInputStream(
					(String) llCRLFiles.get(i));
			BufferedInputStream bis = new BufferedInputStream(fis);
			try {
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				X509CRL crl = (X509CRL) cf.generateCRL(bis);
				if (crl.getIssuerX500Principal().getName().equals(
						x509Certificate.getIssuerX500Principal().getName())
						&& isCRLSignedByIssuerIn(crl, trustDirectory))
					crlRef = crl;
			} catch (CertificateException x509Exc) {
				continue;
			} catch (CRLException x509Exc) {
				continue;
			} finally {
				bis.close();
			}
		}
		// A matching CRL is recorded whether or not it lists the certificate. Without one,
		// CRL_FILE_NOT_FOUND is returned.
		if (crlRef != null) {
			boolean revoked = crlRef.isRevoked(x509Certificate);
			if (!revoked) {
				if (!llCRLRefs.contains(crlRef))
					llCRLRefs.add(crlRef);
				return CertificateStatus.VALIDATION_OK;
			} else if (revoked) {
				if (!llCRLRefs.contains(crlRef))
					llCRLRefs.add(crlRef);
				return CertificateStatus.CERTIFICATE_REVOKED;
			} else
				return CertificateStatus.WRONG_FILE_CRL;
		}
		return CertificateStatus.CRL_FILE_NOT_FOUND;
	}

	/**
	 * Returns true for the first regular file with the certificate extension whose subject name
	 * equals the CRL issuer and whose public key verifies the CRL. The extension test here is
	 * case-sensitive, unlike the lower-cased one used for CRL files. Any failure while reading or
	 * verifying a file moves on to the next one.
	 */
	private boolean isCRLSignedByIssuerIn(X509CRL crl, String trustDirectory) {
		File[] caFiles = new File(trustDirectory).listFiles();
		if (caFiles == null)
			return false;
		for (int i = 0; i < caFiles.length; i++) {
			if (!caFiles[i].isFile() || !caFiles[i].getName().endsWith(Constantes.CRT_EXT))
				continue;
			InputStream is = null;
			try {
				is = new FileInputStream(caFiles[i]);
				X509Certificate caCert = (X509Certificate) CertificateFactory
						.getInstance("X509", new BouncyCastleProvider())
						.generateCertificate(is);
				if (caCert != null
						&& caCert.getSubjectX500Principal().getName().equals(
								crl.getIssuerX500Principal().getName())) {
					crl.verify(caCert.getPublicKey());
					return true;
				}
			} catch (Exception e) {
				continue;
			} finally {
				try {
					if (is != null)
						is.close();
				} catch (IOException e) {
				}
			}
		}
		return false;
	}

	/**
	 * Tests this instance's certificate against one CRL file issued by parentCert. The CRL must
	 * name parentCert's subject as issuer and verify with its key, otherwise WRONG_FILE_CRL. Read
	 * and parse errors map to their own statuses. Only a CRL that passes both checks is stored in
	 * crlRef and the shared CRL list.
	 */
	private CertificateStatus isCertificateRevoked(X509Certificate parentCert,
			String strCRLFileName) {
		boolean revoked = false;
		FileInputStream fis = null;
		BufferedInputStream bis = null;

		try {
			fis = new FileInputStream(strCRLFileName);
			bis = new BufferedInputStream(fis);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509CRL crl = (X509CRL) cf.generateCRL(bis);
			if (!crl.getIssuerX500Principal().getName()
					.equals(parentCert.getSubjectX500Principal().getName())) {
				return CertificateStatus.WRONG_FILE_CRL;
			}

			try {
				crl.verify(parentCert.getPublicKey());
			} catch (Exception ex) {
				return CertificateStatus.WRONG_FILE_CRL;
			}
			revoked = crl.isRevoked(x509Certificate);
			crlRef = crl;
			if (!llCRLRefs.contains(crl))
				llCRLRefs.add(crl);

		} catch (SecurityException secExc) {
			return CertificateStatus.CRL_FILE_SECURITY_ERROR;
		} catch (CertificateException invalidCertExc) {
			return CertificateStatus.ERROR_GETTING_CRL;
		} catch (IOException invalidCertExc) {
			return CertificateStatus.ERROR_GETTING_CRL;
		} catch (CRLException cerExc) {
			return CertificateStatus.INVALID_CRL_FORMAT;
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
			}
			;

			try {
				if (bis != null)
					bis.close();
			} catch (IOException e1) {
			}
			;
		}

		if (!revoked) {
			return CertificateStatus.VALIDATION_OK;
		}
		return CertificateStatus.CERTIFICATE_REVOKED;
	}

	/**
	 * Checks only the current time against the certificate's notBefore and notAfter dates.
	 */
	public CertificateStatus checkCertificateValidity() {
		try {
			x509Certificate.checkValidity();
			return CertificateStatus.VALIDATION_OK;
		} catch (CertificateExpiredException expExc) {
			return CertificateStatus.CERTIFICATE_EXPIRED;
		} catch (CertificateNotYetValidException notYetExp) {
			return CertificateStatus.CERTIFICATE_NOT_YET_VALID;
		}
	}

	/**
	 * Index 0 of the key usage array is the digitalSignature bit. A certificate without the key
	 * usage extension returns null here and passes.
	 */
	public CertificateStatus isDigitalSignatureCertificate() {
		if (x509Certificate.getKeyUsage() != null
				&& x509Certificate.getKeyUsage()[0] == false) {
			return CertificateStatus.INVALID_KEY_USAGE;
		}
		return CertificateStatus.VALIDATION_OK;
	}

	/**
	 * Any verification failure, from a wrong key to a missing algorithm, is reported as
	 * INVALID_CERTIFICATE_SIGNATURE.
	 */
	private CertificateStatus checkCertificateSignature(
			X509Certificate parentCertificate) {
		try {
			x509Certificate.verify(parentCertificate.getPublicKey());
		} catch (Exception e) {
			return CertificateStatus.INVALID_CERTIFICATE_SIGNATURE;
		}
		return CertificateStatus.VALIDATION_OK;
	}

	/**
	 * Passes the certificate itself as its own parent, so the signature step checks the root's
	 * self-signature and its CRL must be issued by the root.
	 */
	private CertificateStatus checkRootCert(LinkedList llCRLFiles,
			int pathLenMinimum) {
		return checkAuthorityCert(x509Certificate, llCRLFiles, pathLenMinimum);
	}

	/**
	 * Checks that this instance's certificate is signed by parentCert, is within its dates, is not
	 * revoked by a CRL parentCert issued, and is a CA whose path length covers the certificates
	 * below it. Expiry statuses are renamed to their PARENT_ forms, since from the caller's view
	 * this certificate is a parent.
	 */
	private CertificateStatus checkAuthorityCert(X509Certificate parentCert,
			LinkedList llCRLFiles, int pathLenMinimum) {
		CertificateStatus authCertSignatureValidity = checkCertificateSignature(parentCert);
		if (authCertSignatureValidity != CertificateStatus.VALIDATION_OK)
			return authCertSignatureValidity;

		CertificateStatus authCertValidity = checkCertificateValidity();
		if (authCertValidity == CertificateStatus.CERTIFICATE_EXPIRED)
			return CertificateStatus.PARENT_CERT_EXPIRED;
		else if (authCertValidity == CertificateStatus.CERTIFICATE_NOT_YET_VALID)
			return CertificateStatus.PARENT_CERT_NOT_YET_VALID;

		CertificateStatus authCertRevocation = null;
		boolean statutCrlNotFound = false;
		boolean statutWrongFile = false;

		// The loop stops at the first CRL that verifies and does not list the certificate, and
		// that clears any flags set by earlier files. If none does, any failing file leaves
		// WRONG_FILE_CRL. With an empty list no flag is set and the revocation step passes.
		for (int i = 0; i < llCRLFiles.size(); i++) {
			authCertRevocation = isCertificateRevoked(parentCert,
					(String) llCRLFiles.get(i));
			switch (authCertRevocation) {
			case VALIDATION_OK:
				statutWrongFile = false;
				statutCrlNotFound = false;
				break;
			case CERTIFICATE_REVOKED:
				return CertificateStatus.PARENT_CERT_REVOKED;
			case WRONG_FILE_CRL:
				statutWrongFile = true;
				break;
			case CRL_FILE_NOT_FOUND:
				statutCrlNotFound = true;
				break;
			default:
				statutWrongFile = true;
				break;
			}
			if (authCertRevocation == CertificateStatus.VALIDATION_OK)
				break;
		}
		if (statutWrongFile)
			return CertificateStatus.WRONG_FILE_CRL;
		if (statutCrlNotFound)
			return CertificateStatus.CRL_FILE_NOT_FOUND;

		// getBasicConstraints gives -1 for a non-CA certificate, else the allowed number of CAs
		// below it. Example: with a chain of three entries the root needs at least 2, the next
		// intermediate 1, and the direct issuer 0.
		int iPathLength = x509Certificate.getBasicConstraints();
		if (iPathLength == -1)
			return CertificateStatus.PARENT_CERT_NOT_CA;
		if (iPathLength < pathLenMinimum)
			return CertificateStatus.PATH_LEN_VIOLATION;
		return CertificateStatus.VALIDATION_OK;
	}

	private CertificateStatus checkIntermediateCert(X509Certificate parentCert,
			LinkedList llCRLFiles, int pathLenMinimum) {
		return checkAuthorityCert(parentCert, llCRLFiles, pathLenMinimum);
	}

	/**
	 * Same order as the authority check, but the date statuses are passed through unchanged, a
	 * revocation maps to PARENT_CERT_REVOKED, and the last step requires the digitalSignature key
	 * usage bit instead of CA constraints.
	 */
	private CertificateStatus checkSigningCert(X509Certificate parentCert,
			LinkedList llCRLFiles) {
		CertificateStatus parentCertSignatureValidity = checkCertificateSignature(parentCert);
		if (parentCertSignatureValidity != CertificateStatus.VALIDATION_OK)
			return parentCertSignatureValidity;

		CertificateStatus certValidity = checkCertificateValidity();
		if (certValidity != CertificateStatus.VALIDATION_OK)
			return certValidity;

		CertificateStatus certRevocation = null;
		boolean statutCrlNotFound = false;
		boolean statutWrongFile = false;

		for (int i = 0; i < llCRLFiles.size(); i++) {
			certRevocation = isCertificateRevoked(parentCert,
					(String) llCRLFiles.get(i));
			switch (certRevocation) {
			case VALIDATION_OK:
				statutWrongFile = false;
				statutCrlNotFound = false;
				break;
			case CERTIFICATE_REVOKED:
				return CertificateStatus.PARENT_CERT_REVOKED;
			case WRONG_FILE_CRL:
				statutWrongFile = true;
				break;
			case CRL_FILE_NOT_FOUND:
				statutCrlNotFound = true;
				break;
			default:
				statutWrongFile = true;
				break;
			}
			if (certRevocation == CertificateStatus.VALIDATION_OK)
				break;
		}
		if (statutWrongFile)
			return CertificateStatus.WRONG_FILE_CRL;
		if (statutCrlNotFound)
			return CertificateStatus.CRL_FILE_NOT_FOUND;

		CertificateStatus certKeyUsage = isDigitalSignatureCertificate();
		if (certKeyUsage != CertificateStatus.VALIDATION_OK)
			return certKeyUsage;

		return CertificateStatus.VALIDATION_OK;
	}

	/**
	 * A null listing for a missing directory makes the loop fail. Non-certificate files are
	 * skipped, and a file that fails to parse throws out of this method.
	 */
	public CertificateStatus checkCertificateChain(String trustDirectory)
			throws IOException, KeyStoreException, NoSuchAlgorithmException,
			CertificateException, NoSuchProviderException, InvalidKeyException {
		BouncyCastleProvider provider = new BouncyCastleProvider();
		CertificateFactory certificateFactory;
		InputStream is;
		X509Certificate trustedCert;

		File pathTrustedCaObj = new File(trustDirectory);
		File[] pathTrustedCaCerts = pathTrustedCaObj.listFiles();
		ArrayList<X509Certificate> trustedCerts = new ArrayList<X509Certificate>();
		for (int i = 0; i < pathTrustedCaCerts.length; i++) {
			if (!pathTrustedCaCerts[i].isFile()
					|| !pathTrustedCaCerts[i].getName().endsWith(Constantes.CRT_EXT))
				continue;

			is = new FileInputStream(pathTrustedCaCerts[i]);
			try {
				certificateFactory = CertificateFactory.getInstance("X509", provider);
				trustedCert = (X509Certificate) certificateFactory
						.generateCertificate(is);
			} finally {
				is.close();
			}
			if (trustedCert != null) {
				trustedCerts.add(trustedCert);
			}
		}
		x509Certificate.getPublicKey();
		X509Certificate currentCertificate = x509Certificate;
		X509Certificate x509Cert;
		X509Certificate parentCert;
		// The walk ends at a self-signed certificate or when no trusted certificate matches the
		// current issuer name. When several match, every one is verified and added, and the last
		// one becomes the next step.
		while (currentCertificate != null
				&& !currentCertificate.getSubjectX500Principal().getName()
						.equals(
								currentCertificate.getIssuerX500Principal()
										.getName())) {
			parentCert = null;
			for (Iterator iterator = trustedCerts.iterator(); iterator
					.hasNext();) {
				x509Cert = (X509Certificate) iterator.next();
				if (x509Cert == null)
					continue;
				if (x509Cert.getSubjectX500Principal().getName().equals(
						currentCertificate.getIssuerX500Principal().getName())) {
					try {
						currentCertificate.verify(x509Cert.getPublicKey());
					} catch (SignatureException sigExc) {
						return CertificateStatus.INVALID_CERTIFICATE_SIGNATURE;
					} catch (InvalidKeyException badKeyExc) {
						throw new InvalidKeyException("Certificate "
								+ x509Cert.getSubjectDN() + "");
					}
					if (!llCertificateChain.contains(x509Cert))
						llCertificateChain.add(x509Cert);
					parentCert = x509Cert;
				}
			}

			currentCertificate = parentCert;
		}

		// A self-signed leaf never enters the loop and so ends here with an empty chain. A null
		// current certificate means an issuer was missing before a root was reached.
		if (llCertificateChain.size() == 0) {
			return CertificateStatus.CERTIFICATE_CHAIN_NOT_FOUND;
		}
		if (currentCertificate == null) {
			return CertificateStatus.INCOMPLETE_CERTIFICATE_CHAIN;
		}
		// Worked case: leaf, issuer A, root R gives chain [A, R]. R is checked as self-signed with
		// minimum 1, then A against R with minimum 0, then the leaf against A.
		X509Certificate rootCert = (X509Certificate) llCertificateChain
				.get(llCertificateChain.size() - 1);
		int pathLenMinimum = llCertificateChain.size() - 1;
		CertificateVerifier rootCertVerifier = new CertificateVerifier(rootCert);
		// The file list is filled once here, but the intermediate step below asks for a new
		// listing on each pass, which appends to the same field list.
		if (llCRLFiles.size() == 0)
			llCRLFiles = getLlCRLFiles(trustDirectory);
		CertificateStatus rootCertCheck = rootCertVerifier.checkRootCert(
				llCRLFiles, pathLenMinimum);
		if (rootCertCheck != CertificateStatus.VALIDATION_OK) {
			return rootCertCheck;
		}
		this.setParentSigningCertificate(rootCert);

		X509CRL rootCertCRL = rootCertVerifier.getCRLRef();
		if (rootCertCRL != null)
			if (!llCRLRefs.contains(rootCertCRL))
				llCRLRefs.add(rootCertCRL);
		// Walks downward from the certificate just under the root, so each parent has been
		// validated before its child is checked.
		for (int j = llCertificateChain.size() - 2; j >= 0; j--) {
			X509Certificate intermediateCert = (X509Certificate) llCertificateChain
					.get(j);
			parentCert = (X509Certificate) llCertificateChain.get(j + 1);
			CertificateVerifier intermediateCertVerifier = new CertificateVerifier(
					intermediateCert);
			pathLenMinimum--;
			CertificateStatus intermediateCertCheck = intermediateCertVerifier
					.checkIntermediateCert(parentCert, getLlCRLFiles(trustDirectory),
							pathLenMinimum);
			if (intermediateCertCheck != CertificateStatus.VALIDATION_OK) {
				return intermediateCertCheck;
			}
			this.setParentSigningCertificate(parentCert);

			X509CRL intermediateCertCRL = intermediateCertVerifier.getCRLRef();
			if (intermediateCertCRL != null)
				if (!llCRLRefs.contains(intermediateCertCRL))
					llCRLRefs.add(intermediateCertCRL);
		}

		// The leaf is checked through a new verifier with the CRL list built above, so its CRL
		// reference comes back through getCRLRef.
		CertificateVerifier signingCertificateVerifier = new CertificateVerifier(
				x509Certificate);
		X509Certificate signingCertParent = (X509Certificate) llCertificateChain
				.get(0);
		CertificateStatus signingCertCheck = signingCertificateVerifier
				.checkSigningCert(signingCertParent, llCRLFiles);
					if (signingCertCheck != CertificateStatus.VALIDATION_OK) {
			return signingCertCheck;
		}
		X509CRL signingCertCRL = signingCertificateVerifier.getCRLRef();
		if (signingCertCRL != null)
			if (!llCRLRefs.contains(signingCertCRL))
				llCRLRefs.add(signingCertCRL);
		return CertificateStatus.VALIDATION_OK;
	}

	/**
	 * Only valid after a revocation check has found and verified a CRL for this certificate.
	 */
	public X509CRL getCRLRef() {
		return crlRef;
	}

	/**
	 * Returns the live list, not a copy; callers that modify it change the verifier's state.
	 */
	public LinkedList getLlCRLRefs() {
		return llCRLRefs;
	}

	public LinkedList getLlCertificateChain() {
		return llCertificateChain;
	}

	public X509Certificate getParentSigningCertificate() {
		return parentSigningCertificate;
	}

	public void setParentSigningCertificate(
			X509Certificate parentSigningCertificate) {
		this.parentSigningCertificate = parentSigningCertificate;
	}

}
