/*
 * Doublure des fournisseurs de magasin de Windows ("SunMSCAPI", magasin "Windows-MY") et de macOS ("Apple",
 * trousseau "KeychainStore"), absents hors de ces systèmes. Leur magasin lit le fichier PKCS#12 nommé par la
 * propriété système cosign.stub.pkcs12, ouvert avec cosign.stub.password (aussi pour les clés : les magasins
 * de ces systèmes n'en demandent pas) ; sans fichier, le magasin est vide. Les signatures de SunMSCAPI sont
 * celles de SunRsaSign (JDK).
 */
package com.ralvitia.stub;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Enumeration;

/**
 * Each KeyStore request builds a new Store, and each listed Signature name is looked up again in
 * SunRsaSign when an instance is created; the Apple variant registers no Signature services.
 */
public class HostProvider extends Provider {

	private static final long serialVersionUID = 1L;

	public HostProvider(String name, String storeType, String... signatures) {
		super(name, "1.0", "Doublure de " + name);
		putService(new Service(this, "KeyStore", storeType, Store.class.getName(), null, null) {
			public Object newInstance(Object param) {
				return new Store();
			}
		});
		for (String alg : signatures) {
			putService(new Service(this, "Signature", alg, "SunRsaSign", null, null) {
				public Object newInstance(Object param) throws NoSuchAlgorithmException {
					return Security.getProvider("SunRsaSign").getService("Signature", getAlgorithm()).newInstance(param);
				}
			});
		}
	}

	/** Le fournisseur de macOS ("Apple") ou de Windows ("SunMSCAPI"). */
	public static Provider of(boolean mac) {
		return mac ? new HostProvider("Apple", "KeychainStore") : new HostProvider("SunMSCAPI", "Windows-MY",
				"SHA1withRSA", "SHA256withRSA", "SHA384withRSA", "SHA512withRSA", "MD5withRSA");
	}

	static char[] password() {
		return System.getProperty("cosign.stub.password", "").toCharArray();
	}

	/** Le magasin du système, sur le fichier PKCS#12. */
	static class Store extends KeyStoreSpi {
		private KeyStore ks;

		/**
		 * Both arguments are ignored here, unlike the real stores, which read the host's own
		 * store; a second load replaces the earlier contents.
		 */
		public void engineLoad(InputStream in, char[] pw) throws IOException, NoSuchAlgorithmException, CertificateException {
			String file = System.getProperty("cosign.stub.pkcs12");
			try {
				ks = KeyStore.getInstance("PKCS12", "SUN");
			} catch (Exception e) {
				throw new IOException(e);
			}
			InputStream f = file == null ? null : new FileInputStream(file);
			try {
				ks.load(f, password());
			} finally {
				if (f != null) f.close();
			}
		}

		public Key engineGetKey(String a, char[] pw) { try { return ks.getKey(a, password()); } catch (Exception e) { return null; } }
		public Certificate[] engineGetCertificateChain(String a) { try { return ks.getCertificateChain(a); } catch (Exception e) { return null; } }
		public Certificate engineGetCertificate(String a) { try { return ks.getCertificate(a); } catch (Exception e) { return null; } }
		public Date engineGetCreationDate(String a) { try { return ks.getCreationDate(a); } catch (Exception e) { return null; } }
		public Enumeration<String> engineAliases() { try { return ks.aliases(); } catch (Exception e) { return null; } }
		public boolean engineContainsAlias(String a) { try { return ks.containsAlias(a); } catch (Exception e) { return false; } }
		public int engineSize() { try { return ks.size(); } catch (Exception e) { return 0; } }
		public boolean engineIsKeyEntry(String a) { try { return ks.isKeyEntry(a); } catch (Exception e) { return false; } }
		public boolean engineIsCertificateEntry(String a) { try { return ks.isCertificateEntry(a); } catch (Exception e) { return false; } }
		public String engineGetCertificateAlias(Certificate c) { try { return ks.getCertificateAlias(c); } catch (Exception e) { return null; } }
		/**
		 * All writes are refused in this stub, unlike SunMSCAPI's Windows-MY, which can add and
		 * delete entries.
		 */
		public void engineSetKeyEntry(String a, Key k, char[] pw, Certificate[] c) { throw new UnsupportedOperationException(); }
		public void engineSetKeyEntry(String a, byte[] k, Certificate[] c) { throw new UnsupportedOperationException(); }
		public void engineSetCertificateEntry(String a, Certificate c) { throw new UnsupportedOperationException(); }
		public void engineDeleteEntry(String a) { throw new UnsupportedOperationException(); }
		public void engineStore(OutputStream out, char[] pw) { throw new UnsupportedOperationException(); }
	}
}
