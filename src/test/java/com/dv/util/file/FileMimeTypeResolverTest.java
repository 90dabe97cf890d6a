/*
 * Checks FileMimeTypeResolver.getMimeType. It uses the file name when no file is given, the file's
 * first bytes when the name has no extension, and the registry mappings written through WinUtil
 * only once os.name says Windows. os.name is restored after each test.
 */
package com.dv.util.file;

import static org.junit.Assert.assertEquals;

import com.dv.util.windows.WinUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileMimeTypeResolverTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final String osName = System.getProperty("os.name");

    @After
    public void tearDown() {
        System.setProperty("os.name", osName);
    }

    @Test
    public void resolvesByNameThenLeadingBytes() throws Exception {
        // The extension match ignores case, as '.PDF' shows.
        assertEquals("application/pdf", FileMimeTypeResolver.getMimeType(null, "Report.PDF"));
        assertEquals("image/tiff", FileMimeTypeResolver.getMimeType(null, "scan.tif"));
        // With no file and no extension the generic binary type is the fallback.
        assertEquals("application/octet-stream", FileMimeTypeResolver.getMimeType(null, "noextension"));

        File file = tmp.newFile("noextension");
        // These leading bytes alone must be enough for the file to be taken as PNG, since its name
        // says nothing.
        Files.write(file.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R'});
        assertEquals("image/png", FileMimeTypeResolver.getMimeType(file, "noextension"));
        // A known extension wins over the content: the same PNG bytes named .pdf give
        // application/pdf.
        assertEquals("application/pdf", FileMimeTypeResolver.getMimeType(file, "named.pdf"));
    }

    @Test
    public void resolvesFromTheWindowsRegistry() throws Exception {
        // Runs against stubs/reg, which the build puts first on the PATH.
        WinUtil.setRegKey("HKCR\\MIME\\Database\\Content Type\\application/x-dv-test", "Extension", ".dvtest");
        // While os.name is still the host's, the registry entry written above is not used.
        assertEquals("application/octet-stream", FileMimeTypeResolver.getMimeType(null, "file.dvtest"));

        System.setProperty("os.name", "Windows 7");
        // With a Windows os.name the registry entry written above is found.
        assertEquals("application/x-dv-test", FileMimeTypeResolver.getMimeType(null, "file.dvtest"));
        // Types known without the registry still resolve under Windows.
        assertEquals("application/pdf", FileMimeTypeResolver.getMimeType(null, "file.pdf"));
    }
}
