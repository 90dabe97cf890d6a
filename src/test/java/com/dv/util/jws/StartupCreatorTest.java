/*
 * Tests StartupCreator on Mac and on Windows by setting os.name and pointing user.home at a
 * temporary folder, so that launch entries and the javaws file under EnvUtil's local folder land
 * there. The Mac test reads the LaunchAgents plist back with XPath. The Windows test reads the Run
 * entry from the file that the reg command writes, whose path comes from the REG_STUB_FILE
 * environment variable. Each test restores both properties, and one process is started before any
 * test switches os.name.
 */
package com.dv.util.jws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dv.util.env.EnvUtil;

import java.io.File;
import java.nio.file.Files;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

public class StartupCreatorTest {

    private static final String URL = "http://localhost/app.jnlp";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final String osName = System.getProperty("os.name");
    private final String home = System.getProperty("user.home");
    /**
     * JUnit makes a new test instance, and so a new creator, for each test method.
     */
    private final StartupCreator creator = new StartupCreator();

    @BeforeClass
    public static void startAProcessUnderTheRealOsName() throws Exception {
        // The JDK picks how it starts processes from os.name when it starts its first one, and
        // knows no Windows way here, so that must happen before os.name is switched.
        new ProcessBuilder("true").start().waitFor();
    }

    @Before
    public void setUp() {
        // Runs before each test, so every javaws and plist a test makes lands in its own temporary
        // folder and is removed with it.
        System.setProperty("user.home", tmp.getRoot().getPath());
    }

    @After
    public void tearDown() {
        System.setProperty("os.name", osName);
        System.setProperty("user.home", home);
    }

    /** A javaws that does nothing, in the JRE/bin folder under the local folder, and its path. */
    private String installJavaWs(String name) throws Exception {
        // The path comes from EnvUtil.getLocalLowDir, which depends on os.name and user.home, so a
        // test must set both before calling this.
        File javaws = new File(EnvUtil.getLocalLowDir() + File.separator + "JRE" + File.separator + "bin", name);
        // The assertion needs mkdirs to return true, and mkdirs returns false when the folder
        // already exists, so each test can install javaws only once.
        assertTrue(javaws.getParentFile().mkdirs());
        Files.write(javaws.toPath(), "#!/bin/sh\nexit 0\n".getBytes("UTF-8"));
        // Without the execute bit the file could not be started as a program.
        assertTrue(javaws.setExecutable(true));
        return javaws.getPath();
    }

    @Test
    public void registersAndUninstallsOnMac() throws Exception {
        System.setProperty("os.name", "Mac OS X");
        String javaws = installJavaWs("javaws");

        creator.setupStartup(URL, "App");
        // A second setup under the same name must not throw, and the checks below read the single
        // plist named after the app.
        creator.setupStartup(URL, "App");

        File plist = new File(tmp.getRoot(), "Library/LaunchAgents/App.plist");
        XPath xpath = XPathFactory.newInstance().newXPath();
        // In the plist's array, the first string is the javaws path, the second is -Xnosplash and
        // the fourth is the URL; the third is not checked.
        assertEquals(javaws, xpath.evaluate("/plist/dict/array/string[1]", new InputSource(plist.getPath())));
        assertEquals("-Xnosplash", xpath.evaluate("/plist/dict/array/string[2]", new InputSource(plist.getPath())));
        assertEquals(URL, xpath.evaluate("/plist/dict/array/string[4]", new InputSource(plist.getPath())));

        // Uninstalling removes the plist file.
        creator.uninstall(URL, "App");
        assertFalse(plist.exists());
    }

    @Test
    public void registersAndUninstallsOnWindows() throws Exception {
        // Runs against stubs/reg, which the build puts first on the PATH with its file in target/.
        System.setProperty("os.name", "Windows 7");
        String javaws = installJavaWs("javaws.exe");
        // The reg command keeps its entries in the file that this environment variable names.
        File registry = new File(System.getenv("REG_STUB_FILE"));

        creator.setupStartup(URL, "DvTestApp");
        String stored = new String(Files.readAllBytes(registry.toPath()), "UTF-8");
        // Each entry is stored as key, name, type and data joined by tabs and ended by a newline.
        // The data quotes the javaws path with backslash-escaped quotes, then the options, then
        // the URL in plain quotes.
        assertTrue(stored.contains("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Run\tDvTestApp\tREG_SZ\t"
                + "\\\"" + javaws + "\\\" -Xnosplash -J-Ddvdesktop.background=true \"" + URL + "\"\n"));

        // After uninstall no entry naming DvTestApp is left in the file.
        creator.uninstall(URL, "DvTestApp");
        assertFalse(new String(Files.readAllBytes(registry.toPath()), "UTF-8").contains("DvTestApp"));
    }

    @Test
    public void failsWhenJavaWsIsMissing() {
        try {
            // The folder does not exist, so javaws is found in none of the given paths and the
            // search throws.
            StartupCreator.findJavaWsInPaths(new String[] {tmp.getRoot().getPath() + "/none"});
            fail();
        } catch (RuntimeException ex) {
            assertEquals("Could not find path for javaws executable", ex.getMessage());
        }
    }
}
