/*
 * Tests Market117653.runIntent, which opens the app's store page. An http viewer is always
 * installed as the fallback, and whether a market handler exists decides between the market: link
 * and the Play web page. The web screen is launched only to give runIntent an activity to start
 * from.
 */
package com.tutorial.Darts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Market117653Test {
    private Activity activity;

    @Before public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Html50122Test.installApp(Intent.ACTION_VIEW, "http");
        activity = Robolectric.buildActivity(Html50122.class).setup().get();
    }

    private String opened() {
        new Market117653().runIntent(activity);
        // Reads the data URL of the activity runIntent started.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test public void opensTheStorePageInTheStoreApp() throws Exception {
        Html50122Test.installApp(Intent.ACTION_VIEW, "market");
        assertEquals("market://details?id=com.tutorial.Darts", opened());
    }

    @Test public void withoutAStoreAppOpensTheWebPage() {
        assertEquals("http://play.google.com/store/apps/details?id=com.tutorial.Darts", opened());
    }
}
