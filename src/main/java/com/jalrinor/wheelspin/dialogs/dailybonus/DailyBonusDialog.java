/*
 * Runs the daily bonus popup. Each time it is shown, onStart reads the stored streak number and
 * remote config values, shows the base bonus, the day's multiple and their product, and marks
 * today and tomorrow among five day slots. Watching the rewarded video, or the fallback
 * interstitial when the video fails to load, multiplies the total and hides the video button.
 * Collecting sends the streak to Firebase, advances the stored streak and flags, adds the total to
 * the session credits and dismisses the dialog.
 */
package com.jalrinor.wheelspin.dialogs.dailybonus;

import android.app.Dialog;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalrinor.wheelspin.BigNumber;
import com.jalrinor.wheelspin.FirebaseEventLogger;
import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.SharedPreferencesManager;
import com.jalrinor.wheelspin.dailybonuses.DailyBonusScheduler;
import com.jalrinor.wheelspin.mediation.Interstitial;
import com.jalrinor.wheelspin.mediation.OnInterstitialListener;
import com.jalrinor.wheelspin.mediation.OnRewardedVideoListener;
import com.jalrinor.wheelspin.mediation.RewardedVideo;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;
import com.jalrinor.wheelspin.utils.Session;

import java.util.Arrays;
import java.util.List;

public class DailyBonusDialog extends Dialog
{
    private Interstitial mDailyBonusInterstitial;
    /**
     * Running total shown in text_total: the base bonus times the day multiple, then times the
     * video multiple once an ad grants it.
     */
    private int mWonCredits;
    private Session mSession;
    /**
     * Recreated in each onStart together with its listener.
     */
    private RewardedVideo mDailyBonusRewardedVideo;

    private RemoteConfigManager mRemoteConfigManager;

    public DailyBonusDialog(Context context)
    {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.dialog_daily_bonus);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Back press cannot close the dialog; within this class only collectTotal dismisses it.
        setCancelable(false);

        initViews();

        // Stored here because Dialog calls onCreate before onStart, and onStart already reads
        // mRemoteConfigManager.
        mSession = Session.getInstance(getContext());
        mRemoteConfigManager = RemoteConfigManager.getInstance();
    }

    private void initViews()
    {
        ImageButton btnCollect = findViewById(R.id.btn_collect);
        btnCollect.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                collectTotal();
            }
        });

        ImageButton btnWatchVideo = findViewById(R.id.btn_watch_video_to_double_bonus);
        btnWatchVideo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                doubleBonus();
            }
        });
    }

    /**
     * Recomputes the bonus and rebuilds every view state each time the dialog is shown, which is
     * why the setup methods reset the views before marking them.
     */
    @Override
    protected void onStart()
    {
        super.onStart();

        Context context = getContext();
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
        int bonusSeqNumber = sharedPreferencesManager.getDailyBonusSequenceNumber();
        // Base amount, read without the streak number; only the multiple depends on the day.
        int defaultBonus = mRemoteConfigManager.getDailyBonusDefault();
        int dayNMultiple = mRemoteConfigManager.getDayNBonusMultiple(bonusSeqNumber);

        // E.g. a default of 100 and a day multiple of 3 give 300.
        mWonCredits = defaultBonus * dayNMultiple;

        setupTotalTxtView();
        setupBonusTxtView(defaultBonus);
        setupMultiplierTxtView(dayNMultiple);
        setupBonusTextTxtView();
        setupMultiplierTextTxtView();
        // This call and the next expect a streak number from 1 to 5, because both use it minus one
        // to index five-item lists.
        highlightTodayBonusImage(bonusSeqNumber);
        setupTodayAndTomText(bonusSeqNumber);
        setupDaysTxtViewFont();
        setupTotalTxtViewGradient();
        setupVideoBtnText();
        setupRewardedVideo();
        setupFallbackInterstitial();
    }

    private void setupTotalTxtView()
    {
        TextView txtTotal = findViewById(R.id.text_total);
        txtTotal.setText(String.valueOf(mWonCredits));
    }

    private void setupBonusTextTxtView()
    {
        TextView txtBonus = findViewById(R.id.text_bonus_text);
        txtBonus.setTypeface(getTypefaceNormal());
    }

    private void setupMultiplierTextTxtView()
    {
        TextView txtMultiplier = findViewById(R.id.text_multiplier_text);
        txtMultiplier.setTypeface(getTypefaceNormal());
    }

    private void setupMultiplierTxtView(int multiplier)
    {
        TextView txtView = findViewById(R.id.text_multiplier);
        String text = getContext().getString(R.string.x, multiplier);
        txtView.setText(text);
        txtView.setTypeface(getTypefaceBold());
    }

    private void setupBonusTxtView(int credits)
    {
        TextView txtView = findViewById(R.id.text_bonus);
        txtView.setText(String.valueOf(credits));
        txtView.setTypeface(getTypefaceBold());
    }

    private void setupDaysTxtViewFont()
    {
        Typeface typeface = getTypefaceBold();
        TextView txtDayOne = findViewById(R.id.text_day_one);
        TextView txtDayTwo = findViewById(R.id.text_day_two);
        TextView txtDayThree = findViewById(R.id.text_day_three);
        TextView txtDayFour = findViewById(R.id.text_day_four);
        TextView txtDayFive = findViewById(R.id.text_day_five);

        txtDayOne.setTypeface(typeface);
        txtDayTwo.setTypeface(typeface);
        txtDayThree.setTypeface(typeface);
        txtDayFour.setTypeface(typeface);
        txtDayFive.setTypeface(typeface);
    }

    private void setupVideoBtnText()
    {
        TextView txtVideoBtn = findViewById(R.id.text_btn_watch_video_to_double_bonus);
        // The label reads its own text config value, separate from the integer that
        // multiplyCredits applies.
        String dailyMultiplier = mRemoteConfigManager.getDailyBonusVideoMultipleEnglish();
        String textBtnText = getContext().getString(R.string.daily_bonus_video_btn_text, dailyMultiplier);
        txtVideoBtn.setText( textBtnText);
        txtVideoBtn.setTypeface(getTypefaceNormal());
    }

    /**
     * Creates the interstitial used when the rewarded video cannot load. Its close callback runs
     * the same multiply-and-hide step as a rewarded video.
     */
    private void setupFallbackInterstitial()
    {
        Context context = getContext();
        String interstitialAdUnitId = mRemoteConfigManager.getDailyBonusFallbackInterstitialAdUnitId();

        mDailyBonusInterstitial = new Interstitial(context, interstitialAdUnitId);
        mDailyBonusInterstitial.setMediationListener(new OnInterstitialListener()
        {
            @Override
            public void onClosed()
            {
                multiplyCredits();
                removeVideoButton();
            }
        });
    }

    private void setupRewardedVideo()
    {
        Context context = getContext();
        String rewardedAdUnitId = mRemoteConfigManager.getDailyBonusRewardedVideoAdUnitId();

        mDailyBonusRewardedVideo = new RewardedVideo(context, rewardedAdUnitId);

        mDailyBonusRewardedVideo.setMediationListener(new OnRewardedVideoListener()
        {
            @Override
            public void onRewarded()
            {
                multiplyCredits();
                removeVideoButton();
            }

            @Override
            public void onClosed()
            {
            }

            @Override
            public void onFailedToLoad()
            {
                // Falls back to the interstitial, whose close callback then grants the multiple.
                mDailyBonusInterstitial.play();
            }
        });
    }

    private void setupTotalTxtViewGradient()
    {
        TextView txtView = findViewById(R.id.text_total);

        int colorGradientPink = ContextCompat.getColor(getContext(), R.color.total_gradient_pink);
        int colorOnDialogText = ContextCompat.getColor(getContext(), R.color.credits_on_dialog_start_text);

        // The gradient runs top to bottom over one text-size height in pixels. It holds the start
        // colour up to 30%, blends to pink at the end, and CLAMP keeps pink for anything lower.
        float gradientEnd = txtView.getPaint().getTextSize();
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, gradientEnd, new
                int[]{colorOnDialogText, colorGradientPink}, new float[]{0.3f, 1f}, Shader.TileMode.CLAMP);

        // The shader is set on the paint, so it takes the place of the plain text colour for this
        // view.
        txtView.getPaint().setShader(linearGradient);
        txtView.setTypeface(getTypefaceNormal());
    }

    /**
     * Order matters: the analytics calls read the streak number before continueBonusSequence
     * advances it, so they log the day just collected.
     */
    private void collectTotal()
    {
        sendFirebaseDailyBonusUserProperty();
        sendFirebaseDailyBonusEvent();

        continueBonusSequence();
        // Uses mWonCredits at click time, so a multiple earned from an ad is included.
        mSession.addCredits(new BigNumber(mWonCredits));
        dismiss();
    }

    /**
     * Creates its own SharedPreferencesManager and logger on each call; nothing is cached between
     * calls.
     */
    private void sendFirebaseDailyBonusUserProperty()
    {
        Context context = getContext();
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
        int bonusSeqNumber = sharedPreferencesManager.getDailyBonusSequenceNumber();
        FirebaseEventLogger firebaseEventLogger = new FirebaseEventLogger(context);
        firebaseEventLogger.sendDailyBonusSequenceNumber(bonusSeqNumber);
    }

    private void sendFirebaseDailyBonusEvent()
    {
        Context context = getContext();
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
        int bonusSeqNumber = sharedPreferencesManager.getDailyBonusSequenceNumber();
        FirebaseEventLogger firebaseEventLogger = new FirebaseEventLogger(context);
        firebaseEventLogger.sendDailyBonusSequenceNumber(bonusSeqNumber);
    }

    /**
     * Removes the daily-bonus notification and cancels its removal alarm, then advances the stored
     * sequence. It then sets the stored first-open, collected-the-day-before and pending-bonus
     * flags to false, true and false.
     */
    private void continueBonusSequence()
    {
        Context context = getContext();
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
        DailyBonusScheduler dailyBonusScheduler = new DailyBonusScheduler(sharedPreferencesManager);
        dailyBonusScheduler.removeNotification(context);
        dailyBonusScheduler.cancelRemoveNotificationAlarm(context);
        dailyBonusScheduler.updateDailyBonusSequence();

        sharedPreferencesManager.setOpenFirstTime(false);
        sharedPreferencesManager.setWasCollectedTheDayBefore(true);
        sharedPreferencesManager.setIsDailyBonusPending(false);
    }

    /**
     * Logs the video request, then starts the rewarded video; the multiple is applied only from
     * the listener callbacks, not here.
     */
    private void doubleBonus()
    {
        Context context = getContext();
        FirebaseEventLogger firebaseEventLogger = new FirebaseEventLogger(context);
        firebaseEventLogger.sendWatchDailyBonusVideo();
        mDailyBonusRewardedVideo.play();
    }

    /**
     * Multiplies the running total by the configured video multiple and refreshes the total text,
     * e.g. 300 with a multiple of 2 becomes 600. Hiding the button right after each call keeps it
     * to once per shown dialog.
     */
    private void multiplyCredits()
    {
        int videoMultiple = mRemoteConfigManager.getDailyBonusVideoMultiple();
        mWonCredits = mWonCredits * videoMultiple;
        TextView txtTotal = findViewById(R.id.text_total);
        txtTotal.setText(String.valueOf(mWonCredits));

    }

    public void unsubscribeFromListeners()
    {

    }

    private void removeVideoButton()
    {
        View btnWatchVideo = findViewById(R.id.layout_btn_watch_video_to_double_bonus);
        // INVISIBLE rather than GONE keeps the button's space, so the rest of the layout does not
        // shift.
        btnWatchVideo.setVisibility(View.INVISIBLE);
    }

    private void highlightTodayBonusImage(int bonusSeqNum)
    {
        // Streak numbers are 1-based and the lists 0-based: day 3 lights the third icon, at index
        // 2.
        int todayImageIndex = bonusSeqNum - 1;

        ImageView imgOneX = findViewById(R.id.img_one_x);
        ImageView imgTwoX = findViewById(R.id.img_two_x);
        ImageView imgThreeX = findViewById(R.id.img_three_x);
        ImageView imgFourX = findViewById(R.id.img_four_x);
        ImageView imgFiveX = findViewById(R.id.img_five_x);

        List<ImageView> imageViews = Arrays.asList(imgOneX,
                imgTwoX,
                imgThreeX,
                imgFourX,
                imgFiveX);

        List<Integer> iconsInactive = Arrays.asList(
                R.drawable.onex_inactive,
                R.drawable.twox_inactive,
                R.drawable.threex_inactive,
                R.drawable.fourx_inactive,
                R.drawable.fivex_inactive);

        List<Integer> iconsActive = Arrays.asList(
                R.drawable.onex_active,
                R.drawable.twox_active,
                R.drawable.threex_active,
                R.drawable.fourx_active,
                R.drawable.fivex_active);

        // All five are reset to inactive first, since onStart can run again with a different day.
        for (int i = 0; i < imageViews.size(); i++)
        {
            ImageView imgView = imageViews.get(i);
            imgView.setImageResource(iconsInactive.get(i));
        }

        ImageView todayImgView = imageViews.get(todayImageIndex);
        todayImgView.setImageResource(iconsActive.get(todayImageIndex));
    }

    private void setupTodayAndTomText(int seqNumber)
    {
        int todayIndex = seqNumber - 1;

        TextView txtDayOne = findViewById(R.id.text_day_one);
        TextView txtDayTwo = findViewById(R.id.text_day_two);
        TextView txtDayThree = findViewById(R.id.text_day_three);
        TextView txtDayFour = findViewById(R.id.text_day_four);
        TextView txtDayFive = findViewById(R.id.text_day_five);

        List<TextView> txtViews = Arrays.asList(txtDayOne,
                txtDayTwo,
                txtDayThree,
                txtDayFour,
                txtDayFive);

        List<Integer> dayTexts = Arrays.asList(R.string.day1,
                R.string.day2,
                R.string.day3,
                R.string.day4,
                R.string.day5);

        // Restores each slot's day label and default colour before marking today and tomorrow, so
        // marks from an earlier start do not remain.
        for (int i = 0; i < txtViews.size(); i++)
        {
            TextView txtView = txtViews.get(i);
            int dayText = dayTexts.get(i);
            txtView.setText(dayText);
            int defaultDayTxtColor = ContextCompat.getColor(getContext(), R.color.day_text_color);
            txtView.setTextColor(defaultDayTxtColor);
        }

        TextView txtTodayView = txtViews.get(todayIndex);
        int tomTextIndex = todayIndex + 1;

        // Wraps after the last slot: on day 5 today is index 4, the next index is 5 and equals the
        // size, so tomorrow is marked on day one's slot.
        if(tomTextIndex == txtViews.size())
        {
            tomTextIndex = 0;
        }

        TextView txtTomView = txtViews.get(tomTextIndex);

        setTodayText(txtTodayView);

        setTomText(txtTomView);
    }

    /**
     * Loads a new Typeface from the assets on every call; callers do not keep it.
     */
    private Typeface getTypefaceBold()
    {
        Context context = getContext();
        return Typeface.createFromAsset(context.getAssets(), "fonts/Nexa Slab W01 Black.otf");
    }

    private Typeface getTypefaceNormal()
    {
        Context context = getContext();
        return Typeface.createFromAsset(context.getAssets(), "fonts/Nexa Slab W01 Heavy.otf");
    }

    private void setTodayText(TextView txtDayView)
    {
        Context context = getContext();
        String today = context.getString(R.string.today);
        txtDayView.setText(today);

        int txtColor = ContextCompat.getColor(getContext(), R.color.white);
        txtDayView.setTextColor(txtColor);
    }

    /**
     * Marks tomorrow with its own label and colour, while setTodayText gives today's slot white
     * text.
     */
    private void setTomText(TextView txtDayView)
    {
        Context context = getContext();
        String tom = context.getString(R.string.tom);
        txtDayView.setText(tom);

        int txtColor = ContextCompat.getColor(getContext(), R.color.tom_text_color);
        txtDayView.setTextColor(txtColor);
    }
}
