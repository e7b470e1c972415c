/*
 * Base for interstitial ad helpers that holds one pending action and runs it at most once. The
 * subclass's getAdState decides when: before showing, after showing, or when the host pauses or
 * stops. showInterstitial stores the action and runs it at once when no ad is loaded or the state
 * calls for it; otherwise onHostPaused or onHostStopped runs it later, and each run path tells
 * AdManager the interstitial is done.
 */
package com.tutorial.Darts;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    protected abstract boolean canShowAd(Activity activity);

    protected abstract int getAdState();

    protected abstract boolean isAvailable();

    protected abstract boolean isLoaded();

    protected void onActivityAttached(Activity activity) { }

    protected final void onHostPaused() {
        if (getAdState() == AdState.ON_PAUSE || getAdState() == AdState.ON_STOP) {
            runPendingAction();
        }
        AdManager.onInterstitialDone();
    }

    protected final void onHostStopped() {
        if (getAdState() == AdState.ON_STOP) {
            runPendingAction();
        }
        AdManager.onInterstitialDone();
    }

    /**
     * Returns whether an ad was loaded; e.g. with nothing loaded, the action runs at once and
     * false is returned. A newer call replaces an action not yet run.
     */
    public final boolean showInterstitial(Runnable pendingAction) {
        this.pendingAction = pendingAction;
        if (getAdState() == AdState.BEFORE_SHOW) {
            runPendingAction();
            AdManager.onInterstitialDone();
        }
        boolean loaded = isLoaded();
        if (!loaded || getAdState() == AdState.AFTER_SHOW) {
            runPendingAction();
            AdManager.onInterstitialDone();
        }
        return loaded;
    }

    /**
     * Clearing after the run keeps later lifecycle callbacks from repeating the action.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    boolean autoShow = true;

    private Runnable pendingAction;

    static AudioItem pendingAudio;
    static boolean audioPending;
    static Context appContext;

    static AudioServiceReceiver audioReceiver;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                // Enum.valueOf throws when the state extra is missing or names no state. On
                // Paused, the parcelable extra is kept only while audioPending is set, and the
                // flag is then cleared.
                switch (AudioPlayback.State.valueOf(intent.getStringExtra(""))) {
                    case Paused: {
                        if (audioPending) {
                            pendingAudio = intent.getParcelableExtra("");
                            audioPending = false;
                        }
                        break;
                    }
                }
            }
        }
    }

}
