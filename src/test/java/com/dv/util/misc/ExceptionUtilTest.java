/*
 * Checks ExceptionUtil's short messages and abbreviated stack traces against exceptions made in
 * this class. Each has an IllegalStateException as the root cause, wrapped in a RuntimeException.
 */
package com.dv.util.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExceptionUtilTest {

    private static Exception thrownHere(String message) {
        return new RuntimeException("wrapper", new IllegalStateException(message));
    }

    @Test
    public void makesShortMessagesFromTheRootCause() {
        // Reads the next statement's line from this method's own stack frame, so the expected
        // location stays right when lines above it change.
        int line = new Throwable().getStackTrace()[0].getLineNumber() + 1;
        Exception ex = new RuntimeException("wrapper", new IllegalStateException("boom"));

        // The message is the root cause's, followed by the file and line where that cause was
        // made.
        assertEquals("boom (ExceptionUtilTest.java:" + line + ")", ExceptionUtil.makeUsefulMessage(ex));
        // With no message and no frame in the given package, only the simple class name is
        // returned.
        assertEquals("NullPointerException", ExceptionUtil.makeUsefulMessage(new NullPointerException(), "no.such.package"));
        // When no frame is in the given package, no location is added.
        assertEquals("boom", ExceptionUtil.makeUsefulMessage(thrownHere("boom"), "org.other"));
    }

    @Test
    public void abbreviatesStackTraces() {
        String trace = ExceptionUtil.makeStackTraceString(thrownHere("boom"), 2);
        String[] lines = trace.split("\n");

        assertEquals("java.lang.RuntimeException: wrapper", lines[0]);
        assertEquals("Caused by: java.lang.IllegalStateException: boom", lines[4]);
        assertEquals(8, lines.length);
        assertTrue(lines[1].startsWith("        at com.dv.util.misc.ExceptionUtilTest.thrownHere("));
    }
}
