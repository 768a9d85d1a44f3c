/*
 * Shows the start dialog as a bottom-anchored, non-cancelable window that implements the
 * contract's View. onCreate inflates the layout and wires its buttons to the presenter, except the
 * close cross, which logs and dismisses on its own. It then calls the presenter's start(), so the
 * presenter must already be set. The presenter calls back into the public methods here to change
 * icons, credits text, and badge and progress widgets, and to send analytics events. Each event
 * send builds a fresh FirebaseEventLogger from the dialog's context.
 */
package com.jalrinor.wheelspin.dialogs.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrinor.wheelspin.BigNumber;
import com.jalrinor.wheelspin.FirebaseEventLogger;
import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.abbreviation.CreditsForStartDialogAbbreviator;
import com.jalrinor.wheelspin.customview.ScoreTextView;
import com.jalrinor.wheelspin.experience.BadgeNameFormatter;
import com.jalrinor.wheelspin.utils.Fonts;
import com.jalrinor.wheelspin.utils.Session;

public class StartDialog extends Dialog implements StartContract.View {
    /**
     * Set through setPresenter and read by onCreate and every click handler, so it must be
     * non-null before the dialog is created.
     */
    private StartContract.Presenter mPresenter;

    private ImageButton mSoundBtn;
    /**
     * initCreditsTxtView must run before text is set, so that the start-dialog abbreviator and
     * bold Arial font apply.
     */
    private ScoreTextView mCreditsTxtView;

    /**
     * The context is cast to Activity to become the owner activity, so passing any other Context
     * throws ClassCastException.
     */
    public StartDialog(Context context) {
        super(context, R.style.NoTitleNoBackground);
        setOwnerActivity((Activity) context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops outside touches and the back key from cancelling the dialog by default; back
        // presses go through onBackPressed below.
        setCancelable(false);
        setContentView(R.layout.dialog_start);

        mSoundBtn = findViewById(R.id.btn_sound_toggle);
        mCreditsTxtView = findViewById(R.id.text_credits);

        // The close cross skips the presenter: it logs its own exit event and dismisses directly.
        findViewById(R.id.btn_img_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FirebaseEventLogger(getContext()).sendExitCrossButton();

                dismiss();
            }
        });

        findViewById(R.id.btn_img_buy_coins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onBuyCoinsBtnClicked();
            }
        });

        findViewById(R.id.btn_rate_us_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onRateUsBtnClicked();
            }
        });

        findViewById(R.id.btn_remove_ads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onRemoveAdsBtnClicked();
            }
        });

        findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onPlayBtnClicked();
            }
        });

        findViewById(R.id.btn_sound_toggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onSoundBtnClicked();
            }
        });


        // Runs last so that every view lookup and listener above is in place before the presenter
        // renders.
        mPresenter.start();
    }

    @Override
    public void setPresenter(StartContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setSoundBtnBackground(int drawableId) {
        mSoundBtn.setBackgroundResource(drawableId);
    }


    @Override
    public void showRateUsLargeButton() {
        // Swaps the small rate-us row for the large button, which routes to the same presenter
        // handler as the small one.
        LinearLayout rateUsLayout = findViewById(R.id.layout_rate_us_root);
        rateUsLayout.setVisibility(View.GONE);

        ImageButton rateUsLargeButton = findViewById(R.id.btn_rate_us_large);
        rateUsLargeButton.setVisibility(View.VISIBLE);
        rateUsLargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onRateUsBtnClicked();
            }
        });
    }

    @Override
    public void updateCreditsText(BigNumber credits) {
        mCreditsTxtView.setText(credits);
    }

    @Override
    public void initCreditsTxtView() {
        mCreditsTxtView.setAbbreviator(new CreditsForStartDialogAbbreviator());

        Typeface arial = getArialTypeface();
        mCreditsTxtView.setTypeface(arial);
    }

    private Typeface getArialTypeface() {
        Context context = getContext();
        Fonts fonts = new Fonts(context);
         return fonts.getArialBold();
    }

    @Override
    public Session getSession() {
        // The presenter fetches this once in start() and keeps it for later credit reads.
        return Session.getInstance(getContext());
    }

    @Override
    public void sendRateUsButton() {
        // Analytics senders live in the view so the presenter never needs a Context.
        new FirebaseEventLogger(getContext()).sendRateUsButton();
    }

    @Override
    public void sendPlayNowButton() {
        new FirebaseEventLogger(getContext()).sendPlayNowButton();
    }

    @Override
    public void sendRemoveAdsOnHomeScreen() {
        new FirebaseEventLogger(getContext()).sendRemoveAdsOnHomeScreen();
    }

    @Override
    public void sendHighScoresButton() {
        new FirebaseEventLogger(getContext()).sendHighScoresButton();
    }

    @Override
    public void sendSoundDisableButton() {
        new FirebaseEventLogger(getContext()).sendSoundDisableButton();
    }

    @Override
    public void sendSoundEnableButton() {
        new FirebaseEventLogger(getContext()).sendSoundEnableButton();
    }

    @Override
    public String getUrl(int resourceId) {
        // Resolves a string resource; the presenter uses this for the store link.
        return getContext().getString(resourceId);
    }

    @Override
    public void onBackPressed() {
        // The presenter decides whether the default back handling runs; a false result swallows
        // the press.
        if (mPresenter.onBackPressed()) {
            super.onBackPressed();
        }
        // else ignore
    }

    @Override
    public void show() {
        // Sizing follows super.show(), so it is reapplied on every show. The width is 97% of the
        // screen: for example, 1080 px gives (int) 1047.6 = 1047, and the height wraps the
        // content.
        super.show();

        Resources resources = getContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        double widthPx = displayMetrics.widthPixels;
        int ninetySevenPerc = (int)(widthPx * 0.97);
        getWindow().setGravity(Gravity.BOTTOM);

        getWindow().setLayout(ninetySevenPerc, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void hideExperienceLayout() {
        findViewById(R.id.layout_linear_experience).setVisibility(View.GONE);
    }

    @Override
    public void showExperienceLayout() {
        findViewById(R.id.layout_linear_experience).setVisibility(View.VISIBLE);
    }

    @Override
    public void showBadgeProminentLayout() {
        findViewById(R.id.layout_linear_prominent_badge).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBadgeProminentLayout() {
        findViewById(R.id.layout_linear_prominent_badge).setVisibility(View.GONE);
    }

    @Override
    public void updateProgressBar(int xp) {
        ProgressBar progressBar = findViewById(R.id.progress_bar_xp);
        // The raw xp value becomes the progress, so its scale depends on the bar's max as set in
        // the layout.
        progressBar.setProgress(xp);
    }

    /**
     * Sets a badge label and sizes its background. A name containing a space is reformatted and
     * gets the large dimensions; any other name gets the standard ones. Dimensions are read as
     * floats and truncated to whole pixels.
     */
    private void setNameForBadge(String badgeName, TextView textView, View badgeView) {
        BadgeNameFormatter formatter =  new BadgeNameFormatter();
        Context context = getContext();
        ViewGroup.LayoutParams layoutParams = badgeView.getLayoutParams();
        if (formatter.containsSpace(badgeName)) {
            // needs two lines
            badgeName = formatter.format(badgeName);

            layoutParams.width = (int) context.getResources().getDimension(R.dimen.width_badge_name_background_large);
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.height_badge_name_background_large);
        }
        else {
            layoutParams.width = (int) context.getResources().getDimension(R.dimen.width_badge_name_background);
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.height_badge_name_background);
        }

        textView.setText(badgeName);
    }

    @Override
    public void setCurrentBadgeImage(int currentBadgeDrawableId) {
        ImageView currentBadgeImg = findViewById(R.id.img_current_badge);
        currentBadgeImg.setBackgroundResource(currentBadgeDrawableId);
    }

    @Override
    public void setNextBadgeImage(int nextBadgeDrawableId) {
        ImageView nextBadgeImage = findViewById(R.id.img_next_badge);
        // An id of -1 is skipped, so the image keeps whatever background it already had.
        if(nextBadgeDrawableId != -1)
            nextBadgeImage.setBackgroundResource(nextBadgeDrawableId);
    }

    @Override
    public void setCurrentBadgeText(String currentBadgeName) {
        TextView currentBadgeTxt = findViewById(R.id.text_badge_name_current);
        // The current and next labels both go through setNameForBadge, so they follow the same
        // sizing rule.
        View currentBadgeBackground = findViewById(R.id.view_badge_background_current);
        setNameForBadge(currentBadgeName, currentBadgeTxt, currentBadgeBackground);
    }

    @Override
    public void setNextBadgeText(String nextBadgeName) {
        View nextBadgeBackground = findViewById(R.id.view_badge_background_next);
        TextView nextBadgeTxt = findViewById(R.id.text_badge_name_next);
        setNameForBadge(nextBadgeName, nextBadgeTxt, nextBadgeBackground);
    }


}
