/*
 * Stand-in for appcompat-v7's ActionBar, with the shrunk names the app calls: it wraps the
 * framework action bar.
 */
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) { this.bar = bar; }

    /** Enables the home button. */
    public void a() { bar.setHomeButtonEnabled(true); }

    /** Shows home as up. */
    public void c() { bar.setDisplayHomeAsUpEnabled(true); }
}
