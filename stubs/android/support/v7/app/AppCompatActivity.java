/*
 * Stand-in for appcompat-v7's AppCompatActivity: the framework Activity, with the support action
 * bar wrapping the framework one.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
    /** Null when the theme has no action bar. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // A new wrapper each call, unlike appcompat's single cached instance.
        return bar == null ? null : new ActionBar(bar);
    }
}
