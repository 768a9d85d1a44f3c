/*
 * Drives the on-screen countdown toward the timer bonus. The launch time is stored in
 * SharedPreferencesManager, so the remaining time carries over when the app restarts. start()
 * checks the pending flag: when a bonus is already waiting, it only triggers the animation
 * listener; otherwise it schedules the system alarm if no launch time is stored and then runs a
 * CountDownTimer for the time left. The alarm receiver later clears the launch time and sets the
 * pending flag, and setTimerBonusClaimed clears that flag again. Both listeners must be set before
 * start(), because they are called without null checks.
 */
package com.jalrinor.wheelspin.bonustimer;

import android.content.Context;
import android.os.CountDownTimer;

import com.jalrinor.wheelspin.SharedPreferencesManager;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;

public class BonusTimer {
    private static final int MILLIS_TICK_INTERVAL = 1000;
    private static final String END_TIME_STRING = "00:00:00";

    private Context mContext;
    private OnBonusTimerListener mOnBonusTimerListener;
    private CountDownTimer mBonusCountDownTimer;
    private TimeFormatter mTimeFormatter;
    private OnBonusTimerAnimationListener mOnBonusTimerAnimationListener;

    public BonusTimer(Context context) {
        mContext = context;
        mTimeFormatter = new TimeFormatter();
    }

    public void setOnBonusTimerListener(OnBonusTimerListener listener) {
        mOnBonusTimerListener = listener;
    }

    public void setOnBonusTimerAnimationListener(OnBonusTimerAnimationListener listener) {
        mOnBonusTimerAnimationListener = listener;
    }

    public void start() {
        final SharedPreferencesManager preferencesManager = new SharedPreferencesManager(mContext);
        // A pending bonus means the countdown has already ended, so no new timer or alarm is
        // started.
        if (preferencesManager.getBonusTimerPending()) {
            mOnBonusTimerAnimationListener.startBonusTimerAnimation();
        } else {
            // The alarm is scheduled only when no countdown is in progress. This check must come
            // before startBonusTimer, because showTime stores a launch time, after which the check
            // would be false.
            if (isTimerNotRunning(preferencesManager)) {
                new TimerBonusScheduler(mContext).schedule();
            }
            startBonusTimer();
        }
    }

    private boolean isTimerNotRunning(SharedPreferencesManager preferencesManager) {
        // Zero is the value TimerBonusBroadcastReceiver writes when the alarm fires.
        return preferencesManager.getBonusTimerLaunchTimeMillis() == 0;
    }

    //bonus timer length remote config value - how much minutes app should wait
    private long showTime() {
        // On first launch this returns the full length and records now as the launch time;
        // otherwise it returns the length minus the elapsed time. Example: a 60-minute length
        // launched 20 minutes ago gives 3,600,000 − 1,200,000 = 2,400,000 ms.
        int bonusTimerLengthMinutes = RemoteConfigManager.getInstance().getBonusTimerLengthMinutes();
        final SharedPreferencesManager preferencesManager = new SharedPreferencesManager(mContext);
        long remainingMillis = bonusTimerLengthMinutes * 60 * 1000;
        long bonusTimerLaunchTimeMillis = preferencesManager.getBonusTimerLaunchTimeMillis();
        long currentTimeMillis = System.currentTimeMillis();
        if (bonusTimerLaunchTimeMillis == 0) {
            preferencesManager.setBonusTimerLaunchTimeMillis(currentTimeMillis);
        } else {
            long totalDiff = currentTimeMillis - bonusTimerLaunchTimeMillis;
            remainingMillis -= totalDiff;
            // If more than the full length has passed, the launch time moves to now and a fresh
            // full-length countdown begins.
            if (remainingMillis < 0) {
                preferencesManager.setBonusTimerLaunchTimeMillis(currentTimeMillis);
                remainingMillis = bonusTimerLengthMinutes * 60 * 1000;
            }
        }
        return remainingMillis;
    }

    private void startBonusTimer() {
        long timerLength = showTime();
        // Ticks once per second, and each tick hands the listener the remaining time as
        // hours:minutes:seconds.
        mBonusCountDownTimer = new CountDownTimer(timerLength, MILLIS_TICK_INTERVAL) {
            public void onTick(long millisUntilFinished) {
                String time = mTimeFormatter.format(millisUntilFinished, TimeFormatter.HH_MM_SS);
                mOnBonusTimerListener.onTimerTick(time);
            }
            //if it finished, we show to user that timer finished
            public void onFinish() {
                // Shows a zeroed display, then starts the animation the same way start() does for
                // a pending bonus.
                mOnBonusTimerListener.onTimerFinished(END_TIME_STRING);
                mOnBonusTimerAnimationListener.startBonusTimerAnimation();
            }
        };
        mBonusCountDownTimer.start();
    }

    public void removeTimerBonusNotification() {
        // Cancels the bonus notification through its fixed id.
        new TimerBonusScheduler(mContext).removeNotification();
    }

    //bonus claimed
    public void setTimerBonusClaimed() {
        final SharedPreferencesManager preferencesManager = new SharedPreferencesManager(mContext);
        // Clearing the flag set by the alarm receiver lets the next start() run a countdown again.
        preferencesManager.setBonusTimerPending(false);
    }

    public void cancelTimer() {
        // Stays null until start() has run a countdown. Cancelling stops the ticks and onFinish
        // but leaves the stored launch time and the alarm in place.
        if (mBonusCountDownTimer != null) {
            mBonusCountDownTimer.cancel();
        }
    }
}
