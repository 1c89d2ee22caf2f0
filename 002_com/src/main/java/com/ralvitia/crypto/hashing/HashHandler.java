package com.ralvitia.crypto.hashing;

import com.ralvitia.buziness.FileManipulation;
import com.ralvitia.buziness.Util;
import com.ralvitia.buziness.exceptions.TechnicalException;

import java.io.File;

import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;

public class HashHandler {
	
	public static String hashData(byte[] data, int dataLength){
				
		SHA1Digest hasher = new SHA1Digest();
		hasher.update(data, 0, dataLength);
	
        byte[] hashResult = new byte[hasher.getDigestSize()];
        hasher.doFinal(hashResult, 0);
        return Util.toHexString(hashResult);
	}
	
	public static String hashFile(String filePath) throws TechnicalException
	{
		SHA1Digest hasher = new SHA1Digest();
		String hash = null;
		byte[] contentBytes;
		File file = new File(filePath) ;
		int longueurFichier = (int) file.length();
		int offset = 4194304; // 4*1024*1024
		int tailleATraiter = 0;
		int indexFichier = 0;
		for ( ; indexFichier*offset <= longueurFichier ; indexFichier++ )
		{
			if(indexFichier*offset+offset <= longueurFichier)
			{
				tailleATraiter = offset;
			}
			else
			{
				tailleATraiter = longueurFichier - indexFichier*offset;
			}
			contentBytes = FileManipulation.getBytesFromFile(file, indexFichier*offset, tailleATraiter);
			hasher.update(contentBytes, 0, tailleATraiter);
		}
	
        byte[] hashResult = new byte[hasher.getDigestSize()];
        hasher.doFinal(hashResult, 0);
        return Util.toHexString(hashResult);
	}
	
	public static String hashFile256(String filePath) throws TechnicalException
	{
		SHA256Digest hasher = new SHA256Digest();
		String hash = null;
		byte[] contentBytes;
		File file = new File(filePath) ;
		int longueurFichier = (int) file.length();
		int offset = 4194304; // 4*1024*1024
		int tailleATraiter = 0;
		int indexFichier = 0;
		for ( ; indexFichier*offset <= longueurFichier ; indexFichier++ )
		{
			if(indexFichier*offset+offset <= longueurFichier)
			{
				tailleATraiter = offset;
			}
			else
			{
				tailleATraiter = longueurFichier - indexFichier*offset;
			}
			contentBytes = FileManipulation.getBytesFromFile(file, indexFichier*offset, tailleATraiter);
			hasher.update(contentBytes, 0, tailleATraiter);
		}
	
        byte[] hashResult = new byte[hasher.getDigestSize()];
        hasher.doFinal(hashResult, 0);
        return Util.toHexString(hashResult);
	}
	
	public static String hashFile(String filePath, int begin, int offset) throws TechnicalException
	{
		String hash = null;
		byte[] contentBytes = new byte[offset];
		File file = new File(filePath) ;
		contentBytes = FileManipulation.getBytesFromFile(file, begin, offset);
		hash = HashHandler.hashData(contentBytes, contentBytes.length);
		System.out.println("Hash value : "+ hash);
		return hash;
	}
}
