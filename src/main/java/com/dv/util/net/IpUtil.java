/*
 * Converts IPv4 addresses between dotted-decimal text, a 4-byte big-endian array and an unsigned
 * 32-bit value held in a long. It also tells IPv4 from IPv6 text by its separator.
 */
package com.dv.util.net;

public class IpUtil {

    public static byte[] bytesFromString4(String ipv4AddressInString) {
        byte[] bytes = new byte[4];
        String[] pieces = ipv4AddressInString.split("\\.");

        if (pieces.length != 4) {
            throw new RuntimeException("Invalid number of octets in IP " + ipv4AddressInString);
        }

        int i = 0;
        for (String s : pieces) {
            bytes[i++] = (byte)Integer.parseInt(s);
        }
        return bytes;
    }

    public static long longFromByteArray4(byte[] bytes) {
        if (bytes.length != 4) {
            throw new RuntimeException("Byte array must contain 4 octects");
        }

        // Masking with 0xFFL undoes byte sign extension before shifting, so {-64, -88, 1, 1}
        // becomes 192<<24 | 168<<16 | 1<<8 | 1 = 3232235777.
        long l =  (bytes[0] & 0xFFL) << 24
                | (bytes[1] & 0xFFL) << 16
                | (bytes[2] & 0xFFL) << 8
                | (bytes[3] & 0xFFL);
        return l;
    }

    public static byte[] byteArrayFromLong4(long l) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) ((l >> 24) & 0xFFL);
        bytes[1] = (byte) ((l >> 16) & 0xFFL);
        bytes[2] = (byte) ((l >> 8) & 0xFFL);
        bytes[3] = (byte) ((l >> 0) & 0xFFL);

        return bytes;
    }
    
    public static String stringFromLong4(long l) {
        return ((l >> 24) & 0xFFL) + "." + ((l >> 16) & 0xFFL) + "."+ ((l >> 8) & 0xFFL) + "."+ (l & 0xFFL) ;
    }

    public static long longFromString4(String s) {
        String[] sa = s.split("\\.");
        if (sa.length != 4) {
            throw new RuntimeException("Invalid IP: " + s);
        }
        long l = (Long.valueOf(sa[0]) << 24) | (Long.valueOf(sa[1]) << 16) | (Long.valueOf(sa[2]) << 8) | Long.valueOf(sa[3]);
        return l;
    }

    /**
     * The check for '.' comes first, so a string with both separators counts as IPv4; a string
     * with neither throws.
     */
    public static int identifyIpAddress(String s) {
        if (s.contains(".")) {
            return 4;
        } else if (s.contains(":")) {
            return 6;
        }
        throw new RuntimeException("Invalid IP address: " + s);
    }
}
