package com.jalrinor.wheelspin.dialogs.start;

public interface StartDialogCallback {
    /**
     * Returns the new muted state, which the presenter stores and shows.
     */
    boolean toggleSound();

    void onBuyCoinsBtnClicked();

    void onRemoveAdsButtonClicked();

    void openUrl(String url);

    void highScores();
}
