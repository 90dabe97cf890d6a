/*
 * Checks the null-tolerant parse helpers of BooleanUtil, IntUtil, LongUtil and ObjectUtil, and
 * checks that text which is not a plain number still throws NumberFormatException.
 */
package com.dv.util.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ParseUtilTest {

    @Test
    public void parsesTextNullSafely() {
        // 'TRUE' parses as true despite its case, while 'yes' and null give false.
        assertTrue(BooleanUtil.parseString("TRUE"));
        assertFalse(BooleanUtil.parseString("yes"));
        assertFalse(BooleanUtil.parseString(null));
        assertEquals(Integer.valueOf(-42), IntUtil.parseString("-42"));
        // Empty text gives null rather than throwing.
        assertNull(IntUtil.parseString(""));
        // 9000000000 is beyond the int range, so it needs the long parser.
        assertEquals(Long.valueOf(9000000000L), LongUtil.parseString("9000000000"));
        assertNull(LongUtil.parseString(null));
        assertEquals(7L, LongUtil.parseStringPrimitive("7"));
        // The primitive version turns empty text into 0.
        assertEquals(0L, LongUtil.parseStringPrimitive(""));
        assertEquals("12", ObjectUtil.safeToString(12));
        assertNull(ObjectUtil.safeToString(null));
    }

    @Test
    public void rejectsTextThatIsNotANumber() {
        try {
            IntUtil.parseString("1.5");
            fail();
        } catch (NumberFormatException expected) {
        }
        try {
            // A leading space is not trimmed, so ' 3' throws even though '' gives 0.
            LongUtil.parseStringPrimitive(" 3");
            fail();
        } catch (NumberFormatException expected) {
        }
    }
}
