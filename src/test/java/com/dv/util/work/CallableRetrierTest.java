/*
 * Checks that the retrier repeats a failing Callable up to a limit, waits between tries, and keeps
 * the last exception. It also checks how the retrier reacts to an interrupt. A shared call counter
 * drives when the Callable succeeds.
 */
package com.dv.util.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.Callable;

import org.junit.Test;

public class CallableRetrierTest {

    /**
     * Shared with the Callable from failingUntil. It lets each test assert how many attempts were
     * made.
     */
    private int calls = 0;

    /** Fails with "failure N" until its call number reaches succeedOn. */
    private Callable<String> failingUntil(final int succeedOn) {
        return new Callable<String>() {
            public String call() throws Exception {
                calls++;
                // With succeedOn 3, calls 1 and 2 throw and call 3 returns "done".
                if (calls < succeedOn) {
                    throw new IllegalStateException("failure " + calls);
                }
                return "done";
            }
        };
    }

    @Test
    public void succeedsOnTheThirdTry() throws Exception {
        CallableRetrier<String> retrier = new CallableRetrier<String>(failingUntil(3));

        assertEquals("done", retrier.run(5, 0));
        assertEquals(3, calls);
        assertTrue(retrier.isSuccess());
        // The exception from the second try is still kept after the later success.
        assertEquals("failure 2", retrier.getLastException().getMessage());
    }

    @Test
    public void rethrowsTheLastExceptionWhenAllFail() throws Exception {
        CallableRetrier<String> retrier = new CallableRetrier<String>(failingUntil(10));
        long start = System.currentTimeMillis();
        try {
            // Three tries with a 20 ms argument should take at least 60 ms in total.
            retrier.run(3, 20);
            fail();
        } catch (IllegalStateException ex) {
            // The exception comes back as the Callable's own IllegalStateException, not wrapped in
            // another type.
            assertEquals("failure 3", ex.getMessage());
        }
        assertEquals(3, calls);
        assertFalse(retrier.isSuccess());
        assertTrue(System.currentTimeMillis() - start >= 60);
    }

    @Test
    public void stopsRetryingWhenInterrupted() throws Exception {
        CallableRetrier<String> retrier = new CallableRetrier<String>(failingUntil(10));
        // The interrupt flag is already set, so only one call should run before waiting ends in
        // InterruptedException.
        Thread.currentThread().interrupt();
        try {
            retrier.run(3, 1000);
            fail();
        } catch (InterruptedException expected) {
        }
        assertEquals(1, calls);
        // The flag must still be set after the exception. Thread.interrupted() also clears it, so
        // later tests on this thread are not affected.
        assertTrue(Thread.interrupted());
    }
}
