/*
 * Popup offering a rewarded video in exchange for a timed payout multiplier. onCreate builds the
 * text from remote-config values and applies a custom asset font to both buttons. Each button
 * forwards the user's choice to the listener and then closes the popup. The listener must be set
 * with setOnDialogShowVideoListener before either button is tapped, since the click handlers call
 * it without a check.
 */
package com.jalrinor.wheelspin.dialogs.rewardedvideo;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrinor.wheelspin.FirebaseEventLogger;
import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.dialogs.BasePopupDialog;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;

public class WatchRewardedVideoDialog extends BasePopupDialog {
    /**
     * Set through setOnDialogShowVideoListener; it is dereferenced directly in both click
     * handlers.
     */
    private OnWatchRewardedVideoListener mCallback;
    private Context mContext;

    public WatchRewardedVideoDialog(Context context) {
        super(context, R.style.NoTitleNoBackground);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rewarded_video_popup);
        // Back presses and outside taps do not close it, so the popup ends only through one of the
        // two buttons.
        setCancelable(false);
        Button watchNow = findViewById(R.id.btn_watch_now);
        Button notNow = findViewById(R.id.btn_not_now);

        Typeface typeface = getTypefaceForButton();
        watchNow.setTypeface(typeface);
        notNow.setTypeface(typeface);

        TextView description = findViewById(R.id.text_title_dialog);
        int minutes = RemoteConfigManager.getInstance().getNumMinutesMultiplierWorks();
        String multiplier = RemoteConfigManager.getInstance().getNumberOfMinutesMultiplierPointsEnglishWord();
        String rewardedVideo = RemoteConfigManager.getInstance().getRewardedVideoMultiplierEnglishWord();

        // The plural form is picked by the minute count, while the format arguments are the two
        // words from remote config.
        description.setText(String.format(mContext.getResources().getQuantityString(R.plurals.get_N_minutes_of_payout, minutes), multiplier, rewardedVideo));

        notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears the choice before dismissal, so it runs while the dialog is
                // still attached.
                mCallback.onNotNow();
                dismiss();
            }
        });



        watchNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onWatchNow();
                dismiss();
            }
        });
    }

    private Typeface getTypefaceForButton(){
        // Loads the font from assets on every call; onCreate calls it once and shares the result
        // between both buttons.
        return Typeface.createFromAsset(getContext().getAssets(),  "fonts/yuexoticb.ttf");
    }

    private void sendEvent(){
        Context context = getContext();
        FirebaseEventLogger eventLogger = new FirebaseEventLogger(context);
        eventLogger.sendNoMoreAdsOnRvp();
    }

    public void setOnDialogShowVideoListener(OnWatchRewardedVideoListener listener) {
        this.mCallback = listener;
    }

}
