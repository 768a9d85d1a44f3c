/*
 * Callback a popup uses to report that it was dismissed.
 */
package com.jalrinor.wheelspin.popupqueue;

public interface OnPopupDismissListener
{
	public void onDismissed();
}
