/*
 * Contract for queue items: show with a dismiss callback, or detach listeners.
 */
package com.jalrinor.wheelspin.popupqueue;

public interface Popupable
{
	public void showPopup(OnPopupDismissListener listener);
	public void detachListeners();
}
