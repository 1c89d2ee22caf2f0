package com.ralvitia.buziness;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fonctions utilitaires : hexadécimal, encodage d'URI, dates.
 */
public class Util {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * Convertit des octets en chaîne hexadécimale (minuscules).
	 */
	public static String toHexString(byte[] b) {
		StringBuffer sb = new StringBuffer(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			// Masking, then an unsigned shift, gives the high nibble 0..15 for negative bytes too;
			// 0xA5 gives "a5".
			sb.append(HEX[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX[b[i] & 0x0f]);
		}
		return sb.toString();
	}

	/**
	 * Convertit une chaîne hexadécimale en octets.
	 */
	public static byte[] hexStringToByteArray(String s) {
		// An odd trailing character is ignored. A non-hex character makes Character.digit return
		// -1 and gives a wrong byte, with no exception.
		byte[] data = new byte[s.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) ((Character.digit(s.charAt(2 * i), 16) << 4) + Character.digit(s.charAt(2 * i + 1), 16));
		}
		return data;
	}

	/**
	 * Encode en UTF-8 les caractères non ASCII d'une URI (%XX), les autres restent tels quels.
	 */
	public static String utf8Encode(String s) {
		StringBuffer sb = new StringBuffer();
		try {
			byte[] octets = s.getBytes("UTF-8");
			for (int i = 0; i < octets.length; i++) {
				// Bytes below 0x80 are kept as they are, including spaces and '%'. Each other
				// UTF-8 byte becomes %XX, so "é" gives "%C3%A9".
				int o = octets[i] & 0xff;
				if (o < 0x80) {
					sb.append((char) o);
				} else {
					sb.append('%').append(Integer.toHexString(o).toUpperCase());
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Date au format ISO 8601 (ex. 2012-03-05T14:22:31+01:00).
	 */
	public static String creerISO8601DateTime(Date date) {
		String s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(date);
		// Z gives "+0100"; the colon is inserted before the last two characters to make "+01:00".
		return s.substring(0, s.length() - 2) + ":" + s.substring(s.length() - 2);
	}

	/**
	 * @return true sous Windows
	 */
	public static boolean isWindows() {
		return System.getProperty("os.name").startsWith("Windows");
	}
}
