/*
 * Tests the interstitial timing rules through a hand-built subclass. show sets the shared
 * audioPending flag and asks the base to show. The host lifecycle calls onHostPaused and
 * onHostStopped then decide when the pending action runs. Each case checks that the action runs
 * exactly once and that running it clears audioPending. audioPending and pendingAudio are static
 * and shared by every helper and the receiver, so each test sets them before relying on them.
 */
package com.tutorial.Darts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
    /** No ad network here implements the helper, so this one's state and load are set by hand. */
    static final class Helper extends InterstitialHelperBase {
        /**
         * Fixed ad state and loaded flag that the base reads; runs counts how often the pending
         * action ran.
         */
        final int state;
        final boolean loaded;
        int runs;

        Helper(int state, boolean loaded) { this.state = state; this.loaded = loaded; }

        @Override protected boolean canShowAd(Activity activity) { return true; }

        @Override protected int getAdState() { return state; }

        @Override protected boolean isAvailable() { return true; }

        @Override protected boolean isLoaded() { return loaded; }

        boolean show() {
            // Set before showing, so each case can check that the base clears it when the action
            // runs.
            InterstitialHelperBase.audioPending = true;
            return showInterstitial(() -> runs++);
        }
    }

    @Test public void actionRunsOnceAtOnceBeforeOrAfterShowOrWhenNothingIsLoaded() {
        // Cases: loaded BEFORE_SHOW and AFTER_SHOW, and unloaded BEFORE_SHOW and ON_STOP.
        // showInterstitial returns the loaded flag, and the later stop must not run the action a
        // second time.
        for (Helper helper : new Helper[]{new Helper(AdState.BEFORE_SHOW, true), new Helper(AdState.BEFORE_SHOW, false),
                new Helper(AdState.AFTER_SHOW, true), new Helper(AdState.ON_STOP, false)}) {
            assertEquals(helper.loaded, helper.show());
            helper.onHostStopped();
            assertEquals(1, helper.runs);
            assertFalse(InterstitialHelperBase.audioPending);
        }
    }

    @Test public void actionWaitsForThePauseOrStopItsStateNames() {
        // ON_PAUSE waits for a pause: a stop alone does not run the action, the first pause does,
        // and a second pause does not repeat it.
        Helper onPause = new Helper(AdState.ON_PAUSE, true);
        onPause.show();
        assertTrue(InterstitialHelperBase.audioPending);
        onPause.onHostStopped();
        assertEquals(0, onPause.runs);
        onPause.onHostPaused();
        onPause.onHostPaused();
        assertEquals(1, onPause.runs);
        assertFalse(InterstitialHelperBase.audioPending);
        // A loaded ON_STOP helper runs the action on whichever comes first, a pause or a stop.
        for (boolean pause : new boolean[]{true, false}) {
            Helper onStop = new Helper(AdState.ON_STOP, true);
            onStop.show();
            assertEquals(0, onStop.runs);
            if (pause) {
                onStop.onHostPaused();
            } else {
                onStop.onHostStopped();
            }
            assertEquals(1, onStop.runs);
        }
    }

    @Test public void receiverTakesThePausedReportOnlyWhileAudioIsPending() {
        Intent paused = new Intent("").putExtra("", AudioPlayback.State.Paused.name());
        AudioItem earlier = new AudioItem();
        InterstitialHelperBase.pendingAudio = earlier;
        // While audioPending is false, a Paused report leaves pendingAudio unchanged.
        InterstitialHelperBase.audioPending = false;
        new InterstitialHelperBase.AudioServiceReceiver().onReceive(null, paused);
        assertSame(earlier, InterstitialHelperBase.pendingAudio);
        InterstitialHelperBase.audioPending = true;
        // A report with another action leaves audioPending set; only the Paused report clears it.
        new InterstitialHelperBase.AudioServiceReceiver().onReceive(null, new Intent("other"));
        assertTrue(InterstitialHelperBase.audioPending);
        new InterstitialHelperBase.AudioServiceReceiver().onReceive(null, paused);
        assertFalse(InterstitialHelperBase.audioPending);
    }
}
