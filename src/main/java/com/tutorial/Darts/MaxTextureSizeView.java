/*
 * A throwaway view that records a hardware canvas's maximum bitmap width and height into
 * TextureLimits on its first draw, then removes itself from its parent. The parent must be a
 * ViewGroup for the cast; on a software canvas or before API 14 nothing is recorded, but the view
 * is still removed.
 */
package com.tutorial.Darts;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MaxTextureSizeView extends View {
    public MaxTextureSizeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public MaxTextureSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
            TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
            TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
        }
        ((ViewGroup) getParent()).removeView(this);
        setWillNotDraw(true);
    }
}
