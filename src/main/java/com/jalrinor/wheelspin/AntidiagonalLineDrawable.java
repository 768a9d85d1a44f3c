/*
 * Draws one line with the inherited paint from the canvas origin to (bounds width, bounds height),
 * ignoring the bounds' left and top offsets.
 */
package com.jalrinor.wheelspin;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class AntidiagonalLineDrawable extends LineDrawable {

    public AntidiagonalLineDrawable(int color) {
        super(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Paint paint = getPaint();

        canvas.drawLine(0, 0, bounds.width(), bounds.height(), paint);
    }
}
