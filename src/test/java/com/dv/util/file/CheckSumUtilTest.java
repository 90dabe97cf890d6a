/*
 * Computes MD5 and SHA-1 of a file holding 'abc' through Md5SumUtil and CheckSumUtil and compares
 * them with the standard digests of that text. It also checks verification, the length rule for
 * MD5 checksums, and hex formatting.
 */
package com.dv.util.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CheckSumUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void computesPrintsAndVerifiesChecksums() throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), "abc".getBytes("UTF-8"));

        // Any change in how the file's bytes are read would alter this digest and fail the
        // comparison below.
        byte[] md5 = Md5SumUtil.calculateFileChecksum(file);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5SumUtil.convertToString(md5));
        assertTrue(Md5SumUtil.verifyCheckSum(file, md5));
        byte[] sha1 = CheckSumUtil.calculateFileChecksum("SHA-1", file);
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", CheckSumUtil.convertToString(sha1));
        assertTrue(CheckSumUtil.verifyCheckSum("SHA-1", file, sha1));

        // Changing a single byte of the digest must make verification fail.
        md5[0]++;
        assertFalse(Md5SumUtil.verifyCheckSum(file, md5));
        // A SHA-1 digest checked as MD5 gives false rather than an error. Md5SumUtil below throws
        // on the same 20-byte array because it needs 16 bytes.
        assertFalse(CheckSumUtil.verifyCheckSum("MD5", file, sha1));
        try {
            Md5SumUtil.verifyCheckSum(file, sha1);
            fail();
        } catch (RuntimeException ex) {
            assertEquals("A checksum should be 16 bytes long", ex.getMessage());
        }
        // Each byte becomes two lower-case hex digits and the leading zero is kept, e.g. 0x0f
        // gives '0f', not 'f'.
        assertEquals("000f", CheckSumUtil.convertToString(new byte[] {0x00, 0x0f}));
        assertEquals("0f000000000000000000000000000000", Md5SumUtil.convertToString(new byte[] {0x0f, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
    }
}
