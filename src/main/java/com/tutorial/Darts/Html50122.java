/*
 * Hosts one page of web content in a WebView. It wires up a chrome client for storage quota and
 * location prompts, and a page client that sends links to the dialer or other apps by scheme
 * before loading the rest in place. onCreate finds this activity's position in the activity list,
 * configures the WebView, then loads, in order of preference, a navigation page, saved state or
 * the default content URL. The page client's start and finish callbacks share the loading flag and
 * refreshItem with the options menu, so the refresh item shows a spinner while a page loads.
 * Location prompts park their callback in pendingGeoCallback and pendingGeoOrigin until
 * onRequestPermissionsResult answers them.
 */
package com.tutorial.Darts;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Html50122 extends AndromoActivity {
    /**
     * Position of this class in activity_000_classes; -1 means not yet resolved, and it stays -1
     * when onCreate finds no match.
     */
    int activityIndex = -1;

    /**
     * Static, so the ads flag is worked out once per process and shared by every instance of this
     * activity.
     */
    private static CachedFlag cachedFlags = new CachedFlag();

    @Override public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @SuppressWarnings("ConstantConditions")
    @Override protected final boolean isAdsEnabled() {
        if (!cachedFlags.initialized) {
            // The constant comparison makes the first operand false, so the flag is just whether
            // AdProviders.find returned a provider for the first activity that asked.
            cachedFlags.value = (!"none".equals("none") || AdProviders.find(this) != null);
            cachedFlags.initialized = true;
        }
        return cachedFlags.value;
    }

    @Override protected final void initLayout() {
        setContentView(R.layout.webview_main);
    }

    /**
     * Swaps the refresh menu item for an indeterminate progress view; does nothing until
     * onCreateOptionsMenu has set refreshItem, which is why that method calls it again when a load
     * is already under way.
     */
    protected final void showRefreshProgress() {
        if (refreshItem != null) { MenuItemCompat.setActionView(refreshItem, R.layout.actionbar_indeterminate_progress); }
    }

    private final class ChromeClient extends WebChromeClient {
        
        @Override public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated need, e.g. an estimate of 5 MB yields a 10 MB quota, so a
            // database that grows past its estimate still has headroom.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Location access is denied outright when geolocation is off and granted at once when
            // fine location is already held. Otherwise it is deferred to a runtime permission
            // request, with a rationale dialog first when the system suggests one.
            if (geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Html50122.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Kept on the activity so the dialog buttons or onRequestPermissionsResult can
                    // answer this prompt later; a newer prompt overwrites one still unanswered.
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html50122.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        String message = getString(R.string.location_permission_request);
                        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                // OK goes on to the system permission request; Cancel denies the
                                // page without asking, and the third invoke argument false means
                                // the choice is not retained.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE: {
                                        ActivityCompat.requestPermissions(Html50122.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_FINE_LOCATION);
                                        break;
                                    }
                                    case DialogInterface.BUTTON_NEGATIVE: {
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false); break;
                                    }
                                }
                            }
                        };
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            // Dismissing the dialog by back or an outside touch counts as a
                            // denial, so the page's callback is still answered.
                            @Override public void onCancel(DialogInterface dialog) { pendingGeoCallback.invoke(pendingGeoOrigin, false, false); }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(Html50122.this).setMessage(message);
                        builder.setPositiveButton(android.R.string.ok, listener);
                        builder.setNegativeButton(android.R.string.cancel, listener);
                        builder.setOnCancelListener(cancelListener);
                        builder.create().show();
                    }
                    else { ActivityCompat.requestPermissions(Html50122.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_FINE_LOCATION); }
                }
                else { callback.invoke(origin, true, false); }
            }
            else { callback.invoke(origin, false, false); }
        }
    }

    private final class PageClient extends WebViewClient {
        /**
         * Last URL this client loaded or handed to another app; starts empty and is reloaded when
         * a page navigates to about:blank.
         */
        String lastUrl = "";

        @Override public final void onLoadResource(WebView view, String url) {
        }

        @Override public final void onPageFinished(WebView view, String url) {
            loading = false;
            // Clearing the action view restores the refresh icon, and the cookie sync persists any
            // cookies the page set.
            if (refreshItem != null) { MenuItemCompat.setActionView(refreshItem, null); }
            CookieSyncManager.getInstance().sync();
        }

        @Override public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Setting loading lets a menu created mid-load still show the spinner.
            loading = true;
            showRefreshProgress();
        }

        @Override public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        @Override public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Returns true for each URL it handles itself, so the WebView does not load those on its
         * own; only the asset webkit directory URL returns false. The order matters: app URLs
         * claimed by IntentUtils come first, then the tel, mailto/geo/market and vnd.youtube
         * schemes, then the externalLinks policy.
         */
        @Override public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && !url.equals("")) {
                Uri uri = Uri.parse(url);
                String scheme = null;
                if (uri != null) { scheme = uri.getScheme(); }
                // openAppUrl is tried only for URLs that isAppUrl accepts; if opening fails, the
                // URL falls through to the scheme checks.
                if (IntentUtils.isAppUrl(url) && IntentUtils.openAppUrl(Html50122.this, url)) {
                    return true;
                }
                if (scheme != null) {
                    // A tel link opens the dialer with the number filled in; if no dialer exists a
                    // toast is shown, and the navigation is still consumed so the page does not
                    // try to load it.
                    if (scheme.equals("tel")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                            startActivity(intent);
                            lastUrl = url;
                            return true;
                        }
                        catch (Exception exception) {
                            Toast.makeText(getApplicationContext(), R.string.dialer_not_available, Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    }
                    // These schemes go to whichever app views them; if starting it throws, the
                    // WebView loads the URL instead.
                    if (scheme.equals("mailto") || scheme.equals("geo") || scheme.equals("market")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            lastUrl = url;
                            return true;
                        }
                        catch (Exception e) {
                            view.loadUrl(url);
                            lastUrl = url;
                            return true;
                        }
                    }

                    else if (scheme.equals("vnd.youtube")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            lastUrl = url;
                            return true;
                        }
                        catch (Exception e) {
                            view.loadUrl(url);
                            lastUrl = url;
                            return true;
                        }
                    }
                }
            }
            // With externalLinks on, each remaining non-asset URL leaves the app through
            // IntentUtils.openUrl, while asset URLs stay in the WebView; any exception also falls
            // back to loading in place.
            if (externalLinks) {
                try {
                    if (!URLUtil.isAssetUrl(url)) {
                        try {
                            IntentUtils.openUrl(view.getContext(), url);
                            lastUrl = url;
                            return true;
                        } catch (ActivityNotFoundException ex) {
                            view.loadUrl(url);
                            lastUrl = url;
                            return true;
                        }
                    } else {
                        view.loadUrl(url);
                        lastUrl = url;
                        return true;
                    }
                } catch (Exception ex) {
                    view.loadUrl(url);
                    lastUrl = url;
                    return true;
                }
            } else {
                // With externalLinks off, links load in place and are recorded in lastUrl, e.g.
                // tapping an https link loads it here. about:blank reloads lastUrl instead and
                // leaves lastUrl unchanged.
                if (!url.equals("file:///android_asset/webkit/")) {
                    if (!url.equals("about:blank")) {
                        view.loadUrl(url);
                        lastUrl = url;
                    } else {
                        view.loadUrl(lastUrl);
                    }
                    return true;
                } else {
                    // Returning false lets the WebView load this one asset URL itself.
                    return false;
                }
            }
        }
    }

    /**
     * Calls a public no-argument WebView method by name through reflection. It does nothing when
     * webView is null, and swallows a missing, inaccessible or throwing method; onPause and
     * onResume use it for the matching WebView calls.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                // method not available on this WebView, ignore
            }
        }
    }
    
    /**
     * Set from the layout in onCreate; the key, menu, lifecycle and save-state callbacks use it
     * afterwards.
     */
    WebView webView;
    MenuItem refreshItem;
    private int savedIndex = -1;

    /**
     * Chooses how shouldOverrideUrlLoading handles ordinary links: other apps when true, this
     * WebView when false.
     */
    private boolean externalLinks = false;
    private boolean loading = false;

    /**
     * Gates both the WebView geolocation setting in onCreate and the answer given to each location
     * prompt.
     */
    private boolean geolocationEnabled = false;
    /**
     * Prompt awaiting a permission result; it is set together with pendingGeoOrigin and cleared
     * together with it in onRequestPermissionsResult.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    /**
     * Drives zoom support, overview mode and wide viewport together in onCreate.
     */
    private boolean zoomEnabled = true;

    @Override public void onBackPressed() { super.onBackPressed(); }

    @Override public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState);
        // Matches the full class name against the package name plus each entry. E.g. with package
        // name com.tutorial.Darts, entry Html50122 matches com.tutorial.Darts.Html50122; the first
        // match wins.
        if (activityIndex == -1) {
            int index = -1;
            String[] classes = getResources().getStringArray(R.array.activity_000_classes);
            String className = getClass().getName();
            String activityPrefix = getPackageName() + ".";
            for (int i = 0; i < classes.length; i++) {
                if (className.equals(activityPrefix + classes[i])) {
                    index = i;
                    break;
                }
            }
            activityIndex = index;
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        // Must run before the page client and lifecycle methods call
        // CookieSyncManager.getInstance().
        CookieSyncManager.createInstance(this);
        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Database files go under the app's own data directory, built from the package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // setPluginState exists only from API 8, hence the check against ECLAIR_MR1 (API 7).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) { webView.getSettings().setPluginState(WebSettings.PluginState.ON); }
        // Pinch zoom follows zoomEnabled, while the on-screen zoom buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled); webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads go to an app that can view the URL with its MIME type; when none exists,
        // IntentUtils.openUrl gets the plain URL.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    IntentUtils.openUrl(webView.getContext(), url);
                }
            }
        });
        String navigationPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, and the check below treats
            // that like an empty value.
            navigationPage = intent.getStringExtra("com.tutorial.Darts.NAVIGATION_PAGE");
        }
        if (navigationPage != null && !navigationPage.equals("")) {
            String url = "file:///android_asset/Html50122" + navigationPage;
            webView.loadUrl(url);
        } else {
            if (savedInstanceState != null) {
                // Restores the back/forward history written by onSaveInstanceState.
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html50122_webview_content));
            }
        }
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // Places the content-slot banner in the layout's ad container.
        AdManager.setupBanner(this, contentAdLayout, AdConfig.BannerSlot.CONTENT);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Captured so the page callbacks can swap it for a spinner; if a page started loading
        // before the menu existed, the spinner is applied here.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading) { showRefreshProgress(); }
        return super.onCreateOptionsMenu(menu);
    }

    @Override protected void onDestroy() { super.onDestroy(); }

    /**
     * Back walks the WebView history first and leaves the activity only when there is nothing to
     * go back to.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) { if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) { webView.goBack(); return true; } else { return super.onKeyDown(keyCode, event); } }

    /**
     * Refresh reloads the current page, and onPageStarted then shows the spinner.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) { switch (item.getItemId()) { case R.id.refresh: { if (webView != null) { webView.reload(); } return true; } default: { return super.onOptionsItemSelected(item); } } }

    @SuppressWarnings("deprecation")
    @Override protected void onPause() { super.onPause(); invokeWebViewMethod("onPause"); CookieSyncManager.getInstance().stopSync(); }

    /**
     * Request code used by both permission requests in the chrome client and matched here.
     */
    private static final int REQUEST_PERMISSION_FINE_LOCATION = 1;
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_FINE_LOCATION: {
                // Answers the parked prompt, allowing only when the first result is granted, so an
                // empty result array denies. Clearing both fields keeps a later result from
                // answering the same prompt twice. With nothing pending, the case falls through to
                // default and the superclass handles the code.
                if (pendingGeoCallback != null && pendingGeoOrigin != null) {
                    boolean allow = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    pendingGeoCallback.invoke(pendingGeoOrigin, allow, false);
                    pendingGeoCallback = null;
                    pendingGeoOrigin = null;
                    break;
                }
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override protected void onResume() { super.onResume(); invokeWebViewMethod("onResume"); CookieSyncManager.getInstance().startSync(); }

    /**
     * Saves the WebView history into the bundle that onCreate later passes to restoreState.
     */
    @Override public void onSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState); webView.saveState(outState); }

    @Override protected void onStart() { super.onStart(); }

    @Override protected void onStop() { super.onStop(); }

}
