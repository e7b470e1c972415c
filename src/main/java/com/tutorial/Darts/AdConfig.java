/*
 * Non-instantiable holder for ad settings, which so far name one banner slot.
 */
package com.tutorial.Darts;

final class AdConfig {
    private AdConfig() { }

    /** Where a banner goes on a screen. */
    enum BannerSlot { CONTENT }
}
