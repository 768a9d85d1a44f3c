/*
 * Shows a full-screen translucent dialog filled by a CoinView of falling coin flakes. A tap
 * anywhere closes it, and each dismissal is passed on to the listener given through
 * setOnCoinsFallDismissListener.
 */
package com.jalrinor.wheelspin.dialogs.coinsfall;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.jalrinor.wheelspin.dialogs.BasePopupDialog;
import com.jalrinor.wheelspin.gold.CoinView;

public class CoinsFallDialog extends BasePopupDialog
{
    private OnCoinsFallDismissListener mOnCoinsFallDismissListener;

    public CoinsFallDialog(Context context)
    {
        super(context,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Context context = getContext();
        CoinView coinView = new CoinView(context);
        setContentView(coinView);
        // Adds as many flakes as the view itself reports, once per creation.
        coinView.addFlakes(coinView.getNumFlakes());

        coinView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Runs on any dismissal, back press included, so a listener must be set before the
                // dialog closes; the field is read without a null check.
                mOnCoinsFallDismissListener.onCoinsFallDialogDismissed();
            }
        });
    }

    public void setOnCoinsFallDismissListener(OnCoinsFallDismissListener onCoinsFallDismissListener)
    {
        mOnCoinsFallDismissListener = onCoinsFallDismissListener;
    }
}
