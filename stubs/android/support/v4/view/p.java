/*
 * Stand-in for the support library's NestedScrollingChildHelper under its shrunk name; hands on to
 * support-compat. The public field a mirrors the enabled flag, as the shrunk class exposes it.
 */
package android.support.v4.view;

import android.view.View;

public class p extends NestedScrollingChildHelper {
    public boolean a;

    public p(View view) { super(view); }

    public boolean a(float velocityX, float velocityY, boolean consumed) { return dispatchNestedFling(velocityX, velocityY, consumed); }

    public boolean a(float velocityX, float velocityY) { return dispatchNestedPreFling(velocityX, velocityY); }

    public boolean a(int dx, int dy, int[] consumed, int[] offsetInWindow) { return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow); }

    public boolean a(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    public boolean a() { return hasNestedScrollingParent(); }

    public boolean a(int axes) { return startNestedScroll(axes); }

    public void b() { stopNestedScroll(); }

    public void a(boolean enabled) { setNestedScrollingEnabled(enabled); a = enabled; }
}
