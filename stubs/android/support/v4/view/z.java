/* Stand-in for the support library's ViewCompat under its shrunk name; hands on to support-compat. */
package android.support.v4.view;

import android.view.View;

public final class z {
    private z() { }

    public static void c(View view) { ViewCompat.postInvalidateOnAnimation(view); }
}
