/*
 * Loads typefaces from the app's assets/fonts folder, with one getter per font file.
 */
package com.jalrinor.wheelspin.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public class Fonts {
    private AssetManager mAssetManager;
    private static final String FONTS_DIR = "fonts/";

    public Fonts(Context context) {
        this.mAssetManager = context.getAssets();
    }

    public Typeface getBodBi() {
        return fontByName("bod_bi.ttf");
    }

    public Typeface getYuexoticb() {
        return fontByName("yuexoticb.ttf");
    }

    public Typeface getArialBold() {
        return fontByName("arial_bold.ttf");
    }

    public Typeface getDigitalRegular() {
        return fontByName("digital_regular.ttf");
    }

    public Typeface getNexaSlabW01Heavy() {
        return fontByName("Nexa Slab W01 Heavy.otf");
    }

    public Typeface getNexaSlabW01Black() {
        return fontByName("Nexa Slab W01 Black.otf");
    }

    /**
     * Creates a new Typeface on every call with no caching, so callers that reuse a font should
     * keep the returned object. Names are joined to FONTS_DIR as they are, spaces included.
     */
    private Typeface fontByName(String fontName) {
        return Typeface.createFromAsset(mAssetManager, FONTS_DIR + fontName);
    }
}
