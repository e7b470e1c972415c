/*
 * Robolectric tests of the app's custom views, each built directly from the application context.
 * They cover NestedScrollWebView's nested scrolling and the touch events it forwards, and
 * ScrimInsetsFrameLayout's inset painting drawn into a real bitmap. They also cover the
 * texture-size probes, which record canvas limits into TextureLimits and then stop drawing or
 * leave their parent.
 */
package com.tutorial.Darts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewProvider;
import android.widget.FrameLayout;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A parent that takes every vertical nested scroll and records what it is offered. */
    static final class Parent extends FrameLayout {
        /**
         * preScrollDy keeps the last dy offered before the child scrolls; scroll keeps the
         * consumed and unconsumed dy of the last nested scroll.
         */
        int preScrollDy;
        int[] scroll;

        Parent(Context context) { super(context); }

        @Override public boolean onStartNestedScroll(View child, View target, int axes) { return axes == SCROLL_AXIS_VERTICAL; }

        /**
         * consumed is left untouched, so the web view keeps the whole drag.
         */
        @Override public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) { preScrollDy = dy; }

        @Override public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            scroll = new int[]{dyConsumed, dyUnconsumed};
        }
    }

    /** A hardware canvas, as the texture-size probes look for. */
    static final class HardwareCanvas extends Canvas {
        @Override public boolean isHardwareAccelerated() { return true; }
    }

    /**
     * A down at fromY, then one move to toY a millisecond later, both at x 0; dy is fromY minus
     * toY, so 500 to 470 is an upward drag of 30.
     */
    private static void drag(View view, int fromY, int toY) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, fromY, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 0, toY, 0));
    }

    @Test public void webViewOffersDragsToItsNestedScrollingParent() {
        Parent parent = new Parent(context);
        NestedScrollWebView webView = new NestedScrollWebView(context);
        parent.addView(webView);
        drag(webView, 500, 470);
        // The parent is offered the drag of 30 before the view scrolls.
        assertEquals(30, parent.preScrollDy);
        // At scrollY 10, a downward drag of 30 can scroll back only 10: the view consumes -10 and
        // passes -20 to the parent.
        webView.scrollTo(0, 10);
        drag(webView, 500, 530);
        assertArrayEquals(new int[]{-10, -20}, parent.scroll);
    }

    /** A recycled event may be handed out again by obtain(), so the engine must get a live one. */
    @Test public void webViewHandsItsEngineLiveTouchEvents() {
        NestedScrollWebView webView = new NestedScrollWebView(context);
        List<Boolean> recycled = new ArrayList<>();
        // The engine is replaced by a proxy that serves as both provider and view delegate. It
        // records whether each touch event it gets is recycled and answers false or null to every
        // other call.
        ReflectionHelpers.setField(webView, "mProvider", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebViewProvider.class, WebViewProvider.ViewDelegate.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getViewDelegate")) { return proxy; }
                    if (method.getName().equals("onTouchEvent")) { recycled.add(ReflectionHelpers.getField(args[0], "mRecycled")); }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        drag(webView, 500, 470);
        // Both the down and the move must arrive unrecycled.
        assertEquals(Arrays.asList(false, false), recycled);
    }

    /**
     * Native graphics mode makes drawing into the bitmap produce real pixels to check.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void scrimPaintsTheTopAndBottomInsets() {
        ScrimInsetsFrameLayout layout = new ScrimInsetsFrameLayout(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.insetForeground, "#ff0000ff").build());
        View child = new View(context);
        child.setBackgroundColor(Color.GREEN);
        layout.addView(child);
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 400);
        // Top inset 63 and bottom inset 126 on a 400-pixel layout: rows 0 to 62 and 274 to 399 get
        // the blue scrim, since 400 minus 126 is 274.
        layout.fitSystemWindows(new Rect(0, 63, 0, 126));
        Bitmap bitmap = Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        // The four pixels sit on either side of each boundary, so an off-by-one in either inset
        // fails.
        assertEquals(Color.BLUE, bitmap.getPixel(50, 62));
        assertEquals(Color.GREEN, bitmap.getPixel(50, 63));
        assertEquals(Color.GREEN, bitmap.getPixel(50, 273));
        assertEquals(Color.BLUE, bitmap.getPixel(50, 274));
    }

    @Test public void textureProbesRecordTheHardwareLimitsAndTheViewLeaves() {
        Canvas canvas = new HardwareCanvas();
        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(context, null);
        // Reset first because TextureLimits is static and outlives each test.
        TextureLimits.maxWidth = 0;
        layout.onDraw(canvas);
        assertEquals(canvas.getMaximumBitmapWidth(), TextureLimits.maxWidth);
        // After probing, the layout turns its own drawing off.
        assertTrue(layout.willNotDraw());
        MaxTextureSizeView view = new MaxTextureSizeView(context, null);
        layout.addView(view);
        TextureLimits.maxHeight = 0;
        view.onDraw(canvas);
        assertEquals(canvas.getMaximumBitmapHeight(), TextureLimits.maxHeight);
        // Once the probe view has read the height, it removes itself from the layout.
        assertEquals(0, layout.getChildCount());
    }
}
