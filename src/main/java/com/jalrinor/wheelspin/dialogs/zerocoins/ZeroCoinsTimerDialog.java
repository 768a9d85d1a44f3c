/*
 * Shows a non-cancelable countdown to free coins, plus offers to earn coins by video or to buy
 * them. onCreate schedules the bonus alarm before initUI runs, and that order matters: both read
 * the stored launch time, the alarm is set only while it is 0, and initUI then stores the current
 * time. Later shows resume the countdown from that stored time. Clicks go out through the
 * OnWatchZeroCoinsVideoListener, and the dialog closes itself when the countdown ends or a video
 * is chosen.
 */
package com.jalrinor.wheelspin.dialogs.zerocoins;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrinor.wheelspin.BonusAlarmReceiver;
import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.SharedPreferencesManager;
import com.jalrinor.wheelspin.dialogs.BasePopupDialog;
import com.jalrinor.wheelspin.dialogs.uouvealreadywatched.YouHaveWatchedDialog;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;
import com.jalrinor.wheelspin.utils.Alerts;
import com.jalrinor.wheelspin.utils.Connectivity;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * A dialog that is displayed when the user is out of coins, counting down to free coins and offering coins via video or purchase.
 */
public class ZeroCoinsTimerDialog extends BasePopupDialog {
    private Context mContext;
    private OnWatchZeroCoinsVideoListener mOnZeroCoinsDialogListener;
    /**
     * Held so onStop can cancel the countdown that initUI starts.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Request code of the bonus alarm's PendingIntent; reusing it with the same intent matches the
     * existing PendingIntent, so a new set replaces the pending alarm rather than adding a second
     * one.
     */
    public final  static int BONUS_ALARM_ID = 3124;

    public ZeroCoinsTimerDialog(Context context) {
        super(context, R.style.NoTitleNoBackground);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zero_coins_timer);
        // Back presses and outside taps cannot close it; in this class only the countdown end and
        // the video path call dismiss.
        setCancelable(false);

        scheduleAlarmIfNeeded();
        initUI();
    }

    public void setOnZeroCoinsDialogListener(OnWatchZeroCoinsVideoListener onZeroCoinsDialogListener) {
        this.mOnZeroCoinsDialogListener = onZeroCoinsDialogListener;
    }

    private void scheduleAlarmIfNeeded() {
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(mContext);
        long launchTime = sharedPreferencesManager.getLongLaunchTime();

        // A stored 0 is treated as no countdown running; initUI replaces it with the current time
        // right after this.
        if (launchTime == 0) {
            scheduleAlarm();
        }
    }

    private void scheduleAlarm() {
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(mContext, BonusAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, BONUS_ALARM_ID, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
        int timeInHours = RemoteConfigManager.getInstance().getNumHoursFreeCreditsCountDownTime();
        Calendar timeToTriggerAlarm=Calendar.getInstance();
        // Fires the configured number of hours from now, the same length as the first countdown
        // initUI starts.
        timeToTriggerAlarm.add(Calendar.HOUR, timeInHours);
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeToTriggerAlarm.getTimeInMillis() , pendingIntent);
    }

    private void initUI() {
        TextView timerTxtView = findViewById(R.id.counter);
        Typeface timerTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/bod_bi.ttf");
        timerTxtView.setTypeface(timerTypeface);

        TextView watchVideoText = findViewById(R.id.txt_watch_video);
        TextView watchVideoForDayText = findViewById(R.id.txt_watch_video_for_day);
        Button watchVideoButton = findViewById(R.id.btn_timer_watch_video);
        Button buyCoinsButton = findViewById(R.id.btn_timer_buy_coins);
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/arial_bold.ttf");
        buyCoinsButton.setTypeface(typeface, Typeface.BOLD);
        watchVideoButton.setTypeface(typeface, Typeface.BOLD);

        boolean showZeroWatchVideo = RemoteConfigManager.getInstance().getZeroCreditWatchVideoOn();
        // INVISIBLE rather than GONE keeps the hidden views' layout space.
        if (!showZeroWatchVideo) {
            watchVideoButton.setVisibility(View.INVISIBLE);
            watchVideoText.setVisibility(View.INVISIBLE);
            watchVideoForDayText.setVisibility(View.INVISIBLE);
        }

        SharedPreferencesManager sharedPreferences = new SharedPreferencesManager(mContext);
        int videosCountToday = sharedPreferences.getZeroCoinsVideoCountLeft();
        Resources resources = mContext.getResources();
        // Picks the plural form for the remaining count, and format then puts the number into it.
        String videosLeftToday = resources.getQuantityString(R.plurals.videos_left_today, videosCountToday);
        watchVideoForDayText.setText(String.format(videosLeftToday, videosCountToday));


        int freeCreditsCountdownAmount = RemoteConfigManager.getInstance().getFreeCreditsCountdownAmount();

        TextView untillFreeCoinsTxtView = findViewById(R.id.text_untill_x_free_coins);
        untillFreeCoinsTxtView.setText(mContext.getString(R.string.until_x_free_coins, freeCreditsCountdownAmount));

        int zeroCreditVideoWatchGiftAmount = RemoteConfigManager.getInstance().getZeroCreditNumberOfFreeCreditsForVideoWatch();
        watchVideoText.setText(mContext.getString(R.string.watch_immediately, zeroCreditVideoWatchGiftAmount));

        // Computed in int, so this holds up to about 596 hours (3,600,000 ms each).
        int milliSecondsFomHours = (RemoteConfigManager.getInstance().getNumHoursFreeCreditsCountDownTime())*60*60*1000;
        if (!RemoteConfigManager.getInstance().shouldShowMaxVideoWatches()) {
            watchVideoForDayText.setVisibility(View.INVISIBLE);
        }
        long launchTime = sharedPreferences.getLongLaunchTime();
        long currentTimeInMillis = System.currentTimeMillis();
        long timerInMillis;

        if (launchTime == 0) {
            // On the first show the countdown gets the full period, and its start is stored so
            // later shows can resume from it.
            sharedPreferences.setLongLaunchTime(currentTimeInMillis);
            timerInMillis = milliSecondsFomHours;
        } else {
            long timePassedInMillis = currentTimeInMillis - launchTime;
            // Example with 24 hours and a start 20 hours ago: 86,400,000 - 72,000,000 = 14,400,000
            // ms, shown as 04:00:00.
            timerInMillis = milliSecondsFomHours - timePassedInMillis;
            // Once more than the full period has passed the remainder is negative and the
            // countdown restarts at full length, while the stored start stays unchanged; a
            // remainder of exactly 0 is kept.
            if (timerInMillis < 0) {
                timerInMillis = milliSecondsFomHours;
            }
        }

        mCountDownTimer = new CountDownTimer(timerInMillis, 1000) {
            public void onTick(long mills) {
                // Splits the remaining time into whole hours and the minutes and seconds left
                // over, e.g. 3,725,000 ms gives 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s, shown
                // as 01:02:05.
                String hms = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(mills),
                        TimeUnit.MILLISECONDS.toMinutes(mills) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mills)),
                        TimeUnit.MILLISECONDS.toSeconds(mills) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mills))
                );
                timerTxtView.setText(hms);
            }
            public void onFinish() {
                // This guard stops the timer from touching a dialog that is gone or whose activity
                // is finishing.
                if (!isOwnerActivityFinishing() && isShowing()) {
                    timerTxtView.setText("00:00:00");
                    ZeroCoinsTimerDialog.this.dismiss();
                }
            }
        }.start();

        watchVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Connectivity.isConnected(mContext)) {
                    new Alerts().showNoInternetConnectionDialog(mContext);
                } else {
                    // videosCountToday was read when the dialog was created, so a count that
                    // changes while it is open is not seen here.
                    if (videosCountToday > 0) {
                        if (mOnZeroCoinsDialogListener != null) {
                            mOnZeroCoinsDialogListener.showZeroCoinsVideo();
                        }
                        ZeroCoinsTimerDialog.this.dismiss();
                    } else {
                        // With no videos left this dialog stays open and the limit dialog shows
                        // over it.
                        showYouveAlreadyWatchedVideo();
                    }
                }
            }
        });

        buyCoinsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnZeroCoinsDialogListener != null) {
                    // Unlike the video path, buying leaves this dialog open.
                    mOnZeroCoinsDialogListener.openBuyCoinsDialog();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        // Each show makes a new dialog, so its countdown ends when it closes.
        mCountDownTimer.cancel();
        super.onStop();
    }

    private void showYouveAlreadyWatchedVideo() {
        // Skips the limit dialog when the base class reports that the owner activity is finishing.
        if (!isOwnerActivityFinishing()) {
            Dialog dialog = new YouHaveWatchedDialog(mContext);
            dialog.show();
        }
    }
}
