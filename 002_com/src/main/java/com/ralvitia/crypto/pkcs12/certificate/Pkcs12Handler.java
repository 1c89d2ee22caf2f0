package com.ralvitia.crypto.pkcs12.certificate;

import com.ralvitia.buziness.exceptions.TechnicalException;
import com.ralvitia.crypto.certificate.KeyPair;
import com.ralvitia.messages.I18nUtil;

import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Enumeration;

import javax.swing.JOptionPane;

public class Pkcs12Handler {

	public static com.ralvitia.crypto.certificate.KeyPair getKeyAndCertFromFile(String filePath, String password) throws TechnicalException
	{
		System.out.println("path certificate "+ filePath);

		KeyStore keystorePKCS12=null;
		RSAPrivateKey privateKey=null;
		FileInputStream in = null;
		Enumeration e=null;
		try {
			in = new FileInputStream(filePath);
			System.out.println("****************");
			keystorePKCS12 = KeyStore.getInstance("PKCS12","BC");
			keystorePKCS12.load(in, password.toCharArray());
			e=keystorePKCS12.aliases();
			privateKey = (RSAPrivateKey) getKey(e,keystorePKCS12,password);

			Enumeration e2=keystorePKCS12.aliases();
			X509Certificate cert=getCertificate(privateKey.getModulus(),e2,keystorePKCS12);

			KeyPair signingKeyPair = new KeyPair(cert,privateKey,"PKCS12");

			in.close();
			return signingKeyPair;
		} catch (Exception e1) {

			JOptionPane.showMessageDialog(null, I18nUtil.get("MOT_DE_PASSE_ERRONE"), I18nUtil.get("MOT_DE_PASSE_ERRONE"), JOptionPane.INFORMATION_MESSAGE);
			e1.printStackTrace();
			throw new TechnicalException("Impossible de r\u00ef\u00bf\u00bdcup\u00ef\u00bf\u00bdrer le bi-cl\u00ef\u00bf\u00bd de filePath");
		}

	}

	/**
	 * get key in key store of PKCS#12
	 */
	private static PrivateKey getKey(Enumeration enumeration,KeyStore keystorePKCS12,String pass) throws Exception
	{
		try{

			PrivateKey key = null;



			while (enumeration.hasMoreElements())
			{
				String alias = (String)enumeration.nextElement();
				if (alias==null || !keystorePKCS12.isKeyEntry(alias))
					continue;

				key=(PrivateKey)keystorePKCS12.getKey(alias,pass.toCharArray());
				if(key!=null)
					return key;

			}
			return null;
		}catch(Exception ex)
		{
			ex.printStackTrace();
			throw new Exception("Impossible d'acc\u00ef\u00bf\u00bdder \u00ef\u00bf\u00bd la cl\u00ef\u00bf\u00bd priv\u00ef\u00bf\u00bde");
		}

	}

	/**
	 * match certificate in PKCS#12 folder with key using modulus
	 */
	private static X509Certificate getCertificate(BigInteger pModulus,Enumeration enumerationCert,KeyStore keystorePKCS12) throws Exception
	{
		try{
			X509Certificate signingCertificate;
			while (enumerationCert.hasMoreElements())
			{
				String alias = (String)enumerationCert.nextElement();
				signingCertificate = (X509Certificate)keystorePKCS12.getCertificate(alias);
				RSAPublicKey rpk=(RSAPublicKey)signingCertificate.getPublicKey();
				if(rpk.getModulus().equals(pModulus))
					return signingCertificate;
			}
			return null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new Exception("Impossible de trouver le certificat de signature");
		}
	}
}
