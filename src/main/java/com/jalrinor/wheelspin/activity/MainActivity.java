/*
 * Runs the slot-machine screen. Three cyclic reels are spun together, and when the third one stops
 * getResult reads five paylines and pays out through Session, or hands the round to a separately
 * spun top wheel. Dialogs, interstitials and rewarded videos produced along the way are mostly
 * added to mPopupableQueue rather than shown at once. showPopupable then shows them one at a time,
 * each dismissal pulling the next, and re-enables the buttons once the queue is empty. Session is
 * the shared store for credits, winnings and spin counts, and its credit-change callback drives
 * the bet pool, badge experience and top-wheel state. Purchases, ad rewards, bonus timers and
 * daily bonuses feed credits into that same Session and popups into that same queue, while the
 * lifecycle methods start, pause and save each piece.
 */
package com.jalrinor.wheelspin.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalrinor.wheelspin.AntidiagonalLineDrawable;
import com.jalrinor.wheelspin.BetManager;
import com.jalrinor.wheelspin.BigNumber;
import com.jalrinor.wheelspin.BigWinCountManager;
import com.jalrinor.wheelspin.BonusAlarmReceiver;
import com.jalrinor.wheelspin.FirebaseEventLogger;
import com.jalrinor.wheelspin.HorizontalLineDrawable;
import com.jalrinor.wheelspin.ImgViewGlower;
import com.jalrinor.wheelspin.JackpotCountManager;
import com.jalrinor.wheelspin.MainDiagonalLineDrawable;
import com.jalrinor.wheelspin.MyDateFormatter;
import com.jalrinor.wheelspin.Myapplication;
import com.jalrinor.wheelspin.QueuePrices;
import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.SharedPreferencesManager;
import com.jalrinor.wheelspin.SoundManager;
import com.jalrinor.wheelspin.SpinsCountManager;
import com.jalrinor.wheelspin.abbreviation.BetAbbreviator;
import com.jalrinor.wheelspin.abbreviation.CreditsAbbreviator;
import com.jalrinor.wheelspin.abbreviation.WinningsAbbreviator;
import com.jalrinor.wheelspin.adapters.SlotAdapter;
import com.jalrinor.wheelspin.bonustimer.BonusTimer;
import com.jalrinor.wheelspin.bonustimer.OnBonusTimerAnimationListener;
import com.jalrinor.wheelspin.bonustimer.OnBonusTimerClaimListener;
import com.jalrinor.wheelspin.bonustimer.OnBonusTimerListener;
import com.jalrinor.wheelspin.customview.ScoreTextView;
import com.jalrinor.wheelspin.dailybonuses.DailyBonusScheduler;
import com.jalrinor.wheelspin.dialogs.RemoveAdsDialog;
import com.jalrinor.wheelspin.dialogs.badgechanged.badgedown.BadgeDownDialog;
import com.jalrinor.wheelspin.dialogs.badgechanged.badgeup.BadgeUpDialog;
import com.jalrinor.wheelspin.dialogs.badgechanged.badgeup.OnBadgeUpBonusCollectListener;
import com.jalrinor.wheelspin.dialogs.betincreased.BetIncreasedDialog;
import com.jalrinor.wheelspin.dialogs.betincreased.OnBetIncreaseListener;
import com.jalrinor.wheelspin.dialogs.betincreased.OnBetIncreasedDialogListener;
import com.jalrinor.wheelspin.dialogs.bettoolarge.BetTooLargeDialog;
import com.jalrinor.wheelspin.dialogs.bonustimerdialog.BonusTimerDialog;
import com.jalrinor.wheelspin.dialogs.buycoins.BuyCoinsDialog;
import com.jalrinor.wheelspin.dialogs.coinsfall.CoinsFallDialog;
import com.jalrinor.wheelspin.dialogs.coinsfall.OnCoinsFallDismissListener;
import com.jalrinor.wheelspin.dialogs.coinspurchased.CoinsPurchasedDialog;
import com.jalrinor.wheelspin.dialogs.creditspopup.CreditsPopupDialog;
import com.jalrinor.wheelspin.dialogs.dailybonus.DailyBonusDialog;
import com.jalrinor.wheelspin.dialogs.freecoins.OnFreeCoinsDismissListener;
import com.jalrinor.wheelspin.dialogs.freecoins.YouWonFreeCoinsDialog;
import com.jalrinor.wheelspin.dialogs.invitefriends.InviteFriendsDialog;
import com.jalrinor.wheelspin.dialogs.largewin.BigWinDialog;
import com.jalrinor.wheelspin.dialogs.largewin.JackpotDialog;
import com.jalrinor.wheelspin.dialogs.largewin.LargeWinDialog;
import com.jalrinor.wheelspin.dialogs.largewin.OnLargeWinDismissListener;
import com.jalrinor.wheelspin.dialogs.paytable.PaytableDialog;
import com.jalrinor.wheelspin.dialogs.rewardedvideo.OnWatchRewardedVideoListener;
import com.jalrinor.wheelspin.dialogs.rewardedvideo.WatchRewardedVideoDialog;
import com.jalrinor.wheelspin.dialogs.start.StartContract;
import com.jalrinor.wheelspin.dialogs.start.StartDialog;
import com.jalrinor.wheelspin.dialogs.start.StartDialogCallback;
import com.jalrinor.wheelspin.dialogs.start.StartDialogPresenter;
import com.jalrinor.wheelspin.dialogs.updateavailble.OnUpdateClickListener;
import com.jalrinor.wheelspin.dialogs.updateavailble.UpdateAvailableDialog;
import com.jalrinor.wheelspin.dialogs.zerocoins.OnWatchZeroCoinsVideoListener;
import com.jalrinor.wheelspin.dialogs.zerocoins.ZeroCoinsTimerDialog;
import com.jalrinor.wheelspin.experience.Badge;
import com.jalrinor.wheelspin.experience.BadgeFactory;
import com.jalrinor.wheelspin.experience.ExperienceCalculator;
import com.jalrinor.wheelspin.experience.OnBadgeChangeListener;
import com.jalrinor.wheelspin.gold.GoldTypesEnum;
import com.jalrinor.wheelspin.gold.Item;
import com.jalrinor.wheelspin.gold.Winnings;
import com.jalrinor.wheelspin.iap.AdsPolicy;
import com.jalrinor.wheelspin.iap.BasePurchaseItem;
import com.jalrinor.wheelspin.iap.InAppPurchaseV5;
import com.jalrinor.wheelspin.iap.InAppPurchases;
import com.jalrinor.wheelspin.iap.OnBuyCoinsListener;
import com.jalrinor.wheelspin.iap.OnFreeCoinsRewardListener;
import com.jalrinor.wheelspin.iap.OnIapConnectListener;
import com.jalrinor.wheelspin.iap.OnPurchaseListener;
import com.jalrinor.wheelspin.iap.OnPurchaseResultListener;
import com.jalrinor.wheelspin.iap.PurchaseCoinsItem;
import com.jalrinor.wheelspin.iap.SubscriptionItem;
import com.jalrinor.wheelspin.mediation.Advertisement;
import com.jalrinor.wheelspin.mediation.Interstitial;
import com.jalrinor.wheelspin.mediation.OnInterstitialListener;
import com.jalrinor.wheelspin.mediation.OnRewardedVideoListener;
import com.jalrinor.wheelspin.mediation.RewardedVideo;
import com.jalrinor.wheelspin.popupqueue.OnPopupDismissListener;
import com.jalrinor.wheelspin.popupqueue.PopupContainer;
import com.jalrinor.wheelspin.popupqueue.Popupable;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;
import com.jalrinor.wheelspin.scoreupdate.OnScoreUpdateListener;
import com.jalrinor.wheelspin.scoreupdate.ScoreUpdateAnimation;
import com.jalrinor.wheelspin.topwheel.OnTopWheelChangeListener;
import com.jalrinor.wheelspin.topwheel.TopWheelMultiplierManager;
import com.jalrinor.wheelspin.utils.Alerts;
import com.jalrinor.wheelspin.utils.Animations;
import com.jalrinor.wheelspin.utils.AppsFlyerEventSender;
import com.jalrinor.wheelspin.utils.Constants;
import com.jalrinor.wheelspin.utils.Fonts;
import com.jalrinor.wheelspin.utils.OnScoreChangeListener;
import com.jalrinor.wheelspin.utils.Session;
import com.jalrinor.wheelspin.utils.ViewAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * The activity implements every listener interface itself, so the managers and dialogs it creates
 * all call back into this one instance. onCreate builds the objects that onStart, onResume and
 * those callbacks later use, so it must have run before any of them.
 */
public class MainActivity extends Activity implements View.OnClickListener, OnWheelScrollListener, OnWatchZeroCoinsVideoListener, OnWatchRewardedVideoListener, OnFreeCoinsDismissListener, OnBetIncreaseListener, StartDialogCallback, OnScoreUpdateListener, OnLargeWinDismissListener,
        OnCoinsFallDismissListener, OnPurchaseResultListener, OnIapConnectListener, OnBuyCoinsListener, OnPurchaseListener, OnFreeCoinsRewardListener, OnBetIncreasedDialogListener, OnBadgeChangeListener, OnBadgeUpBonusCollectListener, OnScoreChangeListener, OnTopWheelChangeListener, OnBonusTimerListener, OnBonusTimerClaimListener, OnBonusTimerAnimationListener {

    private ImageView imgLineFive;
    private ImageView imgLineFour;
    private ImageView imgLineOne;
    private ImageView imgLineThree;
    private ImageView imgLineTwo;
    private BetManager mBetManager;
    private ImageButton mBetMaxImgBtn;
    private BetTooLargeDialog mBetTooLargeDialog;
    private ScoreTextView mBetTxtView;
    BonusTimer mBonusTimer;
    BonusTimerDialog mBonusTimerDialog;
    private LinearLayout mBonusTimerLinearLayout;
    private TextView mBonusTimerTxtView;
    private ImageButton mBuyCoinsImgBtn;
    private ScoreTextView mCreditTxtView;
    private CreditsPopupDialog mCreditsPopupDialog;
    private DailyBonusDialog mDailyBonusDialog;
    /**
     * When true, getResult puts three SPIN entries at the front of the win list, so the round goes
     * straight to the top wheel whatever the reels show. Only mCreditsBroadcastreceiver sets it.
     */
    private boolean mDoSetSpin;
    /**
     * True while the rewarded multiplier runs. During that time spins are not added to the
     * per-session count, and shouldShowWatchRewardedVideoDialog returns false, so the video offer
     * is not repeated during the boost.
     */
    private boolean mDontTakeSpinsIntoAccount;
    /**
     * Countdown for the rewarded multiplier. It is non-null only while running, is cancelled in
     * onDestroy, and sets itself back to null in its own onFinish.
     */
    private CountDownTimer mDoubleCoinsTimer;
    private ExperienceCalculator mExperienceCalculator;
    private FirebaseEventLogger mFirebaseEventLogger;
    private WheelView mFirstWheelView;
    private ImgViewGlower mGlower;
    private GoogleAnalytics mGoogleAnalytics;
    private ImageButton mHomeImgBtn;
    /**
     * True from the moment the reels start scrolling until the third reel stops. Popups that
     * arrive meanwhile are queued instead of shown, and the credits popup subtracts the bet still
     * in play.
     */
    private boolean mIsSpinning;
    private ImageButton mMinusImgBtn;
    /**
     * Factor applied to every slot line win and to the top-wheel prize. It is 1 normally, is set
     * from remote config by startMultiplierTimer, and returns to 1 when that timer finishes.
     */
    private int mMultiplier;
    private InAppPurchases mMyInAppPurchases;
    private Advertisement mNotNowInterstitial;
    private ImageButton mPaytableImgBtn;
    private ImageButton mPlusImgBtn;
    /**
     * Holds every pending popup or ad, wrapped with a priority. Nothing in it appears until
     * showPopupable polls it.
     */
    private Queue<PopupContainer> mPopupableQueue;
    /**
     * Number of session spins between rewarded-video offers, where zero turns the offer off. It
     * starts from the first-session value and onNotNow replaces it with the value used after a
     * decline.
     */
    private int mRewardedVideoSpinsStep;
    private WheelView mSecondWheelView;
    private Session mSession;
    private SoundManager mSoundManager;
    private ImageButton mSpinImgBtn;
    private StartDialog mStartDialog;
    private StartContract.Presenter mStartDialogPresenter;
    private WheelView mThirdWheelView;
    private TopWheelMultiplierManager mTopWheelMultiplierManager;
    private Advertisement mWatchNowRewardedVideo;
    private WatchRewardedVideoDialog mWatchRewardedVideoDialog;
    private ImageView mWheelImgView;
    private ScoreTextView mWinningTxtView;
    private Winnings mWinnings;
    private ScoreUpdateAnimation mWinningsUpdateAnimation;
    private Advertisement mZeroCoinsRewardedVideo;
    private ZeroCoinsTimerDialog mZeroCoinsTimerDialog;
    /**
     * Dismisses the daily bonus dialog only if it is showing and the activity is not finishing, so
     * a close broadcast with no dialog open does nothing.
     */
    private BroadcastReceiver mCloseDailyBonusDialogReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (MainActivity.this.mDailyBonusDialog != null && MainActivity.this.mDailyBonusDialog.isShowing() && !MainActivity.this.isFinishing()) {
                MainActivity.this.mDailyBonusDialog.dismiss();
            }
        }
    };
    private BroadcastReceiver mOpenDailyBonusDialogReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            MainActivity.this.showDailyBonusDialog();
        }
    };
    /**
     * Reopens the start dialog each time the screen turns on. showStartDialog ignores the call
     * while a start dialog already exists.
     */
    private BroadcastReceiver mScreenOnReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            MainActivity.this.showStartDialog();
        }
    };
    /**
     * Registered for the "test-c" action in onCreate. Either branch ends by advancing the popup
     * queue.
     */
    private BroadcastReceiver mCreditsBroadcastreceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("credits")) {
                // Replaces the balance rather than adding to it. Underscores are removed first, so
                // an extra of "1_000_000" sets credits to 1000000.
                MainActivity.this.mSession.setCredits(new BigNumber(intent.getStringExtra("credits").replace("_", "")));
            } else {
                // Boolean.parseBoolean returns true only for "true" in any letter case, so a
                // missing "topspin" extra (null) or any other text turns the forced top spin off.
                MainActivity.this.mDoSetSpin = Boolean.parseBoolean(intent.getStringExtra("topspin"));
            }
            MainActivity.this.showPopupable();
        }
    };

    /**
     * The order of setup steps matters. setContentView comes first because loadBottomAd and initUI
     * look up views. The queue and the multiplier are set before anything can enqueue or pay out.
     * mSession is obtained before setupExperienceCalculator and
     * initSpinsCountFromSharedPreferences read it, and initUI runs before populateUI writes into
     * the views it found.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // A PriorityQueue without a comparator orders entries by PopupContainer's natural order,
        // which is built from the priority given to each enqueue. The 12 is only the initial
        // capacity, not a limit.
        this.mPopupableQueue = new PriorityQueue(12);
        this.mMultiplier = 1;
        setupGoogleAnalyticsTracker();

        loadBottomAd();
        this.mGoogleAnalytics = GoogleAnalytics.getInstance(this);
        this.mRewardedVideoSpinsStep = RemoteConfigManager.getInstance().getNumSpinsFirstSessionRewardedVideoPopUp();
        this.mSoundManager = new SoundManager(this);
        this.mFirebaseEventLogger = new FirebaseEventLogger(this);
        this.mSession = Session.getInstance(this);
        // The onScoreChanged callback registered here uses mBetManager, mExperienceCalculator and
        // mTopWheelMultiplierManager, which are created below, so credits must not change before
        // those exist. The listener is removed in onDestroy.
        this.mSession.addOnCreditsChangeListener(this);

        setupExperienceCalculator();

        initSpinsCountFromSharedPreferences();
        this.mBetManager = new BetManager(this);
        this.mBetManager.setOnBetIncreaseListener(this);
        this.mMyInAppPurchases = new InAppPurchaseV5(this);
        this.mMyInAppPurchases.setOnPurchaseResultListener(this);
        this.mMyInAppPurchases.setOnIapConnectListener(this);
        // Starts the purchase connection. Its results arrive later through the result and connect
        // listeners set just above, not from this call.
        this.mMyInAppPurchases.start();
        this.mTopWheelMultiplierManager = new TopWheelMultiplierManager();
        this.mTopWheelMultiplierManager.setOnTopWheelChangeListener(this);
        // Seeds the top-wheel state with the current bet. onBetIncreasedDialogDismissed later
        // re-seeds it with the maximum available bet.
        this.mTopWheelMultiplierManager.updateWheelUp(this.mBetManager.getBet());
        this.mWinnings = new Winnings(this);
        this.mBonusTimer = new BonusTimer(this);
        this.mBonusTimer.setOnBonusTimerListener(this);
        this.mBonusTimer.setOnBonusTimerAnimationListener(this);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app. The
        // receiver is unregistered in onDestroy.
        registerReceiver(this.mCreditsBroadcastreceiver, new IntentFilter("test-c"), Context.RECEIVER_NOT_EXPORTED);
        setupAppsFlyer();
        initUI();
        initVungle();

        //Set check apps open count.
        checkAppCount();

        populateUI();
        initAdVideos();
        initChartboostWorkaround();
        this.mWinningsUpdateAnimation = new ScoreUpdateAnimation(this);
        registerReceivers();
        // Shows the start dialog at every launch. The next call resumes a multiplier whose reward
        // was stored but whose video close was never handled.
        showStartDialog();
        checkIfWatchNowTimerPending();
        checkIfNewVersionAvailable();
    }

    /**
     * The dev key comes from remote config, and init must be called before start, which is bound
     * to the Application rather than to this activity.
     */
    private void setupAppsFlyer() {
        AppsFlyerLib appsFlyerLib = AppsFlyerLib.getInstance();
        String appsFlyerDevKey = RemoteConfigManager.getInstance().getAppsFlyerDevKey();
        appsFlyerLib.setDebugLog(false);
        appsFlyerLib.init(appsFlyerDevKey, null, this);
        appsFlyerLib.start(getApplication());
    }

    /**
     * The callbacks only log the outcome, and nothing in this activity waits on the SDK being
     * ready.
     */
    private void initVungle() {
        String vungleAppID = RemoteConfigManager.getInstance().getVungleAppID();
        Vungle.init(vungleAppID, getApplicationContext(), new InitCallback() {

            @Override
            public void onSuccess() {
                Log.i("info23", "vungle initialization success");
            }

            @Override
            public void onError(VungleException exception) {
                Log.i("info23", "vungle initialization failure: " + exception.toString());
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                Log.i("info23", "vungle initialization auto cache ad available");
            }
        });

    }

    /**
     * Lazily creates one dialog that both the queued path and the direct path share.
     */
    private void initBonusTimerDialog() {
        if (this.mBonusTimerDialog == null) {
            this.mBonusTimerDialog = new BonusTimerDialog(this);
            this.mBonusTimerDialog.setOnBonusTimerClaimListener(this);
            // Dropping the reference on dismiss makes the next call build a fresh dialog instead
            // of reusing one that was already dismissed.
            this.mBonusTimerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialogInterface) {
                    MainActivity.this.mBonusTimerDialog = null;
                }
            });
        }
    }

    /**
     * Only adds the entry. Callers that need it on screen must also call showPopupable or rely on
     * a later call.
     */
    private void enqueue(Popupable popupable, int priority) {
        this.mPopupableQueue.add(new PopupContainer(popupable, priority));
    }

    private void queueBonusTimerDialog() {
        initBonusTimerDialog();
        enqueue(this.mBonusTimerDialog, QueuePrices.BONUS_TIMER_DIALOG);
    }

    /**
     * Bypasses the queue. The isShowing check keeps a tap on the timer layout from showing the
     * same dialog twice.
     */
    private void showBonusTimerDialog() {
        initBonusTimerDialog();
        if (!isFinishing() && !this.mBonusTimerDialog.isShowing()) {
            this.mBonusTimerDialog.show();
        }
    }

    public void onTimerTick(String time) {
        this.mBonusTimerTxtView.setText(time);
    }

    /**
     * Credits are added first, then the bonus is marked claimed and its notification removed. The
     * layout stays disabled until onPostponeClaimBonusTimer or setupBonusTimer enables it again.
     */
    public void onClaimBonusTimer() {
        claimBonus();
        stopTimerAnimation();
        this.mBonusTimer.setTimerBonusClaimed();
        this.mBonusTimer.removeTimerBonusNotification();
        // The countdown restarts only while remote config allows it; otherwise the timer stays
        // stopped after this claim.
        if (RemoteConfigManager.getInstance().shouldAllowBonusTimer()) {
            this.mBonusTimer.start();
        }
        this.mBonusTimerLinearLayout.setEnabled(false);
    }

    private void stopTimerAnimation() {
        if (this.mBonusTimerLinearLayout.getAnimation() != null) {
            this.mBonusTimerLinearLayout.clearAnimation();
        }
    }

    private void claimBonus() {
        this.mSession.addCredits(new BigNumber(RemoteConfigManager.getInstance().getBonusTimerBonusAmount()));
    }

    /**
     * The blink duration comes from remote config. stopTimerAnimation clears the blink when the
     * bonus is claimed.
     */
    public void startBonusTimerAnimation() {
        this.mBonusTimerLinearLayout.startAnimation(new Animations(this).blinkTimerAnimation(RemoteConfigManager.getInstance().getBonusTimerAnimationDurationMillis()));
    }

    public void onPostponeClaimBonusTimer() {
        this.mBonusTimerLinearLayout.setEnabled(true);
    }

    /**
     * During a spin the dialog is queued, so the showPopupable call at the end of getResult shows
     * it after the result. Otherwise it opens at once.
     */
    public void onTimerFinished(String time) {
        this.mBonusTimerTxtView.setText(time);
        if (this.mIsSpinning) {
            queueBonusTimerDialog();
        } else {
            showBonusTimerDialog();
        }
    }

    /**
     * Session calls this on every credit change, including those made by getResult and the top
     * wheel. updatePool is called first with the new balance in Session; the new balance then goes
     * to the experience calculator, which may report a badge change and queue a dialog, and to the
     * top-wheel manager. Finally the credits text and the open start dialog are refreshed.
     */
    public void onScoreChanged(BigNumber oldScore, BigNumber newScore) {
        this.mBetManager.updatePool(true);
        this.mExperienceCalculator.updateExperience(newScore);
        updateCreditsText();
        updateCreditsOnStartDialogIfPossible();
        updateProgressBarOnStartDialogIfPossible();
        this.mTopWheelMultiplierManager.updateWheelDown(newScore);
    }

    /**
     * These four OnTopWheelChangeListener callbacks swap the top wheel and its jackpot label
     * between the normal artwork and the multiplier artwork.
     */
    public void showTopWheelWithMultiplier() {
        findViewById(R.id.img_wheel).setBackgroundResource(R.drawable.wheelplan_multiplier);
    }

    public void showJackpotWithMultiplier() {
        findViewById(R.id.img_wheelView).setBackgroundResource(R.drawable.topwheelview_multiplier);
    }

    public void showRegularTopWheel() {
        findViewById(R.id.img_wheel).setBackgroundResource(R.drawable.wheelplan);
    }

    public void showRegularJackpotText() {
        findViewById(R.id.img_wheelView).setBackgroundResource(R.drawable.topwheelview);
    }

    /**
     * Checks only that the dialog is non-null. updateCredistOnStartDialogIfShowing also requires
     * it to be showing. Since mStartDialog is nulled on dismiss, non-null usually means it is
     * open.
     */
    private void updateCreditsOnStartDialogIfPossible() {
        if (this.mStartDialog != null) {
            this.mStartDialogPresenter.updateCreditsText();
        }
    }

    private void updateProgressBarOnStartDialogIfPossible() {
        StartDialog startDialog = this.mStartDialog;
        if (startDialog != null && startDialog.isShowing()) {
            this.mStartDialogPresenter.updateExperience(this.mExperienceCalculator.getCurrentBadge(), this.mExperienceCalculator.getNextBadge(), this.mExperienceCalculator.getExperiencePercent());
        }
    }

    /**
     * Logs the new badge, queues the badge-up dialog, and starts showing popups only if the queue
     * was empty beforehand.
     */
    public void onBadgeIncreased(Badge newlyEarnedBadge) {
        new FirebaseEventLogger(this).sendEventForBadgeLevelUp(newlyEarnedBadge.getName());
        // The emptiness test is taken before the dialog is added. If entries were already waiting,
        // a later showPopupable call (from getResult, onStart or a dismissal) reaches the badge
        // dialog along with them.
        boolean operationAboutToQueueTheFirstElement = this.mPopupableQueue.isEmpty();
        showBadgeUpDialog(newlyEarnedBadge);
        if (operationAboutToQueueTheFirstElement) {
            showPopupable();
        }
    }

    /**
     * Unlike onBadgeIncreased, this never starts the queue, so the badge-down dialog waits for the
     * next showPopupable call.
     */
    public void onBadgeDecreased(Badge lostBadge) {
        showBadgeDownDialog(lostBadge);
        new FirebaseEventLogger(this).sendEventForBadgeLevelDown(lostBadge.getName());
    }

    private void showBadgeUpDialog(Badge earnedBadge) {
        BadgeUpDialog badgeUpDialog = new BadgeUpDialog(this);
        badgeUpDialog.setBadge(earnedBadge);
        badgeUpDialog.setOnBadgeUpBonusCollectListener(this);
        this.mPopupableQueue.add(new PopupContainer(badgeUpDialog, QueuePrices.BADGE_CHANGED_DIALOG));
    }

    private void showBadgeDownDialog(Badge badge) {
        BadgeDownDialog badgeDownDialog = new BadgeDownDialog(this);
        badgeDownDialog.setBadge(badge);
        this.mPopupableQueue.add(new PopupContainer(badgeDownDialog, QueuePrices.BADGE_CHANGED_DIALOG));
    }

    public void onBadgeUpBonusCollected(BigNumber bonusCredits) {
        this.mSession.addCredits(bonusCredits);
    }

    /**
     * Badges are added from lowest to highest rank. The listener is set before the first update,
     * so any badge change that update reports comes back to this activity, whose queue already
     * exists by then.
     */
    private void setupExperienceCalculator() {
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        BigNumber credits = this.mSession.getCredits();
        this.mExperienceCalculator = new ExperienceCalculator();
        this.mExperienceCalculator.setOnBadgeChangeListener(this);
        BadgeFactory badgeFactory = new BadgeFactory(remoteConfigManager);
        this.mExperienceCalculator.addBadge(badgeFactory.newbieBadge());
        this.mExperienceCalculator.addBadge(badgeFactory.silverBadge());
        this.mExperienceCalculator.addBadge(badgeFactory.goldBadge());
        this.mExperienceCalculator.addBadge(badgeFactory.platinumBadge());
        this.mExperienceCalculator.addBadge(badgeFactory.diamondBadge());
        this.mExperienceCalculator.addBadge(badgeFactory.doubleDiamondBadge());
        this.mExperienceCalculator.addBadge(badgeFactory.tripleDiamondBadge());
        // Sets the starting badge and progress from the saved credit balance.
        this.mExperienceCalculator.updateExperience(credits);
    }

    /**
     * Start-dialog callback. It raises the bet to the largest one available, and spinSlots then
     * still applies its zero-credit and bet-too-large checks.
     */
    public void onBetMaxAndSpin() {
        this.mBetManager.setBet(this.mBetManager.maxAvailableBet());
        updateBetText();
        spinSlots();
    }

    /**
     * Reads the flag only from the intent that created the activity, because this runs only in
     * onCreate.
     */
    private void checkIfNewVersionAvailable() {
        if (getIntent().getBooleanExtra("show_new_version_available", false)) {
            showNewVersionAvailableDialog();
        }
    }

    private void showNewVersionAvailableDialog() {
        UpdateAvailableDialog updateAvailableDialog = new UpdateAvailableDialog(this);
        updateAvailableDialog.setOnUpdateClickListener(new OnUpdateClickListener() {
            public void onUpdateClicked() {
                MainActivity.this.openUrl(MainActivity.this.getString(R.string.play_store_link));
            }
        });
        updateAvailableDialog.show();
    }

    /**
     * Only preloads an interstitial for the configured unit. The object is neither kept nor
     * queued.
     */
    private void initChartboostWorkaround() {
        String admobChartboostInitializeAdID = RemoteConfigManager.getInstance().getAdmobChartboostInitializeAdID();
        new Interstitial(this, admobChartboostInitializeAdID).preload();
    }

    /**
     * Asks whether any subscription is active. A subscriber gets ads switched off, the bottom ad
     * replaced, and the remove-ads button hidden. For a non-subscriber only the AdsPolicy flag is
     * set.
     */
    public void onIapConnected() {
        // The result is handled on the UI thread because it changes views and dialog state.
        this.mMyInAppPurchases.isSubscribed(hasSubscriptions -> MainActivity.this.runOnUiThread(() -> {
            boolean doShowAds = !hasSubscriptions;
            AdsPolicy.setShowAds(doShowAds);
            if (!doShowAds) {
                MainActivity.this.changeBottomAdForWincrestBanner();
                MainActivity.this.hideRemoveAdsButtonOnStartDialog();
            }
        }));
    }

    public void onNoMoreAds() {
        showRemoveAdsDialog();
    }

    /**
     * Removes the ad view and puts a tappable banner view in its place. addWincrestBanner clears
     * the layout again, so calling this twice still leaves one banner.
     */
    private void changeBottomAdForWincrestBanner() {
        removeBannerAd();
        addWincrestBanner();
    }

    private void removeBannerAd() {
        ((RelativeLayout) findViewById(R.id.layout_bottom_banner_root)).removeAllViews();
    }

    private void addWincrestBanner() {
        RelativeLayout layout_bottom_banner_root = findViewById(R.id.layout_bottom_banner_root);
        View view = new View(this);
        layout_bottom_banner_root.removeAllViews();
        layout_bottom_banner_root.addView(view);
        // getDimension returns pixels as a float, and the cast truncates, so 120.75 px becomes
        // 120.
        int bannerHeight = (int) getResources().getDimension(R.dimen.height_wincrest_banner);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight));
        view.setBackgroundResource(R.drawable.banner);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.openUrl(RemoteConfigManager.getInstance().getWincrestBannerUrl());
            }
        });
    }

    private void hideRemoveAdsButtonOnStartDialog() {
        StartDialog startDialog = this.mStartDialog;
        if (startDialog != null && startDialog.isShowing()) {
            this.mStartDialogPresenter.setShowRemoveAdsBtn(false);
            this.mStartDialogPresenter.forceRefreshRemoveAdsButton();
        }
    }

    private void queueBetIncreasedDialog(long amount) {
        BetIncreasedDialog betIncreasedDialog = new BetIncreasedDialog(this, String.valueOf(amount));
        betIncreasedDialog.setOnBetIncreasedDialogListener(this);
        this.mPopupableQueue.add(new PopupContainer(betIncreasedDialog, QueuePrices.BET_INCREASED));
    }

    /**
     * Abbreviators are set before the first setText calls, so the very first display is already
     * abbreviated.
     */
    private void setupScoreTextView() {
        this.mBetTxtView.setAbbreviator(new BetAbbreviator());
        this.mWinningTxtView.setAbbreviator(new WinningsAbbreviator());
        this.mCreditTxtView.setAbbreviator(new CreditsAbbreviator());
        updateWinningsText();
        updateCreditsText();
        updateBetText();
    }

    /**
     * Called when the winnings count-up ends. It stops every sound and shows the final winnings
     * value.
     */
    public void onScoresUpdateFinished() {
        this.mSoundManager.stopAllSounds();
        updateWinningsText();
    }

    /**
     * A new dialog is built only when none exists. Its dismiss listener nulls both fields, so at
     * most one start dialog lives at a time. If the activity is finishing the dialog is not shown,
     * but the fields stay set.
     */
    private void showStartDialog() {
        if (this.mStartDialog == null) {
            this.mStartDialog = new StartDialog(this);
            StartDialogPresenter presenter = new StartDialogPresenter(this.mStartDialog);
            this.mStartDialogPresenter = presenter;
            this.mStartDialog.setPresenter(presenter);
            this.mStartDialogPresenter.setCallback(this);
            // The presenter is configured before show so the dialog opens with the correct
            // remove-ads and mute state. Experience is pushed right after show.
            boolean doShowAds = AdsPolicy.doShowAds();
            this.mStartDialogPresenter.setShowRemoveAdsBtn(doShowAds);
            boolean isMuted = this.mSoundManager.isMuted();
            this.mStartDialogPresenter.setMuted(isMuted);
            if (!isFinishing()) {
                this.mStartDialog.show();
            }
            this.mStartDialogPresenter.updateExperience(this.mExperienceCalculator.getCurrentBadge(), this.mExperienceCalculator.getNextBadge(), this.mExperienceCalculator.getExperiencePercent());
            // Unsubscribing the presenter on dismiss, before the references are dropped, stops it
            // from receiving further listener calls after it is gone.
            this.mStartDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    MainActivity.this.mStartDialogPresenter.unsubscribeFromListeners();
                    MainActivity.this.mStartDialog = null;
                    MainActivity.this.mStartDialogPresenter = null;
                }
            });
        }
    }

    /**
     * Returns whatever toggleMute reports, which the start dialog uses as the new mute state.
     */
    public boolean toggleSound() {
        return this.mSoundManager.toggleMute();
    }

    public void onBuyCoinsBtnClicked() {
        boolean includeFreeCoins = true;
        showBuyCoinsDialog(includeFreeCoins);
        new FirebaseEventLogger(this).sendBuyCoinsOnDialogButton();
    }

    public void openBuyCoinsDialog() {
        boolean includeFreeCoins = true;
        showBuyCoinsDialog(includeFreeCoins);
        new FirebaseEventLogger(this).sendBuyCoinsNowOnZeroCoinsButton();
    }

    /**
     * Uses the generic VIEW action, so whichever app handles the URI opens it. If no app can
     * handle it, startActivity throws ActivityNotFoundException.
     */
    public void openUrl(String url) {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
    }

    public void onRemoveAdsButtonClicked() {
        showRemoveAdsDialog();
    }

    public void highScores() {
    }

    /**
     * True when the total spin count is a multiple of the configured number. With 25, it is true
     * at 25, 50 and 75, and also at 0.
     */
    private boolean shouldShowInviteFriendsBasedOnSpins() {
        return this.mSession.getSpinsCountManager().getSpinsCount() % RemoteConfigManager.getInstance().getNumberOfSpinsToInviteFriends() == 0;
    }

    /**
     * Both the spin condition and the once-per-day condition must hold before the invite dialog is
     * queued.
     */
    private void inviteFriendsIfNeeded() {
        boolean shouldShowInviteFriendsBasedOnSpins = shouldShowInviteFriendsBasedOnSpins();
        boolean isAllowedToShowInviteFriends = isAllowedToShowInviteFriends();
        if (shouldShowInviteFriendsBasedOnSpins && isAllowedToShowInviteFriends) {
            showInviteFriendsDialog();
        }
    }

    /**
     * Allows the invite only if the stored date of the last invite is not today.
     */
    private boolean isAllowedToShowInviteFriends() {
        String lastInviteFriendsDate = new SharedPreferencesManager(this).getLastInviteFriendsDate();
        return !new MyDateFormatter().isToday(lastInviteFriendsDate);
    }

    private void showInviteFriendsDialog() {
        InviteFriendsDialog inviteFriendsDialog = new InviteFriendsDialog(this);
        this.mPopupableQueue.add(new PopupContainer(inviteFriendsDialog, QueuePrices.INVITE_FRIENDS));
    }

    /**
     * Clamps the balance so it fits in a long. A balance of 5000 returns 5000, while any balance
     * of Long.MAX_VALUE - 1 or more returns Long.MAX_VALUE - 1.
     */
    private long scoresForSubmit() {
        BigNumber credits = this.mSession.getCredits();
        if (credits.compareTo(new BigNumber(Long.MAX_VALUE - 1)) < 0) {
            return Long.parseLong(credits.toString());
        }
        return Long.MAX_VALUE - 1;
    }

    /**
     * The flag is persisted, so a reward granted before the app closed still starts the multiplier
     * on the next launch.
     */
    private void checkIfWatchNowTimerPending() {
        boolean pending = new SharedPreferencesManager(this).getWatchNowTimerPending();
        if (pending) {
            startMultiplierTimer();
        }
    }

    private void initNotNowInterstitial() {
        String rewardedVideoPopUpDeclineAdUnitId = RemoteConfigManager.getInstance().getRewardedVideoPopUpDeclineAdUnitId();
        this.mNotNowInterstitial = new Interstitial(this, rewardedVideoPopUpDeclineAdUnitId);
    }

    private void initAdVideos() {
        initWatchNowVideo();
        initZeroCoinsVideo();
    }

    /**
     * A fresh video object and listener are built on each call, replacing the previous ones.
     */
    private void initWatchNowVideo() {
        String rewardedVideoPopUpAdUnitId = RemoteConfigManager.getInstance().getRewardedVideoPopUpAdUnitId();
        this.mWatchNowRewardedVideo = new RewardedVideo(this, rewardedVideoPopUpAdUnitId);
        this.mWatchNowRewardedVideo.setMediationListener(new OnRewardedVideoListener() {
            // Only records the reward. The multiplier itself starts in onClosed or, after a
            // restart, in checkIfWatchNowTimerPending.
            public void onRewarded() {
                new SharedPreferencesManager(MainActivity.this).setWatchNowTimerPending(true);
            }

            // If the video cannot load, an interstitial is queued in its place and the queue is
            // advanced so it can show.
            public void onFailedToLoad() {
                MainActivity.this.queueWatchNowFallbackInterstitial();
                MainActivity.this.showPopupable();
            }

            // The multiplier starts only if the video actually granted its reward; closing it
            // early leaves the flag false.
            public void onClosed() {
                if (new SharedPreferencesManager(MainActivity.this).getWatchNowTimerPending()) {
                    MainActivity.this.startMultiplierTimer();
                }
            }
        });
    }

    /**
     * The fallback interstitial has no reward check: closing it always starts the multiplier.
     */
    private void queueWatchNowFallbackInterstitial() {
        String rewardedVideoPopUpInterstitialFallbackAdUnitId = RemoteConfigManager.getInstance().getRewardedVideoPopUpInterstitialFallbackAdUnitId();
        Advertisement interstitial = new Interstitial(this, rewardedVideoPopUpInterstitialFallbackAdUnitId);
        interstitial.setMediationListener(new OnInterstitialListener() {
            public void onClosed() {
                MainActivity.this.startMultiplierTimer();
            }
        });
        enqueue(interstitial, QueuePrices.WATCH_NOW_FALLBACK_INTERSTITIAL);
    }

    /**
     * Passes this activity as the dismiss listener, so onFreeCoinsDismissed adds the amount when
     * the dialog closes.
     */
    private void queueYouWonFreeCoinsAlert() {
        enqueue(new YouWonFreeCoinsDialog(this, this), QueuePrices.YOU_WON_FREE_COINS);
    }

    public void onFreeCoinsDismissed(long amount) {
        this.mSession.addCredits(new BigNumber(amount));
    }

    /**
     * Built like initWatchNowVideo, but a reward here adds coins directly instead of starting a
     * multiplier.
     */
    private void initZeroCoinsVideo() {
        String zeroCreditRewardedVideoAdUnitId = RemoteConfigManager.getInstance().getZeroCreditRewardedVideoAdUnitId();
        this.mZeroCoinsRewardedVideo = new RewardedVideo(this, zeroCreditRewardedVideoAdUnitId);
        this.mZeroCoinsRewardedVideo.setMediationListener(new OnRewardedVideoListener() {
            public void onRewarded() {
                MainActivity.this.rewardForFreeCoinsAd();
            }

            public void onFailedToLoad() {
                MainActivity.this.queueZeroCoinsFallbackInterstitial();
                MainActivity.this.showPopupable();
            }

            // Refreshes the start dialog's credits after the video closes, because the reward may
            // have changed them.
            public void onClosed() {
                MainActivity.this.updateCredistOnStartDialogIfShowing();
            }
        });
    }

    /**
     * Unlike updateCreditsOnStartDialogIfPossible, this also requires the dialog to be on screen.
     */
    private void updateCredistOnStartDialogIfShowing() {
        if (this.mStartDialog != null && this.mStartDialog.isShowing()) {
            this.mStartDialogPresenter.updateCreditsText();
        }
    }

    /**
     * The fallback rewards the player as soon as the interstitial is closed, with no completion
     * check.
     */
    private void queueZeroCoinsFallbackInterstitial() {
        String zeroCreditInterstitialFallBackAdUnitId = RemoteConfigManager.getInstance().getZeroCreditInterstitialFallBackAdUnitId();
        Advertisement interstitial = new Interstitial(this, zeroCreditInterstitialFallBackAdUnitId);
        interstitial.setMediationListener(new OnInterstitialListener() {
            public void onClosed() {
                MainActivity.this.rewardForFreeCoinsAd();
                MainActivity.this.updateCredistOnStartDialogIfShowing();
            }
        });
        // The interstitial is preloaded before it is queued, so it has time to load while earlier
        // entries show.
        interstitial.preload();
        enqueue(interstitial, QueuePrices.ZERO_COINS_FALLBACK_INTERSTITIAL);
    }

    /**
     * Grants the zero-coins reward: it stores a launch time of 0, lowers the remaining video count
     * when the cap is on, adds the configured credits, and cancels the pending bonus alarm.
     */
    private void rewardForFreeCoinsAd() {
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        sharedPreferencesManager.setLongLaunchTime(0L);
        if (RemoteConfigManager.getInstance().shouldShowMaxVideoWatches()) {
            sharedPreferencesManager.setZeroCoinsVideoCountLeft(sharedPreferencesManager.getZeroCoinsVideoCountLeft() - 1);
        }
        this.mSession.addCredits(new BigNumber(RemoteConfigManager.getInstance().getZeroCreditNumberOfFreeCreditsForVideoWatch()));
        cancelAlarmForBonus();
    }

    /**
     * AlarmManager.cancel matches a PendingIntent by request code and an equal intent. This
     * therefore has to use the same BONUS_ALARM_ID and receiver class that scheduled the alarm.
     */
    private void cancelAlarmForBonus() {
        PendingIntent broadcast = PendingIntent.getBroadcast(this, ZeroCoinsTimerDialog.BONUS_ALARM_ID, new Intent(this, BonusAlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(broadcast);
    }

    /**
     * The credits listener is removed first, so the saves and cleanup below cannot trigger UI
     * updates. Cancelling the multiplier timer stops its onFinish from running against a destroyed
     * activity.
     */
    protected void onDestroy() {
        this.mSession.removeOnCreditsChangeListener(this);
        unregisterReceiver(this.mCreditsBroadcastreceiver);
        if (this.mDoubleCoinsTimer != null) {
            this.mDoubleCoinsTimer.cancel();
        }
        if (this.mZeroCoinsTimerDialog != null) {
            this.mZeroCoinsTimerDialog.dismiss();
        }
        Chartboost.onDestroy(this);
        // The counts and credits are saved before the session spin count is reset, so the reset
        // does not affect what was saved.
        this.mSession.saveSpinsCount();
        this.mSession.saveCredits();
        this.mMyInAppPurchases.destroy();
        this.mSession.getSpinsCountManager().resetSpinsInThisSession();
        unregisterReceivers();
        super.onDestroy();
    }

    /**
     * Each receiver is unregistered through the same mechanism that registered it: global for
     * screen-on, local for the two daily-bonus actions.
     */
    private void unregisterReceivers() {
        unregisterReceiver(this.mScreenOnReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mOpenDailyBonusDialogReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mCloseDailyBonusDialogReceiver);
    }

    private void setupGoogleAnalyticsTracker() {
        Tracker appTracker = ((Myapplication) getApplication()).getAppTracker();
        appTracker.setScreenName("Main Screen");
        appTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * The persisted total is copied into the session's counter so that invite and event thresholds
     * continue across launches.
     */
    private void initSpinsCountFromSharedPreferences() {
        int spinsCount = new SharedPreferencesManager(this).getSpinsCount();
        this.mSession.getSpinsCountManager().setSpinsCount(spinsCount);
    }

    /**
     * onResume and onPause mirror each other for the sound manager, both rewarded videos and the
     * ad SDK.
     */
    protected void onResume() {
        super.onResume();
        this.mSoundManager.onResume();
        Chartboost.onResume(this);
        this.mWatchNowRewardedVideo.resume(this);
        this.mZeroCoinsRewardedVideo.resume(this);
    }

    protected void onPause() {
        this.mSoundManager.stopAllSounds();
        this.mSoundManager.onPause();
        this.mWatchNowRewardedVideo.pause(this);
        this.mZeroCoinsRewardedVideo.pause(this);
        Chartboost.onPause(this);
        super.onPause();
    }

    /**
     * Stops the count-up early and jumps both texts to their final values.
     */
    public void onLargeWinDialogDismissed() {
        stopWinningsUpdateAnimation();
        updateWinningsText();
        updateCreditsText();
    }

    public void onCoinsFallDialogDismissed() {
        stopWinningsUpdateAnimation();
    }

    private void stopWinningsUpdateAnimation() {
        this.mWinningsUpdateAnimation.stopAnimation();
    }

    /**
     * Views are looked up first. Text setup and listeners come after, because they use the fields
     * filled here.
     */
    private void initUI() {
        this.mBonusTimerLinearLayout = findViewById(R.id.layout_linear_bonus_timer);
        this.mBonusTimerTxtView = findViewById(R.id.text_timer_bonus);
        this.mBetTxtView = findViewById(R.id.txt_bet);
        this.mCreditTxtView = findViewById(R.id.txt_creditss);
        this.mWinningTxtView = findViewById(R.id.txt_winnings);
        this.mBuyCoinsImgBtn = findViewById(R.id.btn_buy_coins);
        this.mPaytableImgBtn = findViewById(R.id.btn_paytable);
        this.mSpinImgBtn = findViewById(R.id.btn_spin);
        this.mHomeImgBtn = findViewById(R.id.btn_home);
        this.mMinusImgBtn = findViewById(R.id.btn_minus);
        this.mPlusImgBtn = findViewById(R.id.btn_plus);
        this.mBetMaxImgBtn = findViewById(R.id.btn_bet_max);
        this.mWheelImgView = findViewById(R.id.img_wheel);
        this.imgLineOne = findViewById(R.id.img_line_one);
        this.imgLineTwo = findViewById(R.id.img_line_two);
        this.imgLineThree = findViewById(R.id.img_line_three);
        this.imgLineFour = findViewById(R.id.img_line_four);
        this.imgLineFive = findViewById(R.id.img_line_five);
        setupScoreTextView();
        setupTopWheelSpinFont();
        // createFromAsset throws if the font file is missing, and it loads the font on every
        // activity creation.
        Typeface digitalFont = Typeface.createFromAsset(getAssets(), "fonts/digital_regular.ttf");
        this.mWinningTxtView.setTypeface(digitalFont);
        this.mCreditTxtView.setTypeface(digitalFont);
        this.mBetTxtView.setTypeface(digitalFont);
        this.mFirstWheelView = initSlot(R.id.wheel_view_first);
        this.mSecondWheelView = initSlot(R.id.wheel_view_second);
        this.mThirdWheelView = initSlot(R.id.wheel_view_third);
        initListeners();
    }

    private void setupTopWheelSpinFont() {
        ((TextView) findViewById(R.id.text_spin_top)).setTypeface(new Fonts(this).getYuexoticb());
    }

    /**
     * The long bet is wrapped in a BigNumber because ScoreTextView takes BigNumber values.
     */
    private void updateBetText() {
        this.mBetTxtView.setText(new BigNumber(mBetManager.getBet()));
    }

    private void updateWinningsText() {
        this.mWinningTxtView.setText(mSession.getWinnings());
    }

    private void populateUI() {
        updateBetText();
        updateWinningsText();
        setupSpinBtnGlowing();
    }

    private void updateCreditsText() {
        this.mCreditTxtView.setText(this.mSession.getCredits());
    }

    /**
     * mGlower stays null when glowing is turned off in config, and every later use checks for
     * null.
     */
    private void setupSpinBtnGlowing() {
        if (RemoteConfigManager.getInstance().shouldSpinButtonGlow()) {
            this.mGlower = new ImgViewGlower(this.mSpinImgBtn, RemoteConfigManager.getInstance().getSpinButtonPulseSpeedSeconds());
            this.mGlower.glow();
        }
    }

    /**
     * Keeps one dialog and enqueues it only when it is not already showing. Nothing appears until
     * showPopupable runs, which onStart and getResult do after checkIfZeroCoins.
     */
    private void showZeroCoinsDialog() {
        if (RemoteConfigManager.getInstance().shouldShowZeroCoinsTimerDialog()) {
            if (this.mZeroCoinsTimerDialog == null) {
                this.mZeroCoinsTimerDialog = new ZeroCoinsTimerDialog(this);
                this.mZeroCoinsTimerDialog.setOnZeroCoinsDialogListener(this);
                // Detaching the listener before dropping the reference stops a dismissed dialog
                // from calling back into this activity.
                this.mZeroCoinsTimerDialog.setOnDismissListener(
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (mZeroCoinsTimerDialog != null) {
                                    mZeroCoinsTimerDialog.setOnZeroCoinsDialogListener(null);
                                    mZeroCoinsTimerDialog = null;
                                }
                            }
                        }
                );
            }
            if (!this.mZeroCoinsTimerDialog.isShowing()) {
                enqueue(this.mZeroCoinsTimerDialog, QueuePrices.ZERO_COINS);
            }
        }
    }

    /**
     * All buttons share the onClick switch below. The more-games image and the credits text get
     * their own handlers.
     */
    private void initListeners() {
        this.mBuyCoinsImgBtn.setOnClickListener(this);
        this.mPaytableImgBtn.setOnClickListener(this);
        this.mSpinImgBtn.setOnClickListener(this);
        this.mHomeImgBtn.setOnClickListener(this);
        this.mMinusImgBtn.setOnClickListener(this);
        this.mPlusImgBtn.setOnClickListener(this);
        this.mBetMaxImgBtn.setOnClickListener(this);
        findViewById(R.id.text_spin_top).setOnClickListener(this);
        // Only touch-down opens the popup and consumes the event. The matching touch-up dismisses
        // it through onTouchEvent.
        this.mCreditTxtView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                MainActivity.this.showCreditsPopup();
                return true;
            }
        });
        findViewById(R.id.img_bnt_more_games).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.openUrl(RemoteConfigManager.getInstance().getMoreAppsURL());
                new FirebaseEventLogger(MainActivity.this).sendMoreAppsSlider();
            }
        });
    }

    /**
     * Dismisses the credits popup on the first touch-up that reaches the activity. The field is
     * not cleared, so later touch-ups call dismiss again.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && this.mCreditsPopupDialog != null) {
            this.mCreditsPopupDialog.dismiss();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Places the popup above the credits text, at the text's left edge.
     */
    private void showCreditsPopup() {
        this.mCreditsPopupDialog = new CreditsPopupDialog(this);
        int[] location = new int[2];
        this.mCreditTxtView.getLocationOnScreen(location);
        // If the text sits at y = 1200 with a height of 40, then y = 1200 - 40 × 2.5 = 1100.
        int height = (int) (location[1] - (this.mCreditTxtView.getHeight() * 2.5d));
        WindowManager.LayoutParams attributes = this.mCreditsPopupDialog.getWindow().getAttributes();
        attributes.gravity = Gravity.TOP | Gravity.LEFT;
        attributes.x = location[0];
        attributes.y = height;
        // A copy is taken so the subtraction cannot change the session balance. During a spin the
        // bet has not yet been charged to the session, so it is subtracted here to match the
        // credits text.
        BigNumber credits = this.mSession.getCredits().copy();
        if (this.mIsSpinning) {
            credits.subtract(new BigNumber(this.mBetManager.getBet()));
        }
        this.mCreditsPopupDialog.setCredits(credits);
        this.mCreditsPopupDialog.show();
    }

    /**
     * Both tests use the count read before this launch was added.
     */
    private void checkAppCount() {
        long appStartCount = this.mSession.getAppStartCount();
        if (appStartCount == 3) {
            new Alerts().showRateUsAlert(this);
        }
        this.mSession.increaseAppStartCount();
        // Equality means the event fires only on the one launch where the count matches.
        if (appStartCount == AppsFlyerEventSender.TIMES_COUNT_USER_OPEN_APP) {
            new AppsFlyerEventSender(this).sendUserOpenedAppManyTimes();
        }
    }

    /**
     * The big-win count is incremented before getResult asks shouldShowAfterBigWinInterstitial, so
     * that check already includes this win.
     */
    private void queueBigWinDialog() {
        BigWinCountManager.incrementBigWinsCount();
        LargeWinDialog bigWinDialog = new BigWinDialog(this);
        bigWinDialog.setOnLargeWinDismissListener(this);
        this.mPopupableQueue.add(new PopupContainer(bigWinDialog, QueuePrices.LARGE_WIN));
        this.mFirebaseEventLogger.sendFirebaseAnalyticsEventBigWin();
    }

    private void queueBonusTimerDialogIfNeeded() {
        boolean pending = new SharedPreferencesManager(this).getBonusTimerPending();
        if (pending) {
            queueBonusTimerDialog();
        }
    }

    /**
     * A bet increase only queues its dialog. The top wheel is re-seeded when the dialog is
     * dismissed.
     */
    public void onBetIncreased(long newBet) {
        queueBetIncreasedDialog(newBet);
    }

    public void onBetIncreasedDialogDismissed() {
        this.mTopWheelMultiplierManager.updateWheelUp(this.mBetManager.maxAvailableBet());
    }

    /**
     * Needs the layout set first. The ad view stays in the layout until removeBannerAd clears it
     * after a subscription.
     */
    private void loadBottomAd() {
        RelativeLayout layout_bottom_banner_root = findViewById(R.id.layout_bottom_banner_root);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(RemoteConfigManager.getInstance().getBottomBannerAdUnitId());
        layout_bottom_banner_root.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The ad SDK gets the first chance at the back press, and only a press it does not handle
     * closes the activity.
     */
    public void onBackPressed() {
        if (!Chartboost.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Each reel gets its own shuffled copy of the items, so the three reels differ. The activity
     * listens to every reel's scrolling.
     */
    private WheelView initSlot(int wheelViewId) {
        WheelView wheelView = findViewById(wheelViewId);
        wheelView.setViewAdapter(new SlotAdapter(this, Constants.shuffleItems(Constants.items)));
        // Math.random() × 10 truncates to a starting index from 0 to 9.
        wheelView.setCurrentItem((int) (Math.random() * 10.0d));
        wheelView.addScrollingListener(this);
        wheelView.setCyclic(true);
        // Disabled so the player cannot drag the reels. Only spinSlot moves them.
        wheelView.setEnabled(false);
        return wheelView;
    }

    /**
     * The offset is 0 to 49 minus 350, which gives a scroll of 301 to 350 positions in the
     * negative direction over timeMillis.
     */
    private void spinSlot(WheelView wheelView, int timeMillis) {
        wheelView.scroll(((int) (Math.random() * 50.0d)) - 350, timeMillis);
    }

    /**
     * The test is strictly greater, so betting the whole balance is allowed: with 100 credits a
     * bet of 100 returns false.
     */
    private boolean checkIfBetTooLarge() {
        return new BigNumber(this.mBetManager.getBet()).compareTo(this.mSession.getCredits()) > 0;
    }

    /**
     * Zero credits only shows a toast, and a bet above the balance opens the bet-too-large dialog.
     * Otherwise the reels start and the spin is counted.
     */
    private void spinSlots() {
        long bet = this.mBetManager.getBet();
        boolean isZeroCredits = this.mSession.isZeroCredits();
        if (isZeroCredits) {
            Toast.makeText(this, getString(R.string.you_have_zero_credits), Toast.LENGTH_LONG).show();
        } else if (checkIfBetTooLarge()) {
            showBetTooLargeDialog();
        } else {
            // Only the text is reduced here. The session is charged when getResult adds winnings
            // minus the bet.
            BigNumber creditsAfterBet = this.mSession.getCredits().copy();
            creditsAfterBet.subtract(new BigNumber(bet));
            this.mCreditTxtView.setText(creditsAfterBet);
            hideLines();
            this.mSoundManager.stopBigWinSound();
            this.mSoundManager.stopJackpotSound();
            this.mSoundManager.stopWheelSound();
            // The durations increase, so the third reel stops last. onScrollingFinished computes
            // the result only for that reel, so its duration must stay the longest.
            spinSlot(this.mFirstWheelView, 1500);
            spinSlot(this.mSecondWheelView, 2000);
            spinSlot(this.mThirdWheelView, 2600);
            this.mSoundManager.playSpinSound();
            // Counted when the spin starts, so a result that queues the rewarded-video offer
            // already includes this spin.
            incrementSpinsCount();
            sendAppsFlyerEventIfNeeded();
        }
    }

    /**
     * The total always increases. The session count increases only while no multiplier is running.
     */
    private void incrementSpinsCount() {
        SpinsCountManager spinsCountManager = this.mSession.getSpinsCountManager();
        if (!this.mDontTakeSpinsIntoAccount) {
            spinsCountManager.incrementSpinsCountInThisSession();
        }
        spinsCountManager.incrementSpinsCount();
    }

    /**
     * The dialog is kept in a field so that a successful coin purchase can dismiss it.
     */
    private void showBetTooLargeDialog() {
        this.mBetTooLargeDialog = new BetTooLargeDialog(this);
        this.mBetTooLargeDialog.setOnBuyCoinsListener(this);
        if (!isFinishing()) {
            this.mBetTooLargeDialog.show();
        }
    }

    public void onBuyCoins() {
        showBuyCoinsDialog(true);
    }

    /**
     * The top-wheel spin text is not included; its visibility is managed separately.
     */
    private void enableButtons(boolean isEnabled) {
        this.mPaytableImgBtn.setEnabled(isEnabled);
        this.mHomeImgBtn.setEnabled(isEnabled);
        this.mBuyCoinsImgBtn.setEnabled(isEnabled);
        this.mMinusImgBtn.setEnabled(isEnabled);
        this.mPlusImgBtn.setEnabled(isEnabled);
        this.mBetMaxImgBtn.setEnabled(isEnabled);
        this.mSpinImgBtn.setEnabled(isEnabled);
    }


    /**
     * Reads the three reel positions plus their neighbours, scores five lines, pays out, and
     * queues follow-up popups.
     */
    private void getResult() {
        int currentFirst = this.mFirstWheelView.getCurrentItem();
        int currentSecond = this.mSecondWheelView.getCurrentItem();
        int currentThird = this.mThirdWheelView.getCurrentItem();
        // Neighbouring symbol positions; each reel holds six items and wraps around
        int previousFirst = currentFirst == 0 ? 5 : currentFirst - 1;
        int nextThird = currentThird == 5 ? 0 : currentThird + 1;
        int nextFirst = currentFirst == 5 ? 0 : currentFirst + 1;
        int previousThird = currentThird == 0 ? 5 : currentThird - 1;
        int previousSecond = currentSecond == 0 ? 5 : currentSecond - 1;
        int nextSecond = currentSecond == 5 ? 0 : currentSecond + 1;
        Drawable currentFirstSymbol = (Drawable) this.mFirstWheelView.getViewAdapter().getItem(currentFirst);
        Drawable currentSecondSymbol = (Drawable) this.mSecondWheelView.getViewAdapter().getItem(currentSecond);
        Drawable currentThirdSymbol = (Drawable) this.mThirdWheelView.getViewAdapter().getItem(currentThird);
        Drawable previousFirstSymbol = (Drawable) this.mFirstWheelView.getViewAdapter().getItem(previousFirst);
        Drawable nextThirdSymbol = (Drawable) this.mThirdWheelView.getViewAdapter().getItem(nextThird);
        Drawable nextFirstSymbol = (Drawable) this.mFirstWheelView.getViewAdapter().getItem(nextFirst);
        Drawable previousThirdSymbol = (Drawable) this.mThirdWheelView.getViewAdapter().getItem(previousThird);
        Drawable previousSecondSymbol = (Drawable) this.mSecondWheelView.getViewAdapter().getItem(previousSecond);
        Drawable nextSecondSymbol = (Drawable) this.mSecondWheelView.getViewAdapter().getItem(nextSecond);
        // Each line uses one row index per reel. Line one is the current row, line two the
        // previous row and line three the next row. Line five runs previous, current, next, and
        // line four runs next, current, previous.
        GoldTypesEnum lineOneGold = this.mWinnings.getGold(currentFirstSymbol, currentSecondSymbol, currentThirdSymbol);
        GoldTypesEnum lineFiveGold = this.mWinnings.getGold(previousFirstSymbol, currentSecondSymbol, nextThirdSymbol);
        GoldTypesEnum lineFourGold = this.mWinnings.getGold(nextFirstSymbol, currentSecondSymbol, previousThirdSymbol);
        GoldTypesEnum lineTwoGold = this.mWinnings.getGold(previousFirstSymbol, previousSecondSymbol, previousThirdSymbol);
        GoldTypesEnum lineThreeGold = this.mWinnings.getGold(nextFirstSymbol, nextSecondSymbol, nextThirdSymbol);
        List<GoldTypesEnum> wonGolds = new ArrayList<>();
        // These forced SPIN entries sit at the front of the list, so the loop below meets them
        // before any line win.
        if (this.mDoSetSpin) {
            wonGolds.clear();
            wonGolds.add(GoldTypesEnum.SPIN);
            wonGolds.add(GoldTypesEnum.SPIN);
            wonGolds.add(GoldTypesEnum.SPIN);
        }
        if (lineOneGold != null) {
            wonGolds.add(lineOneGold);
            showOneLine();
        }
        if (lineFiveGold != null) {
            wonGolds.add(lineFiveGold);
            showFiveLine();
        }
        if (lineFourGold != null) {
            wonGolds.add(lineFourGold);
            showFourLine();
        }
        if (lineTwoGold != null) {
            wonGolds.add(lineTwoGold);
            showTwoLine();
        }
        if (lineThreeGold != null) {
            wonGolds.add(lineThreeGold);
            showThreeLine();
        }
        // Each win adds to one Item at the current multiplier, so two winning lines both count. A
        // SPIN entry ends the method instead, discarding any wins added before it.
        long bet = this.mBetManager.getBet();
        Item item = new Item(bet);
        int index = 0;
        while (true) {
            if (index >= wonGolds.size()) {
                break;
            }
            switch (wonGolds.get(index)) {
                case CHERRY:
                    item.setCherry(this.mMultiplier);
                    break;
                case BELL:
                    item.setBell(this.mMultiplier);
                    break;
                case BAR_BLACK:
                    item.setSingleBar(this.mMultiplier);
                    break;
                case MONEY_BAG:
                    item.setMoneyBag(this.mMultiplier);
                    break;
                case DOUBLE_CHERRY:
                    item.setDoubleCherry(this.mMultiplier);
                    break;
                case SEVEN_RED:
                    item.sevenRed(this.mMultiplier);
                    break;
                // Leaves the session balance untouched. The bet is charged only when the top wheel
                // finishes, as part of its prize minus the bet.
                case SPIN:
                    BigNumber creditsAfterBet = this.mSession.getCredits().copy();
                    creditsAfterBet.subtract(new BigNumber(bet));
                    this.mCreditTxtView.setText(creditsAfterBet);
                    enableTopWheelSpinBtn();
                    disableSpinBtn();
                    disableBetBtns();
                    return;
                default:
                    break;
            }
            index++;
        }
        // Winnings are stored in the session before the big-win check, so the texts updated below
        // show this round's amount.
        BigNumber winnings = item.getWinnings();
        this.mSession.setWinnings(winnings);
        // With a config multiplier of 10 and a bet of 100, the threshold is 1000, and winnings of
        // exactly 1000 count as a big win.
        boolean isBigWin = winnings.compareTo(new BigNumber(RemoteConfigManager.getInstance().getBetMultiplierForBigWin() * bet)) >= 0;
        if (winnings.compareTo(BigNumber.ZERO) > 0) {
            if (isBigWin) {
                this.mWinningsUpdateAnimation.setRange(BigNumber.ZERO, winnings);
                this.mWinningsUpdateAnimation.update(this.mWinningTxtView);
                queueBigWinDialog();
                if (shouldShowAfterBigWinInterstitial()) {
                    queueBigWinInterstitial();
                }
                this.mSoundManager.playBigWinSound();
            } else {
                updateWinningsText();
            }
        } else {
            updateWinningsText();
        }
        // The check resets the session spin count when it returns true, so it must run only once
        // per result.
        if (shouldShowWatchRewardedVideoDialog()) {
            queueWatchRewardedVideoDialog();
        }
        // With a bet of 100, winnings of 250 add 150 and winnings of 0 add -100. For example, 1000
        // credits become 1150 or 900.
        BigNumber netWinnings = winnings.copy();
        netWinnings.subtract(new BigNumber(bet));
        this.mSession.addCredits(netWinnings);
        this.mSession.saveCredits();
        this.mSession.saveSpinsCount();
        // May queue the zero-coins dialog after the payout, which is why the queue is tested only
        // afterwards.
        checkIfZeroCoins();
        inviteFriendsIfNeeded();
        // With nothing queued the buttons return at once. Otherwise showPopupable re-enables them
        // when the queue drains.
        if (this.mPopupableQueue.isEmpty()) {
            enableButtons(true);
            return;
        }
        showPopupable();
    }

    private void disableBetBtns() {
        this.mPlusImgBtn.setEnabled(false);
        this.mMinusImgBtn.setEnabled(false);
    }

    private void enableBetBtns() {
        this.mPlusImgBtn.setEnabled(true);
        this.mMinusImgBtn.setEnabled(true);
    }

    /**
     * Also stops the glow, so a disabled button does not pulse. enableSpinBtn restores both.
     */
    private void disableSpinBtn() {
        this.mSpinImgBtn.setEnabled(false);
        if (this.mGlower != null) {
            this.mGlower.stop();
        }
    }

    /**
     * Each payline view gets a fresh line drawable and a fade animation. removePayLines stops the
     * fade and hideLines hides the view.
     */
    private void showThreeLine() {
        HorizontalLineDrawable horizontalLineDrawable = new HorizontalLineDrawable(Color.GREEN);
        setBackgroundCompat(this.imgLineThree, horizontalLineDrawable);
        new ViewAnimator().fadeInFadeOutAnimate(this.imgLineThree);
        this.imgLineThree.setVisibility(View.VISIBLE);
    }

    private void showTwoLine() {
        int color = ContextCompat.getColor(this, R.color.blue_line_two_color);
        HorizontalLineDrawable horizontalLineDrawable = new HorizontalLineDrawable(color);
        setBackgroundCompat(this.imgLineTwo, horizontalLineDrawable);
        new ViewAnimator().fadeInFadeOutAnimate(this.imgLineTwo);
        this.imgLineTwo.setVisibility(View.VISIBLE);
    }

    private void showOneLine() {
        HorizontalLineDrawable horizontalLineDrawable = new HorizontalLineDrawable(Color.RED);
        setBackgroundCompat(this.imgLineOne, horizontalLineDrawable);
        new ViewAnimator().fadeInFadeOutAnimate(this.imgLineOne);
        this.imgLineOne.setVisibility(View.VISIBLE);
    }

    private void showFiveLine() {
        int color = ContextCompat.getColor(this, R.color.yellow_line_four_color);
        AntidiagonalLineDrawable antidiagonalLineDrawable = new AntidiagonalLineDrawable(color);
        setBackgroundCompat(this.imgLineFive, antidiagonalLineDrawable);
        new ViewAnimator().fadeInFadeOutAnimate(this.imgLineFive);
        this.imgLineFive.setVisibility(View.VISIBLE);
    }

    private void showFourLine() {
        int color = ContextCompat.getColor(this, R.color.pink_line_five_color);
        MainDiagonalLineDrawable mainDiagonalLineDrawable = new MainDiagonalLineDrawable(color);
        setBackgroundCompat(this.imgLineFour, mainDiagonalLineDrawable);
        new ViewAnimator().fadeInFadeOutAnimate(this.imgLineFour);
        this.imgLineFour.setVisibility(View.VISIBLE);
    }

    /**
     * Thin wrapper around setBackground, used by all five line methods.
     */
    private void setBackgroundCompat(View currentView, Drawable drawable) {
        currentView.setBackground(drawable);
    }

    /**
     * GONE instead of INVISIBLE, so hidden lines take no layout space.
     */
    private void hideLines() {
        this.imgLineOne.setVisibility(View.GONE);
        this.imgLineTwo.setVisibility(View.GONE);
        this.imgLineThree.setVisibility(View.GONE);
        this.imgLineFour.setVisibility(View.GONE);
        this.imgLineFive.setVisibility(View.GONE);
    }

    /**
     * Both the global ad flag and the big-win count rule must allow the interstitial.
     */
    private boolean shouldShowAfterBigWinInterstitial() {
        boolean doShowAds = AdsPolicy.doShowAds();
        boolean shouldShowAfterBigWin = BigWinCountManager.shouldShowAdAfterBigWin();
        return doShowAds && shouldShowAfterBigWin;
    }

    private void queueBigWinInterstitial() {
        String afterBigWinAdUnitId = RemoteConfigManager.getInstance().getAfterBigWinAdUnitId();
        Advertisement interstitial = new Interstitial(this, afterBigWinAdUnitId);
        interstitial.preload();
        enqueue(interstitial, QueuePrices.BIG_WIN_INTERSTITIAL);
    }

    private void queueJackpotInterstitial() {
        String afterJackpotAdUnitId = RemoteConfigManager.getInstance().getAfterJackpotAdUnitId();
        Advertisement interstitial = new Interstitial(this, afterJackpotAdUnitId);
        interstitial.preload();
        enqueue(interstitial, QueuePrices.JACKPOT_INTERSTITIAL);
    }

    /**
     * The flag is inverted on the way in: true here passes false to BuyCoinsDialog.
     */
    private void showBuyCoinsDialog(boolean showFreeCoins) {
        BuyCoinsDialog buyCoinsDialog = new BuyCoinsDialog(this, !showFreeCoins);
        buyCoinsDialog.setOnFreeCoinsRewardListener(this);
        buyCoinsDialog.setOnPurchaseListener(this);
        if (!isFinishing()) {
            buyCoinsDialog.show();
        }
        new FirebaseEventLogger(this).sendBuyCoinsButton();
    }

    /**
     * Queues the free-coins alert and advances the queue at once. The coins are added when that
     * alert is dismissed.
     */
    public void onFreeCoinsRewarded(int cost, int amount) {
        queueYouWonFreeCoinsAlert();
        showPopupable();
    }

    public void purchase(BasePurchaseItem purchaseItem) {
        this.mMyInAppPurchases.purchase(this, purchaseItem);
    }

    /**
     * A coin item adds credits and queues a confirmation, and a subscription turns ads off. Any
     * other type is only logged. Every branch ends by advancing the queue.
     */
    public void onPurchaseSuccessfulDone(BasePurchaseItem purchaseItem) {
        if (purchaseItem instanceof PurchaseCoinsItem) {
            PurchaseCoinsItem purchaseCoinsItem = (PurchaseCoinsItem) purchaseItem;
            new AppsFlyerEventSender(this).sendAppsFlyerPurchaseEvent(purchaseCoinsItem);
            int totalNumCoins = purchaseCoinsItem.getTotalNumCoins();
            showCoinsPurchasedDialog(totalNumCoins);
            this.mSession.addCredits(new BigNumber(totalNumCoins));
            // A pending bonus alarm is cancelled because the purchase already gave the player
            // coins.
            boolean isBonusPending = new SharedPreferencesManager(this).getIsBonusPending();
            if (isBonusPending) {
                cancelAlarmForBonus();
            }
            updateCredistOnStartDialogIfShowing();
            // Closes the zero-coins and bet-too-large dialogs, because their condition no longer
            // holds after the purchase.
            if (!(this.mZeroCoinsTimerDialog == null || !this.mZeroCoinsTimerDialog.isShowing() || this.mZeroCoinsTimerDialog == null)) {
                this.mZeroCoinsTimerDialog.dismiss();
            }
            if (this.mBetTooLargeDialog != null) {
                this.mBetTooLargeDialog.dismiss();
            }
        } else if (purchaseItem instanceof SubscriptionItem) {
            AdsPolicy.setShowAds(false);
            closeWatchRewardedVideoIfShowing();
            hideRemoveAdsButtonOnStartDialog();
            changeBottomAdForWincrestBanner();
        } else {
            Log.e("info23", "unsupported purchase type: " + purchaseItem);
        }
        // Shows the queued confirmation, or re-enables the buttons when nothing is queued.
        showPopupable();
    }

    private void closeWatchRewardedVideoIfShowing() {
        if (this.mWatchRewardedVideoDialog != null && this.mWatchRewardedVideoDialog.isShowing() && !isFinishing()) {
            this.mWatchRewardedVideoDialog.dismiss();
        }
    }

    public void onError() {
        Toast.makeText(this, "Purchase error", Toast.LENGTH_SHORT).show();
    }

    /**
     * Queued rather than shown, so it appears after whatever popup is currently up.
     */
    private void showCoinsPurchasedDialog(long coins) {
        CoinsPurchasedDialog coinsPurchasedDialog = new CoinsPurchasedDialog(this);
        coinsPurchasedDialog.setAmountOfCoins(coins);
        this.mPopupableQueue.add(new PopupContainer(coinsPurchasedDialog, QueuePrices.COINS_PURCHASED));
    }

    /**
     * Only one daily bonus dialog exists at a time, because the field is nulled on dismiss.
     */
    private void showDailyBonusDialog() {
        if (this.mDailyBonusDialog == null) {
            this.mDailyBonusDialog = new DailyBonusDialog(this);
            this.mDailyBonusDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    MainActivity.this.updateCredistOnStartDialogIfShowing();
                    // Credits are refreshed on the start dialog first, because collecting the
                    // bonus may have changed them; only then are the dialog's listeners released.
                    MainActivity.this.mDailyBonusDialog.unsubscribeFromListeners();
                    MainActivity.this.mDailyBonusDialog = null;
                }
            });
            this.mDailyBonusDialog.show();
        }
    }

    public void onClick(View v) {
        // Every click stops the payline animations, including clicks that do not spin.
        removePayLines();
        switch (v.getId()) {
            // Unlike onBetMaxAndSpin, this uses betMax(), then spins and logs the tap.
            case R.id.btn_bet_max:
                this.mBetManager.betMax();
                updateBetText();
                spinSlots();
                new FirebaseEventLogger(this).sendBetMaxButton();
                break;
            case R.id.btn_buy_coins:
                showBuyCoinsDialog(false);
                break;
            case R.id.btn_home:
                showStartDialog();
                break;
            case R.id.btn_minus:
                this.mFirebaseEventLogger.sendBetMinusButton();
                this.mBetManager.decreaseBet();
                updateBetText();
                break;
            case R.id.btn_paytable:
                showPaytableDialog();
                this.mFirebaseEventLogger.sendPaytableButton();
                break;
            case R.id.btn_plus:
                this.mFirebaseEventLogger.sendBetPlusButton();
                this.mBetManager.increaseBet();
                updateBetText();
                break;
            case R.id.btn_spin:
                spinSlots();
                this.mFirebaseEventLogger.sendSpinButton();
                break;
            case R.id.text_spin_top:
                spinTopWheel();
                this.mFirebaseEventLogger.sendTopSpinButton();
                break;
        }
    }

    /**
     * Only clears the animations; the line views stay visible until hideLines runs.
     */
    private void removePayLines() {
        this.imgLineOne.clearAnimation();
        this.imgLineTwo.clearAnimation();
        this.imgLineThree.clearAnimation();
        this.imgLineFour.clearAnimation();
        this.imgLineFive.clearAnimation();
    }

    /**
     * Takes the next Popupable from the priority queue and shows it; when it is
     * dismissed the method calls itself for the next one. With an empty queue
     * the buttons are enabled again.
     */
    public void showPopupable() {
        // poll removes the entry, so a container is never shown twice. The dismiss listener
        // detaches and releases it before moving on.
        final PopupContainer container = this.mPopupableQueue.poll();
        if (container != null) {
            container.enqueue(new OnPopupDismissListener() {
                public void onDismissed() {
                    container.detachListeners();
                    container.releasePopupable();
                    MainActivity.this.showPopupable();
                }
            });
        } else {
            enableButtons(true);
        }
    }

    private void showPaytableDialog() {
        PaytableDialog paytableDialog = new PaytableDialog(this);
        if (!isFinishing()) {
            paytableDialog.show();
        }
    }

    /**
     * Clears the attention animation first so rotation can start cleanly, then hides the lines
     * from the slot round.
     */
    public void spinTopWheel() {
        this.mWheelImgView.clearAnimation();
        rotateTopWheel();
        hideLines();
        // Hides the top-spin text so it cannot be tapped again while the wheel turns.
        disableTopWheel();
    }

    /**
     * Shown with its animation only when getResult meets a SPIN entry.
     */
    private void enableTopWheelSpinBtn() {
        View topWheelSpinBtn = findViewById(R.id.text_spin_top);
        makeVisibleView(topWheelSpinBtn);
        animateTopWheelSpinBtn(topWheelSpinBtn);
    }

    private void animateTopWheelSpinBtn(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.wheel_animation));
    }

    private void makeVisibleView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private void disableTopWheel() {
        View topWheelSpinBtn = findViewById(R.id.text_spin_top);
        makeViewGone(topWheelSpinBtn);
        disableAnimation(topWheelSpinBtn);
    }

    private void disableAnimation(View view) {
        view.clearAnimation();
    }

    private void makeViewGone(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Picks one of twelve segments with equal chance, then starts the sound and rotation.
     */
    private void rotateTopWheel() {
        // Index 4, for example, gives an angle of 150, and onAnimationEnd later reads the prize at
        // that same index.
        int resultIndex = (int) (new int[]{30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330, 360}.length * Math.random());
        int angle = new int[]{30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330, 360}[resultIndex];
        this.mSoundManager.playWheelSound();
        rotateTopWheelBackground(resultIndex, angle);
    }

    /**
     * Four rotations play in sequence, each started from the previous one's onAnimationEnd: fast
     * (50 ms, 4 repeats), medium (100 ms, 3), slow (400 ms, 1) and final (1000 ms, 1). The prize
     * is applied only at the end.
     */
    private void rotateTopWheelBackground(final int resultIndex, final int angle) {
        final Animation fastTurns = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate);
        // The ViewPropertyAnimator calls set the resting rotation. The last two use the chosen
        // angle, which leaves the wheel at the drawn segment.
        ViewPropertyAnimator.animate(this.mWheelImgView).rotation(6.0f);
        fastTurns.setRepeatCount(4);
        this.mWheelImgView.startAnimation(fastTurns);
        fastTurns.setDuration(50);
        final Animation mediumTurns = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate);
        ViewPropertyAnimator.animate(this.mWheelImgView).rotation(6.0f);
        mediumTurns.setRepeatCount(3);
        mediumTurns.setDuration(100);
        final Animation slowTurns = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate);
        ViewPropertyAnimator.animate(this.mWheelImgView).rotation(angle);
        slowTurns.setRepeatCount(1);
        slowTurns.setDuration(400);
        final Animation lastTurns = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate);
        ViewPropertyAnimator.animate(this.mWheelImgView).rotation(angle);
        lastTurns.setRepeatCount(1);
        lastTurns.setDuration(1000);
        fastTurns.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mWheelImgView.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mWheelImgView.startAnimation(mediumTurns);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mediumTurns.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mWheelImgView.startAnimation(slowTurns);
            }
        });

        slowTurns.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mWheelImgView.startAnimation(lastTurns);
            }
        });
        lastTurns.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Runs once the final rotation ends: it applies the prize, charges the bet, queues
            // popups and re-enables the spin button.
            @Override
            public void onAnimationEnd(Animation animation) {
                // The bet buttons were disabled when the SPIN result was reached, and return here.
                enableBetBtns();
                long bet = mBetManager.getBet();
                mSoundManager.stopWheelSound();
                BigNumber bigNumber;
                // This array runs parallel to the angle array, so both must keep the same order
                // and length.
                long globalResult = new int[]{30000, 7500, 25000, 6500, 40000, 6000, 15000, 7000, 20000, 5500, 100000, 5000}[resultIndex];
                // The jackpot is decided from the base prize, before any scaling, so a multiplier
                // cannot stop 100000 from counting as a jackpot.
                boolean isJackpotWin = (globalResult == 100000);
                if (mTopWheelMultiplierManager.isMultiplierBet()) {
                    // Integer division comes first: a base of 30000 with a bet of 200 gives 300 ×
                    // 200 = 60000. A base of 5500 gives 55 × bet.
                    globalResult = (globalResult / 100) * bet;
                }
                // A rewarded multiplier of 2 doubles the value, so 60000 becomes 120000.
                globalResult *= mMultiplier;
                bigNumber = new BigNumber(globalResult);
                if (isJackpotWin) {
                    JackpotCountManager.incrementJackpotsCount();
                    queueJackpotDialog();
                    if (shouldShowJackpotInterstitial()) {
                        queueJackpotInterstitial();
                    }
                    mSoundManager.playJackpotSound();
                    mFirebaseEventLogger.sendFirebaseAnalyticsEventJackpot();
                } else {
                    mSoundManager.playBigWinSound();
                    queueCoinsFallDialog();
                    if (AdsPolicy.doShowAds()) {
                        queueAfterWheelSpinInterstitial();
                    }
                }
                // This is the only charge for the spin that led here. A prize of 60000 with a bet
                // of 200 adds 59800.
                BigNumber netWinnings = bigNumber.copy();
                netWinnings.subtract(new BigNumber(bet));
                mSession.addCredits(netWinnings);
                mSession.setWinnings(bigNumber);
                updateWinningsText();
                mWinningsUpdateAnimation.setRange(BigNumber.ZERO, bigNumber);
                mWinningsUpdateAnimation.update(mWinningTxtView);
                if (shouldShowWatchRewardedVideoDialog()) {
                    queueWatchRewardedVideoDialog();
                }
                inviteFriendsIfNeeded();
                mSession.saveCredits();
                mSession.saveSpinsCount();
                enableSpinBtn();
                // Shows the queued jackpot or coins-fall dialog and any interstitials, or
                // re-enables the buttons when nothing is queued.
                showPopupable();
            }
        });
    }

    /**
     * Both the global ad flag and the jackpot count rule must allow the interstitial.
     */
    private boolean shouldShowJackpotInterstitial() {
        boolean doShowAds = AdsPolicy.doShowAds();
        boolean shouldShowAfterJackpot = JackpotCountManager.shouldShowAdAfterJackpot();
        return doShowAds && shouldShowAfterJackpot;
    }

    /**
     * Uses the same queue priority as the big-win dialog.
     */
    private void queueJackpotDialog() {
        LargeWinDialog jackpotDialog = new JackpotDialog(this);
        jackpotDialog.setOnLargeWinDismissListener(this);
        this.mPopupableQueue.add(new PopupContainer(jackpotDialog, QueuePrices.LARGE_WIN));
    }

    private void enableSpinBtn() {
        this.mSpinImgBtn.setEnabled(true);
        if (this.mGlower != null) {
            this.mGlower.glow();
        }
    }

    /**
     * Queued only when ads are on, and preloaded so it can load while earlier entries show.
     */
    private void queueAfterWheelSpinInterstitial() {
        String afterWheelSpinAdUnitId = RemoteConfigManager.getInstance().getAfterWheelSpinAdUnitId();
        Advertisement interstitial = new Interstitial(this, afterWheelSpinAdUnitId);
        interstitial.preload();
        enqueue(interstitial, QueuePrices.AFTER_WHEEL_SPIN_INTERSTITIAL);
    }

    private void queueCoinsFallDialog() {
        CoinsFallDialog coinsFallDialog = new CoinsFallDialog(this);
        coinsFallDialog.setOnCoinsFallDismissListener(this);
        enqueue(coinsFallDialog, QueuePrices.COINS_FALL);
    }

    /**
     * Called once for each reel as it starts. Repeated calls only repeat the same state changes.
     */
    public void onScrollingStarted(WheelView wheel) {
        if (this.mGlower != null) {
            this.mGlower.stop();
        }
        this.mIsSpinning = true;
        enableButtons(false);
    }

    /**
     * Only the third reel, which stops last, clears mIsSpinning and triggers the result. Every
     * reel plays the stop sound.
     */
    public void onScrollingFinished(WheelView wheel) {
        if (wheel == this.mThirdWheelView) {
            this.mIsSpinning = false;
            if (this.mGlower != null) {
                this.mGlower.glow();
            }
            getResult();
        }
        this.mSoundManager.playReelSound();
    }

    /**
     * Queues the offer dialog. Its Watch Now and Not Now choices come back through onWatchNow and
     * onNotNow.
     */
    private void queueWatchRewardedVideoDialog() {
        // Preloading first ensures that mNotNowInterstitial exists before onNotNow can queue it.
        preloadNotNowInterstitial();
        this.mWatchRewardedVideoDialog = new WatchRewardedVideoDialog(this);
        this.mWatchRewardedVideoDialog.setOnDialogShowVideoListener(this);
        this.mPopupableQueue.add(new PopupContainer(this.mWatchRewardedVideoDialog, QueuePrices.RVP));
    }

    private void preloadNotNowInterstitial() {
        if (this.mNotNowInterstitial == null) {
            initNotNowInterstitial();
        }
        this.mNotNowInterstitial.preload();
    }

    /**
     * Equality means the event fires only on the spin where the total reaches the threshold.
     */
    private void sendAppsFlyerEventIfNeeded() {
        if (this.mSession.getSpinsCountManager().getSpinsCount() == AppsFlyerEventSender.SPINS_COUNT_TO_SEND_EVENT) {
            new AppsFlyerEventSender(this).sendUserSpunManyTimes();
        }
    }

    /**
     * Bonus checks run before the final showPopupable, so any dialogs they queue are shown in
     * priority order in one pass.
     */
    protected void onStart() {
        super.onStart();
        this.mSoundManager.onResume();
        Chartboost.onStart(this);
        this.mGoogleAnalytics.reportActivityStart(this);
        setupBonusTimer();
        checkIfBonusPending();
        queueBonusTimerDialogIfNeeded();
        checkIfDailyBonus();
        checkIfBonusPending();
        checkIfZeroCoins();
        showPopupable();
    }

    /**
     * When config allows the timer, the layout is enabled only while a bonus is pending and opens
     * the dialog on tap. Otherwise it is hidden but keeps its layout space.
     */
    private void setupBonusTimer() {
        if (RemoteConfigManager.getInstance().shouldAllowBonusTimer()) {
            boolean pending = new SharedPreferencesManager(this).getBonusTimerPending();
            // Enabled only while a bonus is pending; onClaimBonusTimer disables it again after a
            // claim.
            this.mBonusTimerLinearLayout.setEnabled(pending);
            this.mBonusTimerLinearLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MainActivity.this.showBonusTimerDialog();
                }
            });
            ((TextView) findViewById(R.id.text_bonus_timer)).setText(getString(R.string.bonus_timer, RemoteConfigManager.getInstance().getBonusTimerBonusAmount()));
            initBonusTimer();
            return;
        }
        this.mBonusTimerLinearLayout.setVisibility(LinearLayout.INVISIBLE);
    }

    /**
     * Resets the label before starting, because onStop cancelled the previous countdown.
     */
    private void initBonusTimer() {
        this.mBonusTimerTxtView.setText(R.string.end_time_bonus_timer);
        this.mBonusTimer.start();
    }

    /**
     * Screen-on uses a global receiver because it is a system broadcast. The daily-bonus actions
     * are local to this app.
     */
    private void registerReceivers() {
        registerReceiver(this.mScreenOnReceiver, new IntentFilter("android.intent.action.SCREEN_ON"), Context.RECEIVER_NOT_EXPORTED);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mOpenDailyBonusDialogReceiver, new IntentFilter("openDailyBonusDialog"));
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mCloseDailyBonusDialogReceiver, new IntentFilter("closeDailyBonus"));
    }

    /**
     * Schedules tomorrow's bonus first, then opens today's dialog when one is pending and any one
     * of the three conditions holds.
     */
    private void checkIfDailyBonus() {
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        scheduleDailyBonusForTomorrowIfNeeded();
        boolean isDailyBonusPending = sharedPreferencesManager.getIsDailyBonusPending();
        boolean wasCollectedTheDayBefore = sharedPreferencesManager.getWasCollectedTheDayBefore();
        boolean shouldOpenFirstTime = sharedPreferencesManager.getOpenFirstTime();
        boolean isOpenedFromNotification = getIntent().getBooleanExtra("openFromNotification", false);
        // For example, a pending bonus opened from its notification shows the dialog even if it
        // was not collected the day before.
        if (isDailyBonusPending && (wasCollectedTheDayBefore || shouldOpenFirstTime || isOpenedFromNotification)) {
            showDailyBonusDialog();
        }
    }

    private void scheduleDailyBonusForTomorrowIfNeeded() {
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        DailyBonusScheduler dailyBonusScheduler = new DailyBonusScheduler(sharedPreferencesManager);
        dailyBonusScheduler.scheduleIfNeeded(this);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes the next onStart read the new extras, such as
        // openFromNotification.
        setIntent(intent);
    }

    /**
     * Only queues the dialog; the caller decides when to show it.
     */
    private void checkIfZeroCoins() {
        if (this.mSession.isZeroCredits()) {
            showZeroCoinsDialog();
        }
    }

    /**
     * Saves the bet and session values and stops the bonus countdown. setupBonusTimer restarts the
     * countdown in onStart.
     */
    protected void onStop() {
        this.mSoundManager.onPause();
        this.mGoogleAnalytics.reportActivityStop(this);
        Chartboost.onStop(this);
        this.mSession.saveValuesToSharedPreferences(this.mBetManager);
        cancelBonusTimer();
        super.onStop();
    }

    private void cancelBonusTimer() {
        this.mBonusTimer.cancelTimer();
    }

    /**
     * Unlike onWatchNow, this advances the queue itself, so the video plays at once when nothing
     * else is waiting.
     */
    public void showZeroCoinsVideo() {
        this.mFirebaseEventLogger.sendWatchZeroCoinsVideo();
        // The popup queue detaches the listeners of a video it has played
        initZeroCoinsVideo();
        enqueue(this.mZeroCoinsRewardedVideo, QueuePrices.ZERO_COINS_REWARDED_VIDEO);
        showPopupable();
    }

    /**
     * Does not call showPopupable, so the video plays only when the queue is next advanced.
     */
    public void onWatchNow() {
        this.mFirebaseEventLogger.sendFirebaseAnalyticsEventVideoAdAccepted();
        // The popup queue detaches the listeners of a video it has played
        initWatchNowVideo();
        enqueue(this.mWatchNowRewardedVideo, QueuePrices.WATCH_NOW_REWARDED_VIDEO);
    }

    /**
     * Handles a pending countdown bonus: it shows the alert, sets credits, clears the flag and
     * removes the notification.
     */
    private void checkIfBonusPending() {
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        boolean isBonusPending = sharedPreferencesManager.getIsBonusPending();
        if (isBonusPending) {
            new Alerts().showBonusDialog(this);
            // setCredits replaces the balance rather than adding to it, so the player ends with
            // exactly the configured amount.
            this.mSession.setCredits(new BigNumber(RemoteConfigManager.getInstance().getFreeCreditsCountdownAmount()));
            sharedPreferencesManager.setIsBonusPending(false);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(BonusAlarmReceiver.BONUS_NOTIFICATION_ID);
        }
    }

    /**
     * Clears the pending flag first, so a restart cannot start the same reward twice.
     */
    private void startMultiplierTimer() {
        new SharedPreferencesManager(this).setWatchNowTimerPending(false);
        // A config value of 10 minutes gives 10 × 60 × 1000 = 600000 ms.
        long multiplierDurationMillis = RemoteConfigManager.getInstance().getNumMinutesMultiplierWorks() * 60 * 1000;
        this.mMultiplier = RemoteConfigManager.getInstance().getRewardedVideoPopUpMultiplier();
        this.mDontTakeSpinsIntoAccount = true;
        // The tick interval equals the whole duration, so only onFinish does any work.
        this.mDoubleCoinsTimer = new CountDownTimer(multiplierDurationMillis, multiplierDurationMillis) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                MainActivity.this.mMultiplier = 1;
                MainActivity.this.mSession.getSpinsCountManager().resetSpinsInThisSession();
                MainActivity.this.mDontTakeSpinsIntoAccount = false;
                // The offer is queued in every case. It is shown now only if the queue was empty
                // and no reel is spinning; otherwise a later showPopupable call reaches it.
                boolean operationAboutToQueueTheFirstElement = MainActivity.this.mPopupableQueue.isEmpty();
                MainActivity.this.queueWatchRewardedVideoDialog();
                if (operationAboutToQueueTheFirstElement && !MainActivity.this.mIsSpinning) {
                    MainActivity.this.showPopupable();
                }
                MainActivity.this.mDoubleCoinsTimer = null;
            }
        }.start();
    }

    /**
     * Returns false when ads are off, the popup is disabled in config, the step is 0, or a
     * multiplier is running.
     */
    private boolean shouldShowWatchRewardedVideoDialog() {
        if (!AdsPolicy.doShowAds()) {
            return false;
        }
        if (!RemoteConfigManager.getInstance().shouldShowRewardedVideoPopUp()) {
            return false;
        }
        if (this.mRewardedVideoSpinsStep == 0) {
            return false;
        }
        SpinsCountManager spinsCountManager = this.mSession.getSpinsCountManager();
        int spinsInThisSession = spinsCountManager.getSpinsInThisSession();
        // With a step of 20, the offer appears at session spins 20, 40 and so on. A count of 0
        // never matches.
        if (spinsInThisSession == 0 || spinsInThisSession % this.mRewardedVideoSpinsStep != 0 || this.mDontTakeSpinsIntoAccount) {
            return false;
        }
        // Resetting here means the next offer needs another full step, so this check has a side
        // effect and must run only once per result.
        spinsCountManager.resetSpinsInThisSession();
        return true;
    }

    /**
     * A decline changes the spacing of future offers and may queue an interstitial.
     */
    public void onNotNow() {
        this.mFirebaseEventLogger.sendFirebaseAnalyticsEventVideoAdDeclined();
        // Later offers use the after-decline spacing instead of the first-session value.
        this.mRewardedVideoSpinsStep = RemoteConfigManager.getInstance().getNumNumSpinsRewardedVideoPopUpAfterNoThanks();
        if (RemoteConfigManager.getInstance().shouldShowInterstitialIfNoThanks()) {
            // mNotNowInterstitial was preloaded when the offer dialog was queued, so it is
            // non-null here.
            enqueue(this.mNotNowInterstitial, QueuePrices.NOT_NOW_INTERSTITIAL);
        }
    }

    /**
     * Shown directly rather than queued, and this activity receives the purchase result through
     * onPurchaseSuccessfulDone.
     */
    private void showRemoveAdsDialog() {
        RemoveAdsDialog removeAdsDialog = new RemoveAdsDialog(this);
        removeAdsDialog.setOnPurchaseListener(this);
        if (!isFinishing()) {
            removeAdsDialog.show();
        }
    }
}
