/* Stand-in for the support library's MotionEventCompat under its shrunk name; hands on to support-compat. */
package android.support.v4.view;

import android.view.MotionEvent;

public final class n {
    private n() { }

    public static int a(MotionEvent event) { return MotionEventCompat.getActionMasked(event); }
}
