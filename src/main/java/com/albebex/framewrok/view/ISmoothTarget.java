/*
 * Contract for a view whose progress fraction can be set immediately or animated.
 */
package com.albebex.framewrok.view;

public interface ISmoothTarget {
    float getPercent();

    void setPercent(float percent);

    void setSmoothPercent(float percent);

    void setSmoothPercent(float percent, long expectTime);
}
