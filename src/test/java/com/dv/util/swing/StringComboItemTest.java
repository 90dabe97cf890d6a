/*
 * Checks how a combo item shows its label and compares by its value, both directly and through
 * DefaultComboBoxModel lookup.
 */
package com.dv.util.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.DefaultComboBoxModel;

import org.junit.Test;

public class StringComboItemTest {

    @Test
    public void showsLabelsAndMatchesByValue() {
        StringComboItem item = new StringComboItem("Letter size", "LETTER");
        DefaultComboBoxModel<StringComboItem> model = new DefaultComboBoxModel<StringComboItem>(
                new StringComboItem[] {new StringComboItem("A4 size", "A4"), item});

        assertEquals("Letter size", item.toString());
        assertEquals("", new StringComboItem("LETTER").toString());
        // getIndexOf goes through equals, so a new item with only the matching value finds the
        // second entry.
        assertEquals(1, model.getIndexOf(new StringComboItem("LETTER")));
        // A plain String is compared against the value, not the label.
        assertTrue(item.equals("LETTER"));
        assertFalse(item.equals("Letter size"));
        assertFalse(item.equals(new StringComboItem("x", null)));
        // Two null values are not equal to each other, yet a null-valued item does equal null.
        assertFalse(new StringComboItem(null).equals(new StringComboItem(null)));
        assertTrue(new StringComboItem(null).equals(null));
    }
}
