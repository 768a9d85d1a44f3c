/*
 * Callback through which ScoreUpdateAnimation reports that its score animation has ended.
 */
package com.jalrinor.wheelspin.scoreupdate;

public interface OnScoreUpdateListener {
    public void onScoresUpdateFinished();
}
