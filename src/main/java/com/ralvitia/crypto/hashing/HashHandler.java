/*
 * Computes hex-encoded digests with Bouncy Castle: SHA-1 over a byte array, SHA-1 or SHA-256 over
 * a whole file, and SHA-1 over one byte range of a file. Whole files are read in chunks of
 * Constantes.MAX_ENVELOPING_BLOC_SIZE through FileManipulation.getBytesFromFile. Each call builds
 * its own digest object, so calls share no state.
 */
package com.ralvitia.crypto.hashing;

import com.ralvitia.buziness.Constantes;
import com.ralvitia.buziness.FileManipulation;
import com.ralvitia.buziness.Util;
import com.ralvitia.buziness.exceptions.TechnicalException;

import java.io.File;

import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;

public class HashHandler {
	
    /**
     * Only the first dataLength bytes of data are hashed, so a shorter length ignores the tail.
     */
    public static String hashData(byte[] data,int dataLength){
    	SHA1Digest h = new SHA1Digest();
        h.update(data,0,dataLength);
        byte[] res = new byte[h.getDigestSize()];
        h.doFinal(res,0);
        return Util.toHexString(res);
    }
	
    public static String hashFile(String filePath) throws TechnicalException{
    	SHA1Digest h = new SHA1Digest();
    	File source = new File(filePath);
		long longueurFichier = source.length();
    	byte[] tmp=null;
		long indexFichier = 0;
		int taille  = Constantes.MAX_ENVELOPING_BLOC_SIZE;
		int tailleATraiter = 0;
		// the file is hashed block by block to bound memory use
		while (indexFichier * taille <= longueurFichier) {
			// Each pass takes a full chunk if one fits, otherwise the remainder: with chunk 4 and
			// length 8 the passes read 4, 4, then 0 bytes, and an empty file gives a single 0-byte
			// pass.
			if (((indexFichier * taille) + taille) <= longueurFichier)
				tailleATraiter = taille;
			else
				tailleATraiter = (int) (longueurFichier - indexFichier * taille);
			tmp = FileManipulation.getBytesFromFile(source, indexFichier *  taille, tailleATraiter);
			indexFichier++;
	        h.update(tmp,0,tailleATraiter);
		}
		
		byte[] res = new byte[h.getDigestSize()];
        h.doFinal(res,0);
		return Util.toHexString(res);
    }
	
	public static String hashFile256(String filePath) throws TechnicalException
	{
		SHA256Digest hasher = new SHA256Digest();
		byte[] contentBytes;
		File file = new File(filePath) ;
		long longueurFichier = file.length();
		int taille = Constantes.MAX_ENVELOPING_BLOC_SIZE;
		int tailleATraiter = 0;
		long indexFichier = 0;
		// Same chunk loop as hashFile, with SHA-256 in place of SHA-1.
		for ( ; indexFichier*taille <= longueurFichier ; indexFichier++ )
		{
			if(indexFichier*taille+taille <= longueurFichier)
			{
				tailleATraiter = taille;
			}
			else
			{
				tailleATraiter = (int) (longueurFichier - indexFichier*taille);
			}
			contentBytes = FileManipulation.getBytesFromFile(file, indexFichier*taille, tailleATraiter);
			hasher.update(contentBytes, 0, tailleATraiter);
		}
	
        byte[] hashResult = new byte[hasher.getDigestSize()];
        hasher.doFinal(hashResult, 0);
        return Util.toHexString(hashResult);
	}
	
    public static String hashFile(String filePath,int begin, int length) throws TechnicalException{
    	String s=null;
    	File source = new File(filePath);
    	byte[] tmp = FileManipulation.getBytesFromFile(source, begin, length);
		// Hashes however many bytes the read returned (tmp.length, not the requested length) and
		// also prints the hex result to standard output.
		s = hashData(tmp,tmp.length);
		System.out.println("Hash value : "+s);
		return s;
    }
}
