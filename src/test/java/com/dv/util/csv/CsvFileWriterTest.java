/*
 * Writes a CSV file in two sessions, checks its exact text, then reads it back with CsvFileReader
 * to show that the two classes agree on quoting and on null fields.
 */
package com.dv.util.csv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CsvFileWriterTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesHeaderQuotesAndAppends() throws Exception
    {
        File file = new File(tmp.getRoot(), "out.csv");
        // The second argument is true in both sessions, and the second session's line ends up
        // after the first session's lines.
        CsvFileWriter writer = new CsvFileWriter(file, true);
        writer.writeHeader(new String[] {"name", "note"});
        writer.writeLine(new String[] {"Ann", "says \"hi\", twice"});
        writer.close();

        writer = new CsvFileWriter(file, true);
        writer.writeLine(new String[] {"Bob", null});
        try
        {
            // Here writeHeader throws, while the first session, on the new file, accepted it.
            writer.writeHeader(new String[] {"name", "note"});
            fail();
        }
        catch (RuntimeException expected)
        {
        }
        writer.close();

        // A field holding a quote and a comma is wrapped in quotes with its inner quotes doubled.
        // Plain fields are not quoted, null is written as nothing, and each line ends in '\n'.
        assertEquals("name,note\nAnn,\"says \"\"hi\"\", twice\"\nBob,\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        CsvFileReader reader = new CsvFileReader(file.getPath(), true);
        assertArrayEquals(new String[] {"Ann", "says \"hi\", twice"}, reader.readLineAsArray());
        // The null written for Bob reads back as an empty string.
        assertArrayEquals(new String[] {"Bob", ""}, reader.readLineAsArray());
        assertNull(reader.readLineAsArray());
        reader.close();
    }

}
