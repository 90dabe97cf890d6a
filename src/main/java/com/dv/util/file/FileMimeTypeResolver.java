/*
 * Guesses a file's MIME type from three sources in turn, each tried only while the result is still
 * application/octet-stream. First comes a bundled mime.types table keyed on the file name, then
 * the Windows registry mapping keyed on the extension, then magic-byte matching on the first bytes
 * of the file. Each helper takes the current value and returns it unchanged when it finds nothing,
 * so the fallback type survives if no source matches.
 */
package com.dv.util.file;

import com.dv.util.env.EnvUtil;
import com.dv.util.windows.WinUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.activation.MimetypesFileTypeMap;

import net.sf.jmimemagic.Magic;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileMimeTypeResolver {

    private static final Logger log = LoggerFactory.getLogger(FileMimeTypeResolver.class);

    public static String getMimeType( File file, String fileName ) throws FileNotFoundException, IOException {    	
        log.info("getMimeType() " + file + " " + fileName);
        String mimeType = "application/octet-stream";
        String extension = FileUtil.getExtension(fileName);

        if (mimeType.equalsIgnoreCase("application/octet-stream")) {
            mimeType = getMimeTypeFromMimeTypesFile(fileName, mimeType);
        }
        
        // The registry is consulted only when an extension was found.
        if (mimeType.equalsIgnoreCase("application/octet-stream") && extension != null) {
            mimeType = getMimeTypeFromRegistry(extension, mimeType);
        }
        
        // Magic matching needs the file contents, so a null file leaves the name-based result in
        // place.
        if (file != null) {
            if (mimeType.equalsIgnoreCase("application/octet-stream") ) {
                mimeType = getMimeTypeFromMagicData(file, mimeType);
            }
        }
        else {
            log.info("getMimeType() file is null so won't try to read it");
        }
        log.debug("Using mimetype of "+mimeType+" for file " + fileName);
        return mimeType;
    }

    protected static String getMimeTypeFromRegistry(String extension, String mimeType) {
        log.info("Trying to get mime type from registry for extension " + extension);
        // Catching Throwable means any registry failure, including a linkage error, just keeps the
        // incoming value.
        try {
            if (EnvUtil.isPlatformWindows()) {
                Map<String,String> mimeMappings = WinUtil.getMimeMappings();
                String match = mimeMappings.get(extension);
                // An empty registry value counts as no match.
                if (match != null && !match.isEmpty()) {
                    log.info("Got mime type from registry: " + match);
                    mimeType = match;
                }
            }
        }
        catch(Throwable ex) {
            log.info("Could not get mime type using registry: " + ex.getMessage());
        }
        log.info("Got mime type: " + mimeType);
        return mimeType;
    }

    protected static String getMimeTypeFromMimeTypesFile(String fileName, String mimeType) throws IOException {
        // Lowercasing makes the lookup ignore case; REPORT.PDF is looked up as report.pdf.
        String lowerFile = fileName.toLowerCase();
        log.info("Trying to get mime type from mime.types file for file " + lowerFile);
        InputStream mimeTypesFileStream = FileUtil.class.getResourceAsStream("/META-INF/mime.types");
        try {
            // MimetypesFileTypeMap returns its default, application/octet-stream, when no entry
            // matches, which keeps the later sources in play.
            mimeType =  new MimetypesFileTypeMap(mimeTypesFileStream).getContentType(lowerFile);
        }
        finally {
            mimeTypesFileStream.close();
        }
        log.info("Got mime type " + mimeType + " for file " + lowerFile);
        return mimeType;
    }

    protected static String getMimeTypeFromMagicData(File file, String mimeType) {
        try {
            log.info("Trying to get mime type from magic data in file");
            int numBytesLimit = 10*1024;
            // Reads at most 10 × 1024 = 10240 bytes. A smaller file is read whole, so a 3000-byte
            // file gives a 3000-byte buffer.
            int numBytesToRead = file.length() > numBytesLimit ? numBytesLimit : (int)file.length();
            byte[] bytes = new byte[numBytesToRead];
            FileInputStream fis = new FileInputStream(file);
            try {
                fis.read(bytes);
            }
            finally {
                fis.close();
            }
            // Any exception from reading or matching is caught below and leaves the incoming
            // value.
            mimeType = Magic.getMagicMatch(bytes).getMimeType();
            log.info("Got mimeType " + mimeType + " from magic info");
        }
        catch(Exception ex2) {
            log.info("Could not get mime type: " + ex2.getMessage());
            log.info("", ex2);
        }
        return mimeType;
    }
}
