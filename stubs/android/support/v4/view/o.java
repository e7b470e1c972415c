/* Stand-in for the support library's NestedScrollingChild under its shrunk name; hands on to support-compat. */
package android.support.v4.view;

public interface o extends NestedScrollingChild {
}
