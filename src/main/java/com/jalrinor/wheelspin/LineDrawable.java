/*
 * Base for single-line drawables. It holds one Paint with the given color, a 2.5 px stroke and
 * antialiasing, and forwards alpha and color-filter changes to it, so subclasses only implement
 * draw() using getPaint().
 */
package com.jalrinor.wheelspin;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class LineDrawable extends Drawable {

    private static final float WIDTH = 2.5f;
    private Paint mPaint;

    public LineDrawable(int color) {
        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setStrokeWidth(WIDTH);
        mPaint.setDither(false);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as TRANSLUCENT because only the thin line is painted and the rest of the bounds
        // stays transparent.
        return PixelFormat.TRANSLUCENT;
    }

    protected Paint getPaint() {
        return mPaint;
    }
}
