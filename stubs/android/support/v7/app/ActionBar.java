/* Stand-in for appcompat-v7's ActionBar, with the members the app calls: it wraps the framework action bar. */
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) { this.bar = bar; }

    public void setHomeButtonEnabled(boolean enabled) { bar.setHomeButtonEnabled(enabled); }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) { bar.setDisplayHomeAsUpEnabled(showHomeAsUp); }
}
