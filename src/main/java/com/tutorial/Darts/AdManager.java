/*
 * Ad hooks the screens call: with ads off, the banner layout is hidden, and a finished
 * interstitial clears the shared flag that waits for the audio pause report.
 */
package com.tutorial.Darts;

import android.view.View;

final class AdManager {
    private AdManager() { }

    /**
     * With ads off the banner layout is hidden, so the page gets its room.
     */
    static void setupBanner(AndromoActivity activity, View layout, AdConfig.BannerSlot slot) {
        if (!activity.isAdsEnabled()) {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * The interstitial is over, so the app no longer waits for the audio service's pause report.
     */
    static void onInterstitialDone() {
        InterstitialHelperBase.audioPending = false;
    }
}
