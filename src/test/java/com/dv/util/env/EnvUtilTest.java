/*
 * Drives EnvUtil by changing the os.name and user.home system properties, which its platform
 * checks and folder paths read on each call. Both properties are restored after each test.
 */
package com.dv.util.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Test;

public class EnvUtilTest {

    /**
     * Captured when the test instance is made, before any test changes them, so tearDown can put
     * them back.
     */
    private final String osName = System.getProperty("os.name");
    private final String home = System.getProperty("user.home");

    @After
    public void tearDown() {
        System.setProperty("os.name", osName);
        System.setProperty("user.home", home);
    }

    @Test
    public void detectsPlatformAndLocalFolders() {
        System.setProperty("user.home", "/home/u");
        assertNotNull(EnvUtil.getDetectedOperatingSystem());

        System.setProperty("os.name", "Mac OS X");
        assertTrue(EnvUtil.isPlatformMac());
        assertFalse(EnvUtil.isPlatformWindows());
        assertFalse(EnvUtil.isWindowsVistaOrLater());
        // On a Mac both folders are .docuvantage under the home directory, e.g.
        // /home/u/.docuvantage where the separator is '/'.
        assertEquals("/home/u" + File.separator + ".docuvantage", EnvUtil.getLocalLowDir());
        assertEquals(EnvUtil.getLocalLowDir(), EnvUtil.getLocalDir());

        // The upper-case name still counts as Windows, so the check ignores case.
        System.setProperty("os.name", "WINDOWS 10");
        assertTrue(EnvUtil.isPlatformWindows());
        assertFalse(EnvUtil.isPlatformMac());
        assertTrue(EnvUtil.getLocalLowDir().startsWith("/home/u" + File.separator));
        // The Windows local folder ends in a backslash path whatever the host's separator, while
        // the local-low folder stays under user.home.
        assertTrue(EnvUtil.getLocalDir().endsWith("\\DocuVantage"));
    }
}
