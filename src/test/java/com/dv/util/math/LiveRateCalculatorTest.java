/*
 * Checks LiveRateCalculator both as a running thread fed by a Sampler and through its
 * diff-averaging helpers. The sampler raises value 1 by 100 on each read and reports -30 for value
 * 3. The helpers work on a list that keeps only the latest diffs.
 */
package com.dv.util.math;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;

public class LiveRateCalculatorTest {

    @Test
    public void measuresRatesWhileRunning() throws Exception {
        Sampler sampler = new Sampler() {
            long value = 0;

            @Override
            public long getCurrentValue1() {
                value += 100;
                return value;
            }

            @Override
            public long getCurrentValue3() {
                return -30;
            }
        };
        LiveRateCalculator calculator = new LiveRateCalculator(sampler, 2);
        calculator.start();
        // Polls for about a second at most (100 × 10 ms) until the thread has produced its first
        // reading.
        for (int i = 0; i < 100 && calculator.getCurrentRate3() == 0; i++) {
            Thread.sleep(10);
        }
        // One reading so far: the change from 0 to 100, over two samples.
        assertEquals(50, calculator.getCurrentRate1(), 0.001);
        // Value 2 is not overridden here, and its rate is expected to be 0.
        assertEquals(0, calculator.getCurrentRate2(), 0.001);
        // Value 3 is a constant -30, yet its rate is 15, half of 30, just as value 1's change of
        // 100 gives 50.
        assertEquals(15, calculator.getCurrentRate3(), 0.001);

        // Both stopRunning and interrupt are called before the join, which waits at most five
        // seconds.
        calculator.stopRunning();
        calculator.interrupt();
        calculator.join(5000);
        // Once the thread has stopped, rate 1 reads 0.
        assertEquals(0, calculator.getCurrentRate1(), 0.001);
    }

    @Test
    public void keepsTheLastSamplesOnly() {
        LiveRateCalculator calculator = new LiveRateCalculator(null);
        LinkedList<Long> diffs = new LinkedList<Long>();
        // Starting from an empty list, one diff of 100 gives a rate of 100; the third argument,
        // 400, does not change that.
        calculator.addLatestSampleDiff(diffs, 100, 400);
        assertEquals(100, calculator.calculateSampleRate(diffs), 0.001);
        for (long value : new long[] {10, 20, 30}) {
            calculator.addLatestSampleDiff(diffs, value, 0);
        }
        // After three more diffs only 10, 20 and 30 remain, so the calculator made with one
        // argument keeps three and dropped the 100.
        assertEquals(Arrays.asList(10L, 20L, 30L), diffs);
        // (10 + 20 + 30) / 3 = 20.
        assertEquals(20, calculator.calculateSampleRate(diffs), 0.001);
    }
}
