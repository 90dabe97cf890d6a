/*
 * Encrypts a string under a passphrase and turns the result back into the string. A key is derived
 * with PBKDF2 (HMAC-SHA1) from the passphrase and a fresh random 8-byte salt. The UTF-8 bytes are
 * then encrypted with AES in CBC mode with PKCS5 padding, and the output is a pipe-separated text
 * of version, key bits, iteration count, salt, IV and ciphertext. Decryption splits that text and
 * rebuilds the same key from the stored bits, iterations and salt, so numBits and iterationCount
 * only affect new encryptions.
 */
package com.dv.util.crypt;

import com.dv.util.base64.Base64;

import java.security.AlgorithmParameters;
import java.security.SecureRandom;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A simple class to encrypt a short string with a password using AES, 
 * providing a base 64 encoded result. 
 * Limited to short strings (less than 10240 characters).
 */
public class SimpleAesEncrypter
{
    /**
     * Key length in bits requested from PBKDF2; 128 yields a 16-byte AES key, and the value is
     * written into each result.
     */
    private int numBits = 128;
    private int iterationCount = 65536;
    
    public static final int MAX_LEN = 10240;
    
    public String encryptShortString(String data, String passphrase) throws Exception
    {
        // The limit counts chars, not UTF-8 bytes.
        if (data.length() > MAX_LEN)
        {
            throw new Exception("String cannot be longer than " + MAX_LEN + "characters");
        }
    
    	byte[] salt = new byte[8];
    	new SecureRandom().nextBytes(salt);
    
    	KeySpec keySpec = new PBEKeySpec(passphrase.toCharArray(), salt, iterationCount, numBits);
    	SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
    	SecretKey tmp = factory.generateSecret(keySpec);
    	SecretKey key = new SecretKeySpec(tmp.getEncoded(), "AES");       

    	Cipher ecipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    	// No IV is supplied, so the provider chooses a random one; it is read back from the
    	// cipher's parameters so it can be stored with the ciphertext.
    	ecipher.init(Cipher.ENCRYPT_MODE, key);
        
        byte[] utf8 = data.getBytes("UTF8");
        AlgorithmParameters params = ecipher.getParameters();
        byte[] iv = params.getParameterSpec(IvParameterSpec.class).getIV();
        
        byte[] enc = ecipher.doFinal(utf8);
        
        String version = "1";
        // Field order here must match the indexes read in decryptShortString.
        String result = version + "|" + numBits + "|" + iterationCount + "|" + 
                             new String(Base64.encode(salt)).replace("=", "") + "|" + 
                             new String(Base64.encode(iv)).replace("=", "") + "|" + 
                             new String(Base64.encode(enc)).replace("=", "");
                          
        return result;
    }
    
    public String decryptShortString(String encryptedData, String passphrase) throws Exception
    {
        // Indexes 0 to 5 follow the encrypt layout; input with fewer than six pieces fails with an
        // ArrayIndexOutOfBoundsException.
        String[] pieces = encryptedData.split("\\|");
        String version = pieces[0];
    
        if (!version.equals("1"))
        {
            throw new Exception("Unknown version: " + version);
        }
    
        int bits = Integer.parseInt(pieces[1]);
        int iterations = Integer.parseInt(pieces[2]);
        byte[] salt = Base64.decode(pieces[3]);
        byte[] iv = Base64.decode(pieces[4]);
        byte[] data = Base64.decode(pieces[5]);
    
        KeySpec keySpec = new PBEKeySpec(passphrase.toCharArray(), salt, iterations, bits);
    	SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
    	SecretKey tmp = factory.generateSecret(keySpec);
    	SecretKey key = new SecretKeySpec(tmp.getEncoded(), "AES");
    	Cipher dcipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    	dcipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
    	byte[] utf8 = dcipher.doFinal(data);
    
    	return new String(utf8, "UTF8");
    }

    public int getNumBits()
    {
        return numBits;
    }

    public void setNumBits(int numBits)
    {
        this.numBits = numBits;
    }

    public int getIterationCount()
    {
        return iterationCount;
    }

    public void setIterationCount(int iterationCount)
    {
        this.iterationCount = iterationCount;
    }
}
