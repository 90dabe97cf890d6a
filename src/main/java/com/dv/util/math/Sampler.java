package com.dv.util.math;

/**
 * Abstract sampler to read from a data object and provide extension points
 * for implementing classes to provide the actual return value data.
 *
 */
public abstract class Sampler {


    public abstract long getCurrentValue1();

    /**
     * The second and third values default to 0, so a subclass need only supply the first.
     */
    public long getCurrentValue2() {
        return 0;
    }


    public long getCurrentValue3() {
        return 0;
    }
}
