/*
 * Shows a transparent popup telling the user how many coins were bought, with a custom font on the
 * title and the message. onCreate builds the text once from the amount, so setAmountOfCoins must
 * be called before the dialog is first shown. A main-thread timer then closes the popup after a
 * remotely configured number of seconds. The OK button cancels that timer and closes the popup at
 * once.
 */
package com.jalrinor.wheelspin.dialogs.coinspurchased;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.dialogs.BasePopupDialog;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;

public class CoinsPurchasedDialog extends BasePopupDialog
{
    private long mAmountOfCoins = 0;
    private Typeface mCustomTypeface;
    private Runnable mDismissRunnable;

    public CoinsPurchasedDialog(Context context)
    {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_coins_purchased);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setCancelable(true);
        // Back press still closes the popup, but touches outside it do not.
        setCanceledOnTouchOutside(false);

        initTypeFace();
        initUI();
    }

    private void initTypeFace()
    {
        mCustomTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/yuexoticb.ttf");
    }

    private void setTypefaceToTxtView(TextView textView)
    {
        textView.setTypeface(mCustomTypeface);
    }

    private void initUI()
    {
        TextView txtTitle = findViewById(R.id.coins_purchased_popup_title);
        setTypefaceToTxtView(txtTitle);

        TextView txtContent = findViewById(R.id.coins_purchased_popup_content);
        setTypefaceToTxtView(txtContent);

        // Inserts the amount into a string resource and renders it as HTML; if no amount was set,
        // it shows 0.
        String content = getContext().getString(R.string.coins_purchased_content, mAmountOfCoins);
        txtContent.setText(Html.fromHtml(content));

        Button btnOK = findViewById(R.id.btn_ok_coins_purchased);

        final Handler handler = new Handler();

        mDismissRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                dismiss();
            }
        };

        // Converts the configured seconds into the milliseconds postDelayed expects, e.g. 4
        // becomes 4000.
        handler.postDelayed(mDismissRunnable,
                RemoteConfigManager.getInstance().getNumSecondsSuccessfulPurchaseDisappear() * 1000);

        btnOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Drops the pending auto-close so it does not fire after the user has already
                // closed the popup.
                handler.removeCallbacks(mDismissRunnable);
                dismiss();
            }
        });
    }

    public void setAmountOfCoins(long amountOfCoins)
    {
        mAmountOfCoins = amountOfCoins;
    }
}
