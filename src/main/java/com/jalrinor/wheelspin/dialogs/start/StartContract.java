/*
 * Defines the two halves of the start dialog's model-view-presenter split. The View side exposes
 * widget changes, analytics event sends, and access to the session and string resources. The
 * Presenter side receives clicks, credit and experience updates and back presses, then drives the
 * View and forwards app-level actions to a StartDialogCallback. The presenter must be handed to
 * the view through setPresenter before the view is created, because creation calls start().
 */
package com.jalrinor.wheelspin.dialogs.start;

import com.jalrinor.wheelspin.BaseView;
import com.jalrinor.wheelspin.BigNumber;
import com.jalrinor.wheelspin.experience.Badge;
import com.jalrinor.wheelspin.utils.Session;

public interface StartContract {
    interface View extends BaseView<Presenter>{
        void setSoundBtnBackground(int drawableId);
        void showRateUsLargeButton();
        void updateCreditsText(BigNumber credits);
        Session getSession();
        void initCreditsTxtView();
        String getUrl(int resourceId);
        void dismiss();

        void hideExperienceLayout();

        void showExperienceLayout();

        void showBadgeProminentLayout();

        void hideBadgeProminentLayout();

        void updateProgressBar(int xp);

        void setCurrentBadgeImage(int currentBadgeDrawableId);

        void setNextBadgeImage(int nextBadgeDrawableId);

        void setCurrentBadgeText(String currentBadgeName);

        void setNextBadgeText(String nextBadgeName);

        void sendRemoveAdsOnHomeScreen();

        void sendHighScoresButton();

        void sendSoundDisableButton();

        void sendSoundEnableButton();

        void hide();

        void show();

        void sendPlayNowButton();

        void sendRateUsButton();
    }

    interface Presenter extends BasePresenter {
        void setCallback(StartDialogCallback callback);
        void onSoundBtnClicked();
        void onPlayBtnClicked();
        void onBuyCoinsBtnClicked();
        void updateCreditsText();
        /**
         * When both badges are equal, the prominent badge shows instead of the progress section.
         */
        void updateExperience(Badge currentBadge, Badge nextBadge, int xp);
        void onRemoveAdsBtnClicked();
        void onRateUsBtnClicked();
        void onHighScoresBtnClicked();
        boolean onBackPressed();
        void setShowRemoveAdsBtn(boolean showRemoveAdsBtn);

        void forceRefreshRemoveAdsButton();

        void setMuted(boolean muted);

        void unsubscribeFromListeners();
    }
}
