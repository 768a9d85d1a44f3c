/*
 * Base dialog that plugs into a popup queue. showPopup stores the queue's dismiss listener and
 * shows the dialog unless the owning activity is finishing. Every later dismiss reports back
 * through that listener. Subclasses choose layout and theme through the three constructors and may
 * override detachListeners.
 */
package com.jalrinor.wheelspin.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import com.jalrinor.wheelspin.popupqueue.OnPopupDismissListener;
import com.jalrinor.wheelspin.popupqueue.Popupable;

public abstract class BasePopupDialog extends Dialog implements Popupable {

    /**
     * Set by showPopup and stays null for a dialog opened with plain show(), in which case dismiss
     * notifies nobody.
     */
    private OnPopupDismissListener mOnPopupDismissListener;

    public BasePopupDialog(Context context) {
        super(context);
    }

    public BasePopupDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BasePopupDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Final so every subclass follows the same store-then-show order; the listener is kept even
     * when the activity is finishing and show() is skipped.
     */
    @Override
    public final void showPopup(OnPopupDismissListener onPopupDismissListener) {
        this.mOnPopupDismissListener = onPopupDismissListener;
        if (!isOwnerActivityFinishing()) {
            show();
        }
    }

    @Override
    public void dismiss() {
        // The window is closed first, then the listener is told, on each call of dismiss.
        super.dismiss();
        if (mOnPopupDismissListener != null) {
            mOnPopupDismissListener.onDismissed();
        }
    }

    /**
     * Walks ContextWrapper base contexts until it reaches an Activity, and returns null when the
     * chain ends without one.
     */
    private Activity scanForActivity(Context cont) {
        if (cont == null)
            return null;
        else if (cont instanceof Activity)
            return (Activity) cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) cont).getBaseContext());

        return null;
    }

    protected boolean isOwnerActivityFinishing() {
        Activity ownerActivity = scanForActivity(getContext());
        return ownerActivity.isFinishing();
    }

    @Override
    public void detachListeners() {
        // Empty by default; child classes may override it to detach their listeners.
    }
}
