/*
 * Registers a Java Web Start application to launch at user login, and removes that registration
 * again. setupStartup and uninstall check the platform and hand off to a Windows or Mac variant;
 * any other platform gets no action. Each variant first finds a javaws executable through
 * findJavaWsInPaths, which tries candidate paths in order. On Windows the launch command is stored
 * as a value under the current user's Run registry key; on Mac a launchd plist is built from a
 * bundled XML template under ~/Library/LaunchAgents. Uninstall runs javaws -uninstall on the JNLP
 * URL before deleting the registry value or the plist.
 */
package com.dv.util.jws;

import com.dv.util.env.EnvUtil;
import com.dv.util.file.FileUtil;
import com.dv.util.windows.WinUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class StartupCreator {

    private static final Logger log = LoggerFactory.getLogger(StartupCreator.class);


    /**
     * One-based XPath position of the string element in the template's array that receives the
     * JNLP URL; it is concatenated into "/plist/dict/array/string[4]".
     */
    public static final String JNLP_URL_INDEX = "4";


    public void setupStartup(String jnlpUrl, String applicationName ) throws Exception {
        log.info("setupStartup()");

        if (EnvUtil.isPlatformWindows()) {
            setupStartupOnWindows(jnlpUrl, applicationName);
        } else if (EnvUtil.isPlatformMac()) {
            setupStartupOnMac(jnlpUrl, applicationName);
        }
    }


    public void setupStartupOnMac(String jnlpUrl, String applicationName) throws DOMException, IllegalArgumentException, TransformerException, IOException, TransformerFactoryConfigurationError, TransformerConfigurationException, XPathExpressionException {
        log.info("setupStartupOnMac()");

        // replace tokens in the launchd template and save the file
        //     /plist/dict/array/string[1]     path to javaws
        //     /plist/dict/array/string[4]     jnlp url

        // the file is installed as ~/Library/LaunchAgents/<applicationName>.plist
        String foundJavaWsPath = findJavaWsOnMac();

        // Any existing plist for this name is deleted and missing parent folders are created, so
        // the renamed temp file can be placed at this path.
        String filePath = makePlistPath(applicationName);
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // The document is written to a temp file and moved to the final path only after the
        // transform returns; if the transform throws, no plist is left at the target, because the
        // old one was already deleted.
        File tempFile = File.createTempFile("launchd_template", ".plist");

        // The resource name is relative, so it is looked up next to this class in the
        // com/dv/util/jws package.
        InputStream is = StartupCreator.class.getResourceAsStream("launchd_template.xml");
        log.debug("Generating file");


        XPath xpath = XPathFactory.newInstance().newXPath();
        // Evaluating "/" against the input source parses the whole template and returns its
        // document node, which the later expressions run against; the stream is no longer needed
        // afterwards.
        Document doc = (Document)xpath.evaluate("/", new InputSource(is), XPathConstants.NODE);
        is.close();
        // Both target nodes must exist in the template; if one is missing, evaluate returns null
        // and setTextContent throws NullPointerException.
        Node pathNode = (Node)xpath.evaluate("/plist/dict/array/string[1]", doc, XPathConstants.NODE);
        pathNode.setTextContent(foundJavaWsPath);
        Node urlNode = (Node)xpath.evaluate("/plist/dict/array/string[" + JNLP_URL_INDEX + "]", doc, XPathConstants.NODE);
        urlNode.setTextContent(jnlpUrl);

        DOMSource source = new DOMSource(doc);
        StreamResult result = new StreamResult(tempFile);
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        // The indent amount uses the Apache xslt namespace key, which only takes effect in
        // processors that recognise it.
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        transformer.transform(source, result);


        tempFile.renameTo(file);
    }



	/**
	 * Registers the application in the current user's Windows startup (Run) registry key.
	 * @param jnlpUrl  URL launched by javaws at startup.
	 * @param applicationName  name of the registry value.
	 * @throws Exception
	 */
    public void setupStartupOnWindows(String jnlpUrl, String applicationName) throws Exception {
        log.info("setupStartupOnWindows()");

        String foundJavaWsPath = findJavaWsOnWindows();

        // The javaws path is wrapped in backslash-escaped quotes and the URL in plain quotes,
        // giving \"<dir>\javaws.exe\" -Xnosplash -J-Ddvdesktop.background=true "<url>"; -J passes
        // the system property to the launched JVM.
        String cmd = "\\\""+foundJavaWsPath+"\\\""+" -Xnosplash -J-Ddvdesktop.background=true \""+jnlpUrl+"\"";
        WinUtil.setRegKey("HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Run", applicationName, cmd);
    }

    public static String findJavaWsOnWindows() {
        log.info("findJavaWsOnWindows()");

        // Candidates are tried in this order: the per-user JRE under the LocalLow directory, the
        // running JRE, then the 32-bit and native system folders under SYSTEMROOT.
        String[] paths = {
                EnvUtil.getLocalLowDir()+File.separator+"JRE"+File.separator+"bin"+File.separator+"javaws.exe",      // user install
                System.getProperty("java.home")+File.separator+"bin"+File.separator+"javaws.exe",                     // running JRE
                System.getenv("SYSTEMROOT")+File.separator+"syswow64"+File.separator+"javaws.exe",                    // C:\WINDOWS\syswow64
                System.getenv("SYSTEMROOT")+File.separator+"system32"+File.separator+"javaws.exe"                     // C:\WINDOWS\system32
        };
        return findJavaWsInPaths(paths);
    }

    private static String findJavaWsOnMac() {
        // On Mac the order is the per-user JRE, then /usr/bin/javaws, then the running JRE's bin
        // folder.
        String[] paths = {
                EnvUtil.getLocalLowDir()+File.separator+"JRE"+File.separator+"bin"+File.separator+"javaws",      // user install
                "/usr/bin/javaws",
                System.getProperty("java.home")+File.separator+"bin"+File.separator+"javaws"
        };
        return findJavaWsInPaths(paths);
    }

    /**
     * @param paths path options to try.
     * @return The first one that is found to exist.
     * @throws RuntimeException if not found in any paths.
     */
    public static String findJavaWsInPaths(String[] paths) throws RuntimeException {
        String foundJavaWsPath = null;
        for (String path : paths) {
            log.info("findJavaWsInPaths() 2 checking '"+path+"'");

            // Existence is tested by actually opening the file, so a missing or unreadable
            // candidate raises FileNotFoundException and the loop moves on to the next path.
            File file = new File(path).getAbsoluteFile();

            try {
                FileInputStream fis = new FileInputStream(file);
                try {
                    log.info("findJavaWsInPaths() found in '"+file.getAbsolutePath()+"'");
                    // The caller's original path string is returned, not the absolute form used
                    // for the check.
                    foundJavaWsPath = path;
                    break;
                } finally {
                    fis.close();
                }
            } catch (FileNotFoundException ex) {
                // ignore exception and continue to next path
            } catch (IOException ex) {
                // Only an IOException from closing the stream reaches this handler, and it aborts
                // the whole search.
                throw new RuntimeException(ex);
            }
        }
        // Reached when no candidate could be opened, including when the array is empty.
        if (foundJavaWsPath == null) {
            throw new RuntimeException("Could not find path for javaws executable");
        }
        return foundJavaWsPath;
    }

    /**
     * @param jnlpUrl application to uninstall through javaws.
     * @param applicationName file or display name
     */
    public void uninstall(String jnlpUrl, String applicationName) throws Exception {
        log.info("uninstall()");

        if (EnvUtil.isPlatformWindows()) {
            uninstallOnWindows(jnlpUrl, applicationName);
        } else if (EnvUtil.isPlatformMac()) {
            uninstallOnMac(jnlpUrl, applicationName);
        }
    }

    private void uninstallOnWindows(String jnlpUrl, String applicationName) throws Exception {
        String javaws = findJavaWsOnWindows();
        // javaws removes the application for this URL before the startup entry itself is deleted.
        FileUtil.runExe(new String[]{javaws, "-uninstall", jnlpUrl});

        // Uses the same key and value name that setupStartupOnWindows writes.
        WinUtil.deleteRegEntry("HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Run", applicationName);
    }

    private void uninstallOnMac(String jnlpUrl, String applicationName) throws Exception {
        String javaws = findJavaWsOnMac();
        FileUtil.runExe(new String[]{javaws, "-uninstall", jnlpUrl});

        // The path rule is the same as in setup, so the file deleted is the one that was written;
        // deleting a missing file just returns false.
        String path = makePlistPath(applicationName);
        File f = new File(path);
        f.delete();
    }

    private String makePlistPath(String applicationName) {
        // For applicationName "MyApp" this gives <user.home>/Library/LaunchAgents/MyApp.plist; the
        // name is used as given.
        String filePath = System.getProperty("user.home")+File.separator+"Library"+File.separator+"LaunchAgents"+File.separator+applicationName+".plist";
        return filePath;
    }

}
