/* Stand-in for Vungle's AdMob rewarded adapter; only its class is used, as the key of the network extras. */
package com.vungle.mediation;

public class VungleAdapter {
}
