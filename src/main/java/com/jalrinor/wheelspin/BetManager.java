/*
 * Tracks the current stake and the set of unlocked stakes. Two resource arrays are read in
 * parallel: a balance of at least CREDITS[i] unlocks BETS[i], and the highest index reached is
 * saved through SharedPreferencesManager and replayed into the pool on construction. increaseBet
 * and decreaseBet step through the pool, and updatePool rechecks credits and notifies the listener
 * of the new maximum.
 */
package com.jalrinor.wheelspin;

import android.content.Context;
import android.content.res.Resources;

import com.jalrinor.wheelspin.dialogs.betincreased.OnBetIncreaseListener;
import com.jalrinor.wheelspin.utils.Session;

import java.util.ArrayList;
import java.util.List;

public class BetManager {

    private List<Long> mMaxBetsPool;
    private long[] BETS;
    private long[] CREDITS;
    private SharedPreferencesManager mSharedPreferencesManager;
    private OnBetIncreaseListener mOnBetIncreaseListener;
    private long mBet;
    private int mMaxBetLevel;
    private Session mSession;




    public BetManager(Context context) {
        // Order matters: BETS must be loaded and the preferences manager created before the pool
        // is rebuilt, and the session must exist before maxAvailableBet reads credits.
        fetchArrays(context);
        this.mSharedPreferencesManager = new SharedPreferencesManager(context);
        this.mSession = Session.getInstance(context);

        setupMaxBetsPool();

        this.mBet = maxAvailableBet();
    }

    private void fetchArrays(Context context) {
        this.BETS = transformToLongArray(context, R.array.bets);
        this.CREDITS = transformToLongArray(context, R.array.credits);
    }

    private long[] transformToLongArray(Context context, int arrayId) {
        Resources resources = context.getResources();
        String[] stringArray = resources.getStringArray(arrayId);
        final int length = stringArray.length;
        long[] longArray = new long[length];

        for (int i = 0; i < length; i++) {
            longArray[i] = Long.parseLong(stringArray[i]);
        }

        return longArray;
    }

    private void setupMaxBetsPool() {
        this.mMaxBetsPool = new ArrayList<Long>();
        this.mMaxBetLevel = mSharedPreferencesManager.getMaxBetLevel();

        setupFromArray();
    }

    private void setupFromArray() {
        // Restores every stake up to the saved level, index 0 included, so the pool is non-empty
        // whenever that level is zero or more.
        for (int i = 0; i <= mMaxBetLevel; i++) {
            if (!mMaxBetsPool.contains(BETS[i])) {
                mMaxBetsPool.add(BETS[i]);
            }
        }
    }

    public void increaseBet() {

        // A bet absent from the pool, such as one given to setBet, keeps the last index and so
        // moves to the last stake.
        int indexToSet = mMaxBetsPool.size() - 1;

        for (int i = 0; i < mMaxBetsPool.size(); i++) {
            if (mBet == mMaxBetsPool.get(i)) {
                indexToSet = i + 1;
                break;
            }
        }

        // Clamps at the end: with pool [10, 20, 50] and bet 50, index 3 becomes 2 and the bet
        // stays 50.
        if (indexToSet >= mMaxBetsPool.size()) {
            indexToSet = mMaxBetsPool.size() - 1;
        }


        mBet = mMaxBetsPool.get(indexToSet);
    }

    public void decreaseBet() {
        // As in increaseBet, an unlisted bet resolves to the last index.
        int indexToSet = mMaxBetsPool.size() - 1;

        for (int i = 0; i < mMaxBetsPool.size(); i++) {
            if (mBet == mMaxBetsPool.get(i)) {
                indexToSet = i - 1;
                break;
            }
        }

        if (indexToSet < 0) {
            indexToSet = 0;
        }

        mBet = mMaxBetsPool.get(indexToSet);
    }

    /**
     * performWrite only gates the callback; newly reached levels are added and saved either way,
     * and the listener must be set before a call that can unlock a stake with performWrite true.
     */
    public void updatePool(boolean performWrite) {
        boolean wasUpdated = updateFromArray(mSession.getCredits());

        if (wasUpdated && performWrite) {
            mOnBetIncreaseListener.onBetIncreased(maxAvailableBet());
        }
    }

    /**
     * Falls back to the first BETS entry when credits cover no pooled bet. The scan assumes the
     * pool is ascending and stops at the first bet it cannot afford.
     */
    public long maxAvailableBet() {
        long foundBet = BETS[0];

        BigNumber credits = mSession.getCredits();

        for (long bet : mMaxBetsPool) {
            if (credits.compareTo(new BigNumber(bet)) >= 0) {
                foundBet = bet;

            } else {
                break;
            }
        }

        return foundBet;
    }

    public long getBet() {
        return mBet;
    }

    public void setBet(long bet) {
        this.mBet = bet;
    }

    /**
     * Walks CREDITS from the start and stops at the first threshold above the balance. Example:
     * CREDITS [0, 1000, 5000] with 2000 credits checks indexes 0 and 1, then breaks at 5000;
     * BETS[0] and BETS[1] are added if not yet pooled, and level 1 is saved.
     */
    private boolean updateFromArray(BigNumber howMuchWeHave) {
        boolean wasUpdated = false;

        for (int i = 0; i < CREDITS.length; i++) {
            if (howMuchWeHave.compareTo(new BigNumber(CREDITS[i])) >= 0) {

                if (!mMaxBetsPool.contains(BETS[i])) {
                    mMaxBetsPool.add(BETS[i]);

                    mMaxBetLevel = i;
                    mSharedPreferencesManager.setMaxBetLevel(i);
                    wasUpdated = true;
                }

            } else {
                break;
            }

        }

        return wasUpdated;
    }

    public void betMax() {
        mBet = maxAvailableBet();
    }

    public void setOnBetIncreaseListener(OnBetIncreaseListener onBetIncreaseListener) {
        this.mOnBetIncreaseListener = onBetIncreaseListener;
    }
}
