package com.dv.util.swing;

import static org.junit.Assert.assertEquals;

import javax.swing.text.Document;

import org.junit.Test;

public class TextFieldFilterTest {

    private static String text(Document document) throws Exception {
        return document.getText(0, document.getLength());
    }

    @Test
    public void dropsControlCharacters() throws Exception {
        JTextFieldControlCharFilter unlimited = new JTextFieldControlCharFilter(0);
        unlimited.insertString(0, "a\tb\nc\u0000d é", null);
        unlimited.insertString(0, null, null);
        assertEquals("abcd é", text(unlimited));

        // Dropped characters still count toward the limit.
        JTextFieldControlCharFilter limited = new JTextFieldControlCharFilter(4);
        limited.insertString(0, "xy", null);
        limited.insertString(2, "\t123", null);
        assertEquals("xy1", text(limited));
    }

    @Test
    public void keepsFieldNamesToLettersDigitsAndUnderscores() throws Exception {
        JTextFieldFieldNameFilter filter = new JTextFieldFieldNameFilter(0, true);
        filter.insertString(0, "12_name_1", null);
        filter.insertString(0, "99", null);
        assertEquals("name_1", text(filter));
        filter.insertString(6, "_2", null);
        assertEquals("name_1_2", text(filter));

        JTextFieldFieldNameFilter limited = new JTextFieldFieldNameFilter(5);
        limited.insertString(0, "abc", null);
        limited.insertString(3, "defg", null);
        assertEquals("abcde", text(limited));
    }
}
