/*
 * Animates gold coins drifting down the view while each spins about its centre. On every size
 * change, onSizeChanged discards the coins, builds 16 new ones sized and placed for the new width,
 * and restarts a repeating ValueAnimator. Each animator update moves the coins by the wall-clock
 * time since the last frame and then invalidates the view. onDraw then paints every coin with a
 * shared Matrix. The coin list, the count and the frame timestamps are shared between the update
 * listener and onDraw, both of which run on the UI thread.
 */
package com.jalrinor.wheelspin.gold;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.jalrinor.wheelspin.R;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * Falling, spinning coin animation. Coins are rebuilt and the animator restarted each time the
 * view's size changes, and the animator stops when the view is detached.
 */
public class CoinView extends View {
    private int numCoins = 0;
    private ArrayList<Coins> current_coins = new ArrayList<Coins>();
    private long prevTime;
    private ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    private Matrix matrix = new Matrix();
    private long startTime;
    /**
     * Source image for all coins, decoded once per view; each coin carries its own scaled copy
     * made from it.
     */
    private Bitmap coins = BitmapFactory.decodeResource(getResources(), R.drawable.goldcoin);

    {
        //noinspection ResourceType
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long currTime = System.currentTimeMillis();
                // Elapsed milliseconds are divided by 500, so speed and rotationSpeed are per 500
                // ms; a 40 ms frame gives 0.08, moving a coin with speed 100 down 8 pixels.
                float timeSinceLastFrameInSecs = (currTime - prevTime) / 500f;
                prevTime = currTime;

                // Moves exactly the first 16 coins, the number onSizeChanged creates, so the list
                // must hold at least 16 entries before the first update.
                for (int i = 0; i < 16; i++) {
                    Coins flake = current_coins.get(i);
                    flake.y += (flake.speed * timeSinceLastFrameInSecs);

                    // If the coin is past the bottom of the view, move it back to the top
                    if (flake.y > getHeight()) {
                        // Placing the coin one full height above the top lets it slide back into
                        // view rather than appear partly drawn.
                        flake.y = 0 - flake.height;
                    }

                    flake.rotation += (flake.rotationSpeed * timeSinceLastFrameInSecs);
                }
                invalidate();
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(500);
    }

    public CoinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoinView(Context context) {
        super(context);
    }

    public int getNumFlakes() {
        return numCoins;
    }

    private void setNumFlakes(int numFlakes) {
        this.numCoins = numFlakes;
    }

    public void addFlakes(int count) {
        for (int i = 0; i < count; i++) {
            current_coins.add(new Coins().createFlake(getWidth(), coins));
        }

        setNumFlakes(numCoins + count);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing and zeroing the count first makes the 16 new coins the only ones, with x
        // positions that fit the new width.
        current_coins.clear();
        numCoins = 0;
        addFlakes(16);

        // Restart animator
        animator.cancel();
        // Resetting prevTime to now keeps the first frame's time step small instead of spanning
        // the time since the animator last ran.
        startTime = System.currentTimeMillis();
        prevTime = startTime;
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator repeats without end, so it stops when the view leaves its window.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < numCoins; i++) {
            Coins flake = current_coins.get(i);
            // Moves the coin's centre to the origin, rotates it there and moves it to x, y plus
            // half its size, so it spins in place; a 20 by 20 coin at 100, 50 turns about 110, 60.
            matrix.setTranslate(-flake.width / 2, -flake.height / 2);
            matrix.postRotate(flake.rotation);
            matrix.postTranslate(flake.width / 2 + flake.x, flake.height / 2 + flake.y);
            canvas.drawBitmap(flake.bitmap, matrix, null);

        }
        long endTime = System.currentTimeMillis();

        if (endTime - startTime > 1000) {
            startTime = endTime;
        }
    }
}
