/*
 * Robolectric tests of the Html50122 web screen. Each test launches the screen, gets its WebView's
 * shadow and then drives the WebViewClient, WebChromeClient, download listener, menu or keys. It
 * then checks what the page loaded or which activity started. Activity checking is on before every
 * test, so a link opens an app only after installApp registers one whose filter takes it. Until
 * then the screen toasts or loads the link in the page. installApp is static so other test classes
 * reuse it.
 */
package com.tutorial.Darts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Html50122Test {
    /**
     * Page loaded when no navigation page extra is given; several tests expect the page to stay on
     * it.
     */
    static final String START = "file:///android_asset/Html50122/index.html";

    private ActivityController<Html50122> controller;
    private Html50122 activity;
    private ShadowWebView web;
    private WebViewClient client;

    /** Only intents that an installed app takes start, as on a device. */
    @Before public void checkActivities() {
        // The screen's fallback paths rely on the ActivityNotFoundException that startActivity
        // then throws for an intent no app takes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /**
     * setup runs create, start, post-create, resume and visible. A null intent is the default
     * launch, and each call replaces the fields, so after a second launch they refer to the new
     * activity.
     */
    private void launch(Intent intent) {
        controller = Robolectric.buildActivity(Html50122.class, intent).setup();
        activity = controller.get();
        web = shadowOf(activity.webView);
        client = web.getWebViewClient();
    }

    /** Installs an app that takes the action for these schemes and MIME types (those with a slash). */
    static void installApp(String action, String... data) throws Exception {
        // The DEFAULT category is needed because startActivity resolves implicit intents only
        // against filters that declare it.
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String item : data) {
            // Example: tel becomes a data scheme and application/pdf a MIME type; with no items,
            // the filter matches only intents that carry no data.
            if (item.contains("/")) {
                filter.addDataType(item);
            } else {
                filter.addDataScheme(item);
            }
        }
        // The filter's hash code is in the name, so each call normally registers its own activity
        // rather than adding to an earlier one.
        ComponentName app = new ComponentName("com.example", "com.example.App" + filter.hashCode());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(app);
        shadowOf(pm).addIntentFilterForActivity(app, filter);
    }

    /**
     * Removes and returns the oldest started intent not yet read, or null when none is left.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test public void launcherScreenOpensOnItsStartPage() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tutorial.Darts");
        String launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.name;
        // Resolving the manifest's launcher first makes the test fail if another activity takes
        // that role, not only if the page differs.
        assertEquals(Html50122.class.getName(), launcher);
        launch(main);
        assertEquals(START, web.getLastLoadedUrl());
    }

    @Test public void adsAreOffAndTheBannerSlotIsHidden() {
        launch(null);
        assertFalse(activity.isAdsEnabled());
        // GONE rather than INVISIBLE, so the slot takes no room on the page.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test public void appLinkOpensTheAppThatTakesItElseLoadsInThePage() throws Exception {
        launch(null);
        // An intent: link with an action and no data; the action-only filter that installApp
        // builds later matches it.
        String link = "intent:#Intent;action=com.example.OPEN;end";
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, link));
        // With no app to take it, the client still claims the link and loads it in the page.
        assertEquals(link, web.getLastLoadedUrl());
        installApp("com.example.OPEN");
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, link));
        assertEquals("com.example.OPEN", nextStarted().getAction());
    }

    @Test public void telLinkOpensTheDialerElseToasts() throws Exception {
        launch(null);
        // With no dialer installed, a dialer_not_available toast shows and the page stays on START
        // instead of loading tel:123.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "tel:123"));
        assertEquals(activity.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
        assertEquals(START, web.getLastLoadedUrl());
        // Once a DIAL filter takes the tel scheme, the same link starts ACTION_DIAL with the
        // number kept as data.
        installApp(Intent.ACTION_DIAL, "tel");
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "tel:123"));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:123", dial.getDataString());
    }

    @Test public void viewerLinksOpenAViewerElseLoadInThePage() throws Exception {
        launch(null);
        // mailto and vnd.youtube links share one path: they load in the page until a VIEW activity
        // takes their scheme, then they start it.
        for (String link : new String[]{"mailto:a@example.com", "vnd.youtube:abc"}) {
            assertTrue(client.shouldOverrideUrlLoading(activity.webView, link));
            assertEquals(link, web.getLastLoadedUrl());
            installApp(Intent.ACTION_VIEW, link.substring(0, link.indexOf(':')));
            assertTrue(client.shouldOverrideUrlLoading(activity.webView, link));
            assertEquals(link, nextStarted().getDataString());
        }
    }

    @Test public void otherLinksLoadInThePageAndAboutBlankReloadsTheLast() {
        launch(null);
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "http://example.com/a"));
        assertEquals("http://example.com/a", web.getLastLoadedUrl());
        activity.webView.loadUrl(START);
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "about:blank"));
        assertEquals("http://example.com/a", web.getLastLoadedUrl());
        // Asset URLs under android_asset/webkit/ are left to the WebView (false), and no activity
        // starts.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "file:///android_asset/webkit/"));
        assertNull(nextStarted());
    }

    @Test public void navigationPageExtraLoadsThatPageElseSavedStateIsRestored() {
        launch(new Intent().putExtra("com.tutorial.Darts.NAVIGATION_PAGE", "/rules.html"));
        assertEquals("file:///android_asset/Html50122/rules.html", web.getLastLoadedUrl());
        launch(null);
        // The history entry goes into the saved WebView state, so after recreate the new WebView
        // restores it instead of loading START.
        web.pushEntryToHistory("http://example.com/a");
        controller.recreate();
        activity = controller.get();
        assertEquals("http://example.com/a", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test public void refreshItemShowsProgressWhileLoadingAndReloads() {
        launch(null);
        // onPageStarted puts a ProgressBar into the refresh item's action view.
        client.onPageStarted(activity.webView, START, null);
        assertTrue(activity.refreshItem.getActionView() instanceof ProgressBar);
        // Rebuilding the menu must keep the spinner, so the looper runs the invalidation and the
        // item is read afresh.
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem refresh = activity.refreshItem;
        assertTrue(refresh.getActionView() instanceof ProgressBar);
        // onPageFinished clears the action view; selecting the item then reloads exactly once.
        client.onPageFinished(activity.webView, START);
        assertNull(refresh.getActionView());
        assertTrue(activity.onOptionsItemSelected(refresh));
        assertEquals(1, web.getReloadInvocations());
    }

    @Test public void backStepsThroughHistoryThenLeaves() {
        launch(null);
        // Two history entries let the first back press go back in the page.
        web.pushEntryToHistory(START);
        web.pushEntryToHistory("http://example.com/a");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed by going back, so the activity stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // The second press, sent as a down-and-up pair through dispatchKeyEvent, does not go back
        // again: the count stays 1 and the activity finishes.
        activity.dispatchKeyEvent(back);
        activity.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test public void downloadOpensAViewerForItsTypeElseTheUrl() throws Exception {
        launch(null);
        // Only an http viewer exists at first, so the PDF link opens with no type set on the
        // intent.
        installApp(Intent.ACTION_VIEW, "http");
        String url = "http://example.com/rules.pdf";
        // The arguments are URL, user agent, content disposition, MIME type and length.
        web.getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 1);
        Intent plain = nextStarted();
        assertEquals(url, plain.getDataString());
        assertNull(plain.getType());
        // Once an app takes http links of type application/pdf, the started intent carries that
        // type.
        installApp(Intent.ACTION_VIEW, "http", "application/pdf");
        web.getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 1);
        assertEquals("application/pdf", nextStarted().getType());
    }

    @Test public void locationPromptIsRefusedAndALaterResultGoesToSuper() {
        launch(null);
        List<Boolean> answers = new ArrayList<>();
        // Records the allow and retain flags the screen answers with.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> { answers.add(allow); answers.add(retain); };
        web.getWebChromeClient().onGeolocationPermissionsShowPrompt("http://example.com", callback);
        // A grant arriving after the prompt must not answer it again: answers holds a single
        // false-false pair.
        activity.onRequestPermissionsResult(1, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of(false, false), answers);
    }

    @Test public void databaseQuotaIsTwiceTheEstimate() {
        launch(null);
        long[] quota = new long[1];
        // The arguments are URL, database id, current quota, estimated size 5000000, total quota
        // and updater; the updater gets 10000000.
        web.getWebChromeClient().onExceededDatabaseQuota(START, "db", 0, 5000000, 0, q -> quota[0] = q);
        assertEquals(10000000, quota[0]);
    }

    @Test public void pauseAndResumeReachTheWebView() {
        // Built without setup, so the WebView's resume and pause can be checked at each lifecycle
        // step.
        controller = Robolectric.buildActivity(Html50122.class).create().start();
        web = shadowOf(controller.get().webView);
        controller.resume();
        assertTrue(web.wasOnResumeCalled());
        assertFalse(web.wasOnPauseCalled());
        controller.pause();
        assertTrue(web.wasOnPauseCalled());
    }
}
