/*
 * Shows a popup announcing a free-coin reward and reports that reward to a listener once the popup
 * closes. The reward grows linearly with a static win counter: a remote-config start amount plus
 * the counter times a remote-config increment. onCreate computes the amount for the title and
 * message, and the dismiss handler recomputes it from the same values. Only after reporting does
 * it bump the counter, so the amount shown and the amount reported match, and the next dialog
 * offers one increment more.
 */
package com.jalrinor.wheelspin.dialogs.freecoins;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.dialogs.BasePopupDialog;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;

public class YouWonFreeCoinsDialog extends BasePopupDialog {

    // Number of free coin wins so far; each one raises the next reward by the increment
    private static int mFreeCoinsWinningCount = 0;

    /**
     * Receives the reward on dismiss; it is called with no null check, so it must be non-null.
     */
    private OnFreeCoinsDismissListener mOnFreeCoinsDismissListener;


    public YouWonFreeCoinsDialog(Context context, OnFreeCoinsDismissListener listener) {
        super(context);
        mOnFreeCoinsDismissListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the device lock normally while the screen-on flag is set by the window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        // Clears the window background so only the layout's own shape shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        setContentView(R.layout.dialog_alert);

        int sessionStart = RemoteConfigManager.getInstance().getFreeCoinsSessionBeginAmount();
        int increment = RemoteConfigManager.getInstance().getFreeCoinsAdditionalViewsAmountIncrement();
        // For example, start 100, increment 50 and two earlier wins give 100 + 2 * 50 = 200.
        long totalCoinsWon  = sessionStart+ mFreeCoinsWinningCount *increment;
        String title = String.format(getContext().getResources().getString(R.string.x_coins_won), totalCoinsWon);
        // The message fills in both the current reward and the next one, 200 and 250 in the
        // example above.
        String msg=  String.format(getContext().getResources().getString(R.string.congrats_win_coins), totalCoinsWon, totalCoinsWon +increment);
        ((TextView)(findViewById(R.id.text_alert_title))).setText(title);
        ((TextView)(findViewById(R.id.text_alert_message))).setText(msg);

        findViewById(R.id.btn_alert_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                int sessionStart = RemoteConfigManager.getInstance().getFreeCoinsSessionBeginAmount();
                int increment = RemoteConfigManager.getInstance().getFreeCoinsAdditionalViewsAmountIncrement();
                // Recomputed rather than captured, so it reflects the counter and remote values at
                // the moment of dismissal.
                long totalCoinsWon  = sessionStart+ mFreeCoinsWinningCount *increment;
                mOnFreeCoinsDismissListener.onFreeCoinsDismissed(totalCoinsWon);
                // Incremented after the callback so the listener gets the amount that was
                // displayed, not the next one.
                mFreeCoinsWinningCount++;
            }
        });
    }


}
