/*
 * Parses a boolean; null, and anything other than "true" in any letter case, gives false.
 */
package com.dv.util.misc;

public class BooleanUtil {

    public static boolean parseString(String value) {
        if (value == null) {
            return false;
        }
        return Boolean.valueOf(value);
    }
}
