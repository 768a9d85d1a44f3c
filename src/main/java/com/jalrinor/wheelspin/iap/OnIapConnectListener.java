/*
 * Callback raised once the in-app purchase backend has connected.
 */
package com.jalrinor.wheelspin.iap;

public interface OnIapConnectListener {
    void onIapConnected();
}
