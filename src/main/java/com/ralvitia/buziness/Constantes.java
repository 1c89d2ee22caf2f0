/*
 * Shared constants for the signing tool: status codes, file-name fragments and regular expressions
 * for detached signature files in PKCS (.p7s) and XAdES (.xml) form, XML Signature and XAdES
 * identifiers, fixed directory paths, and integer result codes. Every member is public static
 * final and set from a literal, so each is a compile-time constant that Java copies into the
 * classes that read it; after changing a value, recompile those classes as well.
 */
package com.ralvitia.buziness;

public class Constantes {

	public static final String XMLDSIG = "xmldsig";
	/**
	 * Equals 4 × 1024 × 1024, written as a single int literal.
	 */
	public static final int MAX_ENVELOPING_BLOC_SIZE = 4194304;
	public static final String STATUT_ADMISSIBILITE = "ATR";
	public static final String STATUT_OUVERTURE = "FER";
	public static final String STATUT_CHIFFRE = "CHI";
	public static final String STATUT_NON_CHIFFRE = "NCH";
	public static final String VIDE = "";
	public static final String ENCODING = "ISO-8859-1";
	public static final String SERVER_RESPONSE_OK = "OK";
	public static final String NAME_FILE_REPONSE_XML = "ReponsesAnnonce.xml";
	/**
	 * The Java literal "\\" holds one backslash character.
	 */
	public static final String SEPERATOR_PATH = "\\";
	public static final String FILE_NAME_WORDS_SEPARATOR = "_";
	public static final String ACTE_ENGAGEMENT = "ACE";
	/**
	 * Holds two characters, a backslash then the letter n, not a line-break character.
	 */
	public static final String CARRIAGE_RETURN = "\\n";
	public static final String SEPARTOR_ESPACE = " ";
	public static final String SEPARTOR_SLASH = "/";

	// ===========================================================================
	// COSIGN ERROR CONSTANTS
	// ===========================================================================

	//retour des signatures
	public static final int SIG_TRUE = 0;
	/**
	 * Signature result codes run from SIG_TRUE 0 to PAS_DE_SIGNATURE 4, and the same ints reappear
	 * in the validation and certificate groups below (4 is also UNSIGNED_DOCUMENT and
	 * CERTIFICATE_EXPIRED), so a code means something only together with the check that returned
	 * it.
	 */
	public static final int ERR_SIG_FORMAT = 1;
	public static final int SIG_FALSE = 2;
	//signature
	public static final String SIGNATURE_FILE_PREPEND = " - Signature 1.p7s";
	//resources
	public static final String MIN_REQUIRED_JAVA_VERSION = "1.6";
	public static final String PROCESS_FINISHED = "PROCESS_FINISHED";
	public static final int NET_TIMEOUT = 60000;
	
	//File name extension regex
	public static final String SIGNATURE_FILE_EXTENSION_REGEX = " - Signature ([0-9]+)\\.p7s";
	/**
	 * The regex above becomes " - Signature ([0-9]+)\.p7s", and group 1 captures the signature
	 * number, e.g. "a.pdf - Signature 12.p7s" gives "12". PART_1 + n + PART_2 builds the same
	 * suffix, e.g. n = 3 gives " - Signature 3.p7s", and SIGNATURE_FILE_PREPEND is that suffix for
	 * n = 1.
	 */
	public static final String SIGNATURE_FILE_EXTENSION_PART_1 = " - Signature ";
	public static final String SIGNATURE_FILE_EXTENSION_PART_2 = ".p7s";
	public static final int CERTIFICAT_EXPIRED = 3;
	public static final int PAS_DE_SIGNATURE = 4;
	public static final String NO_SIGNS = "no signs";
	public static final String ARCHIVE_VIDE = "vide";
	public static final String PLSRS_FICHIER_DANS_LE_ZIP = "plsrs";
	public static final String MAUVAIS_FORMAT_ARCHIVE = "malfomed";
	public static final String CRL_EXT = "crl";
	
	public static final String DIR_SEPARATOR = "/";
	/**
	 * Absolute Windows drive paths, as are the two CRL paths further down; each doubled backslash
	 * in the source is one backslash in the value.
	 */
	public static final String CRL_DIR = "Z:\\trustedCrl";
	public static final String TRUSTED_CA_DIR = "Z:\\trustedCa";
	
	// Xades Signature constants
	//xades
	public static final String DSIG_PREFIX = "ds";
	public static final String XADES_PREFIX = "xades";
	/**
	 * Digest algorithm identifier URIs from the W3C XML Signature (SHA-1) and XML Encryption
	 * (SHA-256) specifications.
	 */
	public static final String SHA1_ALG = "http://www.w3.org/2000/09/xmldsig#sha1";
	public static final String SHA256_ALG = "http://www.w3.org/2001/04/xmlenc#sha256";
	public static final String XMLDSIG_XMLNS = "http://www.w3.org/2000/09/xmldsig#";
	public static final String XADESX_XMLNS = "http://uri.etsi.org/01903/v1.3.2#";
	public static final String SIGNATURE_TAG_ID = "signature";
	public static final String SIGNED_PROPS_TAG_ID = "signedProps";
	public static final String SIGNED_INFOS_TAG_ID = "signedInfos";
	public static final String OBJECT_TAG_ID = "object";
	public static final String CRL_CONFIG_FILE_PATH = "Z:\\JavaWorkspace\\XadesXSignature\\ressources\\crl\\crls.xml";
	public static final String CRL_DONWNLOAD_RESULT_DIR_PATH = "Z:\\JavaWorkspace\\XadesXSignature\\testInputsOutputs\\outCrl";
	public static final String CRT_EXT = "crt";
	//namespaces
	public static final String XMLNS = "http://www.w3.org/2000/xmlns/";
	
	// Signature type
	//specs de signatures autorisés pour les enveloppes par laplateforme
	public static final String TYPE_SIGNATURE_XADES = "XADES";
	public static final String TYPE_SIGNATURE_PKCS = "PKCS";
	
	// Xades Signature constants
	public static final String SIGNATURE_FILE_EXTENSION_XADES_PART_2 = ".xml";
	public static final String SIGNATURE_XADES_FILE_EXTENSION_REGEX = " - Signature ([0-9]+)\\.xml";
	/**
	 * In this regex "\ " matches a plain space. Group 1 takes the digits before " - Signature "
	 * and group 2 the signature number, e.g. " - 42 - Signature 3.xml" gives "42" and "3".
	 */
	public static final String SIGNATURE_XADES_FILE_EXTENSION_REGEX_DATE = " - ([0-9]+)\\ - Signature ([0-9]+)\\.xml";
	public static final String SIGNATURE_FILE_XML_PREPEND = " - Signature 1.xml";
	
	
	// Validation Results
	//validation
	public static final int VALIDATION_OK = 0;
	/**
	 * Validation results use 0 for success and 2 for failure, the same values as SIG_TRUE and
	 * SIG_FALSE.
	 */
	public static final int VALIDATION_NOK = 2;
	public static final int VALIDATION_SIGNED_HASH_NOK = 5;
	public static final int VALIDATION_SIGNED_PROPERTIES_NOK = 6;
	
	// Xades signature cosign errors
	public static final int UNSIGNED_DOCUMENT = 4;
	//validationCert
	public static final int CERTIFICATE_REVOKED = 1;
	/**
	 * Certificate check codes are 1 and 3 to 22, each distinct within this group.
	 */
	public static final int NULL_KEYINFO = 3;
	public static final int CERTIFICATE_EXPIRED = 4;
	public static final int CERTIFICATE_NOT_YET_VALID = 5;
	public static final int INVALID_KEY_USAGE = 6;
	public static final int VALID_KEY_USAGE = 7;
	public static final int CRL_FILE_SECURITY_ERROR = 8;
	public static final int ERROR_GETTING_CRL = 9;
	public static final int INVALID_CRL_FORMAT = 10;
	public static final int WRONG_FILE_CRL = 11;
	public static final int CERTIFICATE_CHAIN_NOT_FOUND = 12;
	public static final int INCOMPLETE_CERTIFICATE_CHAIN = 13;
	public static final int INVALID_CERTIFICATE_SIGNATURE = 14;
	public static final int PARENT_CERT_EXPIRED = 15;
	public static final int PARENT_CERT_NOT_YET_VALID = 16;
	public static final int CRL_FILE_NOT_FOUND = 17;
	public static final int CRL_FILE_FOUND= 18;
	public static final int PARENT_CERT_NOT_CA = 19;
	public static final int PATH_LEN_VIOLATION = 20;
	public static final int PARENT_CERT_REVOKED = 21;
	public static final int PARENT_CERT_NOT_FOUND = 22;
	
	

}
