/*
 * Checks the PDF builder against real files written into a JUnit temporary folder. One test writes
 * a 40x20 PNG and a two-frame TIFF, converts both, and reads the result back with PdfReader to
 * check the page count and page size. The other test lays out numbered text files and checks which
 * pages are read back and how their line breaks appear.
 */
package com.dv.util.pdf;

import static org.junit.Assert.assertEquals;

import com.lowagie.text.pdf.PdfReader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageToPdfBuilderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Bumped by the anonymous listener. JUnit builds a new test instance for each test method, so
     * the count starts at zero in every test.
     */
    private int completed = 0;

    @Test
    public void buildsOnePageForEachImageOrTiffFrame() throws Exception {
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        File png = tmp.newFile("page.png");
        ImageIO.write(image, "png", png);
        // Both TIFF frames are written as one sequence, so the two inputs together should give
        // three PDF pages.
        File tiff = tmp.newFile("frames.TIFF");
        // The first TIFF writer found is used. If no TIFF writer is installed, next() throws
        // NoSuchElementException.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        ImageOutputStream out = ImageIO.createImageOutputStream(tiff);
        writer.setOutput(out);
        writer.prepareWriteSequence(null);
        writer.writeToSequence(new IIOImage(image, null, null), null);
        writer.writeToSequence(new IIOImage(image, null, null), null);
        writer.endWriteSequence();
        out.close();

        ImageToPdfBuilder builder = new ImageToPdfBuilder();
        builder.setListener(new StatusListener() {
            public void pageCompleted() {
                completed++;
            }
        });
        File pdf = new File(tmp.getRoot(), "out.pdf");
        builder.buildPdf(Arrays.asList(png, tiff), pdf);

        // The listener should fire only twice while three pages are written, which matches the two
        // input files rather than the page count.
        assertEquals(2, completed);
        PdfReader reader = new PdfReader(pdf.getPath());
        assertEquals(3, reader.getNumberOfPages());
        // 612 by 792 points is US Letter at 72 points per inch, so the last page does not take the
        // 40x20 size of its frame.
        assertEquals(612, reader.getPageSize(3).getWidth(), 0.01);
        assertEquals(792, reader.getPageSize(3).getHeight(), 0.01);
        reader.close();
    }

    @Test
    public void readsTextPagesUpToTheFirstMissingOne() throws Exception {
        File folder = tmp.newFolder("TxtFiles");
        // The test expects the CR and LF here to each become one space, giving "first  page" with
        // two spaces.
        Files.write(new File(folder, "1.txt").toPath(), "first\r\npage".getBytes());
        Files.write(new File(folder, "2.txt").toPath(), "second".getBytes());
        // No 3.txt exists, so reading should stop after page 2 and never reach this file.
        Files.write(new File(folder, "4.txt").toPath(), "hidden".getBytes());

        // The root folder is passed in, yet the files sit in its TxtFiles subfolder, which is
        // where the builder is expected to look.
        List<TextPdfPage> pages = new ImageToPdfBuilder().getPagesVector(tmp.getRoot().getPath());

        assertEquals(2, pages.size());
        assertEquals("first  page", pages.get(0).getPageText());
        assertEquals(2, pages.get(1).getPageNumber());
        assertEquals("second", pages.get(1).getPageText());
    }
}
