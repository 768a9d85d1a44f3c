/*
 * Shows a small transparent popup, with no title and no dimmed background, that displays a credit
 * amount formatted by NumberFormatter. The amount is read in onStart, so setCredits must be called
 * before show. A new value takes effect the next time the dialog is shown.
 */
package com.jalrinor.wheelspin.dialogs.creditspopup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrinor.wheelspin.BigNumber;
import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.utils.NumberFormatter;

public class CreditsPopupDialog extends Dialog
{
    private BigNumber mCredits;
    private Context mContext;

    public CreditsPopupDialog(Context context)
    {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        setContentView(R.layout.dialog_credits_popup);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Shows the credits handed over by setCredits (less the bet while the reels turn).
        TextView txtCredits = findViewById(R.id.text_credits_popup);
        NumberFormatter formatter = new NumberFormatter();
        String creditsStr = formatter.format(mCredits);
        txtCredits.setText(creditsStr);
    }

    /**
     * Only stores the reference; the text view is updated on the next onStart, not here.
     */
    public void setCredits(BigNumber credits)
    {
        mCredits = credits;

    }
}
