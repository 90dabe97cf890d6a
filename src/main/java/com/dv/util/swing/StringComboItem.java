/*
 * Label/value pair for combo boxes that displays its label and compares by value.
 */
package com.dv.util.swing;

/**
 * Class for creating {Label,value} pairs to put into a Combo box
 */
public class StringComboItem {

    private String label;
    private String value;

    public StringComboItem(String label, String value) {
        this.label = label;
        this.value = value;
    }

    /**
     * The label is empty, so toString shows a blank entry.
     */
    public StringComboItem(String value) {
        this.label = "";
        this.value = value;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * Used for ComboBox labels
     * @return
     */
    public String getLabel() {
        return label;
    }

    /**
     * Used for ComboBox values
     * @return
     */
    public String getValue() {
        return value;
    }

    /**
     * Equality goes by value alone: an item equals another item with an equal value, or a String
     * equal to its value, so new StringComboItem("A", "x").equals("x") is true. An item with a
     * null value equals only null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null && getValue() == null) {
            return true;
        }
        else if (obj != null && getValue() != null) {
            if (obj instanceof StringComboItem && ((StringComboItem)obj).getValue() == null) {
                return false;
            }
            if ((obj instanceof String) && obj.equals(getValue())) {
                return true;
            }
            else if ((obj instanceof StringComboItem) && ((StringComboItem)obj).getValue().equals(getValue())) {
                return true;
            }
            else {
                return false;
            }
        }
        return false;
    }
}
