/*
 * Callback that receives the old and new credit values after each change.
 */
package com.jalrinor.wheelspin.utils;

import com.jalrinor.wheelspin.BigNumber;

public interface OnScoreChangeListener {
    void onScoreChanged(BigNumber oldScore, BigNumber newScore);
}
