/*
 * Computes file or stream digests with any MessageDigest algorithm name, compares them and renders
 * them as hex. calculateFileChecksum opens the file and hands the stream to
 * calculateInputStreamChecksum, which closes it. verifyCheckSum compares that result byte by byte
 * with the expected value.
 */
package com.dv.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class CheckSumUtil {

	public static boolean verifyCheckSum(String algo, File f, byte[] correctChecksum) throws FileNotFoundException, NoSuchAlgorithmException, IOException {
		byte[] checksum = calculateFileChecksum(algo, f);
		// Arrays.equals returns false, without throwing, when the two lengths differ.
		return Arrays.equals(checksum, correctChecksum);
	}

	/**
	 * Signum 1 keeps the value positive. Leading zeros are kept, so {0x00, 0x0f} gives "000f".
	 */
	public static String convertToString(byte[] checksum) {
		BigInteger bigInt = new BigInteger(1, checksum);
		// The width is two hex digits per byte, so a 16-byte digest is padded to 32 characters.
		String output = String.format("%0" + (checksum.length * 2) + "x", bigInt);
		return output;
	}
	
	public static byte[] calculateFileChecksum(String algo, File f) throws NoSuchAlgorithmException, FileNotFoundException, IOException  {
		InputStream is = new FileInputStream(f);
		return calculateInputStreamChecksum(algo, is);
	}
	
	public static byte[] calculateInputStreamChecksum(String algo, InputStream is) throws NoSuchAlgorithmException, IOException {
		try {
			byte[] buffer = new byte[8192];
			int read = 0;
			MessageDigest digest = MessageDigest.getInstance(algo);
			// The loop ends when read returns -1 at end of stream. The finally block closes the
			// stream even when getInstance rejects the algorithm name.
			while( (read = is.read(buffer)) > 0) {
				digest.update(buffer, 0, read);
			}		
			return digest.digest();
		} finally {
			is.close();
		}
	}
	
	
}
