/*
 * toString that returns null for a null argument instead of throwing.
 */
package com.dv.util.misc;

public class ObjectUtil {

    public static String safeToString(Object obj) {
        if (obj == null) {
            return null;
        }
        return obj.toString();
    }
}
