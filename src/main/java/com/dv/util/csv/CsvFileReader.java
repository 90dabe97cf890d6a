package com.dv.util.csv;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Read a .csv file.
 * 
 * Sample Usage:
 * <code>
 *   String csvFilePath = "fileName.csv";
 *   CsvFileReader rr = new CsvFileReader(csvFilePath, true);   // whether or not there's a header line
 *   while (true)
 *   {
 *       Map m = rr.readLineAsMap(); // hasHeader must be true to use this method
 *       if (m == null)
 *     	     break;
 *       // do something with the lines in the file
 *   }
 *   rr.close();
 * <code>
 *   
 */
public class CsvFileReader
{
    private String csvFilePath;
    private boolean hasHeader;
    private String[] columnNames;
    
    private BufferedReader reader = null;
    /**
     * Counts every physical line read, including blank lines and the header, so error messages
     * match the file's own line numbers.
     */
    private int lineNumber = 0;
    private boolean upperCaseHeader = false;

    /**
     * States of the state machine in splitCsvLine.
     */
    private static final int OUT = 0;
    private static final int IN_FIELD = 1;
    private static final int IN_QUOTED_FIELD = 2;
    private static final int FINISHED_QUOTED_FIELD = 3;
    
    public CsvFileReader(String csvFilePath, boolean hasHeader)
    {
        this(csvFilePath, hasHeader, false);
    }
    
    public CsvFileReader(String csvFilePath, boolean hasHeader, boolean upperCaseHeader)
    {
        this.csvFilePath = csvFilePath;
        this.hasHeader = hasHeader;
        this.upperCaseHeader = upperCaseHeader;
        openFile();
       
    }
    
    /**
     * Read in one data line, and return as a string array.
     *
     * A line with special characters must be enclosed in quotes (e.g. "st,us" and " quotation: "".")
     */
    public String[] readLineAsArray()
    {
        try
        {
            // Zero-length lines are skipped. A line holding only spaces is not skipped: after
            // trimming it splits into one empty field.
            while (true)
            {
                lineNumber++;
                String s = reader.readLine();
                if (s == null)
                {
                    return null;
                }
                
                if (s.length() > 0)
                {
                    String[] line = splitCsvLine(lineNumber, s);
                    
                    // The column count is only checked once a header has been read. While openFile
                    // reads the header itself, columnNames is still null.
                    if ((getColumnNames() != null) && (getColumnNames().length != line.length))
                    {
                        throw new RuntimeException("Line " + lineNumber + " has incorrect number of columns (" + line.length + " instead of " + getColumnNames().length + ")");
                    }
                    return line;
                }
            }
        }
        catch (RuntimeException re)
        {
            throw re;
        }
        catch (Throwable thr)
        {
            throw new RuntimeException(thr);
        }
    }
    
    /**
     * Read in one data line, and return as a map, where the key is the column name.
     * Requires that hasHeader be true.
     */
    public Map readLineAsMap()
    {
        String[] line = readLineAsArray();
        if (!hasHeader)
        {
            throw new RuntimeException("The attribute hasHeader was not set");
        }
        
        // Null means end of file. Otherwise the count check in readLineAsArray guarantees line[i]
        // is in range below.
        if (line == null)
        {
            return null;
        }
    
        Map map = new HashMap();
    
        for (int i = 0; i < getColumnNames().length; i++)
        {
            String k = getColumnNames()[i];
            String v = line[i];
        
            map.put(k, v);
        }
        
        return map;
    }
    
    private void openFile()
    {
        try
        {
            reader = new BufferedReader(new FileReader(csvFilePath));

            if (hasHeader)
            {
                // The header goes through readLineAsArray, so blank lines before it are skipped.
                // For an empty file columnNames stays null.
                String[] line = readLineAsArray();
                if (upperCaseHeader && (line != null))
                {
                    for (int i = 0; i < line.length; i++)
                    {
                        line[i] = line[i].toUpperCase();
                    }
                }
            
                columnNames = line;
            }
        
            return;
        }
        catch (RuntimeException rex)
        {
            close();
            throw rex;
        }
        catch (Throwable ex)
        {
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Parses one line of text, which cannot span lines. Example: a,"b,""c""", gives ["a",
     * "b,\"c\"", ""]. An empty or blank line gives one empty field.
     */
    public static String[] splitCsvLine(int lineNumber, String str) throws RuntimeException
    {
        List<String> rowFields = new ArrayList<String>();
        int valStart = 0;
         
        // Only the whole line is trimmed. Spaces around interior fields are kept as part of the
        // values.
        str = str.trim();

        // we process the input character by character
        // so a tiny finite-state machine is implemented using the variable "mode"
         
        int mode = OUT;
        int strLength = str.length();
        int i;
        
        for (i = 0; i < strLength; i++)
        {
            char ch = str.charAt(i);
         
            switch (mode)
            {
                // we are between fields, no field content has been read yet
                case OUT:
                    // if there is a comma, then mark field as empty and move on
                    if (ch == ',')
                    {  
                        mode = OUT;
                        valStart = i;
                        rowFields.add("");
                        break;
                    }
             
                    // a quote is valid only if the scanner is at the beginning of the field
                    if (ch == '"')
                    {
                        // an empty quoted field, "" followed by a comma or the end of the line
                        if ((i + 1 < strLength) && (str.charAt(i + 1) == '"') && ((i + 2 == strLength) || (str.charAt(i + 2) == ',')))
                        {
                            rowFields.add("");
                            mode = FINISHED_QUOTED_FIELD;
                            i = i + 1;
                            break;
                        }
                        else 
                        {
                            mode = IN_QUOTED_FIELD;
                            valStart = i + 1; // strip the leading quote
                            break;
                        }
                    }
                
                    // if none of the above cases, then we have normal string so just continue..
                    valStart = i;
                    mode = IN_FIELD;
                    break;
             
                // we are inside an unquoted field now 
                case IN_FIELD:
                    // if we hit comma, save the field and move on
                    if (ch == ',')
                    {	
                        // An unquoted field keeps any quotes literally, e.g. a"b stays a"b.
                        rowFields.add(str.substring(valStart, i));
                        mode = OUT;
                        valStart = i;
                    }

                // since the field has no quotes, we ignore double quotes
                break;
             
                // we are inside a field that's quoted
                case IN_QUOTED_FIELD:
                    // if we hit a quote, then we need to do a lookahead
                    if (ch == '"')
                    {
                        // when we have "" inside a quoted string,
                        // we take one " literally and skip the other
                        if ((i + 1 < strLength) && (str.charAt(i + 1) == '"'))
                        {
                            // skip one ", the other will be automatically skipped by the for loop
                            i = i + 1;
                        }	
                        else
                        {
                            // we found an ending quote, we are done with this field
                            // and this resets the mode to finished_quoted_field
                            mode = FINISHED_QUOTED_FIELD;

                            // exceptionally, we need to unescape any quoted characters
                            // now since its a quoted field
                            rowFields.add(unescapeCharacters(str.substring(valStart, i)));
                        }
                    }
                    // if it's normal char, that's fine, we simply continue since we are 
                    // unofficially still part of a quoted field, no need to change mode
                break;
             
                // we are finished with a quoted field
                case FINISHED_QUOTED_FIELD:
                     // we don't allow anything between end quote and the next comma
                     // if we find it, we throw a syntax error
                 
                     // if next char is comma, we reset mode as this starts a new field
                     if (ch ==',')
                     {
                         mode = OUT;
                         valStart = i;
                     }
                     else
                    {
                       // Anything between a closing quote and the next comma is rejected, even a
                       // space.
                       throw new RuntimeException("Comma must follow end-of-string double-quote character");
                    }
                 break;
            }
        }

        // the line ended between fields
        if (mode == OUT)
        {
            // if the last char is a comma, don't ignore it
            if (valStart + 1 >= str.length())
            {
                // A trailing comma yields a final empty field, e.g. "a," gives ["a", ""].
                rowFields.add("");
            }
            else
            {
                rowFields.add(str.substring(valStart + 1, i));
            }
        }
    
        // an unquoted field ended, so simply add it
        if (mode == IN_FIELD)
        {
            rowFields.add(str.substring(valStart, i));
        }
        // a quoted field was not closed, so take the rest and unescape double quotes
        else if (mode == IN_QUOTED_FIELD)
        {
            // An unclosed quoted field runs to the end of the line.
            rowFields.add(unescapeCharacters( str.substring(valStart, i)));
        }

        return rowFields.toArray(new String[rowFields.size()]);
    }

    
    /** Unescapes any double quotes in the given text. */
    public static String unescapeCharacters(String str)
    {
    	// convert "" to "
    	str = str.replace("\"\"", "\"");
        return str;
    }

    public String[] getColumnNames()
    {
        return columnNames;
    }
    
    public void close()
    {
        try
        {
            if (reader != null)
            {
                reader.close();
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

    public boolean isUpperCaseHeader()
    {
        return upperCaseHeader;
    }

    public void setUpperCaseHeader(boolean upperCaseHeader)
    {
        this.upperCaseHeader = upperCaseHeader;
    }
    
}
