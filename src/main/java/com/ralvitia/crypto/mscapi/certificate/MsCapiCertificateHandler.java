package com.ralvitia.crypto.mscapi.certificate;

import com.ralvitia.buziness.exceptions.TechnicalException;
import com.ralvitia.crypto.certificate.CertificateHandler;
import com.ralvitia.crypto.certificate.KeyPair;
import com.ralvitia.crypto.certificate.RetreivingCertificateException;
import com.ralvitia.crypto.mscapi.ui.CertificateItem;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Gère l'accès aux certificats personnels du magasin Windows (SunMSCAPI) et du trousseau Mac (Apple).
 */
public class MsCapiCertificateHandler {

	/** Utilisations de la clé, dans l'ordre de X509Certificate.getKeyUsage(). */
	private static final String[] USAGES = {"Signature numérique", "Non-répudiation", "Chiffrement de clé",
		"Chiffrement de données", "Accord de clé", "Signature de certificat", "Signature de CRL",
		"Chiffrement seul", "Déchiffrement seul"};

	/**
	 * Liste les certificats personnels (avec clé privée) du magasin Windows.
	 * @return les certificats, nommés par leur alias
	 * @throws Exception si le magasin ne peut être lu
	 */
	public static Vector<CertificateItem> retrievePersonalCertificates() throws Exception {
		// Windows-MY is the current user's personal store in SunMSCAPI.
		return listerCertificats(ouvrirMagasin("Windows-MY", "SunMSCAPI"));
	}

	/**
	 * Liste les certificats personnels (avec clé privée) du trousseau Mac.
	 * @return les certificats, nommés par leur alias
	 * @throws Exception si le trousseau ne peut être lu
	 */
	public static Vector<CertificateItem> retrieveMacPersonalCertificates() throws Exception {
		return listerCertificats(ouvrirMagasin("KeychainStore", "Apple"));
	}

	/**
	 * Récupère le bi-clé du magasin Windows.
	 * @param id l'alias du certificat (CertificateItem.getId(), égal à getNom())
	 * @return le certificat et sa clé privée
	 * @throws RetreivingCertificateException si l'alias est inconnu ou le magasin illisible
	 */
	public static KeyPair retrieveCertificateByAlias(String id) throws RetreivingCertificateException {
		try {
			KeyStore ks = ouvrirMagasin("Windows-MY", "SunMSCAPI");
			// Only key entries are used; a certificate-only entry with this alias ends in the
			// exception below.
			if (ks.isKeyEntry(id)) {
				return new KeyPair((X509Certificate) ks.getCertificate(id), (PrivateKey) ks.getKey(id, null), "Windows-MY");
			}
		} catch (Exception e) {
			// Every failure ends in the same exception below, and the cause is only printed.
			e.printStackTrace();
		}
		throw new RetreivingCertificateException("Impossible de récupérer le certificat " + id + " du magasin MS");
	}

	/**
	 * Récupère le bi-clé du trousseau Mac.
	 * @param alias le nom du certificat suivi de " - " et de son hashCode
	 * @return le certificat et sa clé privée
	 * @throws TechnicalException si aucun certificat ne correspond ou le trousseau est illisible
	 */
	public static KeyPair retrieveMacCertificateByAlias(String alias) throws TechnicalException {
		try {
			KeyStore ks = ouvrirMagasin("KeychainStore", "Apple");
			Enumeration<String> aliases = ks.aliases();
			while (aliases.hasMoreElements()) {
				String id = aliases.nextElement();
				X509Certificate cert = (X509Certificate) ks.getCertificate(id);
				// The expected string is the alias, " - ", then Certificate.hashCode(). That
				// hashCode comes from the encoding, so it is the same from one store load to the
				// next.
				if (ks.isKeyEntry(id) && alias.equals(id + " - " + cert.hashCode())) {
					return new KeyPair(cert, (PrivateKey) ks.getKey(id, null), "KeychainStore");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		throw new TechnicalException("Impossible de récupérer le certificat " + alias + " du trousseau Mac");
	}

	private static KeyStore ouvrirMagasin(String type, String provider) throws Exception {
		KeyStore ks = KeyStore.getInstance(type, provider);
		// These stores are backed by the operating system and load with no stream and no password.
		ks.load(null, null);
		return ks;
	}

	private static Vector<CertificateItem> listerCertificats(KeyStore ks) throws Exception {
		Vector<CertificateItem> items = new Vector<CertificateItem>();
		Enumeration<String> aliases = ks.aliases();
		while (aliases.hasMoreElements()) {
			String alias = aliases.nextElement();
			if (!ks.isKeyEntry(alias)) {
				continue;
			}
			X509Certificate cert = (X509Certificate) ks.getCertificate(alias);
			StringBuffer usages = new StringBuffer();
			boolean[] keyUsage = cert.getKeyUsage();
			// getKeyUsage is null when the extension is absent, which gives an empty usage string.
			// At most USAGES.length bits are read.
			for (int i = 0; keyUsage != null && i < keyUsage.length && i < USAGES.length; i++) {
				if (keyUsage[i]) {
					// Comma-separated, e.g. "Signature numérique, Non-répudiation".
					usages.append(usages.length() > 0 ? ", " : "").append(USAGES[i]);
				}
			}
			// The alias is both the id and the name. The CN shown is the issuer's, not the
			// subject's.
			items.add(new CertificateItem(alias, alias, CertificateHandler.getCN(cert.getIssuerX500Principal()),
					cert.getNotAfter(), usages.toString(), cert.hashCode()));
		}
		return items;
	}
}
