/*
 * Calls a Callable up to a given number of times, sleeping between failed attempts, and returns
 * the first successful result or rethrows the most recent exception. The success and lastException
 * fields record the outcome for callers to read afterwards.
 */
package com.dv.util.work;

import java.util.concurrent.Callable;

public class CallableRetrier<T> {

    private final Callable<T> callable;
    private boolean success = false;
    private Exception lastException;

    public CallableRetrier(Callable<T> callable) {
        this.callable = callable;
    }

    public T runWithRetries() throws Exception {
        // Defaults to five attempts with one second between failures.
        return run(5, 1000);
    }

    public T run(int numTries, int sleepTimeMs) throws Exception {
        T ret = null;
        for (int i = 0; i < numTries; i++) {
            try {
                ret = callable.call();
                success = true;
                return ret;

            } catch (Exception ex) {
                // Kept so the final throw reports the latest failure, which getLastException also
                // exposes.
                lastException = ex;
                if (sleepTimeMs > 0) {
                    try {
                        Thread.sleep(sleepTimeMs);
                    } catch (InterruptedException ie) {
                        // an interrupt ends the retries; the flag is restored for the caller
                        Thread.currentThread().interrupt();
                        throw ie;
                    }
                }
            }
        }

        throw lastException;
    }

    public boolean isSuccess() {
        return success;
    }

    public Exception getLastException() {
        return lastException;
    }
}
