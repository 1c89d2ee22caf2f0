package com.ralvitia.crypto.certificate;

import com.ixbevan.harder.Base64;
import com.ralvitia.buziness.Util;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Iterator;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;

/**
 * Outils de lecture des certificats X509.
 */
public class CertificateHandler {

	/**
	 * Retourne le CN (nom commun) d'un nom X500.
	 * @param principal le nom du sujet ou de l'émetteur
	 * @return la valeur du CN, vide s'il n'y en a pas
	 */
	public static String getCN(X500Principal principal) {
		try {
			// getName() returns the RFC 2253 form, which LdapName parses.
			LdapName ldapName = new LdapName(principal.getName());
			// Index 0 of getRdns() is the rightmost RDN, so when there are several CNs this
			// returns the last one in the printed name.
			Iterator it = ldapName.getRdns().iterator();
			while (it.hasNext()) {
				Rdn rdn = (Rdn) it.next();
				if ("CN".equalsIgnoreCase(rdn.getType())) {
					return rdn.getValue().toString();
				}
			}
		} catch (InvalidNameException e) {
			e.printStackTrace();
		}
		// Also returned for a name that cannot be parsed.
		return "";
	}

	/**
	 * Indique si la date de fin de validité d'un certificat est dépassée.
	 * @param dateExpiration la date de fin de validité
	 * @return true si le certificat est expiré
	 */
	public static boolean isCertificateExpired(Date dateExpiration) {
		// Strictly before now: a certificate whose end date is exactly now does not count as
		// expired. Only the end date is checked.
		return dateExpiration.before(new Date());
	}

	/**
	 * Construit un certificat X509 à partir de son encodage DER en base64.
	 * @param strCertificate le certificat encodé en base64
	 * @return le certificat
	 * @throws CertificateException si le certificat est illisible
	 */
	public static X509Certificate getX509CertificateFromString(String strCertificate) throws CertificateException {
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		// Takes only the Base64 body, with line breaks allowed. PEM BEGIN/END lines must be
		// removed, since their letters would be decoded.
		return (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(Base64.decode(strCertificate)));
	}

	/**
	 * Retourne l'empreinte SHA-1 du certificat (au format hexadécimal).
	 * @param certificate le certificat
	 * @return l'empreinte en hexadécimal
	 * @throws CertificateEncodingException CertificateEncodingException
	 * @throws NoSuchAlgorithmException NoSuchAlgorithmException
	 */
	public static String getThumbPrint(X509Certificate certificate) throws CertificateEncodingException, NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		// SHA-1 over the DER encoding: 20 bytes, which give 40 lowercase hex characters.
		return Util.toHexString(md.digest(certificate.getEncoded()));
	}
}
