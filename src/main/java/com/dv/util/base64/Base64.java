package com.dv.util.base64;

/**
 * Standard Base64, handed on to java.util.Base64. The encoded text keeps its '=' padding, and
 * decoding accepts text whose padding was stripped.
 */
public class Base64
{
    public static byte[] encode(byte[] data)
    {
        return java.util.Base64.getEncoder().encode(data);
    }

    public static byte[] decode(String data)
    {
        return java.util.Base64.getDecoder().decode(data);
    }
}
