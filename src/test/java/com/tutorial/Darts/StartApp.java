/*
 * Resolves the launcher activity through the package manager and builds it with Robolectric's full
 * setup. It then prints the activity's class, its title and the WebView's last loaded URL. When
 * the page system property is set, it is passed as the navigation page extra before launch.
 */
package com.tutorial.Darts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: starts the app as a launcher would, in Robolectric, and prints what its screen holds.
 * Run it with mvn -q test -Dtest=StartApp, adding -Dpage=/index.html to open a navigation page.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first launcher match and throws IndexOutOfBoundsException when none
        // resolves.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        String page = System.getProperty("page");
        if (page != null) {
            launch.putExtra("com.tutorial.Darts.NAVIGATION_PAGE", page);
        }
        // Loaded by name, so whichever activity the manifest marks as launcher is started;
        // asSubclass fails at once if it is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        WebView webView = activity.findViewById(R.id.webView1);
        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("title: " + activity.getTitle());
        System.out.println("page: " + shadowOf(webView).getLastLoadedUrl());
    }
}
