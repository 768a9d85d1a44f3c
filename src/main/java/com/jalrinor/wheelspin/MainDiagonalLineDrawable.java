/*
 * Draws one line from the bottom-left to the top-right corner of its bounds, measured from 0
 * rather than bounds.left and top, using LineDrawable's paint.
 */
package com.jalrinor.wheelspin;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class MainDiagonalLineDrawable extends LineDrawable {

    public MainDiagonalLineDrawable(int color) {
        super(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Paint linePaint = getPaint();
        canvas.drawLine(0, bounds.height(), bounds.width(), 0, linePaint);
    }
}
