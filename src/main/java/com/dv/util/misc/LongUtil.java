/*
 * Long parsing where null or empty input counts as absent: parseString returns null and
 * parseStringPrimitive returns 0; other non-numeric text throws NumberFormatException.
 */
package com.dv.util.misc;

public class LongUtil {

    public static Long parseString(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        return new Long(value);
    }

    public static long parseStringPrimitive(String value) {
        if (value == null || value.isEmpty()) {
            return 0;
        }
        return Long.parseLong(value);
    }

}
