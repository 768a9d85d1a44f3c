/*
 * Keeps the player's credits, winnings and spin counter in one process-wide object loaded from
 * SharedPreferencesManager when it is first created. Credit changes notify every registered
 * OnScoreChangeListener with the before and after values. They stay only in memory until
 * saveCredits or saveValuesToSharedPreferences writes them back. The app start count bypasses
 * memory and goes straight through preferences.
 */
package com.jalrinor.wheelspin.utils;

import android.content.Context;

import com.jalrinor.wheelspin.BetManager;
import com.jalrinor.wheelspin.BigNumber;
import com.jalrinor.wheelspin.SharedPreferencesManager;
import com.jalrinor.wheelspin.SpinsCountManager;

import java.util.ArrayList;
import java.util.List;

public class Session {
    /**
     * Created by the first getInstance call and kept from then on; the context passed in later
     * calls is ignored.
     */
    private static Session INSTANCE = null;
    private SharedPreferencesManager mSharedPreferencesManager;
    private SpinsCountManager mSpinsCountManager;
    private BigNumber mCredits;
    private BigNumber mWinnings;
    private List<OnScoreChangeListener> mCreditsChangeListenerList;

    private Session(Context context) {
        mSharedPreferencesManager = new SharedPreferencesManager(context);
        mCreditsChangeListenerList = new ArrayList<>();
        setupValuesFromSharedPreferences();
    }

    public void addOnCreditsChangeListener(OnScoreChangeListener onCreditsChangeListener) {
        mCreditsChangeListenerList.add(onCreditsChangeListener);
    }

    public void removeOnCreditsChangeListener(OnScoreChangeListener onCreditsChangeListener) {
        mCreditsChangeListenerList.remove(onCreditsChangeListener);
    }

    private void notifyScoreChanged(BigNumber oldCredits, BigNumber newCredits) {
        for (OnScoreChangeListener listener : mCreditsChangeListenerList) {
            listener.onScoreChanged(oldCredits, newCredits);
        }
    }

    public static Session getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new Session(context);
        }

        return INSTANCE;
    }

    public boolean isZeroCredits() {
        return mCredits.equals(BigNumber.ZERO);
    }

    /**
     * Returns the stored object itself, so callers holding it see the in-place changes made by
     * addCredits and subtractCreditsByBet.
     */
    public BigNumber getCredits() {
        return mCredits;
    }

    public void setCredits(BigNumber credits) {
        BigNumber oldCredits = this.mCredits.copy();
        // The argument object becomes the stored credits without a copy.
        this.mCredits = credits;
        notifyScoreChanged(oldCredits, credits);
    }

    public SpinsCountManager getSpinsCountManager() {
        return mSpinsCountManager;
    }

    public BigNumber getWinnings() {
        return mWinnings;
    }

    /**
     * Unlike credit changes, winnings changes notify no listener.
     */
    public void setWinnings(BigNumber winnings) {
        this.mWinnings = winnings;
    }

    public void saveCredits() {
        mSharedPreferencesManager.setCredits(mCredits);
    }

    private void saveWinnings() {
        mSharedPreferencesManager.setWinnings(mWinnings);
    }

    public BigNumber addCredits(BigNumber credits) {
        // The copy is taken first because add changes mCredits in place. Without it, listeners
        // would get the same object as both the old and the new value.
        BigNumber oldCredits = this.mCredits.copy();
        mCredits.add(credits);
        notifyScoreChanged(oldCredits, mCredits);
        return mCredits;
    }

    public BigNumber subtractCreditsByBet(long bet) {
        BigNumber oldCredits = this.mCredits.copy();
        mCredits.subtract(new BigNumber(bet));
        notifyScoreChanged(oldCredits, mCredits);
        return mCredits;
    }

    private void saveBet(long bet) {
        mSharedPreferencesManager.setBet(bet);
    }

    public long getAppStartCount() {
        return mSharedPreferencesManager.getAppStartCount();
    }

    /**
     * Reads and writes preferences directly, so the count is saved at once rather than on the next
     * save call.
     */
    public void increaseAppStartCount() {
        int appStartCount = mSharedPreferencesManager.getAppStartCount();
        appStartCount++;
        mSharedPreferencesManager.setAppStartCount(appStartCount);
    }

    private void setupValuesFromSharedPreferences() {
        mCredits = mSharedPreferencesManager.getCredits();
        mWinnings = mSharedPreferencesManager.getWinnings();
        // The spin count is read only once here; later spins stay in SpinsCountManager until
        // saveSpinsCount writes them.
        mSpinsCountManager = new SpinsCountManager(getSpinsCount());
    }

    /**
     * Bet, credits and winnings are written together, and winnings are saved only here.
     */
    public void saveValuesToSharedPreferences(BetManager betManager) {
        saveBet(betManager.getBet());
        saveCredits();
        saveWinnings();
    }

    public void saveSpinsCount() {
        mSharedPreferencesManager.setSpinsCount(mSpinsCountManager.getSpinsCount());
    }

    private int getSpinsCount() {
        return mSharedPreferencesManager.getSpinsCount();
    }
}
