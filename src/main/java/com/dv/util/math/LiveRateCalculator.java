/*
 * Background thread that reads three counters from a Sampler once a second and turns each into a
 * moving average of change per tick. Each channel keeps a bounded list of absolute differences
 * between consecutive readings, and its rate is their sum divided by the window size. Callers
 * start the thread, poll the getCurrentRate methods, and call stopRunning; the loop then ends and
 * all state is reset to zero.
 */
package com.dv.util.math;

import java.util.LinkedList;

public class LiveRateCalculator  extends Thread {

    public static final int DEFAULT_NUMBER_SAMPLES = 3;

    /**
     * Window size: how many recent differences each channel keeps, and also the divisor for the
     * rate.
     */
    private int numberOfSamples = DEFAULT_NUMBER_SAMPLES;

    private Sampler sampler;

    public LiveRateCalculator(Sampler theSampler) {
        this.sampler = theSampler;
    }

    public LiveRateCalculator(Sampler theSampler, int numberOfSamples) {
        this(theSampler);
        this.numberOfSamples = numberOfSamples;
    }


    private volatile boolean keepRunning = true;
    private float currentRate1;
    private float currentRate2;
    private float currentRate3;

    LinkedList<Long> sampleDiffs1 = new LinkedList<>();
    LinkedList<Long> sampleDiffs2 = new LinkedList<>();
    LinkedList<Long> sampleDiffs3 = new LinkedList<>();

    /**
     * Previous readings start at 0, so the first difference equals the first reading itself.
     */
    private Long lastSampleValue1 = 0L;
    private Long lastSampleValue2 = 0L;
    private Long lastSampleValue3 = 0L;

    public void stopRunning() {
        keepRunning = false;
    }

    @Override
    public void run() {


        while (keepRunning) {
            long currentValue;

            currentValue = sampler.getCurrentValue1();
            addLatestSampleDiff(sampleDiffs1, currentValue, lastSampleValue1);
            lastSampleValue1 = currentValue;
            currentValue = sampler.getCurrentValue2();
            addLatestSampleDiff(sampleDiffs2, currentValue, lastSampleValue2);
            lastSampleValue2 = currentValue;
            currentValue = sampler.getCurrentValue3();
            addLatestSampleDiff(sampleDiffs3, currentValue, lastSampleValue3);
            lastSampleValue3 = currentValue;

            currentRate1 = calculateSampleRate(sampleDiffs1);
            currentRate2 = calculateSampleRate(sampleDiffs2);
            currentRate3 = calculateSampleRate(sampleDiffs3);

            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {

            }
        }
        clearData();
    }

    public float getCurrentRate1() {
        return currentRate1;
    }
    public float getCurrentRate2() {
        return currentRate2;
    }
    public float getCurrentRate3() {
        return currentRate3;
    }

    /**
     * Appends |last - current| and drops the oldest entry once the list exceeds the window; with
     * window 3, the list [100,30,20] plus 40 becomes [30,20,40].
     */
    protected void addLatestSampleDiff(LinkedList<Long> sampleDiffs, long currentValue, long lastValue) {
        sampleDiffs.add(Math.abs(lastValue-currentValue));
        if (sampleDiffs.size() > numberOfSamples) {
            sampleDiffs.removeFirst();
        }
    }

    protected float calculateSampleRate(LinkedList<Long> sampleDiffs) {
        long total = 0;
        for (Long i : sampleDiffs) {
            total += i;
        }
        // Divides by the window size rather than the list length, so the rate is lower while the
        // list fills: a single difference of 90 with window 3 gives 30.
        return (float)total/numberOfSamples;
    }

    private void clearData() {
        currentRate1 = 0;
        currentRate2 = 0;
        currentRate3 = 0;

        lastSampleValue1 = 0L;
        lastSampleValue2 = 0L;
        lastSampleValue3 = 0L;


        sampleDiffs1.clear();
        sampleDiffs2.clear();
        sampleDiffs3.clear();
    }
}
