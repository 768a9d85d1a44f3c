/*
 * Callback taking a received version name as its only argument.
 */
package com.jalrinor.wheelspin.dialogs.updateavailble;

public interface OnVersionReceiveListener {

    void onVersionReceived(String newVersionName);
}
