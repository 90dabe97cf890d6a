/*
 * Appends rows to a CSV file. Fields holding commas, line breaks or double quotes are wrapped in
 * quotes, and any inner double quote is doubled. When a header is expected and the file already
 * has content, its first row is read through CsvFileReader into columnNames before the file is
 * opened for appending. writeHeader is accepted only while the file is still empty, and each
 * writeLine ends the row with a newline and flushes.
 */
package com.dv.util.csv;

import java.io.File;
import java.io.FileWriter;

/**
 * Write a .csv file.
 * 
 * Sample Usage:
 * 
 * <code>
 *   String csvFilePath = "fileName.csv";
 *   CsvFileWriter rr = new CsvFileWriter(new File(csvFilePath), false);   // true if there's a header line
   
 *   rr.writeLine(new String[] {"st,us", "bob", "thomas", "\r\n", "finished", "bob's"});
 *   rr.close();
 * <code>
 *   
 */
public class CsvFileWriter
{
    private final File csvFile;
    private final boolean hasHeader;
    private String[] columnNames;
    private FileWriter fileWriter;
    private boolean fileExists;

    public CsvFileWriter(File csvFile, boolean hasHeader)
    {
        this.csvFile = csvFile;
        this.hasHeader = hasHeader;
        openFile();
    }
    
    public void writeHeader(String[] values)
    {
        // Reads the length on disk, which is current because every writeLine flushes, so any
        // earlier row makes this fail.
        if (csvFile.length() > 0)
        {
            throw new RuntimeException("Can't write header. File already has data.");
        }
        writeLine(values);
    }
    
    private void openFile()
    {
        try
        {
            // Captured before the FileWriter below is created, so it reflects the state at
            // opening.
            fileExists = csvFile.exists();
            if (hasHeader)
            {
                if (isFileExists() && csvFile.length() > 0)
                {
                    CsvFileReader reader = new CsvFileReader(csvFile.getPath(), true);
                    this.columnNames = reader.getColumnNames();
                    reader.close();
                }
            }

            // Append mode keeps existing rows and adds new ones after them.
            fileWriter = new FileWriter(csvFile, true);
            
        }
        catch (RuntimeException rex)
        {
            throw rex;
        }
        catch (Throwable thr)
        {
            throw new RuntimeException(thr);
        }
    }
    
    /**
     * Synchronized so that rows written from several threads through the shared FileWriter do not
     * interleave.
     */
    public synchronized void writeLine(String[] values)
    {
        try
        {
            for (int i = 0; i < values.length; i++)
            {
                String v = values[i];
                
                if (i > 0)
                {
                    fileWriter.append(',');
                }
                // A null value writes nothing between its commas, so it reads back as an empty
                // field.
                if (v != null)
                {
                    boolean qualified = false;
                    // Example: st,us is written as "st,us", and say "hi" becomes "say ""hi""".
                    if (v.indexOf(',') > -1 || v.indexOf('\n') > -1 || v.indexOf('\r') > -1 || v.indexOf('\"') > -1)
                    {
                        qualified = true;
                    }
                    
                    if (v.indexOf('\"') > -1)
                    {
                        v = v.replace("\"", "\"\"");
                    }
                    
                    if (qualified)
                    {
                        fileWriter.append("\"");
                    }
                    fileWriter.append(v);
                    if (qualified)
                    {
                        fileWriter.append("\"");
                    }
                }
            }
            fileWriter.append("\n");
            fileWriter.flush();
            
        }
        catch (RuntimeException rex)
        {
            throw rex;
        }
        catch (Throwable thr)
        {
            throw new RuntimeException(thr);
        }
    }
 
    public void close()
    {
        try
        {
            if (fileWriter != null)
            {
                fileWriter.close();
            }
        
	        return;
        }
        catch (RuntimeException rex)
        {
            throw rex;
        }
        catch (Throwable ex)
        {
            throw new RuntimeException(ex);
        }
    }

    /**
     * True if the file already existed when this writer was opened.
     */
    public boolean isFileExists()
    {
        return fileExists;
    }

    
}
