/*
 * Exercises CsvFileReader on files written to a JUnit temporary folder. It covers rows read as
 * maps keyed by the upper-cased header, rows read as arrays when there is no header, and the error
 * for a row with the wrong column count. It also covers the static splitCsvLine on quoting edge
 * cases. Each test closes its reader after its last read.
 */
package com.dv.util.csv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CsvFileReaderTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the content as UTF-8 to a fresh file in the temporary folder and returns the path
     * that the reader's constructor takes.
     */
    private String write(String content) throws Exception
    {
        File file = tmp.newFile();
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file.getPath();
    }

    @Test
    public void readsLinesAsMapsKeyedByUpperCasedHeader() throws Exception
    {
        // The blank lines before the header and between the rows are skipped, and the quoted comma
        // stays inside one field.
        CsvFileReader reader = new CsvFileReader(write("\nid,Name\n1,\"Smith, J\"\n\n2,Lee\n"), true, true);

        assertArrayEquals(new String[] {"ID", "NAME"}, reader.getColumnNames());
        Map first = reader.readLineAsMap();
        assertEquals("1", first.get("ID"));
        assertEquals("Smith, J", first.get("NAME"));
        assertEquals("Lee", reader.readLineAsMap().get("NAME"));
        // After the last row a null map marks the end, and the trailing newline adds no row.
        assertNull(reader.readLineAsMap());
        reader.close();
    }

    @Test
    public void readsArraysWithoutHeaderButNotMaps() throws Exception
    {
        // With no header the first line is data. The one-field line 'c' is never read here, so its
        // column count is not checked.
        CsvFileReader reader = new CsvFileReader(write("a,b\nc\n"), false);

        assertArrayEquals(new String[] {"a", "b"}, reader.readLineAsArray());
        try
        {
            // Maps need column names, so without a header this throws a RuntimeException with the
            // message below.
            reader.readLineAsMap();
            fail();
        }
        catch (RuntimeException ex)
        {
            assertEquals("The attribute hasHeader was not set", ex.getMessage());
        }
        reader.close();
    }

    @Test
    public void wrongColumnCountNamesTheFileLine() throws Exception
    {
        CsvFileReader reader = new CsvFileReader(write("a,b\n\n1,2,3\n"), true);
        try
        {
            reader.readLineAsArray();
            fail();
        }
        catch (RuntimeException ex)
        {
            assertEquals("Line 3 has incorrect number of columns (3 instead of 2)", ex.getMessage());
        }
        reader.close();
    }

    @Test
    public void splitsFields()
    {
        // A quoted field keeps its comma and turns each doubled quote into one, so "b,""c""" gives
        // b,"c". The trailing comma adds an empty last field.
        assertArrayEquals(new String[] {"a", "b,\"c\"", ""}, CsvFileReader.splitCsvLine(1, "a,\"b,\"\"c\"\"\","));
        // The expected results fit trimming the whole line but not each field: the blank first
        // field becomes empty, ' x ' keeps its spaces, and a quote inside an unquoted field stays
        // literal.
        assertArrayEquals(new String[] {"", "", " x ", "y\"z"}, CsvFileReader.splitCsvLine(1, " ,, x ,y\"z "));
        // A quote that is never closed runs to the end of the line rather than throwing, and its
        // doubled quote is still collapsed.
        assertArrayEquals(new String[] {"open, \"end"}, CsvFileReader.splitCsvLine(1, "\"open, \"\"end"));
        // A line of spaces gives one empty field, not none.
        assertArrayEquals(new String[] {""}, CsvFileReader.splitCsvLine(1, "   "));
        // Two quotes in a row stand for an empty field, both in the middle of the line and at its
        // end.
        assertArrayEquals(new String[] {"a", "", "b", ""}, CsvFileReader.splitCsvLine(1, "a,\"\",b,\"\""));
        // At each end of """q""", one quote opens or closes the field and the doubled pair gives a
        // literal quote, so the result is "q".
        assertArrayEquals(new String[] {"\"q\"", "x"}, CsvFileReader.splitCsvLine(1, "\"\"\"q\"\"\",x"));
        try
        {
            // Text after a closing quote, even a single space before the comma, is an error rather
            // than being dropped.
            CsvFileReader.splitCsvLine(1, "\"a\" ,b");
            fail();
        }
        catch (RuntimeException expected)
        {
        }
    }
}
