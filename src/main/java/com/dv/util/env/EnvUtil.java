/*
 * Detects the operating system once from the os.name system property and builds per-user
 * working-directory paths from it. A static initializer runs detectOs when the class loads, so the
 * detected value is set before any public method can run. The Windows and Mac checks instead read
 * os.name again on every call. getLocalLowDir and getLocalDir use both: the Windows prefix test
 * picks the Windows branch, and the exact detected enum value picks the folder layout under
 * user.home.
 */
package com.dv.util.env;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnvUtil {

    private static final Logger log = LoggerFactory.getLogger(EnvUtil.class);

    /**  What operating system we are running on.
     * WINDOWS_XP, WINDOWS_VISTA, WINDOWS_7, WINDOWS_8 and WINDOWS_8_1 match the os.name Windows reports
     * MACOS_X is what Mac OS X reports as an operating system
     * UNKNOWN is anything else */ 
    public static enum OS {UNKNOWN, WINDOWS_XP, WINDOWS_VISTA, WINDOWS_7, WINDOWS_8, WINDOWS_8_1, MACOS_X };

    /**
     * Written only by detectOs during class initialization, and never null afterwards because
     * every branch assigns a value.
     */
    private static OS detectedOperatingSystem = null;

    /**  Returns the operating system detected from the os.name property,
     * or UNKNOWN if it is not one of the known values. */
    public static OS getDetectedOperatingSystem() {
        return detectedOperatingSystem;
    }

    static {
        detectOs();
    }
    
    private static void detectOs() {
        String osName = System.getProperty("os.name");
        log.debug("detectOs() os.name = '" + osName + "'");
        // Matching is exact and case-sensitive, so any Windows name not listed, for example
        // "Windows 10", becomes UNKNOWN.
        if (osName.equals("Windows XP")) {
            detectedOperatingSystem = OS.WINDOWS_XP;
        }
        else if (osName.equals("Windows Vista")) {
            detectedOperatingSystem = OS.WINDOWS_VISTA;
        }
        else if (osName.equals("Windows 7")) {
            detectedOperatingSystem = OS.WINDOWS_7;
        }
        else if (osName.equals("Windows 8")) {
            detectedOperatingSystem = OS.WINDOWS_8;
        }
        else if (osName.equals("Windows 8.1")) {
            detectedOperatingSystem = OS.WINDOWS_8_1;
        }
        else if (osName.equals("Mac OS X")) {
            detectedOperatingSystem = OS.MACOS_X;
        }
        else {
            detectedOperatingSystem = OS.UNKNOWN;
        }
        log.debug("Returning " + detectedOperatingSystem);
    }

    public static boolean isWindowsVistaOrLater() {
        log.debug("isWindowsVistaOrLater() detectedOperatingSystem=" + detectedOperatingSystem);
        // Only WINDOWS_XP is excluded, so a Windows name detected as UNKNOWN counts as Vista or
        // later; "Windows 10" returns true.
        return isPlatformWindows() && (detectedOperatingSystem != OS.WINDOWS_XP); 
    }

    public static boolean isPlatformWindows() {
        String osName = System.getProperty("os.name");
        // The prefix test ignores case, so it also matches Windows names that the enum does not
        // list.
        if (osName.toLowerCase().startsWith("windows")) {
            return true;
        }
        return false;
    }

    public static boolean isPlatformMac() {
        String osName = System.getProperty("os.name");
        // Unlike isPlatformWindows, this prefix test is case-sensitive.
        if (osName.startsWith("Mac OS X")) {
            return true;
        }
        return false;
    }

    public static String getLocalLowDir() {
        String home = System.getProperty("user.home") + File.separator;
        String localWorkDir;
        OS os = EnvUtil.getDetectedOperatingSystem();
        // The Windows test uses the os.name prefix, but the folder comes from the detected enum.
        // WINDOWS_8_1 and UNKNOWN Windows names both reach the final else branch, so "Windows 8.1"
        // gets the older Local Settings layout rather than AppData.
        if (EnvUtil.isPlatformWindows()) {
            if (os.equals(EnvUtil.OS.WINDOWS_XP)) {
                localWorkDir = home + "Local Settings\\Application Data\\DocuVantage";
            }
            else if (os.equals(EnvUtil.OS.WINDOWS_VISTA) ||
                     os.equals(EnvUtil.OS.WINDOWS_7) ||
                     os.equals(EnvUtil.OS.WINDOWS_8)) {
                localWorkDir = home + "AppData\\LocalLow\\DocuVantage";
            }
            else {
                localWorkDir = home + "Local Settings\\Application Data\\DocuVantage";
            }
        }
        else {
            // Every non-Windows platform, Mac included, uses a hidden folder directly under the
            // home directory.
            localWorkDir = home + ".docuvantage";
        }
        return localWorkDir;
    }

    /**
     * Uses the same selection as getLocalLowDir, and the Vista, 7 and 8 branch differs only in
     * using AppData\Local instead of AppData\LocalLow.
     */
    public static String getLocalDir() {
        // We put our files in the local appdata dir for windows
        String home = System.getProperty("user.home") + File.separator;
        String localWorkDir;
        OS os = EnvUtil.getDetectedOperatingSystem();
        if (EnvUtil.isPlatformWindows()) {
            if (os.equals(EnvUtil.OS.WINDOWS_XP)) {
                localWorkDir = home + "Local Settings\\Application Data\\DocuVantage";
            }
            else if (os.equals(EnvUtil.OS.WINDOWS_VISTA) ||
                     os.equals(EnvUtil.OS.WINDOWS_7) ||
                     os.equals(EnvUtil.OS.WINDOWS_8)) {
                localWorkDir = home + "AppData\\Local\\DocuVantage";
            }
            else {
                localWorkDir = home + "Local Settings\\Application Data\\DocuVantage";
            }
        }
        else {
            localWorkDir = home + ".docuvantage";
        }
        return localWorkDir;
    }


}
