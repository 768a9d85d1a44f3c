package com.jalrinor.wheelspin.gold;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * A single coin's state. createFlake builds a new random coin and ignores the caller's fields
 * except the bitmap cache.
 */
public class Coins {
    //width of the coin
    public int width;
    //height of the coin
    public int height;

    // x position of the coin
    public float x;

    //y position of the coin
    public float y;

    //the rotation of the coin
    public float rotation;

    //the speed that the coin is moving
    public float speed;

    // the rotation speed of the coin
    public float rotationSpeed;

    // the bitmap that represents the coin
    public Bitmap bitmap;

    // Scaled bitmaps are cached by width and reused for coins of the same width.
    private HashMap<Integer, Bitmap> bitmapMap = new HashMap<Integer, Bitmap>();

    // Creates a coin with random size, position, speed and rotation
    public Coins createFlake(float maxWidth, Bitmap coins) {
        Coins flake = new Coins();

        // The coin is between 5 and 54 pixels wide
        flake.width = (int)(5 + ((float)Math.random() * 50));
        // Keeps the source aspect ratio. For a 100x120 source and width 30, the height is 36.
        float hwRatio = (float)coins.getHeight() / coins.getWidth();
        flake.height = (int)(flake.width * hwRatio);

        // The x position is random, keeping the coin inside the given width
        flake.x = ((float) Math.random()) * (maxWidth - flake.width);

        // the Y position is random, a bit above 0, so that the coins
        // don't all "pop" into view at the same time
        flake.y = 0 - (flake.height + ((float)Math.random() * flake.height));

        // each coin falls at a different speed
        flake.speed = 50 + ((float)Math.random() * 150);

        // initial rotation is random between -90 and 90 degrees
        flake.rotation = ((float)Math.random() * 180) - 90;

        // rotation speed is random, clockwise or counter-clockwise
        flake.rotationSpeed = ((float)Math.random() * 90) - 45;

        // If we already have a bitmap for this size, use the same one
        // instead of creating a new one to help with performance.
        flake.bitmap = bitmapMap.get(flake.width);
        // The cache is keyed by width alone. Height follows from width and the source ratio, so
        // this holds only for one source bitmap.
        if (flake.bitmap == null) {
            flake.bitmap = Bitmap.createScaledBitmap(coins, flake.width, flake.height, true);
            bitmapMap.put(flake.width, flake.bitmap);
        }

        return flake;
    }
}
