/* Stand-in for the support library's MenuItemCompat under its shrunk name; hands on to support-compat. */
package android.support.v4.view;

import android.view.MenuItem;
import android.view.View;

public final class m {
    private m() { }

    public static MenuItem b(MenuItem item, int layoutId) { return MenuItemCompat.setActionView(item, layoutId); }

    public static MenuItem a(MenuItem item, View view) { return MenuItemCompat.setActionView(item, view); }
}
