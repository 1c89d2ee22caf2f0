package com.ralvitia.crypto.verification;

import com.ralvitia.buziness.Constantes;
import com.ralvitia.buziness.exceptions.TechnicalException;
import com.ralvitia.crypto.certificate.CertificateHandler;
import com.ralvitia.crypto.hashing.HashHandler;
import com.ralvitia.crypto.mscapi.ui.X509KeySelector;
import com.ralvitia.crypto.signature.XadesSignature;
import com.ixbevan.harder.Base64;

import java.io.IOException;
import java.io.StringReader;
import java.security.Provider;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.LinkedList;

import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jcp.xml.dsig.internal.dom.DOMX509Data;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Classe permettant de vérifier la signature ainsi que de verifier le certificat de signature et de récupérer les
 * informations concernant le signataire.
 *
 */
public class VerifySignature
{
    private final static String PROPRIETE_PROVIDER = "org.jcp.xml.dsig.internal.dom.XMLDSigRI";

    /**
     * Propriete de la validation XML.
     */
    public final static String PROPRIETE_VALIDATION_XML_JDK7 = "org.jcp.xml.dsig.secureValidation";

    private final static String URI_CONSTANTE = "http://ralvitia.com/#signedProps";
    private final static List<String> HASHS_CONSTANTE_URI_RALVITIA = Arrays.asList("nwA9oxgmt3PO38tK6863KUeLmSA=",
            "n3djJyN7zMjXV+fSBz5xi/pt7cs=", "XP14ZMFwHebPywzRs82sAOBGrvs+FCFTseHyxj0q4EM=");
    private final static String HASH_CONSTANTE_URI_RALVITIA_NOUVEAU = "WIXo3AkjNPd7MtQNOnwEEI/DLF8=";

	private LinkedList llCRLRefs = new LinkedList();
	private LinkedList llCertificateRefs = new LinkedList();

	/** Common name du certificat. */
	private java.lang.String cnSignature = "";
	
	/** Signataire du certificat. */
	private java.lang.String signataire = "";

	/** Autorité de certification émetrice du certificat. */
	private java.lang.String emisPar = "";

	/** certificat de signature au format base64. */
	private java.lang.String certificatDeSignature = "";

	/** Statut du certificat (Expiré / Valide) */
	private java.lang.String expired = "";

	/** Certificat au format base64 servant a la signature. */
	private String certEncoded;

	public String getCertEncoded()
	{
		return certEncoded;
	}

	public void setCertEncoded(String certEncoded)
	{
		this.certEncoded = certEncoded;
	}

	public String getExpired()
	{
		return expired;
	}

	public void setExpired(String expired)
	{
		this.expired = expired;
	}

    /**
     * Vérification d'une signature Xades
     *
     * @param signedXml le XML signé
     * @param pathFile  le chemin du fichier signé
     * @return 0 si la signature est valide, sinon un code d'erreur
     */
    public int verifySignatureXades(String signedXml, String pathFile) throws Exception {
        // Checked parsing and signature exceptions map to 1. Other exceptions, such as
        // ClassCastException from the KeyInfo casts, propagate to the caller.
        try {
            boolean validationOk = false;
            // The jsr105Provider system property can replace the provider class, which is loaded
            // by name.
            String providerName = System.getProperty("jsr105Provider", PROPRIETE_PROVIDER);
            XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM",
                    (Provider) Class.forName(providerName).newInstance());

            // Instantiate a DocumentBuilderFactory.
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

            // Set the DocumentBuilderFactory to be namespace aware so the
            // ds prefixed XMLDSig namespace can be found.
            dbf.setNamespaceAware(true);
            // No external entities or DTDs are resolved.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            // Parse the XML document that contains the signature element to
            // be validated.
            InputSource is = new InputSource(new StringReader(signedXml));
            Document doc = dbf.newDocumentBuilder().parse(is);
            // Only the first ds:Signature in document order is verified.
            NodeList nl = doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
            if (nl.getLength() > 0) {

                // Construct a dom validate context with an X509 key selector
                DOMValidateContext validateContext = new DOMValidateContext(new X509KeySelector(), nl.item(0));
                validateContext.setProperty(PROPRIETE_VALIDATION_XML_JDK7, false);
                // This context only serves to unmarshal. The check itself uses a second context
                // built on the public key of the embedded certificate.
                XMLSignature signature = fac.unmarshalXMLSignature(validateContext);

                // Get the keyInfo from the xml signature to provide the
                // public key to the
                // dom validate context.
                KeyInfo keyInfo = signature.getKeyInfo();

                PublicKey pubKey = null;

                // The first KeyInfo item must be X509Data, with the signing certificate as its
                // second entry. Any other layout throws ClassCastException or
                // IndexOutOfBoundsException.
                DOMX509Data domX509 = (DOMX509Data) keyInfo.getContent().get(0);
                X509Certificate signingCert = (X509Certificate) domX509.getContent().get(1);
                // The signer fields are set before the signature value is checked, so they are
                // filled even when verification fails.
                setCnSignature(CertificateHandler.getCN(signingCert.getSubjectX500Principal()));
                setSignataire(signingCert.getSubjectX500Principal().toString());
                setEmisPar(signingCert.getIssuerX500Principal().toString());
                if (CertificateHandler.isCertificateExpired(signingCert.getNotAfter())) {
                    setExpired("Expiré");
                } else {
                    setExpired("Valide");
                }
                try {
                    // When encoding fails, certEncoded keeps its previous value.
                    certEncoded = Base64.encodeBytes(signingCert.getEncoded());
                } catch (CertificateEncodingException e) {
                    e.printStackTrace();
                }
                pubKey = signingCert.getPublicKey();
                // Create a new DOMValidateContext using the public key and
                // the Signature
                // node from the document.
                validateContext = new DOMValidateContext(pubKey, nl.item(0));

                validateContext.setProperty(PROPRIETE_VALIDATION_XML_JDK7, false);
                // Validate the signature
                validationOk = signature.getSignatureValue().validate(validateContext);
                if (validationOk) {
                    // References are handled by position: the first is the signed file, the second
                    // the signed properties, and any later one gets standard validation.
                    Iterator i = signature.getSignedInfo().getReferences().iterator();
                    int j = 0;
                    while (i.hasNext()) {
                        if (j == 0) {
                            Reference reference = (Reference) i.next();
                            // The raw digest bytes become a String in the platform charset. That
                            // String is compared with hashFile, then hashFile256, of the file at
                            // pathFile, and either match is accepted.
                            String digestValue = new String(reference.getDigestValue());
                            String hashSha1 = HashHandler.hashFile(pathFile);
                            if (!hashSha1.equals(digestValue)) {
                                String hashSha256 = HashHandler.hashFile256(pathFile);
                                if (!hashSha256.equals(digestValue)) {
                                    return Constantes.VALIDATION_SIGNED_HASH_NOK;
                                }

                            }
                        } else if (j == 1) {
                            Reference reference = (Reference) i.next();
                            String referenceDigestValue = Base64.encodeBytes(reference.getDigestValue());
                            // A second reference with this URI and a listed digest is accepted
                            // without being recomputed. With this URI and an unlisted digest, it
                            // is validated with the default dereferencer.
                            if (!URI_CONSTANTE.equals(reference.getURI())
                                    || !HASHS_CONSTANTE_URI_RALVITIA.contains(referenceDigestValue)) {
                                if (!URI_CONSTANTE.equals(reference.getURI())) {
                                    // The dereferencer stays set on the context, so later
                                    // references are resolved through it as well.
                                    validateContext.setURIDereferencer(
                                            new TagNameURIDereferencer(doc, "xades", "SignedProperties"));
                                }
                                boolean refValid = reference.validate(validateContext);
                                if (!refValid) {
                                    return Constantes.VALIDATION_SIGNED_PROPERTIES_NOK;
                                }
                            }
                        } else {
                            // Further references are checked against their content
                            Reference reference = (Reference) i.next();
                            if (!reference.validate(validateContext)) {
                                return Constantes.VALIDATION_NOK;
                            }
                        }
                        // j counts references, giving each one its position.
                        j++;
                    }

                } else {
                    // The SignatureValue does not verify with the embedded certificate's key.
                    return Constantes.VALIDATION_NOK;
                }
            } else {
                // The document has no ds:Signature element.
                return Constantes.VALIDATION_NOK;
            }
            return Constantes.VALIDATION_OK;
        } catch (InstantiationException e) {
            return 1;
        } catch (IllegalAccessException e) {
            return 1;
        } catch (ClassNotFoundException e) {
            return 1;
        } catch (SAXException e) {
            return 1;
        } catch (IOException e) {
            return 1;
        } catch (ParserConfigurationException e) {
            return 1;
        } catch (MarshalException e) {
            return 1;
        } catch (XMLSignatureException e) {
            return 1;
        } catch (TechnicalException e) {
            return 1;
        }
    }

	/**
	 * Verifie le certificat de signature.
	 *
	 * @param signature
	 * @param trustDirPath
	 * @param trustDirAlternativePath
	 * @return ValidationVo
	 * @throws java.security.cert.CertificateEncodingException
	 * @throws Exception
	 */
	public ValidationVo verifySignatureXadesX(String signature, String trustDirPath, String trustDirAlternativePath)
		throws CertificateEncodingException, Exception
	{
		// Order matters: the chain check fills the verifier's certificate list, and the revocation
		// check fills its CRL list. Both lists are read right after their check.
		ValidationVo validationVo = new ValidationVo();
		ValidationCertificateVo validationCertificateVo = new ValidationCertificateVo();
		ValidateCertificateSignature validateCertificate = new ValidateCertificateSignature();
		X509Certificate signingCert = validateCertificate.retrieveCertificate(signature);
		CertificateVerifier certificateVerifier = new CertificateVerifier(signingCert);

		// 1. Validite du certicat
		validationCertificateVo.setStatusValidityPeriod(certificateVerifier.checkCertificateValidity());
		// 2. Chaine certitificat
		validationCertificateVo.setStatusChainValidity(certificateVerifier.checkCertificateChain(trustDirPath));

		// Si pas valide, on verifie avec le dossier alternatif
		if (validationCertificateVo.getStatusChainValidity() != 0)
		{
			// The result from the alternative directory replaces the first result, even if it also
			// fails.
			validationCertificateVo
				.setStatusChainValidity(certificateVerifier.checkCertificateChain(trustDirAlternativePath));
		}
		// Read after both chain checks, so it reflects the last one run.
		llCertificateRefs = certificateVerifier.getLlCertificateChain();
		// 3. Verif revocation / CRL
		validationCertificateVo.setStatusRevocation(certificateVerifier.checkCertificateRevocation(trustDirPath));

		/**
		 * Si le statut de revocation n'est ni 0 ni 2, on recommence avec le dossier alternatif
		 */
		if (validationCertificateVo.getStatusRevocation() != 0
			&& validationCertificateVo.getStatusRevocation() != 2)
		{
			validationCertificateVo
				.setStatusRevocation(certificateVerifier.checkCertificateRevocation(trustDirAlternativePath));
		}
		// A revoked result from the first directory is kept and never retried. The list is read
		// after the last revocation check.
		llCRLRefs = certificateVerifier.getLlCRLRefs();

		/**
		 * add the unsignedProperties
		 */
		if (validationCertificateVo.isRequiredValidationOk())
		{
			// Add the CRLREf
			if (!llCRLRefs.contains(certificateVerifier.getCRLRef()))
			{
				// Added only when absent, so the verifier's own reference is not duplicated.
				llCRLRefs.add(certificateVerifier.getCRLRef());
			}
			// Unsigned properties are also added for a revoked certificate, because
			// isRequiredValidationOk accepts that status.
			validationVo.xmlSignature = addUnsignedProperties(signature, llCRLRefs, llCertificateRefs);
		}
		else
		{
			// The input signature is returned unchanged when the required checks fail.
			validationVo.xmlSignature = signature;
		}
		validationVo.validationCertificateVo = validationCertificateVo;
		return validationVo;
	}

	/**
	 * This method is in charge of adding unsignedProperties.
	 *
	 * @param xmlSignature
	 * @param llCRLRefs
	 * @param llCertificateRefs
	 * @return String
	 * @throws java.security.cert.CertificateEncodingException
	 * @throws Exception
	 */
	public String addUnsignedProperties(String xmlSignature, LinkedList llCRLRefs, LinkedList llCertificateRefs)
		throws CertificateEncodingException, Exception
	{
		return new XadesSignature().SetUnsignedProperties(xmlSignature, llCRLRefs, llCertificateRefs);
	}

	/**
	 * Both lists reflect the last verifySignatureXadesX call and are empty before one.
	 */
	public LinkedList getCertificateRefs()
	{
		return llCertificateRefs;
	}

	public LinkedList getCRLRefs()
	{
		return llCRLRefs;
	}
	
	/**
	 * getter/setter.
	 *
	 * @return String
	 */
	public java.lang.String getCnSignature()
	{
		return cnSignature;
	}

	public void setCnSignature(java.lang.String cnSignature)
	{
		this.cnSignature = cnSignature;
	}

	public java.lang.String getSignataire()
	{
		return signataire;
	}

	public void setSignataire(java.lang.String signataire)
	{
		this.signataire = signataire;
	}

	public java.lang.String getEmisPar()
	{
		return emisPar;
	}

	public void setEmisPar(java.lang.String emisPar)
	{
		this.emisPar = emisPar;
	}

	public java.lang.String getCertificatDeSignature()
	{
		return certificatDeSignature;
	}

	public void setCertificatDeSignature(java.lang.String certificatDeSignature)
	{
		this.certificatDeSignature = certificatDeSignature;
	}
}
