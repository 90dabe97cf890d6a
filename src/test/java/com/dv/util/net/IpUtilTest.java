/*
 * Round-trips one IPv4 address between dotted text, four bytes and a long, then checks version
 * detection and the rejection of malformed input.
 */
package com.dv.util.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class IpUtilTest {

    @Test
    public void convertsIpv4BetweenTextBytesAndLongs() {
        // Octets above 127 are negative as Java bytes, hence the casts in the expected array.
        byte[] bytes = IpUtil.bytesFromString4("200.1.2.255");
        assertArrayEquals(new byte[] {(byte) 200, 1, 2, (byte) 255}, bytes);
        // The long is the unsigned big-endian value: 200×2^24 + 1×2^16 + 2×2^8 + 255 = 3355443200
        // + 65536 + 512 + 255 = 3355509503, which is above the int range.
        assertEquals(3355509503L, IpUtil.longFromByteArray4(bytes));
        assertEquals(3355509503L, IpUtil.longFromString4("200.1.2.255"));
        assertArrayEquals(bytes, IpUtil.byteArrayFromLong4(3355509503L));
        assertEquals("200.1.2.255", IpUtil.stringFromLong4(3355509503L));
        assertEquals(4, IpUtil.identifyIpAddress("127.0.0.1"));
        assertEquals(6, IpUtil.identifyIpAddress("::1"));
    }

    @Test
    public void rejectsMalformedAddresses() {
        try {
            IpUtil.bytesFromString4("1.2.3.4.5");
            fail();
        } catch (RuntimeException expected) {
        }
        try {
            // A host name is an address of neither version.
            IpUtil.identifyIpAddress("localhost");
            fail();
        } catch (RuntimeException expected) {
        }
        try {
            // Three parts are too few, just as five were too many above.
            IpUtil.longFromString4("1.2.3");
            fail();
        } catch (RuntimeException expected) {
        }
        try {
            // Only a four-byte array is accepted.
            IpUtil.longFromByteArray4(new byte[3]);
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
