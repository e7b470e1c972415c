/*
 * A WebView acting as a nested-scrolling child, so a coordinating parent can take vertical drag
 * distance before the page scrolls and any distance the page cannot use at its top. The
 * NestedScrollingChild methods delegate to one NestedScrollingChildHelper created in every
 * constructor. onTouchEvent starts a nested scroll on down and splits each move between parent
 * pre-scroll, the page and parent post-scroll. It stops on up, cancel or a second pointer, while
 * scrollOffset tracks the view's own window movement so touch coordinates stay consistent.
 */
package com.tutorial.Darts;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    public static final String TAG = NestedScrollWebView.class.getSimpleName();

    private NestedScrollingChildHelper childHelper;

    /**
     * Finger y of the previous event, adjusted for window movement caused by the parent.
     */
    private int lastTouchY;
    /**
     * Total window shift of this view during the current gesture; reset on each down.
     */
    private int scrollOffset;

    /**
     * Reused out-arrays for the helper, with index 1 holding the vertical value, so no arrays are
     * allocated per move.
     */
    private final int[] scrollOffsetInWindow = new int[2];
    private final int[] scrollConsumed = new int[2];

    private void initScrollHelper() {
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    public NestedScrollWebView(Context context) {
        super(context);
        initScrollHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollHelper();
    }

    @Override public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) { return childHelper.dispatchNestedFling(velocityX, velocityY, consumed); }

    @Override public boolean dispatchNestedPreFling(float velocityX, float velocityY) { return childHelper.dispatchNestedPreFling(velocityX, velocityY); }

    @Override public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) { return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow); }

    @Override public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) { return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow); }

    @Override public boolean hasNestedScrollingParent() { return childHelper.hasNestedScrollingParent(); }

    @Override public boolean isNestedScrollingEnabled() { return childHelper.isNestedScrollingEnabled(); }

    @Override public boolean onTouchEvent(MotionEvent event) {
        boolean returnValue = false;
        // Copied before event is shifted below, so the copy carries only the offsets added during
        // this move; it is recycled at the end.
        MotionEvent trackedEvent = MotionEvent.obtain(event);
        int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_DOWN) { scrollOffset = 0; }
        int touchY = (int) event.getY();
        // Shifting by the accumulated window offset keeps the coordinates the WebView sees steady
        // while the parent moves this view.
        event.offsetLocation(0, scrollOffset);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchY = touchY;
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                returnValue = super.onTouchEvent(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Positive when the finger moves up, meaning the content should scroll down.
                int deltaY = lastTouchY - touchY;

                // The parent may take part of the drag first, and only the rest reaches the page.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffsetInWindow)) {
                    deltaY -= scrollConsumed[1];
                    trackedEvent.offsetLocation(0, scrollOffsetInWindow[1]);
                    scrollOffset += scrollOffsetInWindow[1];
                }
                int oldY = getScrollY();
                lastTouchY = touchY - scrollOffsetInWindow[1];
                // Only the top edge is clamped. E.g. scrollY 10 with deltaY -30 gives newScrollY
                // 0, dyConsumed -10 and dyUnconsumed -20, which is offered to the parent.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffsetInWindow)) {
                    lastTouchY -= scrollOffsetInWindow[1];
                    trackedEvent.offsetLocation(0, scrollOffsetInWindow[1]);
                    scrollOffset += scrollOffsetInWindow[1];
                }

                returnValue = super.onTouchEvent(trackedEvent);
                break;
            }
            // A second pointer ends the nested scroll just like lifting or cancelling.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                stopNestedScroll();
                returnValue = super.onTouchEvent(event);
                break;
            }
        }
        trackedEvent.recycle();
        return returnValue;
    }

    @Override public void setNestedScrollingEnabled(boolean enabled) { childHelper.setNestedScrollingEnabled(enabled); }

    @Override public boolean startNestedScroll(int axes) { return childHelper.startNestedScroll(axes); }

    @Override public void stopNestedScroll() { childHelper.stopNestedScroll(); }
}
