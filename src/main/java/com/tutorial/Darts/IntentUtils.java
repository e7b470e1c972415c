/*
 * Static helpers that turn a link into a started activity. App links are parsed into intents and
 * report failure through a boolean, so callers can fall back to the page. Plain view links let
 * ActivityNotFoundException through, and openWithFallback catches it to try a second URL. The
 * store helpers are fixed to Google Play. Play sublinks can be mapped to Amazon paths, and a
 * market: link is checked against the package manager before use.
 */
package com.tutorial.Darts;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

/**
 * Opens links in other apps: links into apps, plain view links, and the store this build is
 * published to.
 */
final class IntentUtils {
    private static final String INTENT_SCHEME = "intent:";
    private static final String ANDROID_APP_SCHEME = "android-app:";

    private IntentUtils() { }

    /**
     * The two URI forms Android parses into an intent.
     */
    static boolean isAppUrl(String url) {
        return url.startsWith(INTENT_SCHEME) || url.startsWith(ANDROID_APP_SCHEME);
    }

    /**
     * False when the URL can't be parsed or no app takes it, so the caller can go on with the
     * link as a plain one.
     */
    static boolean openAppUrl(Context context, String url) {
        // An android-app: URL must be parsed with URI_ANDROID_APP_SCHEME; every other URL, intent:
        // ones included, is parsed with URI_INTENT_SCHEME.
        int flags = url.startsWith(ANDROID_APP_SCHEME) ? Intent.URI_ANDROID_APP_SCHEME : Intent.URI_INTENT_SCHEME;
        try {
            context.startActivity(Intent.parseUri(url, flags));
            return true;
        } catch (URISyntaxException | ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * ActivityNotFoundException reaches the caller, which decides what to do without a viewer.
     */
    static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** This build is published to Google Play, not the Amazon Appstore. */
    static boolean isAmazonStore() {
        return false;
    }

    /** This build is published to Google Play, not an alternate store. */
    static boolean isAlternateStore() {
        return false;
    }

    /**
     * The Amazon Appstore path for a Google Play sublink, or "" when it has none.
     */
    static String toAmazonAppPath(String sublink) {
        // The prefix must start the sublink: details?id=com.x gives android?p=com.x, and anything
        // after the id is kept as is.
        if (sublink.startsWith("details?id=")) {
            return "android?p=" + sublink.substring("details?id=".length());
        }
        // Developer and search sublinks both become an Amazon search: developer?id=Foo gives
        // android?s=Foo. A null sublink throws NullPointerException.
        if (sublink.startsWith("developer?id=")) {
            return "android?s=" + sublink.substring("developer?id=".length());
        }
        if (sublink.startsWith("search?q=")) {
            return "android?s=" + sublink.substring("search?q=".length());
        }
        return "";
    }

    /**
     * The market: URL for the sublink when an installed store takes it, else null.
     */
    static String resolveAlternateStoreUrl(Context context, String sublink) {
        String url = "market://" + sublink;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // This only checks the link and opens nothing: resolveActivity with no flags returns null
        // when no installed activity takes the view intent.
        return context.getPackageManager().resolveActivity(intent, 0) != null ? url : null;
    }

    /**
     * A store URI needs its store app; without one the web fallback opens instead.
     */
    static void openWithFallback(Context context, String uri, String fallbackUrl) {
        try {
            // Only the first URL's ActivityNotFoundException is caught; if the fallback has no
            // viewer either, that exception reaches the caller.
            openUrl(context, uri);
        } catch (ActivityNotFoundException e) {
            openUrl(context, fallbackUrl);
        }
    }
}
