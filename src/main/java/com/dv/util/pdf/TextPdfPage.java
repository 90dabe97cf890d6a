package com.dv.util.pdf;

/**
 * A restored text page and its number, as ImageToPdfBuilder.getPagesVector gives them.
 */
public class TextPdfPage {

    private String pageText;
    private int pageNumber;

    public String getPageText() {
        return pageText;
    }

    public void setPageText(String pageText) {
        this.pageText = pageText;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
