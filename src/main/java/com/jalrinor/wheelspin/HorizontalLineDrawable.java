/*
 * Draws one horizontal line across the full width of its bounds at half their height, with the
 * paint set up by LineDrawable.
 */
package com.jalrinor.wheelspin;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class HorizontalLineDrawable extends LineDrawable {

    public HorizontalLineDrawable(int color) {
        super(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Paint paint = getPaint();
        // Coordinates start at 0 rather than bounds.left, and height / 2 is integer division, so a
        // height of 5 draws at y = 2.
        canvas.drawLine(0, bounds.height() / 2, bounds.width(), bounds.height() / 2, paint);
    }
}
