/*
 * Loads a PKCS12 keystore file through the BC provider and extracts a signing key pair from it.
 * getKeyAndCertFromFile opens the file and loads the store with the given password. It then walks
 * the aliases twice: getKey returns the first private key that the same password unlocks, and
 * getCertificate finds the certificate whose RSA public modulus equals that key's modulus. The
 * result is wrapped in a KeyPair tagged "PKCS12". Any failure shows a password-error dialog and is
 * rethrown as TechnicalException, and the input stream is closed in finally.
 */
package com.ralvitia.crypto.pkcs12.certificate;

import com.ralvitia.buziness.exceptions.TechnicalException;
import com.ralvitia.crypto.certificate.KeyPair;
import com.ralvitia.messages.I18nUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Enumeration;

import javax.swing.JOptionPane;

/**
 * Gère l'accés aux certificats de signatures en PKCS12.
 */
public class Pkcs12Handler {

    /**
     * Enumeration.
     * @param enumeration enumeration
     * @param keystorePKCS12 Keystore
     * @param pass password
     * @return la clé de signature privée
     * @throws Exception Exception
     */
    private static PrivateKey getKey(Enumeration enumeration, KeyStore keystorePKCS12, String pass) throws Exception {
        String alias;
        PrivateKey key;
        try {
            // Picks the first alias that is a key entry and yields a non-null key, so aliases
            // holding no usable key are passed over.
            while (enumeration.hasMoreElements()) {
                alias = (String) enumeration.nextElement();
                if ((alias != null) && keystorePKCS12.isKeyEntry(alias)) {
                    // The store password is reused as the per-entry password.
                    key = (PrivateKey) keystorePKCS12.getKey(alias, pass.toCharArray());
                    if (key != null) {
                        return key;
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure while reading an entry stops the whole search instead of moving on to
            // the next alias.
            ex.printStackTrace();
            throw new Exception("Impossible d'acc\ufffdder \ufffd la cl\ufffd priv\ufffde");
        }

        return null;
    }

    /**
     * Enumeration.
     * @param pModulus modulus
     * @param enumerationCert enumeration
     * @param keystorePKCS12 Keystore
     * @return le certificat de signature
     * @throws Exception Exception
     */
    private static X509Certificate getCertificate(BigInteger pModulus, Enumeration enumerationCert, KeyStore keystorePKCS12) throws Exception {
        String alias;
        X509Certificate signingCertificate;

        try {
            while (enumerationCert.hasMoreElements()) {
                alias = (String) enumerationCert.nextElement();
                signingCertificate = (X509Certificate) keystorePKCS12.getCertificate(alias);

                // Matching on the modulus ties the certificate to the key found by getKey even
                // when the two sit under different aliases.
                if (((RSAPublicKey) signingCertificate.getPublicKey()).getModulus().equals(pModulus)) {
                    return signingCertificate;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("Impossible de trouver le certificat de signature");
        }

        return null;

    }

    /**
     * Permet d'extraire le certificat et la clé du keystore.
     * @param filePath file awith signature
     * @param password passowrd
     * @return objet compose du bi-clé et du certificat
     * @throws TechnicalException
     */
    public static KeyPair getKeyAndCertFromFile(String filePath, String password) throws TechnicalException {

		System.out.println("path certificate " + filePath);

        KeyStore keystorePKCS12 = null;
        RSAPrivateKey privateKey = null;
        FileInputStream in = null;
        Enumeration enumeration = null;

        try {
            in = new FileInputStream(filePath);
            System.out.println("****************");
            // Requires the BC provider to be registered, and otherwise getInstance throws into the
            // catch below.
            keystorePKCS12 = KeyStore.getInstance("PKCS12", "BC");
            keystorePKCS12.load(in, password.toCharArray());
            enumeration = keystorePKCS12.aliases();
            privateKey = (RSAPrivateKey) getKey(enumeration, keystorePKCS12, password);
            // A fresh enumeration is needed because getKey has already consumed the first one.
            Enumeration enumerationCert = keystorePKCS12.aliases();
            X509Certificate cert = getCertificate(privateKey.getModulus(),  enumerationCert, keystorePKCS12);
            return new KeyPair(cert, privateKey, "PKCS12");

        } catch (Exception e) {
            // Every exception from the try shows this dialog before the TechnicalException, not
            // only a wrong password.
            JOptionPane.showMessageDialog(null, I18nUtil.get("MOT_DE_PASSE_ERRONE"), I18nUtil.get("MOT_DE_PASSE_ERRONE"), JOptionPane.INFORMATION_MESSAGE);
            e.printStackTrace();
            throw new TechnicalException("Impossible de r\ufffdcup\ufffdrer le bi-cl\ufffd de filePath");
            }
        finally {
            // Close errors are swallowed so they never replace the returned pair or the thrown
            // TechnicalException.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
