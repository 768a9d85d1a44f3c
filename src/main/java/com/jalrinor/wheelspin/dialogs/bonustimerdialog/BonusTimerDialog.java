/*
 * Shows a pop-up that lets the user collect a bonus whose amount comes from remote config, with
 * the amount drawn in a vertical two-color gradient. onCreate inflates the layout and styles each
 * view, then wires two exits to the claim listener: the collect button reports a claim and logs an
 * analytics event, while cancelling reports a postponement. The listener must be set through
 * setOnBonusTimerClaimListener before either exit can happen, because both use it without a null
 * check.
 */
package com.jalrinor.wheelspin.dialogs.bonustimerdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalrinor.wheelspin.FirebaseEventLogger;
import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.bonustimer.OnBonusTimerClaimListener;
import com.jalrinor.wheelspin.dialogs.BasePopupDialog;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;

public class BonusTimerDialog extends BasePopupDialog {

    private OnBonusTimerClaimListener mOnBonusTimerClaimListener;

    public BonusTimerDialog(Context context) {
        super(context, R.style.NoTitleNoBackground);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the setup calls below, since each one looks up a view that exists only
        // after the layout is inflated.
        setContentView(R.layout.dialog_bonus_timer);

        setupTextTitleTxtView();
        setupTextBodyTxtView();

        setupBonusTxtViewGradient();
        setupBonusTxtViewValue();

        setupCollectBtn();

        // Cancelling (for example with the back button) means the bonus is postponed. Collecting
        // closes the dialog through dismiss(), which does not fire this listener, so a collect
        // never also reports a postpone.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mOnBonusTimerClaimListener.onPostponeClaimBonusTimer();
            }
        });

    }

    private void setupBonusTxtViewValue() {
        TextView txtView = findViewById(R.id.text_bonus);

        int bonusAmount = RemoteConfigManager.getInstance().getBonusTimerBonusAmount();
        txtView.setText(String.valueOf(bonusAmount));
    }

    private void setupCollectBtn() {
        ImageButton btn = findViewById(R.id.btn_collect_bonus_timer);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The claim is reported before dismiss() so the listener acts while the dialog is
                // still showing.
                mOnBonusTimerClaimListener.onClaimBonusTimer();
                sendCollectEvent();
                dismiss();
            }
        });
    }

    private void sendCollectEvent() {
        Context context = getContext();
        FirebaseEventLogger eventLogger = new FirebaseEventLogger(context);
        eventLogger.sendCollectOnBonusTimer();
    }

    private void setupTextTitleTxtView() {
        TextView txtView = findViewById(R.id.text_bonus_timer_dialog_title);
        txtView.setTypeface(getTypefaceBold());
    }

    private void setupTextBodyTxtView() {
        TextView txtView = findViewById(R.id.text_bonus_timer_dialog_body);
        txtView.setTypeface(getTypefaceBold());
    }

    private void setupBonusTxtViewGradient() {

        final TextView textBonus = findViewById(R.id.text_bonus);

        int color2 = ContextCompat.getColor(getContext(), R.color.total_gradient_pink);
        int color1 = ContextCompat.getColor(getContext(), R.color.credits_on_dialog_start_text);

        // The gradient runs from y=0 down to one text-size height. With stops at 0.3 and 1, a 60
        // px text is solid color1 down to 18 px, then blends into color2 by 60 px, and CLAMP keeps
        // color2 below that. The height is read once here, so a later text-size change does not
        // rescale it.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, textBonus.getPaint().getTextSize(),
                new int[]{color1, color2},
                new float[]{0.3f, 1f},
                Shader.TileMode.CLAMP);
        textBonus.getPaint().setShader(linearGradient);

        textBonus.setTypeface(getTypefaceNormal());
    }


    /**
     * Each call loads the font file from assets again.
     */
    private Typeface getTypefaceBold() {
        return Typeface.createFromAsset(getContext().getAssets(), "fonts/Nexa Slab W01 Black.otf");
    }

    private Typeface getTypefaceNormal() {
        return Typeface.createFromAsset(getContext().getAssets(), "fonts/Nexa Slab W01 Heavy.otf");
    }

    public void setOnBonusTimerClaimListener(OnBonusTimerClaimListener listener) {
        mOnBonusTimerClaimListener = listener;
    }


}
