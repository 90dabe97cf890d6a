package com.dv.util.pdf;

/**
 * Implemented by the caller of ImageToPdfBuilder, to follow a build's progress.
 */
public interface StatusListener {

    /**
     * Called once for each input file added to the PDF.
     */
    public void pageCompleted();
}
