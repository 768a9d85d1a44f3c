/*
 * Callback the update dialog calls when its update button is tapped.
 */
package com.jalrinor.wheelspin.dialogs.updateavailble;

public interface OnUpdateClickListener {
    void onUpdateClicked();
}
