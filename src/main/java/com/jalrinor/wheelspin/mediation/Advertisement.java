/*
 * Base for full-screen ads that can also be queued as popups. Subclasses load and show the ad.
 * showPopup stores the queue's dismiss listener and calls play only when the context unwraps to an
 * Activity that is not finishing. A progress dialog, built once in the constructor, is shown while
 * a play waits for a load and hidden by the load callbacks or by pause.
 */
package com.jalrinor.wheelspin.mediation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.jalrinor.wheelspin.dialogs.BlueProgressDialog;
import com.jalrinor.wheelspin.popupqueue.OnPopupDismissListener;
import com.jalrinor.wheelspin.popupqueue.Popupable;

public abstract class Advertisement implements Popupable
{
	protected Context mContext;
	protected String mAdId;
	/**
	 * Set by play when no ad is ready; the load callback clears it and then plays or reports the
	 * outcome.
	 */
	protected boolean mShowWhenLoaded;
	/**
	 * Holds the listener from the latest showPopup, which subclasses notify when the ad ends.
	 */
	protected OnPopupDismissListener mOnPopupableDismissListener;
	private BlueProgressDialog mProgressDialog;

    public Advertisement(Context context, String id)
    {
    	mContext = context;
    	mAdId = id;
        mProgressDialog = new BlueProgressDialog(mContext);
    }

    public abstract void preload();
	public abstract void play();
	public abstract void setMediationListener(OnMediationListener listener);
	public abstract void detachListeners();
	public abstract void pause(Context context);
	public abstract void resume(Context context);


    protected void showProgressDialog()
    {
    	// The dialog is shown only into a live Activity.
    	Activity activity = scanForActivity(mContext);

    	if(activity != null && !activity.isFinishing())
    		mProgressDialog.show();
    }

    // Unwraps ContextWrappers until an Activity is found
    protected Activity scanForActivity(Context cont)
    {
        if (cont == null)
            return null;
        else if (cont instanceof Activity)
            return (Activity) cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) cont).getBaseContext());

        return null;
    }


    protected void hideProgressDialogIfShowing()
    {
    	Activity activity = scanForActivity(mContext);

    	if(mProgressDialog.isShowing() && !activity.isFinishing())
    		mProgressDialog.dismiss();
    }


	@Override
	public void showPopup(OnPopupDismissListener listener)
	{
		mOnPopupableDismissListener = listener;
		Activity activity = scanForActivity(mContext);

        // When there is no live Activity, the listener is still stored but play is not called.
        if(activity != null && !activity.isFinishing())
            play();
	}


	protected void dismissProgressDialog()
	{
		hideProgressDialogIfShowing();
	}
}
