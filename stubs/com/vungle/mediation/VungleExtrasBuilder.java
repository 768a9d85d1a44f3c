/* Stand-in for Vungle's AdMob adapter VungleExtrasBuilder: packs the placements into a Bundle. */
package com.vungle.mediation;

import android.os.Bundle;

public class VungleExtrasBuilder {
    private final Bundle mBundle = new Bundle();

    public VungleExtrasBuilder(String[] placements) {
        mBundle.putStringArray("allPlacements", placements);
    }

    public VungleExtrasBuilder setPlayingPlacement(String placement) {
        mBundle.putString("playPlacement", placement);
        return this;
    }

    public Bundle build() {
        return mBundle;
    }
}
