package com.ralvitia.crypto.signature;

import com.ralvitia.buziness.Constantes;
import com.ralvitia.buziness.OS;
import com.ralvitia.buziness.Util;
import com.ralvitia.crypto.certificate.CertificateHandler;
import com.ralvitia.crypto.signature.exception.SignaturePkcs7Exception;
import com.ralvitia.net.HttpRequest;
import com.ralvitia.net.exceptions.NetException;
import com.ixbevan.harder.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.CertStore;
import java.security.cert.CertStoreException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.cms.AtexoCMSSignedDataGenerator;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessable;
import org.bouncycastle.cms.CMSProcessableFile;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Classe implémentant la signature Pkcs7. 
 *
 * cette classe sert à faire une signature en utilisant soit le PKCS12 soit le fournisseur de service cryptologique sun ms api
 *
 * Class of signing and verifying organization, it contains methods of signing (with a P12 file or with a smart card) and verifing
 * structure of this component: <br>
 *  1. sign method<br>
 *  2. verify method
 */
public class Pkcs7Signature {

    /**
     * La declaration du fournisseur à utiliser lors de la signature.
     */
    private String provider = "";
    /**
     * le statut du signature
     * la valeur par defaut est vide 
     */
    private String statutSignature = "";

    /**
     * Le nom du signataire.
     */
    private String cnSignature = "";
    /**
     * l'état d'expiration du certificat
     * la valeur par defaut est vide 
     */
    private String expired = "";

    /**
     * la CA A laquelle le certificat à été Emis par
     * la valeur par defaut est vide 
     */
    private String emisPar = "";
    
    /**
     * Holds the Base64 form of the signer certificate. Only verify sets it; verifySignInZip leaves
     * it unchanged.
     */
    private String certEncoded;

    /**
     * Constructeur.
     * @param provider provider
     */
    public Pkcs7Signature(String provider) {
        this.provider = provider;
    }

	/**
	 * Constructeur sans fournisseur : sign choisit selon le système.
	 */
	public Pkcs7Signature() {
	}

	/**
	 * a method which implements the different methods of signing according to the user's system (windows, mac, etc..).
	 * @param file2Sign the file to sign
	 * @param signingCert a X509Certificate file which contain the signing certificate 
	 * @param pKey a Private Key of certificate.
	 * @return The signature as a string
	 * @throws SignaturePkcs7Exception an exception if there are any errors while signing.
	 */
	public String sign(File file2Sign,X509Certificate signingCert,PrivateKey pKey) throws SignaturePkcs7Exception
	{
		// Windows and Mac take the signatureMsCapi path, and every other system takes the BC-only
		// signaturePkcs12 path, so pKey must come from the store that matches the running system.
		if (OS.isFamilyWindows() || OS.isFamilyMac()) {
			return signatureMsCapi(file2Sign, signingCert, pKey);
		}
		else
		{
			return signaturePkcs12(file2Sign, signingCert, pKey);
		}

	}
	
	/**
	 * idem que sign par le hash
	 * @param hash
	 * @param signingCert
	 * @param pKey
	 * @return
	 * @throws SignaturePkcs7Exception
	 */
	public String signFromHash(String hash,X509Certificate signingCert,PrivateKey pKey) throws SignaturePkcs7Exception
	{
		// The split by system is the same as in sign. Both hash paths declare SHA-1, while the
		// file paths use SHA-256.
		if (OS.isFamilyWindows() || OS.isFamilyMac()) {
			return signatureMsCapiFromHash(hash, signingCert, pKey);
		}
		else
		{
			return signaturePkcs12FromHash(hash, signingCert, pKey);
		}

	}

	/**
	 * a method which generate the signature in case of the user's system is windows (SunMSCAPI) or mac (BC).
	 * @param file2Sign the file to sign
	 * @param signingCert a X509Certificate file which contain the signing certificate 
	 * @param pKey a Private Key of certificate
	 * @return The signature as a String
	 * @throws SignaturePkcs7Exception an exception if there are any errors while signing.
	 */
	public String signatureMsCapi(File file2Sign,X509Certificate signingCert,PrivateKey pKey) throws SignaturePkcs7Exception
	{           
		System.out.println("Signing with MS Provider ");
		
		try 
		{
			ArrayList certList = new ArrayList();
			// BC is needed for the "BC" cert store below. insertProviderAt returns -1 and changes
			// nothing when BC is already installed, so repeated signing does not stack providers.
			Security.insertProviderAt(new BouncyCastleProvider(), 2);
			CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
			certList.add(signingCert);
			CertStore certStore = CertStore.getInstance("Collection", new CollectionCertStoreParameters(certList), "BC");
			gen.addCertificatesAndCRLs(certStore);
			CMSProcessable content = new CMSProcessableFile(file2Sign);
			gen.addSigner(pKey, signingCert, CMSSignedDataGenerator.DIGEST_SHA256);
			//signer
			CMSSignedData data = null;
			// Windows signs through SunMSCAPI, which works with the keys of the Windows store; Mac
			// signs through BC.
			if (OS.isFamilyWindows()) {
				// false means detached: the file content is not embedded, so a verifier must
				// supply the same file.
				data = gen.generate(content, false, "SunMSCAPI");
			}
			if (OS.isFamilyMac()) {
				data = gen.generate(content, false, "BC");
			}
			System.out.println("Signature generated");
			// The result is the Base64 text of the encoded CMS structure.
			return Base64.encodeBytes(data.getEncoded());
		} catch (Exception e) {
			e.printStackTrace();
			throw new SignaturePkcs7Exception(e.getMessage());
		}
	}
	
	/**
	 * a method to generate the signature from a hash in case of the user's system is windows (SunMSCAPI) or mac (BC).
	 * @param hash the hash of the file to sign
	 * @param signingCert a X509Certificate file which contain the signing certificate 
	 * @param pKey a Private Key of certificate
	 * @return The signature as a String
	 * @throws SignaturePkcs7Exception an exception if there are any errors while signing.
	 */
	public String signatureMsCapiFromHash(String hash,X509Certificate signingCert,PrivateKey pKey) throws SignaturePkcs7Exception
	{           
		System.out.println("Signing with MS Provider ");
		try 
		{
			ArrayList certList = new ArrayList();
		
			System.out.println("Before AtexoCMSSignedDataGenerator generated ");
			// Unlike the file path, this one signs a precomputed hash and does not register BC
			// itself. The "BC" cert store below therefore depends on BC already being installed.
			AtexoCMSSignedDataGenerator gen = new AtexoCMSSignedDataGenerator();
			certList.add(signingCert);
			CertStore certStore = CertStore.getInstance("Collection", new CollectionCertStoreParameters(certList), "BC");
			gen.addCertificatesAndCRLs(certStore);
			// The declared digest is SHA-1, so the supplied hash must be a SHA-1 value: 20 bytes,
			// written as 40 hexadecimal characters.
			gen.addSigner(pKey, signingCert, CMSSignedDataGenerator.DIGEST_SHA1);
			CMSSignedData data = null;
			if (OS.isFamilyWindows()) {
				// The hash arrives as hexadecimal text and is turned into raw bytes before
				// signing.
				data = gen.generate(Util.hexStringToByteArray(hash), false, "SunMSCAPI");
			}
			if (OS.isFamilyMac()) {
				data = gen.generate(Util.hexStringToByteArray(hash), false, "BC");
			}
			System.out.println("Signature generated ");
			return Base64.encodeBytes(data.getEncoded());
		} catch (Exception e) {
			e.printStackTrace();
			throw new SignaturePkcs7Exception(e.getMessage());
		}
	}
	

    /**
     * Permet de faire une signature via PKCS12.
     * @param file2Sign file to signed
     * @param signingCert certificate
     * @param pKey key with signature
     * @return signed file
     * @throws SignaturePkcs7Exception Exception
     */
	public String signaturePkcs12(File file2Sign,X509Certificate signingCert,PrivateKey pKey) throws SignaturePkcs7Exception
	{      
		
		
		
		System.out.println("Signing with PKCS12 Provider ");
		
		try {
			ArrayList certList = new ArrayList();
			// Everything here runs on BC, so pKey must be a key BC can use, such as one read from
			// a PKCS12 file.
			CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
			certList.add(signingCert);
			CertStore certStore = CertStore.getInstance("Collection",
					new CollectionCertStoreParameters(certList), "BC");

			gen.addCertificatesAndCRLs(certStore);

			CMSProcessable content = null;
			
			content = new CMSProcessableFile(file2Sign);

			gen
					.addSigner(pKey, signingCert,
							CMSSignedDataGenerator.DIGEST_SHA256);

			// signer
			
			CMSSignedData data = gen.generate(content, false, "BC");
			System.out.println("Signature generated");
			return Base64.encodeBytes(data.getEncoded());
		} catch (Exception e) {
			e.printStackTrace();
			throw new SignaturePkcs7Exception(e.getMessage());
		}
	}
    
    /**
     * Permet de faire une signature via PKCS12.
     * @param hash le hash à signer au format hexadecimal
     * @param signingCert certificate
     * @param pKey key with signature
     * @return signature au format PKCS7 encoded as base64 String
     * @throws SignaturePkcs7Exception Exception
     */
	public String signaturePkcs12FromHash(String hash,X509Certificate signingCert,PrivateKey pKey) throws SignaturePkcs7Exception
	{      
		
		
		
		System.out.println("Signing with PKCS12 Provider ");
		
		try {
			ArrayList certList = new ArrayList();
			// This works the same as signatureMsCapiFromHash, but always on BC.
			AtexoCMSSignedDataGenerator gen = new AtexoCMSSignedDataGenerator();
			certList.add(signingCert);
			CertStore certStore = CertStore.getInstance("Collection",
					new CollectionCertStoreParameters(certList), "BC");

			gen.addCertificatesAndCRLs(certStore);

			gen
					.addSigner(pKey, signingCert,
							CMSSignedDataGenerator.DIGEST_SHA1);

			// signer
			
			CMSSignedData data = gen.generate(Util.hexStringToByteArray(hash), false, "BC");
		
			System.out.println("Signature generated");
			System.out.println(Base64.encodeBytes(data.getEncoded()));
			return Base64.encodeBytes(data.getEncoded());
		} catch (Exception e) {
			e.printStackTrace();
			throw new SignaturePkcs7Exception(e.getMessage());
		}
	}

    /**
     * Permet de vérifier une signature.
     * @param strSig signature
	 * @param filePath file used to sign
     * @return signature verify
     */
    public int verify(String strSig, String filePath) {
        // Returns SIG_TRUE only when the first signer with an end-entity certificate verifies. As
        // a side effect, it sets the signer name, expiry label, issuer name and certEncoded from
        // that certificate.
        int resultatVerification = Constantes.SIG_FALSE;
        
        try {
			// addProvider returns -1 and adds nothing if BC is already installed.
			Security.addProvider(new BouncyCastleProvider());
            byte[] signedDatabyte = Base64.decode(strSig);
            ByteArrayInputStream bIn = new ByteArrayInputStream(signedDatabyte);
            ASN1InputStream aIn = new ASN1InputStream(bIn);
            // Closing a ByteArrayInputStream has no effect, so aIn can still read the whole buffer
            // afterwards.
            bIn.close();
  			
  			CMSProcessableFile signedContent = new CMSProcessableFile(new File(filePath));
            // The detached signature is joined with the file's bytes, so any change to the file
            // since signing makes verification fail.
            CMSSignedData verifData = new CMSSignedData(signedContent, ContentInfo.getInstance(aIn.readObject()));
            aIn.close();

            CertStore certValidationStore = verifData.getCertificatesAndCRLs("Collection", "BC");
            SignerInformationStore signerInfoStore = verifData.getSignerInfos();
            Collection collec = signerInfoStore.getSigners();

            Iterator it = collec.iterator();

            while (it.hasNext()) {
                SignerInformation sigInfo = (SignerInformation) it.next();

                // The signer's certificate is looked up by its signer identifier among the
                // certificates carried in the signature. Only the first match is used.
                Collection certCollection = certValidationStore.getCertificates(sigInfo.getSID());

                Iterator certIt = certCollection.iterator();
                X509Certificate certValidation = (X509Certificate) certIt.next();

                // getBasicConstraints is -1 for a certificate that is not a CA, so signers whose
                // certificate is a CA are skipped.
                if (certValidation.getBasicConstraints() == -1) { //end certificat

                    // These fields are filled before the signature check, so they describe the
                    // signer even when verification then fails.
                    this.setCnSignature(CertificateHandler.getCN(certValidation.getSubjectX500Principal()));
                    this.certEncoded = Base64.encodeBytes(certValidation.getEncoded()); 
                    // This label is informative only; the returned code does not depend on it.
                    if (CertificateHandler.isCertificateExpired(certValidation.getNotAfter())) {

                        this.setExpired("Expiré");
                    } else {
                        this.setExpired("Valide");

                    }

                    this.setEmisPar(CertificateHandler.getCN(certValidation.getIssuerX500Principal()));

                    // The signature is checked against this certificate with BC. true gives
                    // SIG_TRUE and false gives SIG_FALSE, and either way the loop ends on this
                    // first end-entity signer.
                    if (sigInfo.verify(certValidation, "BC")) {
                        resultatVerification = Constantes.SIG_TRUE;
                    } else {
                        resultatVerification = Constantes.SIG_FALSE;
                    }
                    return resultatVerification;
                }
            }

            // No signer has an end-entity certificate, so the name, label and issuer fields keep
            // whatever they held before.
            return Constantes.SIG_FALSE;

        } catch (CMSException e) {
            // A CMS error counts as an invalid signature, not as a format error.
            resultatVerification = Constantes.SIG_FALSE;
        } catch (NoSuchAlgorithmException e) {
            resultatVerification = Constantes.ERR_SIG_FORMAT;
        } catch (NoSuchProviderException e) {
            resultatVerification = Constantes.ERR_SIG_FORMAT;
        } catch (CertStoreException e) {
            resultatVerification = Constantes.ERR_SIG_FORMAT;
        } catch (CertificateNotYetValidException e) {
            resultatVerification = Constantes.ERR_SIG_FORMAT;
        } catch (CertificateExpiredException e) {
            // CERTIFICAT_EXPIRED only comes from this exception, never from the "Expiré" label.
            resultatVerification = Constantes.CERTIFICAT_EXPIRED;
        } catch (IOException ioEx) {
            resultatVerification = Constantes.ERR_SIG_FORMAT;
        } catch (Exception e) {
            resultatVerification = Constantes.ERR_SIG_FORMAT;
        }

        return resultatVerification;

    }
    /**
     * Permet de vérifier une signature.
     * @param strSig signature
	 * @param file file used to sign
     * @return signature verify
     */
    public int verifySignInZip(String strSig, File file) {
        // The checks are the same as in verify, but on a File and without setting certEncoded.
        int resultatVerification = Constantes.SIG_FALSE;
        
        try {
			Security.addProvider(new BouncyCastleProvider());
            byte[] signedDatabyte = Base64.decode(strSig);
            ByteArrayInputStream bIn = new ByteArrayInputStream(signedDatabyte);
            ASN1InputStream aIn = new ASN1InputStream(bIn);
            bIn.close();
  			
  			CMSProcessableFile signedContent = new CMSProcessableFile(file);
            CMSSignedData verifData = new CMSSignedData(signedContent, ContentInfo.getInstance(aIn.readObject()));
            aIn.close();

            CertStore certValidationStore = verifData.getCertificatesAndCRLs("Collection", "BC");
            SignerInformationStore signerInfoStore = verifData.getSignerInfos();
            Collection collec = signerInfoStore.getSigners();

            Iterator it = collec.iterator();

            while (it.hasNext()) {
                SignerInformation sigInfo = (SignerInformation) it.next();

                Collection certCollection = certValidationStore.getCertificates(sigInfo.getSID());

                Iterator certIt = certCollection.iterator();
                X509Certificate certValidation = (X509Certificate) certIt.next();

                if (certValidation.getBasicConstraints() == -1) { //end certificat

                    this.setCnSignature(CertificateHandler.getCN(certValidation.getSubjectX500Principal()));
                    System.out.println("date expiration " + String.valueOf(certValidation.getNotAfter()) + " ----");
                    if (CertificateHandler.isCertificateExpired(certValidation.getNotAfter())) {

                        this.setExpired("Expiré");
                    } else {
                        this.setExpired("Valide");

                    }

                    this.setEmisPar(CertificateHandler.getCN(certValidation.getIssuerX500Principal()));

                    if (sigInfo.verify(certValidation, "BC")) {
                        resultatVerification = Constantes.SIG_TRUE;
                    } else {
                        resultatVerification = Constantes.SIG_FALSE;
                    }
                    return resultatVerification;
                }
            }

            return Constantes.SIG_FALSE;

        } catch (CMSException e) {
            resultatVerification = Constantes.SIG_FALSE;
        } catch (NoSuchAlgorithmException e) {
            resultatVerification = Constantes.ERR_SIG_FORMAT;
        } catch (NoSuchProviderException e) {
            resultatVerification = Constantes.ERR_SIG_FORMAT;
        } catch (CertStoreException e) {
            resultatVerification = Constantes.ERR_SIG_FORMAT;
        } catch (CertificateNotYetValidException e) {
            resultatVerification = Constantes.ERR_SIG_FORMAT;
        } catch (CertificateExpiredException e) {
            resultatVerification = Constantes.CERTIFICAT_EXPIRED;
        } catch (IOException ioEx) {
            resultatVerification = Constantes.ERR_SIG_FORMAT;
        } catch (Exception e) {
            resultatVerification = Constantes.ERR_SIG_FORMAT;
        }

        return resultatVerification;

    }

    /**
     * @return statutSignature
     */
    public String getStatutSignature() {
        return statutSignature;
    }

    /**
     * @param statutSignature statut de la signature
     */
    public void setStatutSignature(String statutSignature) {
        this.statutSignature = statutSignature;
    }

    /**
     * @return cn signature
     */
    public String getCnSignature() {
        return cnSignature;
    }

    /**
     * @param cnSignature string
     */
    public void setCnSignature(String cnSignature) {
        this.cnSignature = cnSignature;
    }

    /**
     * @return expired
     */
    public String getExpired() {
        return expired;
    }

    /**
     * @param expired expired
     */
    public void setExpired(String expired) {
        this.expired = expired;
    }

    /**
     * get autorité de certification.
     * @return autorité de certification
     */
    public String getEmisPar() {
        return emisPar;
    }

    /**
     * set autorité de certification.
     * @param emisPar emisPar
     */
    public void setEmisPar(String emisPar) {
        this.emisPar = emisPar;
    }

	
	/**
	 * this method send the certificate
	 * @param strURLEnvoi 
	 * @param strCertificat
	 * @return String :the string send by the serveur
	 * @throws NetException
	 */
	public static String sendCertificat(String strURLEnvoi,String strCertificat) throws NetException
	{
		// Posts the certificate in the field "strCertificat" and returns the first line of the
		// reply, or null when the reply is empty. Any failure becomes a NetException.
		HttpRequest httpRequest = null;
		try
		{
			httpRequest = new HttpRequest(new URL(strURLEnvoi));

			httpRequest.addInputElement("strCertificat",strCertificat);

			InputStream isRequest = httpRequest.send();
			BufferedReader brRequest = new BufferedReader(new InputStreamReader(isRequest));
			// readLine returns only what comes before the first line break, so the server's answer
			// is expected on one line.
			String result = brRequest.readLine();
			httpRequest.disconnect();
			return result;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new NetException(e.getMessage());
		}
		finally
		{
			if (httpRequest != null) {
				httpRequest.disconnect();
			}
		}
	}

	/**
	 * This stays null until verify has found an end-entity signer.
	 */
	public String getCertEncoded() {
		return certEncoded;
	}


	public void setCertEncoded(String certEncoded) {
		this.certEncoded = certEncoded;
	}
	
}
