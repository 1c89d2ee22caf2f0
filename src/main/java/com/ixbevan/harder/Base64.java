package com.ixbevan.harder;

/**
 * Encodage et décodage Base64, confiés à java.util.Base64 du JDK.
 */
public class Base64 {

	/**
	 * Encode des octets en Base64, sur une seule ligne.
	 * 
	 * @param source les octets à encoder
	 * @return le texte Base64
	 */
	public static String encodeBytes(byte[] source) {
		// Single line, with '=' padding.
		return java.util.Base64.getEncoder().encodeToString(source);
	}

	/**
	 * Décode un texte Base64 ; les retours à la ligne (format MIME) sont ignorés.
	 * 
	 * @param s le texte Base64
	 * @return les octets décodés
	 */
	public static byte[] decode(String s) {
		// The MIME decoder skips line breaks and any other character outside the Base64 alphabet.
		return java.util.Base64.getMimeDecoder().decode(s);
	}
}
