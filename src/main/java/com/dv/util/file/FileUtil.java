package com.dv.util.file;

import java.io.IOException;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtil {

    private static final Logger log = LoggerFactory.getLogger(FileUtil.class);

    /**
     * The text after the last '.', e.g. "a.b.pdf" gives "pdf"; null when the name has no '.'.
     */
    public static String getExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return fileName.substring(dot + 1);
    }

    /**
     * Starts the program with its arguments and waits for it to end. A program that cannot be
     * started throws IOException.
     */
    public static void runExe(String[] command) throws IOException, InterruptedException {
        log.info("runExe() " + Arrays.toString(command));
        Process process = new ProcessBuilder(command).inheritIO().start();
        int exitCode = process.waitFor();
        log.debug("runExe() exit code {}", exitCode);
    }
}
