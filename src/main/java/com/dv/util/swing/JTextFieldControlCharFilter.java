/*
 * Text-field model that drops every character with a code below 32, such as tab or newline, from
 * inserted text and caps the document at maxChars characters, where 0 means no limit.
 */
package com.dv.util.swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JTextFieldControlCharFilter extends PlainDocument {
    int maxChars;
    
    public JTextFieldControlCharFilter(int maxChars) {
        this.maxChars = maxChars;
    }
    
    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (str == null) {
            return;
        }
        StringBuffer finalStr = new StringBuffer();
        // The cap counts input positions, dropped ones included: with 3 chars present, maxChars 5
        // and a tab followed by "ab", only "a" is inserted.
        for (int i=0;i<str.length() && (maxChars == 0 || (getLength() + i + 1 <= maxChars )); i++) {
            int c = str.charAt(i);
            if (c > 31) {
                finalStr.append((char)c);
            }
        }
        super.insertString(offset, finalStr.toString(), attr);    
    }
}
