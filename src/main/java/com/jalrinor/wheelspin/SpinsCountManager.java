package com.jalrinor.wheelspin;

/**
 * Tracks a total spin count, seeded through the constructor, and a separate per-session count that
 * starts at zero. Both counts live only in memory; nothing in this class stores them.
 */
public class SpinsCountManager {
    private int mSpinsCount;
    private int mSpinsInThisSession;

    public SpinsCountManager(int defaultSpinsCount) {
        mSpinsCount = defaultSpinsCount;
    }

    public int getSpinsCount() {
        return mSpinsCount;
    }

    public void setSpinsCount(int spinsCount) {
        this.mSpinsCount = spinsCount;
    }

    public void incrementSpinsCount() {
        ++mSpinsCount;
    }

    public void incrementSpinsCountInThisSession() {
        ++mSpinsInThisSession;
    }

    public int getSpinsInThisSession() {
        return mSpinsInThisSession;
    }

    public void resetSpinsInThisSession() {
        mSpinsInThisSession = 0;
    }
}
