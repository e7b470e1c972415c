/*
 * A FrameLayout that paints a foreground drawable over the system-window inset strips (top,
 * bottom, left and right) on top of its children. fitSystemWindows stores the latest insets and
 * consumes them, turning drawing on only when a drawable was configured. draw then paints the four
 * strips.
 */
package com.tutorial.Darts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrimInsetsFrameLayout extends FrameLayout {
    /**
     * Taken from the insetForeground attribute; when null, nothing is painted.
     */
    private Drawable scrimDrawable;

    private Rect insets;
    /**
     * Reused for each strip so draw allocates no Rect.
     */
    private Rect tempBounds = new Rect();

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs, defStyle);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs, 0);
    }

    private void initFromAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsFrameLayout, defStyle, 0);
        if (array != null) {
            scrimDrawable = array.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetForeground);
            array.recycle();
            // Drawing stays off until insets arrive in fitSystemWindows.
            setWillNotDraw(true);
        }
    }

    @Override public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (insets != null && scrimDrawable != null) {
            int restoreCount = canvas.save();
            // Translating by the scroll offset pins the strips to the visible area even when the
            // content is scrolled.
            canvas.translate(getScrollX(), getScrollY());
            // E.g. 1080x1920 with top 75 and bottom 144 gives strips (0,0,1080,75) and
            // (0,1776,1080,1920). The side strips span only the height between those two, so the
            // corners are not painted twice.
            tempBounds.set(0, 0, width, insets.top);
            scrimDrawable.setBounds(tempBounds);
            scrimDrawable.draw(canvas);
            tempBounds.set(0, height - insets.bottom, width, height);
            scrimDrawable.setBounds(tempBounds);
            scrimDrawable.draw(canvas);
            tempBounds.set(0, insets.top, insets.left, height - insets.bottom);
            scrimDrawable.setBounds(tempBounds);
            scrimDrawable.draw(canvas);
            tempBounds.set(width - insets.right, insets.top, width, height - insets.bottom);
            scrimDrawable.setBounds(tempBounds);
            scrimDrawable.draw(canvas);
            canvas.restoreToCount(restoreCount);
        }
    }

    @Override protected boolean fitSystemWindows(Rect insets) {
        // Kept as a copy, independent of the passed Rect; returning true consumes the insets.
        this.insets = new Rect(insets);
        setWillNotDraw(scrimDrawable == null);
        ViewCompat.postInvalidateOnAnimation(this);
        return true;
    }

    /**
     * Registering as the drawable's callback lets an animated drawable invalidate this view;
     * detaching clears it so the drawable keeps no reference to a detached view.
     */
    @Override protected void onAttachedToWindow() { super.onAttachedToWindow(); if (scrimDrawable != null) { scrimDrawable.setCallback(this); } }

    @Override protected void onDetachedFromWindow() { super.onDetachedFromWindow(); if (scrimDrawable != null) { scrimDrawable.setCallback(null); } }

    public void setOnInsetsCallback(OnInsetsCallback onInsetsCallback) { this.insetsCallback = onInsetsCallback; }

    private OnInsetsCallback insetsCallback;

    public interface OnInsetsCallback {

    }
}
