/*
 * Wraps the generic digest helpers with the algorithm fixed to MD5 and checks the length before
 * verifying.
 */
package com.dv.util.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public class Md5SumUtil {

	
	public static boolean verifyCheckSum(File f, byte[] correctChecksum) throws FileNotFoundException, NoSuchAlgorithmException, IOException {
		// An MD5 digest is 16 bytes, so any other length throws an unchecked exception rather than
		// simply comparing false.
		if (correctChecksum.length != 16) {
			throw new RuntimeException("A checksum should be 16 bytes long");
		}
		return CheckSumUtil.verifyCheckSum("MD5", f, correctChecksum);
	}

	public static String convertToString(byte[] md5sum) {
		return CheckSumUtil.convertToString(md5sum);
	}
	
	public static byte[] calculateFileChecksum(File f) throws NoSuchAlgorithmException, FileNotFoundException, IOException {
		return CheckSumUtil.calculateFileChecksum("MD5", f);
	}
	
}
