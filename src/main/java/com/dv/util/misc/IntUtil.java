/*
 * Integer parse where null or empty input gives null; non-numeric text throws
 * NumberFormatException.
 */
package com.dv.util.misc;

public class IntUtil {

    public static Integer parseString(String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        return new Integer(value);
    }

}
