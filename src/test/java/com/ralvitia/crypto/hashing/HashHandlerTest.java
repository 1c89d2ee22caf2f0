/*
 * Compares HashHandler's SHA-1 and SHA-256 file hashes with MessageDigest run over the same bytes,
 * for files at and just past a 4 MiB size. Expected values are lowercase hex, zero-padded to twice
 * the digest length.
 */
package com.ralvitia.crypto.hashing;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HashHandlerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String hex(String algorithm, byte[] data) throws Exception {
		byte[] digest = MessageDigest.getInstance(algorithm).digest(data);
		// BigInteger drops leading zero bytes, so the width of twice the length pads them back; a
		// 20-byte SHA-1 digest gives the format %040x.
		return String.format("%0" + (digest.length * 2) + "x", new BigInteger(1, digest));
	}

	@Test
	public void hashesOfFilesOverOneBlockMatchTheJdk() throws Exception {
		// un bloc exact (dernier tour de boucle vide) et un bloc plus un reste
		int[] sizes = { 4194304, 4194304 + 1000 };
		for (int i = 0; i < sizes.length; i++) {
			byte[] data = new byte[sizes[i]];
			// Seeded with the loop index, so each size gets fixed, repeatable content.
			new Random(i).nextBytes(data);
			File file = tmp.newFile();
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();

			assertEquals(hex("SHA-1", data), HashHandler.hashFile(file.getPath()));
			assertEquals(hex("SHA-256", data), HashHandler.hashFile256(file.getPath()));
		}
	}
}
