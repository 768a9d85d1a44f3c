/*
 * Drives the start dialog. start() caches the session from the view, sets the sound icon from the
 * muted flag, prepares and fills the credits text, and swaps in the large rate-us button when
 * remove-ads is hidden. Click handlers forward app actions to the StartDialogCallback and then ask
 * the view to log the matching analytics event, so setCallback must precede any click other than
 * play. updateExperience chooses between the progress section and the prominent-badge layout.
 */
package com.jalrinor.wheelspin.dialogs.start;

import com.jalrinor.wheelspin.BigNumber;
import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.experience.Badge;
import com.jalrinor.wheelspin.utils.Session;

/**
 * setMuted and setShowRemoveAdsBtn must be called before start() to shape the first render; the
 * remove-ads flag defaults to showing the button.
 */
public class StartDialogPresenter implements StartContract.Presenter {
    private StartContract.View mView;
    private boolean mMuted;
    private StartDialogCallback mCallback;
    /**
     * Null until start(); updateCreditsText reads it, so calling that method earlier throws
     * NullPointerException.
     */
    private Session mSession;
    private boolean mShowRemoveAdsButton = true;

    public StartDialogPresenter(StartContract.View view) {
        mView = view;
    }

    @Override
    public void setCallback(StartDialogCallback callback) {
        mCallback = callback;
    }

    @Override
    public void start() {
        mSession = mView.getSession();

        setupSoundBtn();
        mView.initCreditsTxtView();
        // Runs after initCreditsTxtView so the first credits text already uses the abbreviator and
        // font.
        updateCreditsText();
        setupRemoveAdsButton();
    }

    private void setupRemoveAdsButton() {
        if (!mShowRemoveAdsButton) {
            // This only ever switches to the large rate-us button; nothing here brings the
            // remove-ads button back.
            mView.showRateUsLargeButton();
        }
    }

    private void setupSoundBtn() {
        // The icon shows the current state: muted shows sound_off.
        if (mMuted) {
            mView.setSoundBtnBackground(R.drawable.sound_off);
        }
        else {
            mView.setSoundBtnBackground(R.drawable.sound_on);
        }
    }

    @Override
    public void onSoundBtnClicked() {
        // The callback owns the real muted state; the local flag just mirrors its result.
        mMuted = mCallback.toggleSound();

        if (mMuted) {
            mView.setSoundBtnBackground(R.drawable.sound_off);

            mView.sendSoundDisableButton();
        }
        else {
            mView.setSoundBtnBackground(R.drawable.sound_on);

            mView.sendSoundEnableButton();
        }
    }

    @Override
    public void onRemoveAdsBtnClicked() {
        mCallback.onRemoveAdsButtonClicked();

        mView.sendRemoveAdsOnHomeScreen();
    }

    @Override
    public void onRateUsBtnClicked() {
        // Resolves the store link through the view, then hands the URL to the callback to open.
        String url = mView.getUrl(R.string.play_store_link);
        mCallback.openUrl(url);

        mView.sendRateUsButton();
    }

    @Override
    public void onHighScoresBtnClicked() {
        mCallback.highScores();

        mView.sendHighScoresButton();
    }

    @Override
    public void setShowRemoveAdsBtn(boolean showRemoveAdsBtn) {
        mShowRemoveAdsButton = showRemoveAdsBtn;
    }

    @Override
    public void setMuted(boolean muted) {
        mMuted = muted;
    }

    @Override
    public void onBuyCoinsBtnClicked() {
        mCallback.onBuyCoinsBtnClicked();
    }

    @Override
    public void onPlayBtnClicked() {
        // Play never reaches the callback; it only logs the event and closes the dialog.
        mView.sendPlayNowButton();
        mView.dismiss();
    }

    @Override
    public void updateCreditsText() {
        BigNumber credits = mSession.getCredits();
        mView.updateCreditsText(credits);
    }

    @Override
    public void updateExperience(Badge currentBadge, Badge nextBadge, int xp) {
        // Uses Badge.equals. When the badges match, only the prominent badge shows; otherwise the
        // bar, both images and both labels are filled before the progress section is shown and the
        // prominent layout is hidden.
        if (currentBadge.equals(nextBadge)) {
            mView.showBadgeProminentLayout();
            mView.hideExperienceLayout();
        }
        else {
            mView.updateProgressBar(xp);

            mView.setCurrentBadgeImage(currentBadge.getDrawableId());
            // A next drawable id of -1 leaves the next image unchanged in the view.
            mView.setNextBadgeImage(nextBadge.getDrawableId());

            mView.setCurrentBadgeText(currentBadge.getName());
            mView.setNextBadgeText(nextBadge.getName());

            mView.showExperienceLayout();
            mView.hideBadgeProminentLayout();
        }
    }

    @Override
    public void forceRefreshRemoveAdsButton() {
        // Repeats the start() check, so a flag changed through setShowRemoveAdsBtn after start()
        // can take effect.
        if (!mShowRemoveAdsButton) {
            mView.showRateUsLargeButton();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always lets the dialog's default back handling run.
        return true;
    }

    @Override
    public void unsubscribeFromListeners() {

    }
}
