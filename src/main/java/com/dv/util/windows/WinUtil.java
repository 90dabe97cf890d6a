package com.dv.util.windows;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads and writes the Windows registry through Windows' own reg command, found on the PATH.
 */
public class WinUtil {

    private static final Logger log = LoggerFactory.getLogger(WinUtil.class);

    /**
     * Holds one subkey for each content type, with the type's extension in its "Extension" value.
     */
    private static final String MIME_DATABASE_KEY = "HKCR\\MIME\\Database\\Content Type";

    /**
     * Sets a string value, overwriting one of the same name.
     */
    public static void setRegKey(String key, String name, String value) throws IOException, InterruptedException {
        runReg(new String[]{"reg", "add", key, "/v", name, "/t", "REG_SZ", "/d", value, "/f"});
    }

    public static void deleteRegEntry(String key, String name) throws IOException, InterruptedException {
        runReg(new String[]{"reg", "delete", key, "/v", name, "/f"});
    }

    /**
     * Maps each extension, without its '.', e.g. "pdf", to the content type the registry lists
     * for it. Where several types list one extension, the first one printed wins.
     */
    public static Map<String,String> getMimeMappings() throws IOException, InterruptedException {
        Map<String,String> mappings = new HashMap<String,String>();
        String contentType = null;
        // reg query prints each key on a line of its own, e.g. "HKEY_CLASSES_ROOT\...\image/png",
        // followed by its values, indented, e.g. "    Extension    REG_SZ    .png".
        for (String line : runReg(new String[]{"reg", "query", MIME_DATABASE_KEY, "/s"})) {
            if (line.startsWith("HKEY_")) {
                contentType = line.substring(line.lastIndexOf('\\') + 1);
            }
            else if (contentType != null && line.startsWith(" ")) {
                String[] value = line.trim().split(" {4}", 3);
                if (value.length == 3 && value[0].equalsIgnoreCase("Extension") && value[2].startsWith(".")) {
                    mappings.putIfAbsent(value[2].substring(1), contentType);
                }
            }
        }
        return mappings;
    }

    /**
     * Returns the lines reg printed. A non-zero exit code throws, with reg's message.
     */
    private static List<String> runReg(String[] command) throws IOException, InterruptedException {
        log.debug("runReg() " + Arrays.toString(command));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        }
        finally {
            reader.close();
        }
        int exitCode = process.waitFor();
        if (exitCode != 0) {
            throw new IOException("reg " + command[1] + " failed with exit code " + exitCode + ": " + lines);
        }
        return lines;
    }
}
