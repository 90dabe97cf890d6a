/*
 * Checks SimpleAesEncrypter's round trip of short strings under a passphrase. The encrypted text
 * has six '|'-separated fields and no '='. Two encryptions of the same text differ. An encrypter
 * with default settings can read text made by one set to 256 bits and 1000 iterations. A wrong
 * passphrase does not yield the plaintext, and an unknown version or a text over MAX_LEN is
 * refused.
 */
package com.dv.util.crypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SimpleAesEncrypterTest
{
    private final SimpleAesEncrypter encrypter = new SimpleAesEncrypter();

    @Test
    public void decryptsWhatItEncrypted() throws Exception
    {
        String encrypted = encrypter.encryptShortString("Hello, wörld", "secret");

        // The first field is the version, as the "Unknown version: 2" case in
        // rejectsUnknownVersionAndLongText shows.
        assertEquals(6, encrypted.split("\\|").length);
        assertFalse(encrypted.contains("="));
        // Encrypting the same text under the same passphrase twice must give different output, so
        // each call varies part of what it writes.
        assertNotEquals(encrypted, encrypter.encryptShortString("Hello, wörld", "secret"));
        // The 'ö' checks that non-ASCII text survives the round trip.
        assertEquals("Hello, wörld", encrypter.decryptShortString(encrypted, "secret"));
    }

    @Test
    public void settingsTravelWithTheText() throws Exception
    {
        // The shared encrypter keeps its own settings, so its decryption must not depend on them
        // matching the sender's.
        SimpleAesEncrypter other = new SimpleAesEncrypter();
        other.setNumBits(256);
        other.setIterationCount(1000);

        assertEquals("text", encrypter.decryptShortString(other.encryptShortString("text", "pw"), "pw"));
    }

    @Test
    public void wrongPassphraseDoesNotGiveTheText() throws Exception
    {
        String encrypted = encrypter.encryptShortString("private text", "right");
        try
        {
            // A wrong key is nearly always caught by the padding check; if not, the text is garbage.
            assertNotEquals("private text", encrypter.decryptShortString(encrypted, "wrong"));
        }
        catch (javax.crypto.BadPaddingException expected)
        {
        }
    }

    @Test
    public void rejectsUnknownVersionAndLongText() throws Exception
    {
        try
        {
            // The message names the version, so the version is checked ahead of anything that
            // would fail on 'a', 'b' and 'c'.
            encrypter.decryptShortString("2|128|1|a|b|c", "pw");
            fail();
        }
        catch (Exception ex)
        {
            assertEquals("Unknown version: 2", ex.getMessage());
        }
        try
        {
            encrypter.encryptShortString(new String(new char[SimpleAesEncrypter.MAX_LEN + 1]), "pw");
            fail();
        }
        catch (Exception expected)
        {
        }
    }
}
