/*
 * Text-field model for field names that keeps only letters, digits and underscores from inserted
 * text, requires the field to start with a letter and caps the length at maxChars, where 0 means
 * no limit. Rejected input is reported in a message dialog.
 */
package com.dv.util.swing;

import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JTextFieldFieldNameFilter extends PlainDocument {

    int maxChars;
    /**
     * Affects only the leading-letter rule: when true, leading non-letters are skipped silently;
     * later invalid characters are filtered and reported either way.
     */
    boolean filterOnly;

    public JTextFieldFieldNameFilter(int maxChars) {
        this.maxChars = maxChars;
        this.filterOnly = false;
    }

    /**
     * Constructor
     * @param maxChars
     * @param filterOnly (if true, all invalid chars will be filtered out)  
     */
    public JTextFieldFieldNameFilter(int maxChars, boolean filterOnly) {
        this.maxChars = maxChars;
        this.filterOnly = filterOnly;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (str == null || str.isEmpty()) {
            return;
        }
        int beginIndex = 0;
        // Applies only to inserts at offset 0. Pasting "12ab" there inserts "ab" with filterOnly
        // set; without it, nothing is inserted and a dialog appears.
        if (offset == 0 && !Character.isLetter(str.charAt(0)) && str.length() > 0) {
            if (filterOnly) {
                for (; beginIndex < str.length() && !Character.isLetter(str.charAt(beginIndex)); beginIndex++);
            }
            else {
                JOptionPane.showMessageDialog(null, "Please insert a letter for the first character of the field name.",
                    "Invalid input", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        boolean userAlerted = false;
        StringBuffer finalStr = new StringBuffer();
        // The cap counts kept characters, so filtered ones do not use up room.
        for (int i = beginIndex; i < str.length() && (maxChars == 0 || (getLength() + finalStr.length() + 1 <= maxChars)); i++) {
            int c = str.charAt(i);
            if (Character.isDigit(c) || Character.isLetter(c) || c == '_') {
                finalStr.append((char) c);
            } else {
                if (!userAlerted) {
                // Shows at most one dialog per insert: a single typed character gets an error, a
                // longer paste gets an information note that input was filtered.
                JOptionPane.showMessageDialog(null, 
                    "Please use only letters, numbers or an underscore for the field name.", 
                    "Invalid input" + (str.length() > 1 ? " was filtered" : ""), str.length() == 1 ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
                    userAlerted = true;
                }
            }
        }
        super.insertString(offset, finalStr.toString(), attr);
    }
}
