/*
 * Turns a list of image files into a PDF with one Letter-size, margin-free page per image, or per
 * frame of a TIFF, each image stretched to fill the page. buildPdf opens the document, writer and
 * output stream, hands each file to addImageToPdf and notifies the optional listener after each
 * file. When decoding fails with one specific compression error, the optional callback supplies a
 * converted file and decoding is retried on it. getPagesVector works separately, loading numbered
 * text pages from disk.
 */
package com.dv.util.pdf;

import com.lowagie.text.DocumentException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageToPdfBuilder {
    Logger log = LoggerFactory.getLogger(getClass());
    
    /**
     * Optional; when null, any image decoding error is rethrown and stops the build.
     */
    BuilderCallback builderCallback = null;
    /**
     * Notified once per input file, not once per TIFF frame.
     */
    StatusListener listener = null;
    /**
     * Counts image pages handled and is reset by each buildPdf; it is incremented even when an
     * image comes back null.
     */
    int currentPage = 0;
    
    public void setBuilderCallback(BuilderCallback builderCallback) {
        this.builderCallback = builderCallback;
    }

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    /**
     * Build PDF from Images
     * @param vecFiles
     * @param outputPdfFile
     * @throws Exception
     */
    public void buildPdf(List<File> vecFiles, File outputPdfFile) throws Exception {
        currentPage = 0;

        // Zero margins let an image scaled to the page size cover the whole sheet.
        com.lowagie.text.Document document = new com.lowagie.text.Document(com.lowagie.text.PageSize.LETTER, 0, 0, 0, 0);
        log.debug(" pdfPath = {} ", outputPdfFile);
        // Opened before the try blocks, so if PdfWriter.getInstance throws, only the outer finally
        // runs and closes the stream.
        java.io.FileOutputStream fos = new java.io.FileOutputStream(outputPdfFile);
        try {
            com.lowagie.text.pdf.PdfWriter writer = com.lowagie.text.pdf.PdfWriter.getInstance(document, fos);
            try {
                document.open();
                try {
                    for (File page : vecFiles) {        
                        com.lowagie.text.pdf.PdfContentByte cb = writer.getDirectContent();
                        addImageToPdf(document, cb, page);
                        
                        if (listener != null) { 
                            listener.pageCompleted();
                        }
                    }
                }
                finally {
                    // Closing runs in the order document, writer, stream, each in its own finally;
                    // errors from close are swallowed, so an earlier exception is the one that
                    // propagates.
                    try { document.close(); } catch (Exception e) {}
                }                        
            }
            finally {
                try { writer.close(); } catch (Exception e) {}
            }
        }
        finally {
            try { fos.close(); } catch (Exception e) {}
        }
        log.debug("Finish");
    }

    /**
     *  Return List containing the restored pages text from the standard location in
     *  the file system.  The files are assumed to be text and named consecutively starting with 1.
     *
     *@param  basePath          The base directory holding the TxtFiles folder.
     *@return                   The List of text pages.
     */
    public List<TextPdfPage> getPagesVector(String  basePath) {
        // Page numbers start at 1 and the scan stops at the first missing file. With 1.txt, 2.txt
        // and 4.txt only pages 1 and 2 are returned, and an absent 1.txt yields an empty list.
        List<TextPdfPage> pages = new ArrayList();
        
        FileInputStream is = null;
        byte[] bytes = null;
        TextPdfPage tpg = null;
        File file = null;
        int pgNum = 0;
        try {
            do {
                pgNum++;

                tpg = new TextPdfPage();

                String txtPath = basePath + File.separator + "TxtFiles" + File.separator + pgNum + ".txt";
                file = new File(txtPath);
                
                if (file.exists()) {
                    is = new FileInputStream(file);
                    // The buffer holds the whole file and is decoded with the platform default
                    // charset; CR and LF become spaces so each page is one line of text.
                    bytes = new byte[(int)file.length()];
                    String pageTextString;
                    while ((is.read(bytes)) > 0 ) {
                        pageTextString = new String(bytes);
                        pageTextString = (pageTextString.replace('\n', ' '));
                        pageTextString = (pageTextString.replace('\r', ' '));

                        tpg.setPageText(pageTextString);
                    }

                    tpg.setPageNumber( pgNum);

                    pages.add(tpg);
                    // This close is not in a finally; an IOException anywhere ends the scan,
                    // prints to stderr and returns the pages read so far.
                    is.close();
                }    
            } while (file.exists());
        }
        catch (IOException ioe) {
            System.err.println(ioe.getMessage());
        }

        return pages;
    }
    
    
    /**
     * Add another image page to the PDF
     * @param document
     * @param cb
     * @param imageFile
     * @throws IOException
     * @throws DocumentException
     * @throws InterruptedException
     * @throws Exception
     */
    private void addImageToPdf(com.lowagie.text.Document document, com.lowagie.text.pdf.PdfContentByte cb, File imageFile) throws IOException, DocumentException, InterruptedException, Exception {
        com.lowagie.text.Image img = null;
                        
        // TIFFs are recognised by extension, case-insensitively, and every frame becomes its own
        // page; other files go through the generic loader below.
        if (imageFile.getName().toLowerCase().endsWith(".tif") || 
                imageFile.getName().toLowerCase().endsWith(".tiff")) {

            String newPageFileName = null;
            java.io.FileInputStream fis = new java.io.FileInputStream(imageFile.getPath());
            try {
                com.lowagie.text.pdf.RandomAccessFileOrArray ra = new com.lowagie.text.pdf.RandomAccessFileOrArray(fis);
                try {
                    com.lowagie.text.pdf.RandomAccessFileOrArray	raForLzw = null;
                    try {
                        // getTiffImage numbers frames from 1, hence i+1.
                        int totalPages = com.lowagie.text.pdf.codec.TiffImage.getNumberOfPages(ra);
                        
                        for (int i=0;i<totalPages;i++) {
                            try {
                                img = com.lowagie.text.pdf.codec.TiffImage.getTiffImage(ra, i+1);
                            }
                            catch (Exception ex) {
                                // Only this exact converter message triggers the fallback.
                                // Conversion runs at most once per file: the converted file and
                                // its reader are kept in newPageFileName and raForLzw and reused
                                // for later frames that also fail, while each frame is still tried
                                // on the original first.
                                if (builderCallback != null && ex instanceof com.lowagie.text.ExceptionConverter && ex.getMessage().equals("The compression 6 is not supported.")) {
                                    log.debug("Calling builderCallback.convertToTiffLzwOnce() {}", imageFile);
                                    if (newPageFileName == null) {
                                        newPageFileName = builderCallback.convertToTiffLzwOnce(imageFile);
                                        raForLzw = new com.lowagie.text.pdf.RandomAccessFileOrArray(newPageFileName);
                                    }

                                    img = com.lowagie.text.pdf.codec.TiffImage.getTiffImage(raForLzw, i+1);
                                }
                                else {
                                    // Any other error leaves this method and, through buildPdf,
                                    // ends the whole build once the finally blocks have closed
                                    // everything.
                                    throw ex;
                                }
                            }
                                                        
                            if (img != null) {
                                com.lowagie.text.Rectangle pageSize = document.getPageSize();
                                // Width and height are set independently, so the aspect ratio is
                                // not kept; position 0,0 is the page's lower-left corner.
                                img.scaleAbsolute(pageSize.getWidth(), pageSize.getHeight());
                                img.setAbsolutePosition(0, 0);
                                cb.addImage(img);

                                // Starts a fresh page so the following image does not draw over
                                // this one.
                                document.newPage();
                            }
                            currentPage++;
                        }
                    }
                    finally {
                        try { if (raForLzw != null) {raForLzw.close(); } } catch (Exception e) {}	
                    }
                }
                finally {
                    try { ra.close(); } catch (IOException e) {}
                }
            }
            finally {
                try { fis.close(); } catch (IOException e) {}
            }
        }
        else {
            try {
                // Image.getInstance picks the format from the file contents.
                img = com.lowagie.text.Image.getInstance(imageFile.getPath());	
            }
            catch (Exception ex) {
                if (builderCallback != null && ex instanceof com.lowagie.text.ExceptionConverter && ex.getMessage().equals("The compression 6 is not supported.")) {
                    log.debug("Calling builderCallback.convertToTiffLzwOnce() {}", imageFile);
                    // There is only one image here, so the converted file is used once without
                    // being cached.
                    String newPageFileName = builderCallback.convertToTiffLzwOnce(imageFile);
                    img = com.lowagie.text.Image.getInstance(newPageFileName);	
                }
                else {
                    throw ex;
                }
            }

            if (img != null) {
                com.lowagie.text.Rectangle pageSize = document.getPageSize();
                img.scaleAbsolute(pageSize.getWidth(), pageSize.getHeight());
                img.setAbsolutePosition(0, 0);
                cb.addImage(img);

                document.newPage();
            }
            currentPage++;
        }
        
    }
}
