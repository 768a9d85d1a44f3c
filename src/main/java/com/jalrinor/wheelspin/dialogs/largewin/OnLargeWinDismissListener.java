/*
 * Callback notified when a large-win popup closes for any reason.
 */
package com.jalrinor.wheelspin.dialogs.largewin;

public interface OnLargeWinDismissListener {

    void onLargeWinDialogDismissed();
}
