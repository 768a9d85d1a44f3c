/*
 * Pairs a popup with an int priority so containers can be ordered. enqueue and detachListeners
 * forward to the popup. releasePopupable drops the reference, after which detachListeners does
 * nothing.
 */
package com.jalrinor.wheelspin.popupqueue;

public class PopupContainer implements Comparable<PopupContainer>
{
    private Popupable mPopupable;
    private int mPriority;


    public PopupContainer(Popupable popupable, int priority)
    {
        mPopupable = popupable;
        mPriority = priority;
    }


    public void enqueue(OnPopupDismissListener listener)
    {
    	// Shows the popup right away and hands it the listener that should hear of its dismissal.
    	mPopupable.showPopup(listener);
    }


    public void detachListeners()
    {
    	if(mPopupable != null)
    		mPopupable.detachListeners();
    }


    public void releasePopupable()
    {
    	mPopupable = null;
    }


    @Override
    public int compareTo(PopupContainer another)
    {
       // Lower priorities sort first: priority 1 against 5 gives -4, so 1 comes before 5.
       return mPriority - another.mPriority;
    }
}
