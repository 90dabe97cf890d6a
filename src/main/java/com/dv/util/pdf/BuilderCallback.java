package com.dv.util.pdf;

import java.io.File;

/**
 * Implemented by the caller of ImageToPdfBuilder, to convert images that iText cannot read.
 */
public interface BuilderCallback {

    /**
     * Converts an image whose TIFF compression iText cannot read.
     * @param imageFile the image as given to the builder.
     * @return the path of the converted file, which the builder reads instead.
     */
    public String convertToTiffLzwOnce(File imageFile) throws Exception;
}
