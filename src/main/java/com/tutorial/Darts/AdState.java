/*
 * Integer codes for when an interstitial's action runs; helper subclasses return one from
 * getAdState.
 */
package com.tutorial.Darts;

/**
 * When an interstitial's pending action runs: before the ad shows, after it shows, or when the
 * host activity pauses or stops.
 */
final class AdState {
    static final int BEFORE_SHOW = 0;
    static final int AFTER_SHOW = 1;
    static final int ON_PAUSE = 2;
    static final int ON_STOP = 3;

    private AdState() { }
}
