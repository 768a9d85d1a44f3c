/* Stand-in for the Google Mobile Ads SDK's AdSize: just the banner size the game asks for. */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
