package org.bouncycastle.cms;

import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Map;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/**
 * Générateur de signature CMS (PKCS#7) à partir d'un hash calculé au préalable :
 * le fichier n'est pas relu, le hash donné devient l'attribut signé messageDigest.
 * Placé dans le paquetage de BouncyCastle pour profiter de ses outils internes.
 */
public class AtexoCMSSignedDataGenerator extends CMSSignedGenerator {

	/**
	 * Only one signer is kept: calling addSigner again replaces the previous one.
	 */
	private PrivateKey key;
	private X509Certificate cert;
	private String digestOID;

	/**
	 * Ajoute le signataire.
	 * @param key la clé privée
	 * @param cert le certificat du signataire
	 * @param digestOID l'OID de l'algorithme du hash (ex. DIGEST_SHA1)
	 */
	public void addSigner(PrivateKey key, X509Certificate cert, String digestOID) {
		this.key = key;
		this.cert = cert;
		this.digestOID = digestOID;
	}

	/**
	 * Génère la signature du hash.
	 * @param hash le hash du contenu, calculé avec l'algorithme donné à addSigner
	 * @param encapsulate sans effet : le contenu n'étant pas connu, la signature est détachée
	 * @param provider le fournisseur de la signature (BC, SunMSCAPI...)
	 * @return la signature CMS
	 * @throws Exception Exception
	 */
	public CMSSignedData generate(byte[] hash, boolean encapsulate, String provider) throws Exception {
		ASN1ObjectIdentifier contentType = CMSObjectIdentifiers.data;
		// The digest algorithm is written with explicit NULL parameters.
		AlgorithmIdentifier digAlgId = new AlgorithmIdentifier(new DERObjectIdentifier(digestOID), new DERNull());
		String encOID = getEncOID(key, digestOID);

		// attributs signés : contentType, signingTime et messageDigest (le hash donné)
		Map parameters = Collections.unmodifiableMap(getBaseParameters(contentType, digAlgId, hash));
		// When signed attributes are present, CMS signs their DER encoding instead of the content.
		// The given hash goes in as the messageDigest attribute, so it must come from the
		// algorithm given by digestOID.
		ASN1Set signedAttr = getAttributeSet(new DefaultSignedAttributeTableGenerator().getAttributes(parameters));

		// The name is built from the digest and encryption names, for example "SHA1withRSA", and
		// the given provider must support it.
		Signature sig = Signature.getInstance(CMSSignedHelper.INSTANCE.getDigestAlgName(digestOID) + "with"
				+ CMSSignedHelper.INSTANCE.getEncryptionAlgName(encOID), provider);
		sig.initSign(key);
		sig.update(signedAttr.getEncoded(ASN1Encodable.DER));

		SignerInfo signerInfo = new SignerInfo(getSignerIdentifier(cert), digAlgId, signedAttr,
				getEncAlgorithmIdentifier(encOID, sig), new DEROctetString(sig.sign()), null);

		ASN1Set certificates = null;
		// certs and crls are the lists inherited from CMSSignedGenerator. When a list is empty,
		// the matching field is left out.
		if (certs.size() != 0) {
			certificates = CMSUtils.createBerSetFromList(certs);
		}
		ASN1Set certrevlist = null;
		if (crls.size() != 0) {
			certrevlist = CMSUtils.createBerSetFromList(crls);
		}

		// ContentInfo with null content makes the signature detached whatever the value of
		// encapsulate.
		SignedData signedData = new SignedData(new DERSet(digAlgId), new ContentInfo(contentType, null),
				certificates, certrevlist, new DERSet(signerInfo));

		return new CMSSignedData(new ContentInfo(CMSObjectIdentifiers.signedData, signedData));
	}
}
